// Stand-in for com.ibm.domino.osgi.core.context.ContextInfo (HCL Domino is not rebuilt): the user session and database of the current HTTP request. The stand-in's launcher enters them for a request thread with enter(...) and leaves with exit(); outside a request both are null.
package com.ibm.domino.osgi.core.context;

public enum ContextInfo {
	;

	private static final ThreadLocal<lotus.domino.Session> SESSION = new ThreadLocal<>();
	private static final ThreadLocal<lotus.domino.Database> DATABASE = new ThreadLocal<>();

	public static void enter(lotus.domino.Session session, lotus.domino.Database database) {
		SESSION.set(session);
		DATABASE.set(database);
	}

	public static void exit() {
		SESSION.remove();
		DATABASE.remove();
	}

	public static lotus.domino.Session getUserSession() {
		return SESSION.get();
	}

	public static lotus.domino.Database getUserDatabase() {
		return DATABASE.get();
	}
}
