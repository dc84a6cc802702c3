/*
 * Holds an immutable snapshot of one view row for an open meeting item. The constructor reads the
 * date, subject, due date, assignee and document universal ID once, and the getters only return
 * them.
 */
package net.pribeno.endeavour60.forms;

import java.io.Serializable;
import java.util.Date;

import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;

import org.garvovo.domino.ViewEntry;

public class OpenMeetingItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private final Date itemDate;
	private final Date dueDate;
	private final String subject;
	private final String assignedTo;
	private final String unid;

	public OpenMeetingItem(ViewEntry viewEntry) {
		// A null entry is rejected at once, so every field is read from a real row.
		if (viewEntry == null) {
			throw EndeavourUtil.errorIllegalEmptyArgument(this, "viewEntry");
		}
		this.itemDate = ViewEntryReader.getColumnValue(viewEntry, "$53", Date.class);
		// The subject column is read as a list of values, and only its first value is kept.
		this.subject = ViewEntryReader.getColumnValues(viewEntry, "$54", String.class, "").get(0);
		this.dueDate = ViewEntryReader.getColumnValue(viewEntry, "DueDate", Date.class);
		this.assignedTo = ViewEntryReader.getColumnValue(viewEntry, "AssignedTo", String.class);
		// The ID comes from the entry itself, not from a view column.
		this.unid = viewEntry.getUniversalID();
	}

	/**
	 * @return the itemDate
	 */
	public Date getItemDate() {
		return itemDate;
	}

	/**
	 * @return the dueDate
	 */
	public Date getDueDate() {
		return dueDate;
	}

	/**
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * @return the assignedTo
	 */
	public String getAssignedTo() {
		return assignedTo;
	}

	/**
	 * @return the unid
	 */
	public String getUnid() {
		return unid;
	}

}
