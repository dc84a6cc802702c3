// Stand-in for com.darwino.domino.napi.enums.ACLLevel (HCL Domino is not rebuilt): skeleton
package com.darwino.domino.napi.enums;

public enum ACLLevel {}
