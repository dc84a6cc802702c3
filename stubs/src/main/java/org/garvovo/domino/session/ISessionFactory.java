// Stand-in for org.garvovo.domino.session.ISessionFactory (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino.session;

@FunctionalInterface
public interface ISessionFactory { org.garvovo.domino.Session createSession(); }
