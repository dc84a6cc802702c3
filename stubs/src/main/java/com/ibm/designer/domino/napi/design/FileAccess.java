// Stand-in for com.ibm.designer.domino.napi.design.FileAccess (HCL Domino is not rebuilt): skeleton
package com.ibm.designer.domino.napi.design;

public enum FileAccess { ; }
