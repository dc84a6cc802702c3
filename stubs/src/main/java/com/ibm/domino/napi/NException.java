// Stand-in for com.ibm.domino.napi.NException (HCL Domino is not rebuilt): the checked error of the older C API bridge.
package com.ibm.domino.napi;

public class NException extends Exception {
	private static final long serialVersionUID = 1L;

	public NException(String message) {
		super(message);
	}
}
