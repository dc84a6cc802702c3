// Stand-in for the P6 integration API's connection failure (com.primavera.integration.network.NetworkException).
package com.primavera.integration.network;

public class NetworkException extends Exception {
	private static final long serialVersionUID = 1L;

	public NetworkException(String message) {
		super(message);
	}
}
