// Stand-in for com.darwino.domino.napi.wrap.NSFSession (HCL Domino is not rebuilt): skeleton
package com.darwino.domino.napi.wrap;

public class NSFSession {}
