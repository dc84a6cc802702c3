// Stand-in for the Domino formula language evaluator (HCL Domino is not rebuilt): a small subset, enough for
// Session.evaluate, Database.search, DominoQuery and the view designs (selection and column formulas).
// Supported: item names, "strings", {strings}, numbers, [keywords], temporary variables (x := ...), `;`
// statements, SELECT, lists (:), + - * /, = != <> < > <= >= (true if any pair matches), & | !, and the
// @functions in call() below. Values are lists; true/false are 1/0. An unknown @function throws.
package org.garvovo.domino.impl;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Formula {
	private final String src;
	private final List<String> toks = new ArrayList<>();
	private int p;
	private DocumentImpl doc;
	private SessionImpl session;
	private final Map<String, List<Object>> vars = new HashMap<>();

	private Formula(String src) {
		this.src = src;
		lex();
	}

	public static List<Object> eval(String formula, SessionImpl session, DocumentImpl doc) {
		Formula f = new Formula(formula == null ? "" : formula);
		f.session = session;
		f.doc = doc;
		return f.run();
	}

	public static boolean isTrue(List<Object> v) {
		for (Object o : v) {
			if (o instanceof Number && ((Number) o).doubleValue() != 0) return true;
			if (o instanceof Boolean && (Boolean) o) return true;
		}
		return false;
	}

	private void lex() {
		String s = src;
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (Character.isWhitespace(c)) { i++; continue; }
			int j = i + 1;
			if (c == '"' || c == '\'') {
				StringBuilder b = new StringBuilder("\"");
				while (j < s.length() && s.charAt(j) != c) {
					if (s.charAt(j) == '\\' && j + 1 < s.length()) j++;
					b.append(s.charAt(j++));
				}
				toks.add(b.toString());
				i = j + 1;
				continue;
			}
			if (c == '{') {
				j = s.indexOf('}', i);
				if (j < 0) j = s.length();
				toks.add("\"" + s.substring(i + 1, j));
				i = j + 1;
				continue;
			}
			if (c == '[') {
				j = s.indexOf(']', i);
				if (j < 0) j = s.length() - 1;
				toks.add(s.substring(i, j + 1));
				i = j + 1;
				continue;
			}
			if (Character.isDigit(c) || (c == '.' && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1)))) {
				while (j < s.length() && (Character.isDigit(s.charAt(j)) || s.charAt(j) == '.')) j++;
			} else if (Character.isLetter(c) || c == '@' || c == '$' || c == '_' || c == '?') {
				while (j < s.length() && (Character.isLetterOrDigit(s.charAt(j)) || "$_.".indexOf(s.charAt(j)) >= 0)) j++;
			} else if (j < s.length() && Arrays.asList(":=", "!=", "<>", "<=", ">=").contains(s.substring(i, j + 1))) {
				j++;
			}
			toks.add(s.substring(i, j));
			i = j;
		}
	}

	private String peek() { return p < toks.size() ? toks.get(p) : ""; }
	private boolean eat(String t) {
		if (peek().equalsIgnoreCase(t) && !peek().startsWith("\"")) { p++; return true; }
		return false;
	}
	private void expect(String t) {
		if (!eat(t)) throw new IllegalArgumentException("Formula: expected " + t + " at token " + p + " in " + src);
	}

	private List<Object> run() {
		List<Object> last = new ArrayList<>();
		while (p < toks.size()) {
			if (eat(";")) continue;
			boolean field = eat("FIELD");
			eat("SELECT");
			if (p + 1 < toks.size() && toks.get(p + 1).equals(":=")) {
				String name = toks.get(p);
				p += 2;
				last = expr();
				if (field && doc != null) doc.replaceItemValue(name, new ArrayList<>(last));
				else vars.put(name.toLowerCase(Locale.ROOT), last);
			} else {
				last = expr();
			}
		}
		return last;
	}

	private List<Object> expr() {
		List<Object> l = not();
		while (true) {
			if (eat("&")) { List<Object> r = not(); l = bool(isTrue(l) && isTrue(r)); }
			else if (eat("|")) { List<Object> r = not(); l = bool(isTrue(l) || isTrue(r)); }
			else return l;
		}
	}

	private List<Object> not() {
		if (eat("!")) return bool(!isTrue(not()));
		return cmp();
	}

	private List<Object> cmp() {
		List<Object> l = add();
		for (String op : new String[] { "=", "!=", "<>", "<=", ">=", "<", ">" }) {
			if (eat(op)) {
				List<Object> r = add();
				boolean any = false;
				int n = Math.max(l.size(), r.size());
				for (int i = 0; i < n && !any; i++) {
					int c = compare(at(l, i), at(r, i));
					switch (op) {
					case "=": any = c == 0; break;
					case "!=": case "<>": any = c != 0; break;
					case "<": any = c < 0; break;
					case ">": any = c > 0; break;
					case "<=": any = c <= 0; break;
					default: any = c >= 0;
					}
				}
				return bool(any);
			}
		}
		return l;
	}

	private List<Object> add() {
		List<Object> l = mul();
		while (true) {
			if (eat("+")) l = pair(l, mul(), '+');
			else if (eat("-")) l = pair(l, mul(), '-');
			else return l;
		}
	}

	private List<Object> mul() {
		List<Object> l = unary();
		while (true) {
			if (eat("*")) l = pair(l, unary(), '*');
			else if (eat("/")) l = pair(l, unary(), '/');
			else return l;
		}
	}

	private List<Object> unary() {
		if (eat("-")) return pair(list(0.0), unary(), '-');
		eat("+");
		return concat();
	}

	private List<Object> concat() {
		List<Object> l = new ArrayList<>(primary());
		while (eat(":")) l.addAll(primary());
		return l;
	}

	private List<Object> primary() {
		String t = peek();
		p++;
		if (t.equals("(")) {
			List<Object> v = expr();
			while (eat(";")) v = expr();
			expect(")");
			return v;
		}
		if (t.startsWith("\"")) return list(t.substring(1));
		if (t.startsWith("[")) return list(t);
		if (!t.isEmpty() && (Character.isDigit(t.charAt(0)) || t.charAt(0) == '.')) return list(Double.valueOf(t));
		if (t.equalsIgnoreCase("@isavailable") && eat("(")) { // takes the item's name, not its value
			String name = peek();
			p++;
			expect(")");
			return bool(doc != null && doc.hasItem(name.startsWith("\"") ? name.substring(1) : name));
		}
		if (t.startsWith("@")) {
			List<List<Object>> args = new ArrayList<>();
			if (eat("(")) {
				if (!eat(")")) {
					do { args.add(expr()); } while (eat(";"));
					expect(")");
				}
			}
			return call(t.toLowerCase(Locale.ROOT), args);
		}
		if (t.isEmpty()) throw new IllegalArgumentException("Formula: unexpected end of " + src);
		List<Object> v = vars.get(t.toLowerCase(Locale.ROOT));
		if (v != null) return v;
		if (doc == null) return list("");
		List<Object> iv = doc.values(t);
		return iv == null || iv.isEmpty() ? list("") : new ArrayList<>(iv);
	}

	private List<Object> call(String f, List<List<Object>> a) {
		switch (f) {
		case "@true": case "@all": return list(1.0);
		case "@false": return list(0.0);
		case "@if": {
			int i = 0;
			for (; i + 1 < a.size(); i += 2) if (isTrue(a.get(i))) return a.get(i + 1);
			return i < a.size() ? a.get(i) : list("");
		}
		case "@text": {
			List<Object> r = new ArrayList<>();
			for (Object o : a.get(0)) r.add(text(o));
			return r;
		}
		case "@trim": {
			List<Object> r = new ArrayList<>();
			for (Object o : a.get(0)) { String s = text(o).trim().replaceAll("\\s+", " "); if (!s.isEmpty()) r.add(s); }
			return r.isEmpty() ? list("") : r;
		}
		case "@uppercase": case "@lowercase": {
			List<Object> r = new ArrayList<>();
			for (Object o : a.get(0)) r.add(f.equals("@uppercase") ? text(o).toUpperCase() : text(o).toLowerCase());
			return r;
		}
		case "@contains": case "@begins": {
			for (Object o : a.get(0)) for (Object s : a.get(1)) {
				String x = text(o), y = text(s);
				if (f.equals("@contains") ? x.contains(y) : x.startsWith(y)) return list(1.0);
			}
			return list(0.0);
		}
		case "@ismember": {
			for (Object o : a.get(0)) {
				boolean found = false;
				for (Object s : a.get(1)) found |= text(o).equals(text(s));
				if (!found) return list(0.0);
			}
			return list(1.0);
		}
		case "@isnull": return bool(a.get(0).isEmpty() || (a.get(0).size() == 1 && "".equals(a.get(0).get(0))));
		case "@length": { List<Object> r = new ArrayList<>(); for (Object v : a.get(0)) r.add((double) text(v).length()); return r; }
		case "@elements": return list((double) (a.get(0).size() == 1 && "".equals(a.get(0).get(0)) ? 0 : a.get(0).size()));
		case "@sum": {
			double s = 0;
			for (List<Object> l : a) for (Object o : l) s += num(o);
			return list(s);
		}
		case "@subset": {
			List<Object> l = a.get(0);
			int n = (int) num(a.get(1).get(0));
			return new ArrayList<>(n >= 0 ? l.subList(0, Math.min(n, l.size())) : l.subList(Math.max(0, l.size() + n), l.size()));
		}
		case "@left": case "@right": { // each value of a list, as Domino does
			Object k = a.get(1).get(0);
			List<Object> r = new ArrayList<>();
			for (Object v : a.get(0)) {
				String s = text(v);
				int n = k instanceof Number ? Math.min((int) num(k), s.length()) : s.indexOf(text(k));
				r.add(n < 0 ? "" : k instanceof Number ? (f.equals("@left") ? s.substring(0, n) : s.substring(s.length() - n))
					: f.equals("@left") ? s.substring(0, n) : s.substring(n + text(k).length()));
			}
			return r;
		}
		case "@word": {
			String[] w = text(a.get(0).get(0)).split(java.util.regex.Pattern.quote(text(a.get(1).get(0))), -1);
			int n = (int) num(a.get(2).get(0));
			return list(n >= 1 && n <= w.length ? w[n - 1] : "");
		}
		case "@implode": {
			List<String> s = new ArrayList<>();
			for (Object o : a.get(0)) s.add(text(o));
			return list(String.join(a.size() > 1 ? text(a.get(1).get(0)) : " ", s));
		}
		case "@explode": {
			List<Object> r = new ArrayList<>();
			String seps = a.size() > 1 ? text(a.get(1).get(0)) : " ,;";
			for (Object o : a.get(0)) for (String s : text(o).split("[" + java.util.regex.Pattern.quote(seps) + "]")) if (!s.isEmpty()) r.add(s);
			return r;
		}
		case "@attachmentnames": return doc == null ? new ArrayList<>() : new ArrayList<>(doc.getAttachmentNames());
		case "@created": return list(doc == null ? new Date() : doc.created());
		case "@modified": return list(doc == null ? new Date() : doc.modified());
		// Both give the current date and time here, whereas Domino's @Today is the date alone,
		// with no time part.
		case "@today": case "@now": return list(new Date());
		case "@month": case "@year": { // each value of a list; "" for a value that is not a date
			List<Object> r = new ArrayList<>();
			for (Object o : a.get(0)) {
				Date d = o instanceof DateTimeImpl ? ((DateTimeImpl) o).toJavaDate() : o instanceof Date ? (Date) o : null;
				if (d == null) { r.add(""); continue; }
				Calendar c = Calendar.getInstance();
				c.setTime(d);
				r.add((double) (f.equals("@month") ? c.get(Calendar.MONTH) + 1 : c.get(Calendar.YEAR)));
			}
			return r;
		}
		case "@webdbname": { // the database's path with "/" separators, each part URL-encoded
			List<String> parts = new ArrayList<>();
			for (String part : (doc == null ? "" : doc.db.nsf.path).split("/")) parts.add(URLEncoder.encode(part, StandardCharsets.UTF_8).replace("+", "%20"));
			return list(String.join("/", parts));
		}
		case "@documentuniqueid": return list(doc == null ? "" : doc.getUniversalID());
		case "@noteid": return list(doc == null ? "" : doc.getNoteID());
		case "@username": return list(session.getUserName());
		case "@usernameslist": {
			// Gives only the effective name, its common name and "*"; Domino's @UserNamesList also
			// lists the user's groups and the database roles.
			List<Object> r = list(session.getEffectiveUserName());
			r.add(Names.common(session.getEffectiveUserName()));
			r.add("*");
			return r;
		}
		case "@name": {
			String kw = text(a.get(0).get(0)).toLowerCase(Locale.ROOT);
			List<Object> r = new ArrayList<>();
			for (Object o : a.get(1)) r.add(kw.equals("[cn]") ? Names.common(text(o)) : kw.contains("abbreviate") ? Names.abbreviate(text(o)) : kw.contains("canonicalize") ? Names.canonical(text(o)) : text(o));
			return r;
		}
		case "@namelookup": {
			List<Object> r = new ArrayList<>();
			for (Object n : a.get(1)) r.addAll(Names.lookup(session, text(n), text(a.get(2).get(0))));
			return r.isEmpty() ? list("") : r;
		}
		case "@password": return list(hash(text(a.get(0).get(0))));
		default:
			throw new UnsupportedOperationException("The Domino stand-in does not evaluate " + f + " (formula: " + src + ")");
		}
	}

	/** The stand-in's password hash (@Password, Session.hashPassword): SHA-256 in hex, in parentheses. */
	static String hash(String password) {
		try {
			byte[] h = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
			StringBuilder b = new StringBuilder("(");
			for (byte x : h) b.append(String.format("%02X", x));
			return b.append(')').toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<Object> pair(List<Object> l, List<Object> r, char op) {
		List<Object> out = new ArrayList<>();
		int n = Math.max(l.size(), r.size());
		for (int i = 0; i < n; i++) {
			Object x = at(l, i), y = at(r, i);
			// A number plus text is joined as text here (1 + "a" gives "1a"), where Domino stops
			// with a wrong-data-type error.
			if (op == '+' && !(x instanceof Number && y instanceof Number)) out.add(text(x) + text(y));
			else {
				double a = num(x), b = num(y);
				// Text that is not a number counts as 0, and dividing by zero gives Infinity or
				// NaN, where Domino reports an error instead.
				out.add(op == '+' ? a + b : op == '-' ? a - b : op == '*' ? a * b : a / b);
			}
		}
		return out;
	}

	private static Object at(List<Object> l, int i) {
		return l.isEmpty() ? "" : l.get(Math.min(i, l.size() - 1));
	}

	static int compare(Object x, Object y) {
		if (x instanceof Number && y instanceof Number) return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
		if (x instanceof Date && y instanceof Date) return ((Date) x).compareTo((Date) y);
		return text(x).compareToIgnoreCase(text(y));
	}

	static String text(Object o) {
		if (o == null) return "";
		if (o instanceof Double) {
			double d = (Double) o;
			return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : String.valueOf(d);
		}
		if (o instanceof DateTimeImpl) return ((DateTimeImpl) o).getLocalTime();
		return o.toString();
	}

	static double num(Object o) {
		if (o instanceof Number) return ((Number) o).doubleValue();
		try {
			return Double.parseDouble(text(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static List<Object> bool(boolean b) { return list(b ? 1.0 : 0.0); }
	private static List<Object> list(Object o) { List<Object> l = new ArrayList<>(); l.add(o); return l; }
}
