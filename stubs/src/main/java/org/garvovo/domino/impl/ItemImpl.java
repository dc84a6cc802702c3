// Stand-in for lotus.domino.Item / RichTextItem and their org.garvovo.domino forms (HCL Domino is not rebuilt): a
// named item of a document. Rich text is kept as plain text plus the attachments placed in it; styles, tables,
// doc links and paragraph formatting are accepted and not rendered (a doc link is written as its notes:// URL).
package org.garvovo.domino.impl;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.Item;
import org.garvovo.domino.MIMEEntity;
import org.garvovo.domino.RichTextItem;
import org.garvovo.domino.RichTextNavigator;
import org.garvovo.domino.RichTextRange;
import org.garvovo.domino.RichTextStyle;

public class ItemImpl implements RichTextItem {
	final DocumentImpl doc;
	private final String name;
	int tableCells;

	ItemImpl(DocumentImpl doc, String name) {
		this.doc = doc;
		this.name = name;
	}

	Nsf.ItemData data() {
		return doc.note.item(name);
	}

	Nsf.ItemData d() {
		Nsf.ItemData d = data();
		if (d == null) throw new IllegalStateException("Item " + name + " is no longer on document " + doc.getUniversalID());
		return d;
	}

	private void appendRt(String text) {
		Nsf.ItemData d = d();
		if (d.values.isEmpty()) d.values.add("");
		d.values.set(0, Formula.text(d.values.get(0)) + text);
		if (d.type != lotus.domino.Item.RICHTEXT) d.type = lotus.domino.Item.TEXT;
	}

	@Override
	public void appendToTextList(String value) {
		Nsf.ItemData d = d();
		if (d.type != lotus.domino.Item.TEXT) {
			List<Object> v = new ArrayList<>();
			for (Object o : d.values) v.add(Formula.text(o));
			d.values = v;
			d.type = lotus.domino.Item.TEXT;
		}
		if (d.values.size() == 1 && "".equals(d.values.get(0))) d.values.clear();
		d.values.add(value == null ? "" : value);
	}

	@Override
	public void appendToTextList(Vector values) {
		for (Object o : values) appendToTextList(Formula.text(o));
	}

	@Override
	public Item copyItemToDocument(lotus.domino.Document target, String newName) {
		return ((DocumentImpl) target).copyItem(this, newName);
	}

	@Override
	public DateTime getDateTimeValue() {
		Nsf.ItemData d = d();
		return d.values.isEmpty() || !(d.values.get(0) instanceof DateTimeImpl) ? null : ((DateTimeImpl) d.values.get(0)).copy();
	}

	@Override
	public MIMEEntity getMIMEEntity() {
		Nsf.ItemData d = d();
		return d.mime == null ? null : new MIMEEntityImpl(doc, d.mime);
	}

	@Override
	public String getName() {
		return data() == null ? name : data().name;
	}

	@Override
	public Document getParent() {
		return doc;
	}

	@Override
	public String getText() {
		Nsf.ItemData d = d();
		if (d.type == lotus.domino.Item.MIME_PART) return doc.values(name).get(0).toString();
		List<String> s = new ArrayList<>();
		for (Object v : d.values) s.add(Formula.text(v));
		return String.join(";", s);
	}

	@Override
	public String getText(int maxLength) {
		String t = getText();
		return t.length() > maxLength ? t.substring(0, maxLength) : t;
	}

	@Override
	public int getType() {
		return d().type;
	}

	@Override
	public Type getTypeEx() {
		switch (d().type) {
		case lotus.domino.Item.TEXT: return Type.TEXT;
		case lotus.domino.Item.NUMBERS: return Type.NUMBERS;
		case lotus.domino.Item.DATETIMES: return Type.DATETIMES;
		case lotus.domino.Item.RICHTEXT: return Type.RICHTEXT;
		case lotus.domino.Item.MIME_PART: return Type.MIME_PART;
		case lotus.domino.Item.USERDATA: return Type.USERDATA;
		default: return Type.OTHER;
		}
	}

	@Override
	public String getValueString() {
		Nsf.ItemData d = d();
		return d.values.isEmpty() || !(d.values.get(0) instanceof String) ? "" : (String) d.values.get(0);
	}

	@Override
	public Vector<Object> getValues() {
		return doc.getItemValue(name);
	}

