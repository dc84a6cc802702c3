// Stand-in for the Domino server itself (HCL Domino is not rebuilt): the server name, its notes.ini settings and
// the registry of databases by path (created on first open). Settings are system properties:
//   domino.server      the server's name (default CN=localhost/O=local)
//   domino.data        the data folder; unset = every database lives in memory only (see Nsf for the files)
//   domino.ini.<Name>  a notes.ini setting read by Session.getEnvironmentString, name ignoring case (ServerName
//                      gives the server name)
package org.garvovo.domino.impl;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Host {
	private static final Map<String, Nsf> DATABASES = new ConcurrentHashMap<>();
	private static final Map<String, String> ENV = new ConcurrentHashMap<>();

	private Host() {
	}

	public static String serverName() {
		return System.getProperty("domino.server", "CN=localhost/O=local");
	}

	public static Path dataFolder() {
		String dir = System.getProperty("domino.data");
		return dir == null || dir.isEmpty() ? null : Paths.get(dir);
	}

	public static String env(String name) {
		if ("ServerName".equalsIgnoreCase(name)) return serverName();
		String v = ENV.get(name.toLowerCase(Locale.ROOT));
		if (v != null) return v;
		for (String k : System.getProperties().stringPropertyNames())
			if (k.equalsIgnoreCase("domino.ini." + name)) return System.getProperty(k);
		return "";
	}

	/**
	 * Kept in memory only, unlike notes.ini on a Domino server, which keeps a setting across
	 * restarts.
	 */
	public static void setEnv(String name, String value) {
		ENV.put(name.toLowerCase(Locale.ROOT), value == null ? "" : value);
	}

	public static String normalize(String path) {
		String p = path.replace('\\', '/').trim();
		while (p.startsWith("/")) p = p.substring(1);
		return p;
	}

	public static Nsf open(String path) {
		String p = normalize(path);
		return DATABASES.computeIfAbsent(p.toLowerCase(Locale.ROOT), k -> new Nsf(p));
	}

	public static Nsf find(String path) {
		return DATABASES.get(normalize(path).toLowerCase(Locale.ROOT));
	}

	/** Forgets every database held in memory (files in the data folder stay). */
	public static void reset() {
		DATABASES.clear();
	}
}
