// Stand-in for org.garvovo.domino.session.ISessionFactory (HCL Domino is not rebuilt): hands out the session that
// Factory.getSession gives for one session type.
package org.garvovo.domino.session;

@FunctionalInterface
public interface ISessionFactory {
	org.garvovo.domino.Session createSession();
}
