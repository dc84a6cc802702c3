// Stand-in for lotus.domino.Document / org.garvovo.domino.Document (HCL Domino is not rebuilt): an in-memory copy of
// a stored note (items as name -> list of values, attachments, MIME parts) that save() writes back.
// send() routes no mail: the memo (with SendTo, From, PostedDate) is saved into the server's mail.box database,
// where it can be read back. appendItemValue adds the values to the one item of that name. computeWithForm computes
// nothing (there are no forms) and answers true. Readers/Authors are stored, not enforced.
package org.garvovo.domino.impl;

import java.io.Serializable;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.Item;
import org.garvovo.domino.MIMEEntity;
import org.garvovo.domino.RichTextItem;
import org.garvovo.domino.Session;
import org.garvovo.domino.utils.TypeUtils;

public class DocumentImpl extends AbstractMap<String, Object> implements Document {
	final DatabaseImpl db;
	Nsf.Note note;
	private boolean isNew, removed, preferJavaDates, saveOnSend;

	DocumentImpl(DatabaseImpl db, Nsf.Note note, boolean isNew) {
		this.db = db;
		this.note = note;
		this.isNew = isNew;
	}

	// ---- values as the formula evaluator, views and TypeUtils see them
	List<Object> values(String name) {
		Nsf.ItemData d = note.item(name);
		if (d == null) return "$Ref".equalsIgnoreCase(name) && note.parent != null ? new ArrayList<>(List.of(note.parent)) : null; // a response's parent
		if (d.type == lotus.domino.Item.MIME_PART) return new ArrayList<>(List.of(new String(d.mime.content, java.nio.charset.StandardCharsets.UTF_8)));
		return d.values;
	}

	Date created() {
		return note.created;
	}

	Date modified() {
		return note.modified;
	}

	Object out(Object v) {
		if (v instanceof DateTimeImpl) return preferJavaDates ? ((DateTimeImpl) v).toJavaDate() : ((DateTimeImpl) v).copy();
		return v;
	}

	static int typeOf(List<Object> vals) {
		if (vals.isEmpty()) return lotus.domino.Item.TEXT;
		boolean num = true, date = true, text = true;
		for (Object v : vals) {
			num &= v instanceof Double;
			date &= v instanceof DateTimeImpl;
			text &= v instanceof String;
		}
		return num ? lotus.domino.Item.NUMBERS : date ? lotus.domino.Item.DATETIMES : text ? lotus.domino.Item.TEXT : lotus.domino.Item.USERDATA;
	}

	/** One value as stored: String, Double, DateTimeImpl, or null for a value that is not one of those. */
	static Object in(Object v) {
		if (v == null) return "";
		if (v instanceof String) return v;
		if (v instanceof Number) return ((Number) v).doubleValue();
		if (v instanceof Character) return v.toString();
		if (v instanceof Boolean) return (Boolean) v ? "1" : "0";
		if (v instanceof DateTimeImpl) return ((DateTimeImpl) v).copy();
		if (v instanceof Date) return new DateTimeImpl((Date) v);
		if (v instanceof Calendar) return new DateTimeImpl(((Calendar) v).getTime());
		if (v instanceof LocalDate) return DateTimeImpl.ofDate((LocalDate) v);
		if (v instanceof LocalDateTime) return new DateTimeImpl(Date.from(((LocalDateTime) v).atZone(ZoneId.systemDefault()).toInstant()));
		if (v instanceof ZonedDateTime) return new DateTimeImpl(Date.from(((ZonedDateTime) v).toInstant()));
		if (v instanceof Instant) return new DateTimeImpl(Date.from((Instant) v));
		if (v instanceof Enum) return ((Enum<?>) v).name();
		return null;
	}

