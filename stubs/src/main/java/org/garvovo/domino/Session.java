// Stand-in for org.garvovo.domino.Session (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface Session extends lotus.domino.Session, org.garvovo.domino.ext.Session {}
