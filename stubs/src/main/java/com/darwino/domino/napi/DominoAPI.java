// Stand-in for com.darwino.domino.napi.DominoAPI (HCL Domino is not rebuilt): the entry point of the native C API; answers from the in-memory server (Host).
package com.darwino.domino.napi;

import org.garvovo.domino.impl.Host;

public class DominoAPI {
	private static final DominoAPI INSTANCE = new DominoAPI();

	public static DominoAPI get() {
		return INSTANCE;
	}

	/** The data folder setting (domino.data), or the working folder when it is unset. */
	public String OSGetDataDirectory() throws DominoException {
		return Host.dataFolder() == null ? System.getProperty("user.dir") : Host.dataFolder().toAbsolutePath().toString();
	}

	public String OSGetEnvironmentString(String name) throws DominoException {
		return Host.env(name);
	}

	/** The name of the server's ID. */
	public String SECKFMGetUserName() throws DominoException {
		return Host.serverName();
	}
}
