// Stand-in for com.darwino.domino.napi.DominoRuntimeException (HCL Domino is not rebuilt): skeleton
package com.darwino.domino.napi;

public class DominoRuntimeException extends RuntimeException {}
