/*
 * Builds a read-only, serializable employee record from one view entry. The factory fills the
 * document id and the first three columns, and addedDaysAgo compares the stored created date
 * against today's date.
 */
package net.pribeno.endeavour60.views;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;

import org.garvovo.domino.ViewEntry;

@ReferenceDatabases(DbKey.EMPEXP)
public class Employee implements Serializable {
	
	private static final long serialVersionUID=1L;
	
	private String unid;
	private String name;
	private String location;
	private Date created;
	
	private Employee() {}
	
	/**
	 * Requests Java dates first so that column 2 can be read as a Date. Columns 0, 1 and 2 become
	 * name, location and created, with an empty string or the current time as the default passed
	 * to ViewEntryReader. Any exception is logged and the partly filled object is still returned,
	 * so fields not reached stay null.
	 */
	public static Employee getFromViewEntry(ViewEntry viewEntry) {
		Employee result = new Employee();
		try {
			viewEntry.setPreferJavaDates(true);
			result.unid = viewEntry.getUniversalID();
			result.name = ViewEntryReader.getColumnValue(viewEntry, 0, String.class, "");
			result.location = ViewEntryReader.getColumnValue(viewEntry, 1, String.class, "");
			result.created = ViewEntryReader.getColumnValue(viewEntry, 2, Date.class, new Date());
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
		return result;
	}
	
	public String getUnid() {
		return unid;
	}
	
	public String getName() {
		return name;
	}
	
	public String getLocation() {
		return location;
	}
	
	public Date getCreated() {
		return this.created;
	}
	
	/**
	 * True while today is still before created plus numDays, both taken as calendar dates in
	 * NullUtil.DEFAULT_ZONEID. For example, created on day 10 with numDays 3 gives day 13, which
	 * is after day 11 or 12 but not after day 13.
	 */
	public boolean addedDaysAgo(int numDays) {
		LocalDate dt = LocalDate.from(this.created.toInstant().atZone(NullUtil.DEFAULT_ZONEID));
		dt = dt.plusDays(numDays);
		return dt.isAfter(LocalDate.now());
	}
	
	public void makeCurrentDocument() {
	}
}
