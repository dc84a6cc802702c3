// Stand-in for the design notes of views (HCL Domino is not rebuilt): a view's design is data shipped with the main
// code as classpath resources domino/design/<design>.design (format: README, "Data"). A database's
// design is named by its file name without extension (tried as written, then in lower case); views not found
// there are looked up in domino/design/common.design.
package org.garvovo.domino.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Design {
	private static final Map<String, List<ViewDesign>> CACHE = new ConcurrentHashMap<>();

	private Design() {
	}

	static final class Col {
		String name, title, formula;
		boolean sorted, descending, categorized, total;
	}

	static final class ViewDesign {
		String name;
		final List<String> aliases = new ArrayList<>();
		Set<String> forms;
		String formula;
		boolean unique; // "Generate unique keys in index": one entry for each set of sorted column values
		final List<Col> columns = new ArrayList<>();

		boolean named(String n) {
			if (name.equalsIgnoreCase(n)) return true;
			for (String a : aliases) if (a.equalsIgnoreCase(n)) return true;
			return false;
		}

		String unid(Nsf nsf) {
			try {
				byte[] h = MessageDigest.getInstance("MD5").digest((nsf.path.toLowerCase(Locale.ROOT) + "|" + name).getBytes(StandardCharsets.UTF_8));
				StringBuilder b = new StringBuilder();
				for (byte x : h) b.append(String.format("%02X", x));
				return b.toString();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		Nsf.Note designNote(Nsf nsf) {
			Nsf.Note n = new Nsf.Note();
			n.unid = unid(nsf);
			Nsf.ItemData t = new Nsf.ItemData("$TITLE", lotus.domino.Item.TEXT);
			t.values.add(name);
			t.values.addAll(aliases);
			n.items.put("$title", t);
			Nsf.ItemData f = new Nsf.ItemData("$ViewDesign", lotus.domino.Item.TEXT);
			f.values.add(name);
			n.items.put("$viewdesign", f);
			return n;
		}
	}

	static ViewDesign view(Nsf nsf, String name) {
		if (name == null) return null;
		for (ViewDesign v : views(nsf)) if (v.named(name.trim())) return v;
		return null;
	}

	static ViewDesign byUnid(Nsf nsf, String unid) {
		for (ViewDesign v : views(nsf)) if (v.unid(nsf).equalsIgnoreCase(unid)) return v;
		return null;
	}

	static List<ViewDesign> views(Nsf nsf) {
		String file = Paths.get(nsf.path).getFileName().toString();
		String base = file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file;
		List<ViewDesign> r = new ArrayList<>(load(base));
		if (r.isEmpty()) r.addAll(load(base.toLowerCase(Locale.ROOT)));
		r.addAll(load("common"));
		return r;
	}

	private static List<ViewDesign> load(String design) {
		return CACHE.computeIfAbsent(design, d -> {
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			if (cl == null) cl = Design.class.getClassLoader();
			List<ViewDesign> views = new ArrayList<>();
			try {
				Set<URL> urls = new LinkedHashSet<>(Collections.list(cl.getResources("domino/design/" + d + ".design")));
				for (URL u : urls) {
					try (InputStream in = u.openStream()) {
						parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), views);
					}
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			return views;
		});
	}

	static void parse(String text, List<ViewDesign> views) {
		ViewDesign v = null;
		for (String raw : text.split("\r?\n")) {
			String line = raw.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			int sp = line.indexOf(' ');
			String kw = sp < 0 ? line : line.substring(0, sp), rest = sp < 0 ? "" : line.substring(sp + 1).trim();
			if (kw.equals("view")) {
				v = new ViewDesign();
				String[] names = rest.split("\\|");
				v.name = names[0].trim();
				for (int i = 1; i < names.length; i++) v.aliases.add(names[i].trim());
				views.add(v);
			} else if (v == null) {
				throw new IllegalArgumentException("View design: '" + line + "' before any view line");
			} else if (kw.equals("select")) {
				if (rest.startsWith("@")) v.formula = rest.substring(1).trim();
				else if (!rest.equals("*")) {
					v.forms = new LinkedHashSet<>();
					for (String f : rest.split(",")) v.forms.add(f.trim().toLowerCase(Locale.ROOT));
				}
			} else if (kw.equals("unique")) {
				v.unique = true;
			} else if (kw.equals("column")) {
				Col c = new Col();
				int eq = rest.indexOf(" = ");
				String spec = eq < 0 ? rest : rest.substring(0, eq);
				if (eq >= 0) c.formula = rest.substring(eq + 3).trim();
				int ti = spec.indexOf("title=");
				if (ti >= 0) {
					c.title = spec.substring(ti + 6).trim();
					spec = spec.substring(0, ti);
				}
				String[] t = spec.trim().split("\\s+");
				c.name = t[0];
				for (int i = 1; i < t.length; i++) {
					switch (t[i]) {
					case "sorted": c.sorted = true; break;
					case "descending": c.sorted = c.descending = true; break;
					case "categorized": case "categorised": c.sorted = c.categorized = true; break;
					case "response": break;
					case "total": c.total = true; break; // a category shows the sum of its documents' values
					default: throw new IllegalArgumentException("View design: unknown column flag " + t[i] + " in " + line);
					}
				}
				if (c.title == null) c.title = c.name;
				v.columns.add(c);
			} else {
				throw new IllegalArgumentException("View design: unknown line " + line);
			}
		}
	}

}
