/*
 * Declares a typed view over the project database's telecommunication export, whose entry holds a
 * date, a subject and the sentTo and sentFrom values as plain nullable fields.
 */
package net.pribeno.endeavour60.views.projectdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.PROJECT, viewName = "(Telecomm-Export)")
@SuppressWarnings("unused")
public class Telecommunications extends BaseDominoView<Telecommunications.TelecommEntry> {

	private static final long serialVersionUID = 1L;
	
	public static class TelecommEntry  extends AbstractDataViewEntry {

		private static final long serialVersionUID = 1L;
		
		private Date teleCommDate;
		private String subject;
		private String sentTo;
		private String sentFrom;
		
		public Date getTeleCommDate() {
			return teleCommDate;
		}
		public String getSubject() {
			return subject;
		}
		public String getSentTo() {
			return sentTo;
		}
		public String getSentFrom() {
			return sentFrom;
		}

		public void setTeleCommDate(Date teleCommDate) {
			this.teleCommDate = teleCommDate;
		}
		public void setSubject(String subject) {
			this.subject = subject;
		}
		public void setSentTo(String sentTo) {
			this.sentTo = sentTo;
		}
		public void setSentFrom(String sentFrom) {
			this.sentFrom = sentFrom;
		}

		
	}
 
	/**
	 * projectNo goes unchanged to BaseDominoView as the category.
	 */
	public Telecommunications(String projectNo) {
		super(projectNo);
	}

}
