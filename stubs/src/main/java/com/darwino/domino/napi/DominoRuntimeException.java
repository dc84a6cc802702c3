// Stand-in for com.darwino.domino.napi.DominoRuntimeException (HCL Domino is not rebuilt): the unchecked form of DominoException.
package com.darwino.domino.napi;

public class DominoRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public DominoRuntimeException(DominoException cause) {
		super(cause.getMessage(), cause);
	}

	public static DominoRuntimeException forDominoException(DominoException e) {
		return new DominoRuntimeException(e);
	}
}
