// Stand-in for com.darwino.domino.napi.wrap.NSFNote (HCL Domino is not rebuilt): skeleton
package com.darwino.domino.napi.wrap;

public class NSFNote {}
