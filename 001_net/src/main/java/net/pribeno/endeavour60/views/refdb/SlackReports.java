/*
 * Defines the row type for the Slack report export view in the reference database. Each
 * SlackReportEntry describes one report by number, name, report id, type, message text, sendTo, a
 * runsOn text value, a runsAt date and a document id. Every member is a plain getter or setter,
 * with nothing derived or checked.
 */
package net.pribeno.endeavour60.views.refdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.ParentView;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * The class declares no constructor, so the implicit no-argument one is its only constructor,
 * matching the Empty constructor type named here.
 */
@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey=DbKey.REF, viewName="(SlackReports-Export)")
public class SlackReports extends BaseDominoView<SlackReports.SlackReportEntry> {

	private static final long serialVersionUID = 1L;

	/**
	 * The entry names the same view string as the class annotation. If the view is renamed, both
	 * strings need the same change, or the entry and its view class will point at different views.
	 */
	@ParentView(name="(SlackReports-Export)")
	public static class SlackReportEntry extends AbstractDataViewEntry {

		private static final long serialVersionUID = 1L;

		private String reportNo;
		private String reportName;
		private String reportId;
		private String reportType;
		private String message;
		private String sendTo;
		/**
		 * runsOn is stored as free text, while the time of day, if any, comes separately as the
		 * Date in runsAt.
		 */
		private String runsOn;
		private Date runsAt;
		private String docId;
		
		public String getReportNo() {
			return reportNo;
		}
		public String getReportName() {
			return reportName;
		}
		public String getReportId() {
			return reportId;
		}
		public String getReportType() {
			return reportType;
		}
		public String getMessage() {
			return message;
		}
		public String getSendTo() {
			return sendTo;
		}
		public String getRunsOn() {
			return runsOn;
		}
		public Date getRunsAt() {
			return runsAt;
		}
		public String getDocId() {
			return docId;
		}
		public void setReportNo(String reportNo) {
			this.reportNo = reportNo;
		}
		public void setReportName(String reportName) {
			this.reportName = reportName;
		}
		public void setReportId(String reportId) {
			this.reportId = reportId;
		}
		public void setReportType(String reportType) {
			this.reportType = reportType;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		public void setSendTo(String sendTo) {
			this.sendTo = sendTo;
		}
		public void setRunsOn(String runsOn) {
			this.runsOn = runsOn;
		}
		public void setRunsAt(Date runsAt) {
			this.runsAt = runsAt;
		}
		public void setDocId(String docId) {
			this.docId = docId;
		}
	}
}
