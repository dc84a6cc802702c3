// Stand-in for com.ibm.domino.napi.c.BackendBridge (HCL Domino is not rebuilt): skeleton
package com.ibm.domino.napi.c;

public enum BackendBridge { ; }
