package net.pribeno.endeavour60.forms;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.forms.annotation.FormInfo;

/**
 * An employee's trip log, kept in the employees and expense database beside the leases.
 */
@UsesMenuAccess(editKeyList = MenuAccessKey.TripLog_Edit)
@FormInfo(formName = TripLog.FORM, dbKey = DbKey.EMPEXP)
public class TripLog extends CMSDocument {

	private static final long serialVersionUID = 1L;

	public static final String FORM = "TripLog";

	public TripLog() {
		super();
	}

	public TripLog(Document document) {
		super(document);
	}
}