	static Nsf.ItemData toItem(String name, Object value) {
		List<Object> vals = new ArrayList<>();
		Object custom = null;
		if (value instanceof lotus.domino.Item) {
			Nsf.ItemData src = ((ItemImpl) value).data();
			return src == null ? new Nsf.ItemData(name, lotus.domino.Item.TEXT) : rename(src.copy(), name);
		}
		if (value instanceof Collection || value instanceof Object[] || value instanceof int[] || value instanceof double[]) {
			List<Object> src = new ArrayList<>();
			if (value instanceof Collection) src.addAll((Collection<?>) value);
			else if (value instanceof Object[]) src.addAll(List.of((Object[]) value));
			else if (value instanceof int[]) for (int i : (int[]) value) src.add(i);
			else for (double x : (double[]) value) src.add(x);
			for (Object o : src) {
				Object s = in(o);
				if (s == null) { custom = value; break; }
				vals.add(s);
			}
		} else {
			Object s = in(value);
			if (s == null) custom = value;
			else vals.add(s);
		}
		if (custom != null) {
			if (!(custom instanceof Serializable)) throw new IllegalArgumentException("Cannot store a " + custom.getClass().getName() + " in item " + name);
			Nsf.ItemData d = new Nsf.ItemData(name, lotus.domino.Item.USERDATA);
			d.values.add(Nsf.deserialize(Nsf.serialize(custom)));
			return d;
		}
		Nsf.ItemData d = new Nsf.ItemData(name, typeOf(vals));
		if (d.type == lotus.domino.Item.USERDATA) {
			for (int i = 0; i < vals.size(); i++) vals.set(i, Formula.text(vals.get(i)));
			d.type = lotus.domino.Item.TEXT;
		}
		d.values = vals;
		return d;
	}

	private static Nsf.ItemData rename(Nsf.ItemData d, String name) {
		d.name = name;
		return d;
	}

	void put(Nsf.ItemData d) {
		note.items.put(d.name.toLowerCase(Locale.ROOT), d);
	}

	// ---- Map view: item name -> value (one value) or list of values
	@Override
	public Set<Entry<String, Object>> entrySet() {
		Map<String, Object> m = new LinkedHashMap<>();
		for (Nsf.ItemData d : note.items.values()) m.put(d.name, get(d.name));
		return m.entrySet();
	}

	@Override
	public Object get(Object key) {
		if (!hasItem(String.valueOf(key))) return null;
		Vector<Object> v = getItemValue(String.valueOf(key));
		return v.size() == 1 ? v.get(0) : v;
	}

	@Override
	public boolean containsKey(Object key) {
		return hasItem(String.valueOf(key));
	}

	@Override
	public Object put(String key, Object value) {
		Object old = get(key);
		replaceItemValue(key, value);
		return old;
	}

	@Override
	public Object remove(Object key) {
		Object old = get(key);
		removeItem(String.valueOf(key));
		return old;
	}

	// ---- items
	@Override
	public Item appendItemValue(String name, Object value) {
		Nsf.ItemData d = note.item(name);
		if (d == null) return replaceItemValue(name, value);
		Nsf.ItemData add = toItem(name, value);
		d.values.addAll(add.values);
		d.type = typeOf(d.values) == lotus.domino.Item.USERDATA ? lotus.domino.Item.TEXT : typeOf(d.values);
		return new ItemImpl(this, name);
	}

	@Override
	public Item replaceItemValue(String name, Object value) {
		Nsf.ItemData old = note.item(name);
		Nsf.ItemData d = toItem(name, value);
		if (old != null && !(value instanceof lotus.domino.Item)) {
			d.readers = old.readers;
			d.authors = old.authors;
			d.names = old.names;
			d.summary = old.summary;
		}
		if (old != null) d.name = old.name;
		put(d);
		return new ItemImpl(this, d.name);
	}

	@Override
	public boolean hasItem(String name) {
		return name != null && note.item(name) != null;
	}

	@Override
	public void removeItem(String name) {
		Nsf.ItemData d = note.items.remove(name.toLowerCase(Locale.ROOT));
		if (d != null) for (String f : d.files) note.files.remove(f);
	}

	@Override
	public Item getFirstItem(String name) {
		return hasItem(name) ? new ItemImpl(this, name) : null;
	}

