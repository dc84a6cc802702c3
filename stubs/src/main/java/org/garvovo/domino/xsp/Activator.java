// Stand-in for org.garvovo.domino.xsp.Activator (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino.xsp;

public class Activator {}
