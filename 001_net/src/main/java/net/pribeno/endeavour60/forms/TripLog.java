package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;

/**
 * An employee's trip log, kept in the employees and expense database beside the leases; its items are those the
 * trip log list (TripLogs) shows.
 */
@UsesMenuAccess(editKeyList = MenuAccessKey.TripLog_Edit)
@FormInfo(formName = TripLog.FORM, dbKey = DbKey.EMPEXP)
@Getter
@Setter
public class TripLog extends CMSDocument {

	private static final long serialVersionUID = 1L;

	public static final String FORM = "TripLog";

	/**
	 * Goes through DocumentDateOnlyConverter, unlike the date-time converter the contract uses for
	 * its submit and payment times.
	 */
	@Column
	@Convert(DocumentDateOnlyConverter.class)
	private Date tripDate;
	@Column
	private String employeeId;
	@Column
	private String employeeName;
	@Column
	private String origin;
	@Column
	private String destination;
	@Column
	private String purpose;
	/**
	 * A primitive double, so a log with no miles entered reads as 0 rather than null.
	 */
	@Column
	private double miles;

	public TripLog() {
		super();
	}

	/**
	 * Wraps an existing Document; the no-argument constructor is the one for a new log.
	 */
	public TripLog(Document document) {
		super(document);
	}
}
