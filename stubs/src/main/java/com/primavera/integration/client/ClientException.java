// Stand-in for the P6 integration API's client-side failure (login refused, bad request).
package com.primavera.integration.client;

public class ClientException extends Exception {
	private static final long serialVersionUID = 1L;

	public ClientException(String message) {
		super(message);
	}
}
