// Stand-in for com.ibm.domino.xsp.module.nsf.NotesContext (HCL Domino is not rebuilt): the XPages request context of an NSF module. The launcher enters the context of the application's module on the thread that starts the application (enter/exit), and the XPages runtime's stand-in (standin.xsp.XPagesRequest) for a page request; elsewhere there is none: getCurrentUnchecked() gives null and getCurrent() throws IllegalStateException.
package com.ibm.domino.xsp.module.nsf;

public class NotesContext {
	private javax.servlet.http.HttpServletRequest httpRequest;
	private NSFComponentModule module;
	private lotus.domino.Session signerSession;
	private lotus.domino.Database database;
	private com.ibm.designer.domino.napi.NotesDatabase notesDatabase;

	private static final ThreadLocal<NotesContext> CURRENT = new ThreadLocal<>();

	public NotesContext(NSFComponentModule module) {
		this.module = module;
	}

	public static void enter(NotesContext context) {
		CURRENT.set(context);
	}

	public static void exit() {
		CURRENT.remove();
	}

	public static NotesContext getCurrentUnchecked() {
		return CURRENT.get();
	}

	public static NotesContext getCurrent() {
		NotesContext c = CURRENT.get();
		if (c == null) throw new IllegalStateException("No XPages module context on this thread");
		return c;
	}

	public NSFComponentModule getModule() {
		return module;
	}

	public lotus.domino.Session getSessionAsSigner(boolean fullAccess) {
		return signerSession;
	}

	public lotus.domino.Database getCurrentDatabase() {
		return database;
	}

	public com.ibm.designer.domino.napi.NotesDatabase getNotesDatabase() {
		return notesDatabase;
	}

}
