/*
 * Holds one row of the awaiting-approval view as a serializable value. It keeps the document's
 * universal ID, the key of the database it came from, and the DocID, Project, Description, Amount,
 * AssignedTo and Form column values. The constructor is private, so fromViewEntry is the only way
 * to build an item. fromViewEntry looks up each title's item name in the column map and reads the
 * value through ViewEntryReader. When a column is absent or unreadable, the value falls back to an
 * empty string, or 0 for the amount.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction;

import java.io.Serializable;
import java.util.Map;

import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.ViewEntry;

public final class AAViewItem implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String unid;
	private String docId;
	private String dbKey;
	private String form;
	private String project;
	private String description;
	private double amount;
	private String assignedTo;
	/**
	 * Starts true, and nothing in fromViewEntry changes it; only setLeaf does.
	 */
	private boolean leaf = true;

	private AAViewItem() {
	}
	
	public static AAViewItem fromViewEntry(final ViewEntry viewEntry, String dbKey, final Map<String, String> columnMap) {
		AAViewItem item = new AAViewItem();
		// A null entry yields an item whose fields are all null or zero, except leaf, rather than
		// throwing.
		if(viewEntry == null) return item;
		
		item.setUnid(viewEntry.getUniversalID());
		item.setDbKey(dbKey);
		
		// columnMap.get returns null when the view has no column titled "DocID", and getValue then
		// returns the empty string.
		String docId = getValue(viewEntry, columnMap.get("DocID"));
		item.setDocId(docId);
		
		String project = getValue(viewEntry, columnMap.get("Project"));
		item.setProject(project);
		
		String desc = getValue(viewEntry, columnMap.get("Description"));
		item.setDescription(desc);
		
		
		// A missing or unreadable Amount column gives 0. The value is then rounded to two decimal
		// places through EndeavourUtil before it is stored.
		double amount = getValue(viewEntry, columnMap.get("Amount"), Double.class, 0d);
		amount = EndeavourUtil.getRoundedAmount(amount, 2).doubleValue();
		item.setAmount(amount);
		
		String assignedTo = getValue(viewEntry, columnMap.get("AssignedTo"));
		item.setAssignedTo(assignedTo);
		
		String form = getValue(viewEntry, columnMap.get("Form"));
		item.setForm(form);
		
		return item;
	}
	
	/**
	 * String shortcut whose default is the empty string.
	 */
	private static String getValue(final ViewEntry viewEntry, String columnName) {
		return getValue(viewEntry, columnName, String.class, "");
	}

	private static <T> T getValue(final ViewEntry viewEntry, final String columnName, final @NonNull Class<@NonNull T> clazz, final T defaultValue) {
		// Returns the default when the entry, type or column name is missing, or when the column
		// name is empty.
		if(viewEntry == null || clazz == null || columnName == null || columnName.isEmpty()) return defaultValue;
		@Nullable T value = ViewEntryReader.getColumnValue(viewEntry, columnName, clazz, defaultValue);
		// A null from the reader is also replaced by the default, so callers get null only when
		// the default itself is null.
		if(value == null) return defaultValue;
		return value;
		
	}

	public String getUnid() {
		return unid;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}

	public String getDbKey() {
		return dbKey;
	}

	public void setDbKey(String dbKey) {
		this.dbKey = dbKey;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getAssignedTo() {
		return assignedTo;
	}

	public void setAssignedTo(String assignedTo) {
		this.assignedTo = assignedTo;
	}

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

}
