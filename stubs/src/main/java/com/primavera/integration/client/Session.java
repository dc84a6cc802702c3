// Stand-in for the P6 integration API's session: lists the server's databases and logs a user in to one,
// against the in-memory server (InMemoryServer); business objects of a logged-out session fail.
package com.primavera.integration.client;

import com.primavera.ServerException;
import com.primavera.integration.common.DatabaseInstance;
import com.primavera.integration.network.NetworkException;

public class Session {
	private final String userName;
	private boolean open = true;

	private Session(String userName) {
		this.userName = userName;
	}

	public static DatabaseInstance[] getDatabaseInstances(String rmiUrl) throws ServerException, NetworkException, ClientException {
		InMemoryServer.connect(rmiUrl);
		return new DatabaseInstance[] { new DatabaseInstance(InMemoryServer.DATABASE_ID) };
	}

	public static Session login(String rmiUrl, String databaseId, String userName, String password)
			throws ServerException, NetworkException, ClientException {
		InMemoryServer.connect(rmiUrl);
		if (!InMemoryServer.DATABASE_ID.equals(databaseId)) {
			throw new ClientException("Unknown P6 database " + databaseId);
		}
		if (!InMemoryServer.login(userName, password)) {
			throw new ClientException("P6 login failed for " + userName);
		}
		return new Session(userName);
	}

	public GlobalObjectManager getGlobalObjectManager() {
		return new GlobalObjectManager(this);
	}

	public void logout() {
		open = false;
	}

	/** Throws unless the session is still logged in. */
	public void check() throws ServerException {
		if (!open) {
			throw new ServerException("The P6 session of " + userName + " is logged out");
		}
	}
}
