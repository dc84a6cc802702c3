// Stand-in for the P6 integration API's RMI URL builder. The host comes from a setting; the in-memory
// server (InMemoryServer) answers only when it names this machine.
package com.primavera.integration.client;

public final class RMIURL {
	private RMIURL() {
	}

	public static String getRmiUrl(int serviceType, String host, int port) {
		return "rmi://" + host + ":" + port + "/PrimaveraAPI?service=" + serviceType;
	}
}
