// Stand-in for org.garvovo.domino.utils.TypeUtils (HCL Domino is not rebuilt): skeleton
package org.garvovo.domino.utils;

public enum TypeUtils { ; }
