// Stand-in for lotus.domino.NotesThread (HCL Domino is not rebuilt): a thread that is set up for Domino calls; the stand-in needs no per-thread setup.
package lotus.domino;

public class NotesThread extends Thread {
	public NotesThread() {
	}

	public NotesThread(Runnable target) {
		super(target);
	}

	public NotesThread(Runnable target, String name) {
		super(target, name);
	}

	public void initThread() {
	}

	public void termThread() {
	}

	@Override
	public void run() {
		initThread();
		try {
			runNotes();
		} finally {
			termThread();
		}
	}

	public void runNotes() {
		super.run();
	}

	public static void sinitThread() {
	}

	public static void stermThread() {
	}
}
