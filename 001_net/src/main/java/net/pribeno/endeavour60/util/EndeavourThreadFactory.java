/*
 * Supplies NotesThread-based threads to two shared pools, a fixed pool of 128 threads and a
 * scheduled pool of 5, so that pooled tasks run with the Domino Factory set up. NotesThread calls
 * initThread before the task and termThread after it. initThread starts the Factory once per
 * process, initializes it for the thread, then runs the optional initializer. termThread flushes
 * spawned sessions and undoes that setup in reverse order.
 */
package net.pribeno.endeavour60.util;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import lotus.domino.NotesThread;

import org.garvovo.domino.AutoMime;
import org.garvovo.domino.ext.Session;
import org.garvovo.domino.utils.Factory;

public class EndeavourThreadFactory implements ThreadFactory {

	/**
	 * Shared by all factory instances, it numbers thread names "Endeavour Thread 1", "Endeavour
	 * Thread 2" and so on.
	 */
	private static AtomicInteger spawnCount = new AtomicInteger(0);

	public static final EndeavourThreadFactory INSTANCE = new EndeavourThreadFactory();
	/**
	 * These pools refer to INSTANCE, so they must stay declared after it for static initialization
	 * to see a non-null factory.
	 */
	public static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(128, Objects.requireNonNull(EndeavourThreadFactory.INSTANCE));
  public static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(5, Objects.requireNonNull(EndeavourThreadFactory.INSTANCE));
	
  /**
   * It is read when each thread initializes, so setting it affects only threads that start
   * afterwards; null means no extra setup.
   */
  private static Runnable newThreadInitializer;
  
	@Override
	public Thread newThread(final Runnable runnable) {
		final int count = spawnCount.incrementAndGet();
		return new ODAThread(runnable, "Endeavour Thread " + count);
	}
	
  public static void setNewThreadInitializer(final Runnable newThreadInitializer) {
    EndeavourThreadFactory.newThreadInitializer = newThreadInitializer;
  }
  
	public static class ODAThread extends NotesThread {

		public ODAThread(final Runnable runnable, final String name) {
			super(runnable, name);
		}

		@Override
		public void initThread() {
			super.initThread();
			if (!Factory.isStarted()) {
				Factory.startup();
			}
			if (!Factory.isInitialized()) {
			  Factory.initThread(new Factory.ThreadConfig(new Session.Fixes[0], AutoMime.WRAP_32K, true));
			}
			if (newThreadInitializer != null) {
			  newThreadInitializer.run();
			}
		}

	    @Override
	    public void termThread() {
	      // Spawned sessions are flushed while the Factory is still initialized for this thread,
	      // before Factory.termThread runs.
	      EndeavourDominoUtil.flushThreadSpawnedSessions();
	      if (Factory.isInitialized()) {
	        Factory.termThread();
	      }
	      super.termThread();
	    }

	}

}
