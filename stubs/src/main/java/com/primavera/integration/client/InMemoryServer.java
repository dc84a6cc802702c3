// Stand-in for a P6 API server (not a class of the P6 integration API): one in-memory P6 database in this JVM,
// reached by an RMI URL whose host is this machine. It keeps the users and the business objects (field maps by
// type and ObjectId) and answers the API's filtered, sorted loads. It starts from the data file that the setting
// primavera.data (a system property) names, read at the first connection after the setting names it; the API's
// create/update/delete write to it. The file is UTF-8 and line based ('#' starts a comment):
//   user<TAB><name><TAB><password>
//   <Project|WBS|Activity><TAB><Id; a WBS's Code>   starts an object; a WBS or an Activity belongs to the project above
//   <field><TAB><type><TAB><value>                  a field of the object started above, by its P6 name; type T text,
//       N number, D date (yyyy-MM-dd or yyyy-MM-ddTHH:mm), B boolean, R a WBS of the project by its Code (the
//       ObjectId of a WBS's ParentObjectId or an Activity's WBSObjectId)
package com.primavera.integration.client;

import com.primavera.common.value.ObjectId;
import com.primavera.integration.client.bo.BusinessObjectException;
import com.primavera.integration.network.NetworkException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class InMemoryServer {
	static final String DATABASE_ID = "1";
	private static final Pattern TERM = Pattern.compile(
			"\\s*(\\w+)\\s*(=|(?i:like))\\s*('(?:[^']|'')*'|[^\\s']+)\\s*(?:(?i:and)\\s+|$)");
	private static final Map<String, String> users = new HashMap<>();
	private static final Map<String, Map<ObjectId, Map<String, Object>>> objects = new HashMap<>();
	private static int lastId;
	private static final Set<String> loaded = new HashSet<>();

	private InMemoryServer() {
	}

	/** The URL's host must be this machine: that is where this server runs. */
	static void connect(String rmiUrl) throws NetworkException {
		load(System.getProperty("primavera.data"));
		String host = URI.create(rmiUrl).getHost();
		try {
			if (host != null && !host.isBlank()) {
				InetAddress a = InetAddress.getByName(host);
				if (a.isLoopbackAddress() || a.isAnyLocalAddress() || NetworkInterface.getByInetAddress(a) != null) {
					return;
				}
			}
		} catch (IOException e) {
			// unknown host: refused below
		}
		throw new NetworkException("No P6 API server at " + rmiUrl + "; the server setting must name this machine");
	}

	/** Reads the users and the objects of the data file (format above), once for each file. */
	private static synchronized void load(String file) throws NetworkException {
		if (file == null || file.isBlank() || !loaded.add(file)) {
			return;
		}
		try {
			Map<String, Object> object = null;
			ObjectId project = null;
			Map<String, ObjectId> wbs = new HashMap<>();
			for (String line : Files.readAllLines(Path.of(file), StandardCharsets.UTF_8)) {
				String[] t = line.split("\t");
				if (line.isBlank() || line.startsWith("#")) {
					continue;
				} else if (t[0].equals("user")) {
					users.put(t[1], t[2]);
				} else if (t.length == 2) {
					ObjectId id = create(t[0], t[0].equals("WBS") ? Map.of("Code", t[1]) : Map.of("Id", t[1]));
					object = objects.get(t[0]).get(id);
					if (t[0].equals("Project")) {
						project = id;
						wbs.clear();
					} else {
						object.put("ProjectObjectId", project);
					}
					if (t[0].equals("WBS")) {
						wbs.put(t[1], id);
					}
				} else {
					object.put(t[0], switch (t[1]) {
					case "N" -> Double.valueOf(t[2]);
					case "D" -> Date.from((t[2].length() > 10 ? LocalDateTime.parse(t[2]) : LocalDate.parse(t[2]).atStartOfDay())
							.atZone(ZoneId.systemDefault()).toInstant());
					case "B" -> Boolean.valueOf(t[2]);
					case "R" -> Objects.requireNonNull(wbs.get(t[2]), "No WBS " + t[2]);
					default -> t[2];
					});
				}
			}
		} catch (IOException | RuntimeException e) {
			throw new NetworkException("The P6 data file " + file + " cannot be read: " + e);
		}
	}

	static synchronized boolean login(String user, String password) {
		return user != null && password != null && password.equals(users.get(user));
	}

	public static synchronized ObjectId create(String type, Map<String, Object> fields) {
		ObjectId id = new ObjectId(++lastId);
		Map<String, Object> copy = new HashMap<>(fields);
		copy.put("ObjectId", id);
		objects.computeIfAbsent(type, t -> new TreeMap<>()).put(id, copy);
		return id;
	}

	public static synchronized void update(String type, Map<String, Object> fields) throws BusinessObjectException {
		Map<String, Object> stored = table(type).get(fields.get("ObjectId"));
		if (stored == null) {
			throw new BusinessObjectException(type + " " + fields.get("ObjectId") + " does not exist");
		}
		stored.putAll(fields);
	}

	public static synchronized void delete(String type, ObjectId id) throws BusinessObjectException {
		if (table(type).remove(id) == null) {
			throw new BusinessObjectException(type + " " + id + " does not exist");
		}
	}

	/** A field of the object of that type with that ObjectId, or null. */
	public static synchronized Object ref(String type, Object id, String field) {
		Map<String, Object> o = table(type).get(id);
		return o == null ? null : o.get(field);
	}

	/**
	 * Copies of the objects of a type whose fields equal those of link and that pass the filter (terms
	 * {@code Field = value} or {@code Field LIKE pattern} joined by AND, values quoted with '' for a quote),
	 * sorted by the order ({@code Field [asc|desc]}, comma separated), else by ObjectId.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static synchronized List<Map<String, Object>> find(String type, String where, String order,
			Map<String, Object> link) throws BusinessObjectException {
		Predicate<Map<String, Object>> p = o -> link.entrySet().stream().allMatch(e -> Objects.equals(o.get(e.getKey()), e.getValue()));
		// Only = and LIKE terms joined by AND are read, and any other filter throws here; the P6
		// API also takes OR and other comparisons.
		if (where != null) {
			Matcher m = TERM.matcher(where);
			for (int pos = 0; pos < where.trim().length(); pos = m.end()) {
				if (!m.region(pos, where.length()).lookingAt()) {
					throw new BusinessObjectException("Invalid filter: " + where);
				}
				String field = m.group(1), lit = m.group(3);
				String value = lit.startsWith("'") ? lit.substring(1, lit.length() - 1).replace("''", "'") : lit;
				Predicate<String> test = "=".equals(m.group(2)) ? value::equals : like(value).asMatchPredicate();
				p = p.and(o -> o.get(field) != null && test.test(String.valueOf(o.get(field))));
			}
		}
		List<Map<String, Object>> result = new ArrayList<>();
		for (Map<String, Object> o : table(type).values()) {
			if (p.test(o)) {
				result.add(new HashMap<>(o));
			}
		}
		if (order != null && !order.isBlank()) {
			Comparator<Map<String, Object>> cmp = null;
			for (String part : order.split(",")) {
				String[] f = part.trim().split("\\s+");
				Comparator<Map<String, Object>> c = Comparator.comparing(o -> (Comparable) o.get(f[0]),
						Comparator.nullsFirst(Comparator.naturalOrder()));
				c = f.length > 1 && f[1].equalsIgnoreCase("desc") ? c.reversed() : c;
				cmp = cmp == null ? c : cmp.thenComparing(c);
			}
			result.sort(cmp);
		}
		return result;
	}

	/** A LIKE pattern: % any run, _ any one character, [..] a character class. */
	private static Pattern like(String pattern) {
		StringBuilder r = new StringBuilder();
		boolean inClass = false;
		for (char c : pattern.toCharArray()) {
			if (inClass) {
				r.append(c == '\\' ? "\\\\" : String.valueOf(c));
				inClass = c != ']';
			} else if (c == '%') {
				r.append(".*");
			} else if (c == '_') {
				r.append('.');
			} else if (c == '[') {
				r.append('[');
				inClass = true;
			} else {
				r.append(Pattern.quote(String.valueOf(c)));
			}
		}
		return Pattern.compile(r.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	}

	private static Map<ObjectId, Map<String, Object>> table(String type) {
		return objects.getOrDefault(type, Collections.emptyMap());
	}
}
