// Stand-in for com.darwino.domino.napi.wrap.NSFSession (HCL Domino is not rebuilt): a C API session; works on the in-memory server through a lotus.domino session of the same user.
package com.darwino.domino.napi.wrap;


import com.darwino.domino.napi.DominoAPI;
import com.darwino.domino.napi.DominoException;

import org.garvovo.domino.Session;
import org.garvovo.domino.impl.SessionImpl;

public class NSFSession {
	private final Session session;

	public NSFSession(DominoAPI api) {
		this(api, new SessionImpl(null));
	}

	public NSFSession(DominoAPI api, Session session) {
		this.session = session;
	}

	public NSFDatabase getDatabase(String path) throws DominoException {
		if (path == null || path.trim().isEmpty()) throw new DominoException(259, "File does not exist");
		return new NSFDatabase(session.getDatabase("", path));
	}

	public NSFDatabase.LastModified getDatabaseLastModified(String path) throws DominoException {
		return getDatabase(path).getLastModified();
	}

	/**
	 * Empty, unlike the C API session, which free releases.
	 */
	public void free() {
	}

}
