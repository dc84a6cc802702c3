// Stand-in for com.darwino.domino.napi.wrap.NSFDatabase (HCL Domino is not rebuilt): skeleton
package com.darwino.domino.napi.wrap;

public class NSFDatabase {}
