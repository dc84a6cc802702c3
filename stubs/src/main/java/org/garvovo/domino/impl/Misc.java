// Stand-in for the smaller Domino objects (HCL Domino is not rebuilt): ColorObject, rich text styles, tables,
// navigators and ranges (kept, not rendered), Directory (names.nsf Person documents), DominoQuery (the query is read
// as a formula, ?name variables set as quoted text, and/or as &/|), NoteCollection (the data notes' IDs), Agent
// (the stand-in runs no agents: run() saves a Form=AgentRun document naming the agent and the note ID and returns
// 0; the comment is empty) and the plain full-text match used by FTSearch (words, phrases, [Field] = value, AND, OR, NOT).
package org.garvovo.domino.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.garvovo.domino.Agent;
import org.garvovo.domino.Base;
import org.garvovo.domino.ColorObject;
import org.garvovo.domino.Directory;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.DominoQuery;
import org.garvovo.domino.NoteCollection;
import org.garvovo.domino.RichTextNavigator;
import org.garvovo.domino.RichTextParagraphStyle;
import org.garvovo.domino.RichTextRange;
import org.garvovo.domino.RichTextStyle;
import org.garvovo.domino.RichTextTable;

final class Misc {
	private Misc() {
	}

	abstract static class Plain implements Base {
		@Override
		public void recycle() {
		}

		@Override
		public void recycle(Vector objects) {
		}
	}

