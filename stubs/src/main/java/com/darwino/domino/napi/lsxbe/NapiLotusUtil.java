// Stand-in for com.darwino.domino.napi.lsxbe.NapiLotusUtil (HCL Domino is not rebuilt): skeleton
package com.darwino.domino.napi.lsxbe;

public enum NapiLotusUtil { ; }
