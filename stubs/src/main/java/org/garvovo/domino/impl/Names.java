// Stand-in for Domino's hierarchical name handling and the Domino Directory lookups (HCL Domino is not rebuilt):
// CN=Jo Bloggs/OU=Sales/O=Org <-> Jo Bloggs/Sales/Org <-> Jo Bloggs; people are the Form=Person documents of
// names.nsf (FullName, ShortName, InternetAddress, MailServer, MailFile).
package org.garvovo.domino.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.garvovo.domino.Name;

public final class Names implements Name {
	private final String name;

	public Names(String name) {
		this.name = canonical(name);
	}

	public static String canonical(String n) {
		if (n == null || n.isEmpty() || n.contains("=") || !n.contains("/")) return n == null ? "" : n;
		String[] p = n.split("/");
		StringBuilder b = new StringBuilder("CN=").append(p[0].trim());
		for (int i = 1; i < p.length; i++) b.append(i == p.length - 1 ? "/O=" : "/OU=").append(p[i].trim());
		return b.toString();
	}

	public static String abbreviate(String n) {
		if (n == null) return "";
		StringBuilder b = new StringBuilder();
		for (String p : n.split("/")) {
			if (b.length() > 0) b.append('/');
			int eq = p.indexOf('=');
			b.append(eq >= 0 && eq < 4 ? p.substring(eq + 1) : p);
		}
		return b.toString();
	}

	public static String common(String n) {
		if (n == null) return "";
		String a = abbreviate(n);
		int s = a.indexOf('/');
		return s < 0 ? a : a.substring(0, s);
	}

	static boolean same(String a, String b) {
		return a != null && b != null && canonical(a.trim()).equalsIgnoreCase(canonical(b.trim()));
	}

	/** The Person documents of names.nsf whose FullName or ShortName is the given name. */
	static List<Nsf.Note> people(String n) {
		List<Nsf.Note> r = new ArrayList<>();
		for (Nsf.Note note : Host.open("names.nsf").all()) {
			Nsf.ItemData form = note.item("Form");
			if (form == null || form.values.isEmpty() || !"Person".equalsIgnoreCase(String.valueOf(form.values.get(0)))) continue;
			boolean match = false;
			for (String item : new String[] { "FullName", "ShortName", "InternetAddress" }) {
				Nsf.ItemData d = note.item(item);
				if (d != null) for (Object v : d.values) match |= same(String.valueOf(v), n) || String.valueOf(v).equalsIgnoreCase(common(n));
			}
			if (match) r.add(note);
		}
		return r;
	}

	static List<Object> lookup(SessionImpl s, String n, String item) {
		List<Object> r = new ArrayList<>();
		for (Nsf.Note note : people(n)) {
			Nsf.ItemData d = note.item(item);
			if (d != null) r.addAll(d.values);
		}
		return r;
	}

	/** Directory.getMailInfo: mail server, build (empty), domain (empty), mail file, and so on, as the Person document has them. */
	static Vector<String> mailInfo(String user) {
		List<Nsf.Note> p = people(user);
		if (p.isEmpty()) return null;
		Vector<String> r = new Vector<>();
		for (String item : new String[] { "MailServer", "", "MailDomain", "MailFile", "InternetAddress" }) {
			Nsf.ItemData d = item.isEmpty() ? null : p.get(0).item(item);
			r.add(d == null || d.values.isEmpty() ? "" : Formula.text(d.values.get(0)));
		}
		return r;
	}

	@Override
	public String getAbbreviated() {
		return abbreviate(name);
	}

	@Override
	public String getCanonical() {
		return name;
	}

	@Override
	public String getCommon() {
		return common(name);
	}

	/**
	 * Nothing is released here; in Domino, recycle frees the back-end object.
	 */
	@Override
	public void recycle() {
	}

	@Override
	public void recycle(Vector objects) {
	}

	@Override
	public String toString() {
		return name;
	}
}
