/*
 * Test runtime, active when JUnit or Surefire classes can be loaded, with weight 1 so
 * higher-weight environments are checked first. Sessions use the same per-thread native session
 * cache as the OSGi environment. Classes are found by walking the file-system directories of the
 * context URLClassLoader. Logging goes to standard output and error. Beans live in a static map
 * holding one instance per class name.
 */
package net.pribeno.endeavour60.runtime;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.stream.Stream;

import lotus.domino.NotesException;
import lotus.domino.NotesFactory;

import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Session;
import org.garvovo.domino.utils.Factory;

public class GenericTestRuntime implements RuntimeEnvironment {

    /**
     * Class names probed by isCurrent; loading any one of them marks the test runtime as current.
     */
    private static final String[] TEST_RUNTIME_CLASSES = new String[] {
            "org.apache.maven.surefire.junitplatform.JUnitPlatformProvider",
            "org.junit.internal.runners.model.ReflectiveCallable" };

	@Override
    public boolean isCurrent() {
    	// Returns on the first class that loads; any Throwable, including linkage errors, counts
    	// as absent. Class.forName also initializes the class it finds.
    	for (String className : TEST_RUNTIME_CLASSES) {
    		try {
    			Class.forName(className);
    			return true;
    		} catch (Throwable t) {}
    	}
    	return false;
    }

	@Override
	public int getWeight() {
		// KNOWN_ENVIRONMENTS sorts by weight descending, so weight 1 puts this after the ODP
		// runtime's Integer.MAX_VALUE.
		return 1;
	}
	
	@Override
	public Session locateSession(final Factory.SessionType sessionType) {
		try {
			final String sessionKey = "native";
			// One native session per thread under the key "native", reused on later calls from the
			// same thread.
			if (!EndeavourDominoUtil.THREAD_SPAWNED_SESSIONS.get().containsKey(sessionKey)) {
				lotus.domino.Session lotusSession = NotesFactory.createSession();
				if (lotusSession == null) {
					throw new IllegalStateException("NotesFactory.createSession returned null session");
				} else {
					EndeavourDominoUtil.THREAD_SPAWNED_SESSIONS.get().put(sessionKey, lotusSession);
				}
			}
			final lotus.domino.Session lotusSession = EndeavourDominoUtil.THREAD_SPAWNED_SESSIONS.get().get(sessionKey);
			Session session = EndeavourDominoUtil.getWrapperFactory().fromLotus(lotusSession,
					Session.SCHEMA, null);
			EndeavourDominoUtil.getWrapperFactory().setNoRecycle(session, true);

			session.setConvertMime(false);

			return session;
		} catch (final NotesException ne) {
			throw new IllegalStateException("Unable to retrieve native session", ne);
		}
	}

	@Override
	public Stream<Class<?>> streamClasses(final Class<?> contextClass, final String basePackage) {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		// Only a URLClassLoader exposes its entries; any other context loader yields an empty
		// stream.
		if (cl instanceof URLClassLoader) {
			// Only file: URLs are kept, and jar files are skipped later because Files.isDirectory
			// is false for them.
			return Arrays.stream(((URLClassLoader) cl).getURLs())
					.filter(url -> "file".equals(url.getProtocol()))
					.map(url -> {
						try {
							return url.toURI();
						} catch (URISyntaxException e) {
							e.printStackTrace();
							// A bad URI is printed and the entry dropped by the nonNull filter.
							return null;
						}
					})
					.filter(Objects::nonNull)
					.map(Paths::get)
					.map(path -> {
						if(Files.isDirectory(path)) { //Folder?
							// For basePackage "com.example.model" this resolves to <classpath
							// dir>/com/example/model.
							Path packageDir = path.resolve(basePackage.replace('.', '/'));
							if(Files.isDirectory(packageDir)) {
								try {
									// Walks recursively, so subpackages are included. For root
									// /t/classes, file /t/classes/com/example/model/Foo.class
									// relativizes to com/example/model/Foo.class, becomes
									// com.example.model.Foo.class, then com.example.model.Foo
									// after the suffix is removed. Nested class files give names
									// like Foo$Bar, which Class.forName accepts.
									return Files.walk(packageDir)
										.filter(f -> Files.isRegularFile(f))
										.filter(p -> p.toString().endsWith(".class"))
										.map(p -> path.relativize(p))
										.map(p -> p.toString().replace(File.separatorChar, '.'))
										.map(p -> p.substring(0, p.length()-".class".length()))
										.map(this::loadClass);
								} catch (IOException e) {
									throw new UncheckedIOException(e);
								}
							}
						}
						return Stream.<Class<?>>empty();
					})
					.flatMap(NullUtil.identity());
		} else {
			return Stream.empty();
		}
	}
	
	/**
	 * Uses this class's defining loader and initializes the class. A missing class becomes a
	 * RuntimeException when the stream is consumed, which stops the whole scan.
	 */
	private Class<?> loadClass(String className) {
		try {
			return Class.forName(NullUtil.toString(className));
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public boolean isTestEnvironment() {
		return true;
	}
	
	@Override
    public boolean isAssumeAllDatabasesLocal() {
    	return true;
    }

	@Override
	public void logException(Throwable t) {
		t.printStackTrace();
	}
	
	@Override
	public void logMessage(Level level, String message) {
		// Prints e.g. "[SEVERE] msg" using Level.toString.
		System.out.println("[" + level + "] " + message);
	}

	@Override
	public void logMessage(Level level, String message, Throwable t) {
		System.out.println("[" + level + "] " + message);
		if(t != null) {
			// The stack trace goes to standard error, apart from the message line on standard
			// output.
			t.printStackTrace();
		}
	}
	
	@Override
	public boolean isUsesDatabaseUrlContext() {
		return false;
	}
	
	// **************************************************************
	// Bean management
	// **************************************************************

	private static final Map<String, Object> BEAN_MAP = new HashMap<>();
	
	@Override
	public <T> @NonNull Optional<T> resolveBean(Class<T> clazz) {
		// The static map is keyed by class name, so the first request instantiates and every later
		// request for that name, from any instance, returns the same object.
		@SuppressWarnings("unchecked") // Assured by key
			T result = (T)BEAN_MAP.computeIfAbsent(clazz.getName(), c -> EndeavourUtil.instantiateObject(clazz));
		return Optional.of(result);
	}

    @Override
    public String getServerName() {
        return "Test Runtime";
    }
    
    @Override
    public String getNotesVersion() {
        return "N/A";
    }
    
    @Override
    public ExecutorService getExecutorService() {
    	// Each call creates a new cached thread pool; callers do not share one executor.
    	return Executors.newCachedThreadPool();
    }
}
