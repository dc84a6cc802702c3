// Stand-in for com.ibm.domino.napi.c.Os (HCL Domino is not rebuilt): skeleton
package com.ibm.domino.napi.c;

public enum Os { ; }
