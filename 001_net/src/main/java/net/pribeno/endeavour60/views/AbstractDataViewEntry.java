/*
 * Base row class for view data. It keeps the document's UNID, DbKey and path in fields without
 * @Expose, while the category flag, indent level and row position carry @Expose. Column reads and
 * writes go through BeanUtil by property name, so subclasses only declare bean properties.
 * Equality and hashing switch on the category flag: category rows match by row position, document
 * rows by UNID plus resolved database path. The row-model methods present each entry as one
 * always-available row that wraps itself.
 */
package net.pribeno.endeavour60.views;

import io.swagger.v3.oas.annotations.Hidden;

import java.io.Serializable;
import java.lang.invoke.MethodHandle;
import java.util.Collection;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.model.AbstractBasicDataModel;
import net.pribeno.endeavour60.util.BeanUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.Expose;

/**
 * <p>
 * This abstract class holds hidden values that should likely not be serialized in
 * JSON data sent to the client.
 * </p>
 */
@SuppressWarnings("serial")
public abstract class AbstractDataViewEntry extends AbstractBasicDataModel implements DataViewEntry, Serializable, Cloneable {
	
	/**
	 * Delegates to clone(), so the copy's depth follows whatever clone implementation this class
	 * inherits.
	 */
	public static AbstractDataViewEntry duplicate(final AbstractDataViewEntry obj) throws CloneNotSupportedException {
		return (AbstractDataViewEntry)obj.clone();
	}
	
	// Hidden fields
	private String unid;
	private DbKey dbKey;
	private String dbPath;
	
	// Allow these fields to be included in output
	@Expose
	private boolean category;
	@Expose
	private int columnIndentLevel;
	@Expose
	private String rowPosition;

	@Override
	public String getUnid() {
		return NullUtil.toString(unid);
	}

	@Override
	public String getDbPath() {
		String localDbPath = dbPath;
		// An explicit path wins; otherwise the key's database path is used, and with neither set
		// the result is an empty string.
		if (localDbPath == null) return dbKey == null ? "" : dbKey.getDatabasePath();
		return localDbPath;
	}

	@Override
	@Hidden
	public void setDocument(String unid, DbKey dbKey, String dbPath) {
		this.unid = unid;
		this.dbKey = dbKey;
		this.dbPath = dbPath;
	}
	
	@Hidden
	public Document getDocument() {
		return new Document(unid, getDbPath());
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class<Object> getType(final String key) {
		// Returns the declared return type of the bean getter for key, e.g. a getAmount returning
		// BigDecimal yields BigDecimal; Object.class when no read method exists.
		MethodHandle getter = BeanUtil.getPropertyDescriptor(getClass(), key).getReadMethod();
		if (getter != null) {
			return (Class<Object>)getter.type().returnType();
		}
		return Object.class;
	}

	@Override
	public int hashCode() {
		// Kept consistent with equals: category rows hash only the row position, with an empty
		// position treated as the empty string.
		if (isCategory()) {
			String rowPosition = EndeavourStrings.isEmpty(this.rowPosition) ? "" : this.rowPosition;
			return rowPosition.hashCode();
		} else {
			// Uses the same UNID and path values that equals compares, including getDbPath's
			// fallback to the key's path.
			String key = NullUtil.toString(getUnid());
			String dbPath = NullUtil.toString(getDbPath());

			return Objects.hash(key, dbPath);
		}
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj == null) {
			return false;
		}

		if (obj instanceof AbstractDataViewEntry) {
			// The branch follows this entry's own category flag; row positions are compared with
			// empty or null treated as the empty string.
			if (isCategory()) {
				String rowPosition = EndeavourStrings.isEmpty(getRowPosition()) ? "" : getRowPosition();

				String rowPosition2 = ((AbstractDataViewEntry)obj).getRowPosition();
				if (rowPosition2 == null) {
					rowPosition2 = "";
				}

				return rowPosition.equals(rowPosition2);
			} else {
				String unid = getUnid();
				String unid2 = ((AbstractDataViewEntry)obj).getUnid();
				// Both UNID and resolved database path must match, so the same UNID in two
				// databases gives two distinct entries.
				if (unid.equals(unid2)) {
					String dbPath = getDbPath();
					String dbPath2 = ((AbstractDataViewEntry)obj).getDbPath();

					return dbPath.equals(dbPath2);
				}
				return false;
			}
		}

		return false;
	}

	@Override
	public boolean isCategory() {
		return this.category;
	}

	@Override
	public void setCategory(final boolean category) {
		this.category = category;
	}

	@Override
	public int getColumnIndentLevel() {
		return this.columnIndentLevel;
	}

	@Override
	public void setColumnIndentLevel(final int columnIndentLevel) {
		this.columnIndentLevel = columnIndentLevel;
	}

	@Override
	public String getRowPosition() {
		return this.rowPosition;
	}

	@Override
	public void setRowPosition(final String rowPosition) {
		this.rowPosition = rowPosition;
	}

	/**
	 * Each entry acts as a one-row model over itself: count 1, index 0, always available;
	 * setRowIndex and setWrappedData change nothing.
	 */
	@Override
	public int getRowCount() {
		return 1;
	}

	@Override
	@Hidden
	public Object getRowData() {
		return this;
	}

	@Override
	public int getRowIndex() {
		return 0;
	}

	@Override
	@Hidden
	public Object getWrappedData() {
		return this;
	}

	@Override
	public boolean isRowAvailable() {
		return true;
	}

	@Override
	public void setRowIndex(final int rowIndex) {
	}

	@Override
	@Hidden
	public void setWrappedData(final Object wrappedData) {
	}

	@Override
	public final void setColumnValue(final String key, final Object value) {
		// A missing setter (NoSuchMethodException) is swallowed, so unknown column keys are
		// ignored; any other failure is rethrown unchecked.
		try {
			BeanUtil.setProperty(this, key, value);
		} catch (NoSuchMethodException e) {
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public final boolean isReadOnly(final String key) {
		return BeanUtil.isReadOnly(getClass(), key);
	}

	@Override
	public final Object getValue(final String key) {
		// A missing property, seen as a NoSuchMethodException cause, yields null instead of an
		// error; other failures are rethrown unchecked.
		try {
			return BeanUtil.getProperty(this, key);
		} catch (Exception e) {
			if (e.getCause() instanceof NoSuchMethodException) {
				return null;
			}
			throw new RuntimeException(e);
		}
	}
	
	@Override
	@Hidden
	public Collection<String> getPropertyNames() {
		return BeanUtil.getPropertyNames(getClass());
	}
	
	@Override
	public DbKey getDbKey() {
		// Returns the stored key, which can be null, instead of the interface default that
		// resolves a key from the path and throws when none is found.
		return this.dbKey;
	}
	
	public void setDbKey(final DbKey dbKey) {
		this.dbKey = dbKey;
	}
}
