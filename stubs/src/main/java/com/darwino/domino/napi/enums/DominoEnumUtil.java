// Stand-in for com.darwino.domino.napi.enums.DominoEnumUtil (HCL Domino is not rebuilt): skeleton
package com.darwino.domino.napi.enums;

public enum DominoEnumUtil { ; }
