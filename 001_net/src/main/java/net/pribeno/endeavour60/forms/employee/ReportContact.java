package net.pribeno.endeavour60.forms.employee;

import java.io.Serializable;

import org.garvovo.domino.ViewEntry;

public class ReportContact implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String name;
	private String unid;
	
	@Deprecated
	public ReportContact() {
		
	}
	
	public ReportContact(ViewEntry viewEntry) {
		try {
			// Takes the second column value (index 1) as the name; a non-string value or a short
			// column list falls into the catch.
			this.name = (String) viewEntry.getColumnValues().get(1);
			this.unid = viewEntry.getUniversalID();
		}catch(Exception ex) {
			//error occurred accessing or getting the view entry values
			//fall back to an empty record
			this.name = "";
			// On any failure the record has an empty name and a null unid, so callers must check
			// getUnid for null.
			this.unid = null;
		}
	}

	public String getName() {
		return name;
	}

	public String getUnid() {
		return unid;
	}

}
