/*
 * Defines the row type for the notices export view in the risk database and exposes each row as a
 * dashboard entry. NoticeEntry stores recipient details, type, assignee, status, sent date, a
 * critical flag and a description. The DashboardContributor.Entry methods map these fields onto
 * the dashboard's generic columns. OpenSubcontractorNotices reuses this entry type and filters it
 * on the status and recipientType fields.
 */
package net.pribeno.endeavour60.views.riskdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.dashboard.DashboardContributor;
import net.pribeno.endeavour60.forms.icons.Form;
import net.pribeno.endeavour60.forms.icons.FormIcon;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey=DbKey.RISK, viewName="(Notices-Export)")
public class Notices extends BaseDominoView<Notices.NoticeEntry> {

	private static final long serialVersionUID = 1L;

	public static class NoticeEntry extends AbstractDataViewEntry implements DashboardContributor.Entry {

		private static final long serialVersionUID = 1L;

		private String recipientType;
		private String recipient;
		private String type;
		private String assignedTo;
		private String status;
		private Date dateSent;
		private Boolean critical;
		private String noticeDescription;
		
		/**
		 * The dashboard's responsible party is the assignee; no separate responsible field exists.
		 */
		@Override
		public String getResponsible() {
			return assignedTo;
		}

		@Override
		public String getSubcategory() {
			return null;
		}

		/**
		 * The notice type serves as the dashboard description, while noticeDescription is shown as
		 * the subdescription further down.
		 */
		@Override
		public String getDescription() {
			return type;
		}

		/**
		 * Notices carry no money value, so every entry reports 0 as its amount and, below, 1 as
		 * its count; a dashboard summing these gets the number of notices and a total of zero.
		 */
		@Override
		public Double getAmount() {
			return 0D;
		}

		@Override
		public Date getActionDate() {
			return dateSent;
		}

		/**
		 * A fixed form label, matching the Form.Notice icon chosen in getFormIcon.
		 */
		@Override
		public String getForm() {
			return "Notice";
		}

		@Override
		public Integer getCount() {
			return Integer.valueOf(1);
		}

		@Override
		public String getSubdescription() {
			return noticeDescription;
		}

		/**
		 * The dashboard's vendor column shows the notice recipient.
		 */
		@Override
		public String getVendorName() {
			return recipient;
		}

		public String getNoticeDescription() {
			return noticeDescription;
		}

		public void setNoticeDescription(String noticeDescription) {
			this.noticeDescription = noticeDescription;
		}

		/**
		 * The icon HTML comes from FormIcon for the Notice form, with the CSS class
		 * "form-icon-pa-size".
		 */
		@Override
		public String getFormIcon() {
			return FormIcon.getIconAsHtml(Form.Notice, "form-icon-pa-size");
		}

		public String getRecipientType() {
			return recipientType;
		}

		public String getRecipient() {
			return recipient;
		}

		public String getType() {
			return type;
		}

		public String getAssignedTo() {
			return assignedTo;
		}

		public Date getDateSent() {
			return dateSent;
		}

		public Boolean getCritical() {
			return critical;
		}

		public void setRecipientType(String recipientType) {
			this.recipientType = recipientType;
		}

		public void setRecipient(String recipient) {
			this.recipient = recipient;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setAssignedTo(String assignedTo) {
			this.assignedTo = assignedTo;
		}

		/**
		 * The field names status and recipientType are the keys OpenSubcontractorNotices filters
		 * on, so renaming either field breaks those filters.
		 */
		public void setStatus(String status) {
			this.status = status;
		}

		public void setDateSent(Date dateSent) {
			this.dateSent = dateSent;
		}

		public void setCritical(Boolean critical) {
			this.critical = critical;
		}

		@Override
		public String getStatus() {
			return status;
		}
	}

	/**
	 * The category string is passed unchanged to the base constructor; no no-argument constructor
	 * is declared.
	 */
	public Notices(String category) {
		super(category);
	}
}