	@Override
	public Vector<Item> getItems() {
		Vector<Item> r = new Vector<>();
		for (Nsf.ItemData d : note.items.values()) r.add(new ItemImpl(this, d.name));
		return r;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> Vector<T> getItemValue(String name) {
		Vector<T> r = new Vector<>();
		Nsf.ItemData d = note.item(name);
		if (d == null) return r;
		if (d.type == lotus.domino.Item.MIME_PART) r.add((T) values(name).get(0));
		else for (Object v : d.values) r.add((T) out(v));
		return r;
	}

	@Override
	public <T> T getItemValue(String name, Class<T> type) {
		Nsf.ItemData d = note.item(name);
		if (d == null) return null;
		return TypeUtils.collectionToClass(getItemValue(name), type, db.session);
	}

	@Override
	public <T> List<T> getItemValues(String name, Class<T> type) {
		List<T> r = new ArrayList<>();
		for (Object v : getItemValue(name)) r.add(TypeUtils.objectToClass(v, type, db.session));
		return r;
	}

	@Override
	public Object getItemValueCustomData(String name) {
		Nsf.ItemData d = note.item(name);
		return d == null || d.values.isEmpty() ? null : d.values.get(0);
	}

	@Override
	public byte[] getItemValueCustomDataBytes(String name, String dataTypeName) {
		Object v = getItemValueCustomData(name);
		return v instanceof byte[] ? (byte[]) v : null;
	}

	@Override
	public double getItemValueDouble(String name) {
		Nsf.ItemData d = note.item(name);
		return d == null || d.type != lotus.domino.Item.NUMBERS || d.values.isEmpty() ? 0 : (Double) d.values.get(0);
	}

	@Override
	public int getItemValueInteger(String name) {
		return (int) Math.round(getItemValueDouble(name));
	}

	@Override
	public String getItemValueString(String name) {
		Nsf.ItemData d = note.item(name);
		if (d == null || d.values.isEmpty()) return "";
		return d.type == lotus.domino.Item.TEXT || d.type == lotus.domino.Item.RICHTEXT ? (String) d.values.get(0) : "";
	}

	@Override
	public String getFormName() {
		return getItemValueString("Form");
	}

	@Override
	public void copyAllItems(lotus.domino.Document target, boolean replace) {
		DocumentImpl t = (DocumentImpl) target;
		for (Nsf.ItemData d : note.items.values()) {
			Nsf.ItemData have = t.note.item(d.name);
			if (replace || have == null) t.put(d.copy());
			else have.values.addAll(d.copy().values);
			for (String f : d.files) t.note.files.put(f, note.files.get(f));
		}
	}

	@Override
	public Item copyItem(lotus.domino.Item item, String newName) {
		Nsf.ItemData src = ((ItemImpl) item).data();
		Nsf.ItemData d = rename(src.copy(), newName == null || newName.isEmpty() ? src.name : newName);
		put(d);
		for (String f : d.files) note.files.put(f, ((ItemImpl) item).doc.note.files.get(f));
		return new ItemImpl(this, d.name);
	}

	@Override
	public RichTextItem createRichTextItem(String name) {
		Nsf.ItemData d = new Nsf.ItemData(name, lotus.domino.Item.RICHTEXT);
		d.values.add("");
		put(d);
		return new ItemImpl(this, name);
	}

	@Override
	public MIMEEntity createMIMEEntity(String itemName) {
		String n = itemName == null ? "Body" : itemName;
		Nsf.ItemData d = new Nsf.ItemData(n, lotus.domino.Item.MIME_PART);
		d.mime = new Nsf.Mime();
		put(d);
		return new MIMEEntityImpl(this, d.mime);
	}

	public MIMEEntity createMIMEEntity() {
		return createMIMEEntity("Body");
	}

	@Override
	public MIMEEntity getMIMEEntity(String itemName) {
		Nsf.ItemData d = note.item(itemName == null ? "Body" : itemName);
		return d == null || d.mime == null ? null : new MIMEEntityImpl(this, d.mime);
	}

	public MIMEEntity getMIMEEntity() {
		return getMIMEEntity("Body");
	}

	@Override
	public boolean closeMIMEEntities() {
		return true;
	}

	@Override
	public boolean closeMIMEEntities(boolean save) {
		return true;
	}

	@Override
	public boolean closeMIMEEntities(boolean save, String itemName) {
		return true;
	}

	@Override
	public boolean computeWithForm(boolean doDataTypes, boolean raiseError) {
		return true;
	}

	@Override
	public String generateXML() {
		return Dxl.document(this);
	}

	// ---- attachments
	@Override
	public EmbeddedObject getAttachment(String fileName) {
		return note.files.containsKey(fileName) ? new EmbeddedObjectImpl(this, fileName) : null;
	}

	@Override
	public List<String> getAttachmentNames() {
		return new ArrayList<>(note.files.keySet());
	}

	@Override
	public List<EmbeddedObject> getAttachments() {
		List<EmbeddedObject> r = new ArrayList<>();
		for (String f : note.files.keySet()) r.add(new EmbeddedObjectImpl(this, f));
		return r;
	}

	@Override
	public Vector<EmbeddedObject> getEmbeddedObjects() {
		Vector<EmbeddedObject> r = new Vector<>();
		outer: for (String f : note.files.keySet()) {
			for (Nsf.ItemData d : note.items.values()) if (d.files.contains(f)) continue outer;
			r.add(new EmbeddedObjectImpl(this, f));
		}
		return r;
	}

	// ---- identity, dates, lifecycle
	@Override
	public Database getAncestorDatabase() {
		return db;
	}

	@Override
	public Session getAncestorSession() {
		return db.session;
	}

	@Override
	public Database getParentDatabase() {
		return db;
	}

	@Override
	public DateTime getCreated() {
		return new DateTimeImpl(note.created);
	}

	@Override
	public Date getCreatedDate() {
		return note.created;
	}

	@Override
	public DateTime getLastModified() {
		return new DateTimeImpl(note.modified);
	}

	@Override
	public Date getLastModifiedDate() {
		return note.modified;
	}

	@Override
	public String getNoteID() {
		return Integer.toHexString(note.noteId).toUpperCase(Locale.ROOT);
	}

	@Override
	public String getParentDocumentUNID() {
		return note.parent == null ? "" : note.parent;
	}

	@Override
	public String getUniversalID() {
		return note.unid;
	}

	@Override
	public void setUniversalID(String unid) {
		note.unid = unid.toUpperCase(Locale.ROOT);
	}

	@Override
	public boolean isDeleted() {
		return removed || (!isNew && note.profile == null && !db.nsf.exists(note.unid) && note.noteId != 0);
	}

	@Override
	public boolean isNewNote() {
		return isNew;
	}

	@Override
	public boolean isValid() {
		return !isDeleted();
	}

	@Override
	public void makeResponse(lotus.domino.Document parent) {
		note.parent = ((DocumentImpl) parent).getUniversalID();
	}

	@Override
	public boolean remove(boolean force) {
		removed = true;
		return isNew || db.nsf.remove(note.unid);
	}

	@Override
	public boolean save() {
		return save(true, false, false);
	}

	@Override
	public boolean save(boolean force, boolean makeResponse) {
		return save(force, makeResponse, false);
	}

	@Override
	public boolean save(boolean force, boolean makeResponse, boolean markRead) {
		if (removed) return false;
		db.nsf.save(note);
		isNew = false;
		return true;
	}

	@Override
	public void send() {
		send(false, null);
	}

	@Override
	public void send(Object recipients) {
		send(false, recipients);
	}

	@Override
	public void send(boolean attachForm, Object recipients) {
		if (recipients != null && !"".equals(recipients)) replaceItemValue("SendTo", recipients);
		if (!hasItem("From")) replaceItemValue("From", db.session.getEffectiveUserName());
		replaceItemValue("PostedDate", new Date());
		if (saveOnSend) save();
		Nsf.Note memo = note.copy();
		memo.unid = Nsf.newNote().unid;
		memo.noteId = 0;
		Host.open("mail.box").save(memo);
	}

	@Override
	public void setPreferJavaDates(boolean prefer) {
		preferJavaDates = prefer;
	}

	@Override
	public void setSaveMessageOnSend(boolean save) {
		saveOnSend = save;
	}

	@Override
	public void recycle() {
	}

	@Override
	public void recycle(Vector objects) {
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DocumentImpl && ((DocumentImpl) o).note.unid.equals(note.unid) && ((DocumentImpl) o).db.nsf == db.nsf;
	}

	@Override
	public int hashCode() {
		return note.unid.hashCode();
	}

	@Override
	public String toString() {
		return "Document " + note.unid + " in " + db.nsf.path;
	}
}
