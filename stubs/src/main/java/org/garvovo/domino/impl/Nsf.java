// Stand-in for an NSF database file on the Domino server (HCL Domino is not rebuilt): the stored notes of one
// database path, each a set of items (name -> values), attachments and MIME parts, plus a plain ACL.
// With the system property domino.data set, the database is read at first open from <domino.data>/<path>.docs
// and that file is rewritten after each save or removal (format: README, "Data"); a database with no such file starts
// from the seed file domino/data/<path>.docs on the class path, if one ships.
// ACL lines in that file: `acl<TAB><name or -Default-><TAB><level 0-6>[<TAB>[Role]...]`; with none, everyone is Manager (6)
// with no roles. Reader and author fields are stored but not enforced.
package org.garvovo.domino.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public final class Nsf {
	public final String path;
	private final Map<String, Note> notes = new LinkedHashMap<>();
	private final Map<String, Object[]> acl = new LinkedHashMap<>();
	private int nextNoteId = 0x8F6;
	private final Date created = new Date();
	private Date modified = new Date();
	private boolean loading;

	Nsf(String path) {
		this.path = path;
		load();
		if (path.equalsIgnoreCase("names.nsf")) serverDocument();
	}

	/** The directory holds the running server's own Server document, as the host's always does. */
	private void serverDocument() {
		for (Note n : notes.values()) {
			ItemData server = n.items.get("servername");
			if (server != null && server.values.contains(Host.serverName())) return;
		}
		Note n = newNote();
		for (String[] item : new String[][] { { "Form", "Server" }, { "ServerName", Host.serverName() } }) {
			ItemData d = new ItemData(item[0], lotus.domino.Item.TEXT);
			d.values.add(item[1]);
			n.items.put(item[0].toLowerCase(Locale.ROOT), d);
		}
		save(n);
	}

	public static final class Note {
		String unid;
		int noteId;
		Date created = new Date(), modified = new Date();
		String parent, profile;
		final Map<String, ItemData> items = new LinkedHashMap<>();
		final Map<String, byte[]> files = new LinkedHashMap<>();

		Note copy() {
			Note n = new Note();
			n.unid = unid;
			n.noteId = noteId;
			n.created = created;
			n.modified = modified;
			n.parent = parent;
			n.profile = profile;
			items.forEach((k, v) -> n.items.put(k, v.copy()));
			n.files.putAll(files);
			return n;
		}

		ItemData item(String name) {
			return items.get(name.toLowerCase(Locale.ROOT));
		}
	}

	public static final class ItemData {
		String name;
		int type;
		List<Object> values = new ArrayList<>();
		boolean readers, authors, names, summary = true;
		Mime mime;
		List<String> files = new ArrayList<>();

		ItemData(String name, int type) {
			this.name = name;
			this.type = type;
		}

		ItemData copy() {
			ItemData d = new ItemData(name, type);
			for (Object v : values) d.values.add(v instanceof DateTimeImpl ? ((DateTimeImpl) v).copy() : v);
			d.readers = readers;
			d.authors = authors;
			d.names = names;
			d.summary = summary;
			d.mime = mime == null ? null : mime.copy(null);
			d.files = new ArrayList<>(files);
			return d;
		}
	}

	public static final class Mime {
		String type = "text", subType = "plain";
		final Map<String, String> headers = new LinkedHashMap<>();
		byte[] content = new byte[0];
		int encoding = lotus.domino.MIMEEntity.ENC_NONE;
		final List<Mime> children = new ArrayList<>();
		Mime parent;

		Mime copy(Mime newParent) {
			Mime m = new Mime();
			m.type = type;
			m.subType = subType;
			m.headers.putAll(headers);
			m.content = content;
			m.encoding = encoding;
			m.parent = newParent;
			for (Mime c : children) m.children.add(c.copy(m));
			return m;
		}
	}

	public synchronized Note get(String unid) {
		Note n = unid == null ? null : notes.get(unid.toUpperCase(Locale.ROOT));
		return n == null ? null : n.copy();
	}

	public synchronized Note getById(int noteId) {
		for (Note n : notes.values()) if (n.noteId == noteId) return n.copy();
		return null;
	}

	public synchronized boolean exists(String unid) {
		return unid != null && notes.containsKey(unid.toUpperCase(Locale.ROOT));
	}

	/** The stored notes themselves, for reading only (views, searches). */
	public synchronized List<Note> all() {
		List<Note> l = new ArrayList<>();
		for (Note n : notes.values()) if (n.profile == null) l.add(n);
		return l;
	}

	public synchronized Note profile(String name, String key) {
		String id = (name + "\u0000" + (key == null ? "" : key)).toLowerCase(Locale.ROOT);
		for (Note n : notes.values()) if (id.equals(n.profile)) return n.copy();
		Note n = newNote();
		n.profile = id;
		return n;
	}

	public static Note newNote() {
		Note n = new Note();
		n.unid = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
		return n;
	}

	public synchronized void save(Note n) {
		if (n.noteId == 0) {
			n.noteId = nextNoteId;
			nextNoteId += 4;
		}
		if (!loading) n.modified = new Date();
		modified = n.modified;
		notes.put(n.unid.toUpperCase(Locale.ROOT), n.copy());
		persist();
	}

	public synchronized boolean remove(String unid) {
		boolean r = notes.remove(unid.toUpperCase(Locale.ROOT)) != null;
		if (r) {
			modified = new Date();
			persist();
		}
		return r;
	}

	public synchronized Date lastModified() {
		return modified;
	}

	public Date created() {
		return created;
	}

	public synchronized int level(String user) {
		Object[] e = aclEntry(user);
		return e == null ? 6 : (Integer) e[0];
	}

	@SuppressWarnings("unchecked")
	public synchronized List<String> roles(String user) {
		Object[] e = aclEntry(user);
		return e == null ? new ArrayList<>() : new ArrayList<>((Set<String>) e[1]);
	}

	private Object[] aclEntry(String user) {
		if (acl.isEmpty()) return null;
		for (String n : new String[] { user, Names.common(user), Names.abbreviate(user) }) {
			Object[] e = acl.get(n == null ? "" : n.toLowerCase(Locale.ROOT));
			if (e != null) return e;
		}
		Object[] d = acl.get("-default-");
		return d != null ? d : new Object[] { 0, new LinkedHashSet<String>() };
	}

	private Path file() {
		Path dir = Host.dataFolder();
		return dir == null ? null : dir.resolve(path + ".docs");
	}

	private void load() {
		Path f = file();
		InputStream seed = f != null && Files.isRegularFile(f) ? null : Nsf.class.getClassLoader().getResourceAsStream("domino/data/" + path + ".docs");
		if (seed == null && (f == null || !Files.isRegularFile(f))) return;
		loading = true;
		try {
			Note cur = null;
			List<String> lines = seed == null ? Files.readAllLines(f, StandardCharsets.UTF_8)
				: new String(seed.readAllBytes(), StandardCharsets.UTF_8).lines().collect(Collectors.toList());
			for (String line : lines) {
				if (line.isEmpty() || line.startsWith("#")) continue;
				String[] t = line.split("\t", -1);
				if (line.startsWith("acl\t")) {
					Set<String> roles = new LinkedHashSet<>();
					for (int i = 3; i < t.length; i++) roles.add(t[i]);
					acl.put(t[1].toLowerCase(Locale.ROOT), new Object[] { Integer.valueOf(t[2]), roles });
				} else if (line.startsWith("document ")) {
					if (cur != null) save(cur);
					cur = newNote();
					cur.unid = line.split(" ")[1].toUpperCase(Locale.ROOT);
				} else if (cur != null && t.length >= 2) {
					readItem(cur, t);
				}
			}
			if (cur != null) save(cur);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			loading = false;
		}
	}

	private static void readItem(Note n, String[] t) {
		String name = unesc(t[0]);
		char k = t[1].charAt(0);
		if (name.equals("$Created")) { n.created = Date.from(Instant.parse(t[2])); return; }
		if (name.equals("$Modified")) { n.modified = Date.from(Instant.parse(t[2])); return; }
		if (name.equals("$Ref$")) { n.parent = t[2]; return; }
		if (name.equals("$Profile$")) { n.profile = unesc(t[2]); return; }
		if (k == 'F') { n.files.put(unesc(t[2]), Base64.getDecoder().decode(t[3])); return; }
		ItemData d = new ItemData(name, k == 'N' ? lotus.domino.Item.NUMBERS : k == 'D' ? lotus.domino.Item.DATETIMES
				: k == 'R' ? lotus.domino.Item.RICHTEXT : k == 'M' ? lotus.domino.Item.MIME_PART : k == 'S' ? lotus.domino.Item.USERDATA
				: lotus.domino.Item.TEXT);
		d.readers = t[1].indexOf('r') > 0;
		d.authors = t[1].indexOf('a') > 0;
		d.names = t[1].indexOf('n') > 0;
		for (int i = 2; i < t.length; i++) {
			String v = unesc(t[i]);
			switch (k) {
			case 'N': d.values.add(Double.valueOf(v)); break;
			case 'D': d.values.add(v.length() == 10 ? DateTimeImpl.ofDate(LocalDate.parse(v)) : new DateTimeImpl(Date.from(Instant.parse(v)))); break;
			case 'R':
				if (i == 2) d.values.add(v);
				else d.files.add(v);
				break;
			case 'M':
				if (i == 2) d.mime = new Mime();
				if (i == 2) { int s = v.indexOf('/'); d.mime.type = s < 0 ? v : v.substring(0, s); d.mime.subType = s < 0 ? "" : v.substring(s + 1); }
				else d.mime.content = Base64.getDecoder().decode(v);
				break;
			case 'S': d.values.add(deserialize(Base64.getDecoder().decode(v))); break;
			default: d.values.add(v);
			}
		}
		n.items.put(name.toLowerCase(Locale.ROOT), d);
	}

	private void persist() {
		Path f = file();
		if (f == null || loading) return;
		StringBuilder b = new StringBuilder();
		acl.forEach((k, v) -> {
			b.append("acl\t").append(k).append('\t').append(v[0]);
			for (Object r : (Set<?>) v[1]) b.append('\t').append(r);
			b.append('\n');
		});
		for (Note n : notes.values()) {
			b.append("document ").append(n.unid).append(' ').append(n.item("Form") == null || n.item("Form").values.isEmpty() ? "" : Formula.text(n.item("Form").values.get(0))).append('\n');
			b.append("$Created\tD\t").append(n.created.toInstant()).append('\n');
			b.append("$Modified\tD\t").append(n.modified.toInstant()).append('\n');
			if (n.parent != null) b.append("$Ref$\tT\t").append(n.parent).append('\n');
			if (n.profile != null) b.append("$Profile$\tT\t").append(esc(n.profile)).append('\n');
			for (ItemData d : n.items.values()) {
				int ty = d.type;
				char k = ty == lotus.domino.Item.NUMBERS ? 'N' : ty == lotus.domino.Item.DATETIMES ? 'D' : ty == lotus.domino.Item.RICHTEXT ? 'R'
						: ty == lotus.domino.Item.MIME_PART ? 'M' : ty == lotus.domino.Item.USERDATA ? 'S' : 'T';
				b.append(esc(d.name)).append('\t').append(k).append(d.readers ? "r" : "").append(d.authors ? "a" : "").append(d.names ? "n" : "");
				if (k == 'M') {
					b.append('\t').append(d.mime.type).append('/').append(d.mime.subType).append('\t').append(Base64.getEncoder().encodeToString(d.mime.content));
				} else {
					if (k == 'R' && d.values.isEmpty()) b.append('\t');
					for (Object v : d.values) {
						b.append('\t');
						if (k == 'S') b.append(Base64.getEncoder().encodeToString(serialize(v)));
						else if (v instanceof DateTimeImpl) b.append(((DateTimeImpl) v).isAnyTime() ? ((DateTimeImpl) v).localDate().toString() : ((DateTimeImpl) v).toJavaDate().toInstant().toString());
						else b.append(esc(Formula.text(v)));
					}
					if (k == 'R') for (String fn : d.files) b.append('\t').append(esc(fn));
				}
				b.append('\n');
			}
			n.files.forEach((name, data) -> b.append("$FILE\tF\t").append(esc(name)).append('\t').append(Base64.getEncoder().encodeToString(data)).append('\n'));
		}
		try {
			Files.createDirectories(f.getParent());
			Files.write(f, b.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static byte[] serialize(Object o) {
		try (ByteArrayOutputStream bo = new ByteArrayOutputStream(); ObjectOutputStream out = new ObjectOutputStream(bo)) {
			out.writeObject((Serializable) o);
			out.flush();
			return bo.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static Object deserialize(byte[] data) {
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data)) {
			@Override
			protected Class<?> resolveClass(java.io.ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				try {
					return Class.forName(desc.getName(), false, Thread.currentThread().getContextClassLoader());
				} catch (ClassNotFoundException e) {
					return super.resolveClass(desc);
				}
			}
		}) {
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String esc(String s) {
		return s.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
	}

	private static String unesc(String s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char n = s.charAt(++i);
				b.append(n == 't' ? '\t' : n == 'n' ? '\n' : n == 'r' ? '\r' : n);
			} else b.append(c);
		}
		return b.toString();
	}
}
