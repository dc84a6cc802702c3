// Stand-in for org.garvovo.domino.MIMEEntity (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface MIMEEntity extends lotus.domino.MIMEEntity {}
