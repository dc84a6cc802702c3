// Stand-in for org.garvovo.nsffile.fs.util.NSFPathUtil (HCL Domino is not rebuilt): skeleton
package org.garvovo.nsffile.fs.util;

public enum NSFPathUtil { ; }
