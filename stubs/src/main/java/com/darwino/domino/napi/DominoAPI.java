// Stand-in for com.darwino.domino.napi.DominoAPI (HCL Domino is not rebuilt): skeleton
package com.darwino.domino.napi;

public class DominoAPI {}
