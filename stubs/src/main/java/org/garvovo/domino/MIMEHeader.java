// Stand-in for org.garvovo.domino.MIMEHeader (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino;

public interface MIMEHeader extends lotus.domino.Base {}