	/**
	 * The full-text query language's plain subset: words (a trailing * matches any ending) and "phrases" anywhere in
	 * the document, [Field] = / CONTAINS value in that item, AND (or words side by side), OR, NOT and parentheses.
	 */
	static boolean ftMatches(Nsf.Note n, String query) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"[^\"]*\"|\\[[^\\]]*\\]|[()=]|[^\\s()=\"]+").matcher(query);
		List<String> t = new ArrayList<>();
		while (m.find()) t.add(m.group());
		int[] at = { 0 };
		return t.isEmpty() || ftOr(n, t, at);
	}

	private static boolean ftOr(Nsf.Note n, List<String> t, int[] at) {
		boolean r = ftAnd(n, t, at);
		while (at[0] < t.size() && t.get(at[0]).equalsIgnoreCase("or")) {
			at[0]++;
			r |= ftAnd(n, t, at);
		}
		return r;
	}

	private static boolean ftAnd(Nsf.Note n, List<String> t, int[] at) {
		boolean r = ftNot(n, t, at);
		while (at[0] < t.size() && !t.get(at[0]).equals(")") && !t.get(at[0]).equalsIgnoreCase("or")) {
			if (t.get(at[0]).equalsIgnoreCase("and")) at[0]++;
			r &= ftNot(n, t, at);
		}
		return r;
	}

	private static boolean ftNot(Nsf.Note n, List<String> t, int[] at) {
		String w = t.get(at[0]++);
		if (w.equalsIgnoreCase("not")) return !ftNot(n, t, at);
		if (w.equals("(")) {
			boolean r = ftOr(n, t, at);
			if (at[0] < t.size() && t.get(at[0]).equals(")")) at[0]++;
			return r;
		}
		List<Object> values = new ArrayList<>();
		if (w.startsWith("[") && at[0] + 1 < t.size() && (t.get(at[0]).equals("=") || t.get(at[0]).equalsIgnoreCase("contains"))) {
			Nsf.ItemData d = n.item(w.substring(1, w.length() - 1));
			if (d != null) values.addAll(d.values);
			at[0]++;
			w = t.get(at[0]++);
		} else {
			for (Nsf.ItemData d : n.items.values()) values.addAll(d.values);
		}
		String word = w.replace("\"", "").toLowerCase(Locale.ROOT);
		boolean prefix = word.endsWith("*");
		for (Object v : values) {
			String text = Formula.text(v).toLowerCase(Locale.ROOT);
			if (prefix ? java.util.Arrays.stream(text.split("\\W+")).anyMatch(x -> x.startsWith(word.substring(0, word.length() - 1))) : text.contains(word)) return true;
		}
		return false;
	}

	static final class Color extends Plain implements ColorObject {
		int color;

		@Override
		public int getNotesColor() {
			return color;
		}

		@Override
		public int setNotesColor(int c) {
			color = c;
			return c;
		}
	}

	static final class Style extends Plain implements RichTextStyle, RichTextParagraphStyle {
		@Override
		public void setFont(int font) {
		}

		@Override
		public void setFirstLineLeftMargin(int margin) {
		}

		@Override
		public void setLeftMargin(int margin) {
		}

		@Override
		public void setRightMargin(int margin) {
		}
	}

	static final class Table extends Plain implements RichTextTable {
		@Override
		public void setColor(ColorObject color) {
		}

		@Override
		public void setStyle(int style) {
		}
	}

	/** Finds the table (type 1) and its cells (type 7) that appendTable made; other element types are not found. */
	static final class RtNav extends Plain implements RichTextNavigator {
		private final ItemImpl item;
		private int cell = -1;

		RtNav(ItemImpl item) {
			this.item = item;
		}

		@Override
		public boolean findFirstElement(int type) {
			cell = 0;
			return (type == 1 || type == 7) && item.tableCells > 0;
		}

		@Override
		public boolean findNextElement(int type) {
			return type == 7 && ++cell < item.tableCells;
		}

		@Override
		public Base getElement() {
			return item.tableCells > 0 ? new Table() : null;
		}
	}

	static final class Range extends Plain implements RichTextRange {
		private final ItemImpl item;

		Range(ItemImpl item) {
			this.item = item;
		}

		@Override
		public int findandReplace(String target, String replacement, long options) {
			String t = item.getUnformattedText();
			int n = t.split(java.util.regex.Pattern.quote(target), -1).length - 1;
			if (n > 0) item.d().values.set(0, t.replace(target, replacement));
			return n;
		}
	}

	static final class Dir extends Plain implements Directory {
		@Override
		public Vector<String> getMailInfo(String userName, boolean getVersion, boolean errorOnMultipleMatches) {
			// getVersion and errorOnMultipleMatches are ignored here, though Domino uses both.
			return Names.mailInfo(userName);
		}
	}

	static final class Query extends Plain implements DominoQuery {
		private final DatabaseImpl db;
		private final Map<String, Object> vars = new LinkedHashMap<>();

		Query(DatabaseImpl db) {
			this.db = db;
		}

		@Override
		public void setNamedVariable(String name, Object value) {
			vars.put(name, value);
		}

		@Override
		public DocumentCollection execute(String query) {
			String f = query.replaceAll("(?i)\\s+and\\s+", " & ").replaceAll("(?i)\\s+or\\s+", " | ");
			for (Map.Entry<String, Object> e : vars.entrySet())
				f = f.replace("?" + e.getKey(), "\"" + Formula.text(e.getValue()).replace("\"", "\\\"") + "\"");
			return db.search(f);
		}
	}

	static final class Notes extends Plain implements NoteCollection {
		private final DatabaseImpl db;
		private boolean data, profiles;
		private final List<String> ids = new ArrayList<>();

		Notes(DatabaseImpl db) {
			this.db = db;
		}

		@Override
		public void selectAllDataNotes(boolean select) {
			data = select;
		}

		@Override
		public void setSelectProfiles(boolean select) {
			profiles = select;
		}

		@Override
		public void buildCollection() {
			ids.clear();
			// The profiles flag is never read, so profile documents are not selected as Domino
			// would select them; only the data-notes flag counts here.
			if (data) for (Nsf.Note n : db.nsf.all()) ids.add(Integer.toHexString(n.noteId).toUpperCase(Locale.ROOT));
		}

		@Override
		public int getCount() {
			return ids.size();
		}

		@Override
		public String getUNID(String noteId) {
			Nsf.Note n = db.nsf.getById(Integer.parseInt(noteId, 16));
			return n == null ? "" : n.unid;
		}

		@Override
		public Iterator<String> iterator() {
			return new ArrayList<>(ids).iterator();
		}
	}

	static final class AgentImpl extends Plain implements Agent {
		private final DatabaseImpl db;
		private final String name;

		AgentImpl(DatabaseImpl db, String name) {
			this.db = db;
			this.name = name;
		}

		@Override
		public String getComment() {
			return "";
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public int run(String noteId) {
			Document d = db.createDocument();
			d.replaceItemValue("Form", "AgentRun");
			d.replaceItemValue("AgentName", name);
			d.replaceItemValue("ParameterNoteID", noteId == null ? "" : noteId);
			d.replaceItemValue("RunBy", db.session.getEffectiveUserName());
			d.replaceItemValue("RunAt", new Date());
			d.save();
			return 0;
		}
	}
}
