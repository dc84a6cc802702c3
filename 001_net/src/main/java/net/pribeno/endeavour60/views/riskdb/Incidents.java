/*
 * Defines the row type for the incidents export view in the risk database. Each IncidentEntry
 * holds the accident date, status, injured person's name, form and comments through plain
 * accessors. The view itself is constructed from a project number.
 */
package net.pribeno.endeavour60.views.riskdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey=DbKey.RISK, viewName="(Incidents-Export)")
public class Incidents extends BaseDominoView<Incidents.IncidentEntry> {

	private static final long serialVersionUID = 1L;

	public static class IncidentEntry extends AbstractDataViewEntry {

		private static final long serialVersionUID = 1L;
		private Date accidentDate;
		private String status;
		private String injuredName;
		private String form;
		private String comments;
		
		public Date getAccidentDate() {
			return accidentDate;
		}
		public String getStatus() {
			return status;
		}
		public String getInjuredName() {
			return injuredName;
		}
		public String getForm() {
			return form;
		}
		public String getComments() {
			return comments;
		}
		public void setAccidentDate(Date accidentDate) {
			this.accidentDate = accidentDate;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public void setInjuredName(String injuredName) {
			this.injuredName = injuredName;
		}
		public void setForm(String form) {
			this.form = form;
		}
		public void setComments(String comments) {
			this.comments = comments;
		}

		
	}

	/**
	 * The project number is handed straight to the base constructor as its single argument. This
	 * class declares no other constructor, so a project number is always required to build one.
	 */
	public Incidents(String projectNo) {
		super(projectNo);
	}

	
}
