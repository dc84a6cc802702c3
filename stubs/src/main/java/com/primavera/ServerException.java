// Stand-in for the P6 integration API's server-side failure (com.primavera.ServerException).
package com.primavera;

public class ServerException extends Exception {
	private static final long serialVersionUID = 1L;

	public ServerException(String message) {
		super(message);
	}
}
