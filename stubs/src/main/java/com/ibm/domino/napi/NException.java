// Stand-in for com.ibm.domino.napi.NException (HCL Domino is not rebuilt): skeleton
package com.ibm.domino.napi;

public class NException extends Exception {}