	@Override
	public <T> T getValues(Class<T> type) {
		return doc.getItemValue(name, type);
	}

	@Override
	public boolean isAuthors() {
		return d().authors;
	}

	@Override
	public boolean isReaders() {
		return d().readers;
	}

	@Override
	public void remove() {
		doc.removeItem(name);
	}

	@Override
	public void setAuthors(boolean flag) {
		d().authors = flag;
		d().names |= flag;
	}

	@Override
	public void setReaders(boolean flag) {
		d().readers = flag;
		d().names |= flag;
	}

	@Override
	public void setSummary(boolean flag) {
		d().summary = flag;
	}

	// ---- rich text
	@Override
	public void addNewLine() {
		addNewLine(1);
	}

	@Override
	public void addNewLine(int count) {
		for (int i = 0; i < count; i++) appendRt("\n");
	}

	@Override
	public void appendDocLink(lotus.domino.Document target) {
		DocumentImpl t = (DocumentImpl) target;
		appendRt("notes:///" + t.db.nsf.path + "/0/" + t.getUniversalID());
	}

	@Override
	public void appendRTItem(lotus.domino.RichTextItem item) {
		ItemImpl src = (ItemImpl) item;
		appendRt(src.getUnformattedText());
		for (String f : src.d().files) {
			doc.note.files.put(f, src.doc.note.files.get(f));
			if (!d().files.contains(f)) d().files.add(f);
		}
	}

	@Override
	public void appendStyle(RichTextStyle style) {
	}

	@Override
	public void appendTable(int rows, int columns, Vector labels, int leftMargin, Vector styles) {
		tableCells = rows * columns;
	}

	@Override
	public void appendText(String text) {
		appendRt(text == null ? "" : text);
	}

	/**
	 * The element is ignored, and endInsert always appends a tab at the end of the text, whereas
	 * Domino inserts at the chosen element's place.
	 */
	@Override
	public void beginInsert(lotus.domino.Base element) {
	}

	@Override
	public void endInsert() {
		appendRt("\t");
	}

	@Override
	public void compact() {
	}

	/**
	 * Does nothing because every change is already in the item's values; Domino needs update()
	 * before the back-end document sees the rich text changes.
	 */
	@Override
	public void update() {
	}

	@Override
	public String convertToHTML(Vector<Object> options) {
		// The options are ignored: the plain text is escaped and newlines become <br>, with none
		// of the markup Domino produces from the rich text.
		return getUnformattedText().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
	}

	@Override
	public RichTextNavigator createNavigator() {
		return new Misc.RtNav(this);
	}

	@Override
	public RichTextRange createRange() {
		return new Misc.Range(this);
	}

	@Override
	public EmbeddedObject embedObject(int type, String className, String source, String fileName) {
		if (type != EmbeddedObject.EMBED_ATTACHMENT) throw new UnsupportedOperationException("The Domino stand-in embeds file attachments only");
		Path p = Paths.get(source);
		String n = fileName == null || fileName.isEmpty() ? p.getFileName().toString() : fileName;
		String unique = n;
		for (int i = 1; doc.note.files.containsKey(unique); i++) unique = i + "_" + n;
		try {
			doc.note.files.put(unique, Files.readAllBytes(p));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		d().files.add(unique);
		return new EmbeddedObjectImpl(doc, unique);
	}

	@Override
	public EmbeddedObject getEmbeddedObject(String fileName) {
		return d().files.contains(fileName) ? new EmbeddedObjectImpl(doc, fileName) : null;
	}

	@Override
	public Vector<EmbeddedObject> getEmbeddedObjects() {
		Vector<EmbeddedObject> r = new Vector<>();
		for (String f : d().files) r.add(new EmbeddedObjectImpl(doc, f));
		return r;
	}

	@Override
	public String getUnformattedText() {
		Nsf.ItemData d = d();
		return d.values.isEmpty() ? "" : Formula.text(d.values.get(0));
	}

	@Override
	public int getValueLength() {
		// Counts characters plus one per attachment here, where Domino gives the item's stored
		// size in bytes.
		return getUnformattedText().length() + d().files.size();
	}

	@Override
	public void recycle() {
	}

	@Override
	public void recycle(Vector objects) {
	}

	@Override
	public String toString() {
		return getName();
	}
}
