// Stand-in for com.darwino.domino.napi.DominoException (HCL Domino is not rebuilt): skeleton
package com.darwino.domino.napi;

public class DominoException extends Exception {}
