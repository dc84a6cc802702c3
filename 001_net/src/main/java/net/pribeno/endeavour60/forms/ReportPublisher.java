/*
 * Holds a scheduled report publishing entry of the REF database. It records which days and time of
 * day to run, which report to produce (document id, number, name, database and type), whom to send
 * it to, a message text, and when and by whom it last ran. The form is declared neither removable
 * nor editable. Besides plain accessors, it defines value equality and hashing over the eleven
 * fields declared here, with a canEqual hook so that subclasses can keep equals symmetric.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.time.LocalDateTime;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.persistence.DocumentLocalDateTimeConverter;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

@FormInfo(dbKey = DbKey.REF, formName = "ReportPublisher", removable = false, editable = false)
public class ReportPublisher extends CMSDocument
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constant answers, independent of every field, for the base class's project checks: not
	 * project related, not project defaulted, and the project optional.
	 */
	@Override
	public boolean isProjectRelated() {
		return false;
	}

	@Override
	public boolean isProjectDefaulted() {
		return false;
	}

	@Override
	protected boolean isProjectOptional() {
		return true;
	}


	/**
	 * Day entries are kept as stored strings; nothing here checks or parses them.
	 */
	@Column("DaysOfWeek")
	private List<String> daysOfWeek;

	/**
	 * DocumentLocalDateTimeConverter turns the stored item into a LocalDateTime; equals and
	 * hashCode compare the full value, date included.
	 */
	@Column("TimeOfDay")
	@Convert(DocumentLocalDateTimeConverter.class)
	private LocalDateTime timeOfDay;

	/**
	 * Bound to the ReportDocID item and checked by the ValidDocID constraint whenever bean
	 * validation runs on this object.
	 */
	@ValidDocID
	@Column("ReportDocID")
	private String reportDocId;

	@Column("ReportNo")
	private String reportNo;

	@Column("ReportName")
	private String reportName;

	@Column("ReportDatabase")
	private String reportDatabase;

	@Column("ReportType")
	private String reportType;

	/**
	 * Recipients as a list of strings; for equals and hashCode an empty list and null are
	 * different values.
	 */
	@Column("SendTo")
	private List<String> sendToList;

	@Column("SlackMessage")
	private String slackMessage;

	/**
	 * Converted the same way as timeOfDay; together with lastRunBy it records the most recent run.
	 */
	@Column("LastRun")
	@Convert(DocumentLocalDateTimeConverter.class)
	private LocalDateTime lastRun;

	@Column("LastRunBy")
	private String lastRunBy;



	public List<String> getDaysOfWeek() {
		return daysOfWeek;
	}

	public LocalDateTime getTimeOfDay() {
		return timeOfDay;
	}

	public String getReportDocId() {
		return reportDocId;
	}

	public String getReportNo() {
		return reportNo;
	}

	public String getReportName() {
		return reportName;
	}

	public String getReportDatabase() {
		return reportDatabase;
	}

	public String getReportType() {
		return reportType;
	}

	public List<String> getSendToList() {
		return sendToList;
	}

	public String getSlackMessage() {
		return slackMessage;
	}

	public LocalDateTime getLastRun() {
		return lastRun;
	}

	public String getLastRunBy() {
		return lastRunBy;
	}

	public void setDaysOfWeek(List<String> daysOfWeek) {
		this.daysOfWeek = daysOfWeek;
	}

	public void setTimeOfDay(LocalDateTime timeOfDay) {
		this.timeOfDay = timeOfDay;
	}

	public void setReportDocId(String reportDocId) {
		this.reportDocId = reportDocId;
	}

	public void setReportNo(String reportNo) {
		this.reportNo = reportNo;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public void setReportDatabase(String reportDatabase) {
		this.reportDatabase = reportDatabase;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public void setSendToList(List<String> sendToList) {
		this.sendToList = sendToList;
	}

	public void setSlackMessage(String slackMessage) {
		this.slackMessage = slackMessage;
	}

	public void setLastRun(LocalDateTime lastRun) {
		this.lastRun = lastRun;
	}

	public void setLastRunBy(String lastRunBy) {
		this.lastRunBy = lastRunBy;
	}

	/**
	 * Prints every declared field through its getter, with null shown as "null"; no inherited
	 * state appears.
	 */
	@Override
	public String toString() {
		return "ReportPublisher(daysOfWeek=" + this.getDaysOfWeek() + ", timeOfDay=" + this.getTimeOfDay() + ", reportDocId=" + this.getReportDocId() + ", reportNo=" + this.getReportNo() + ", reportName=" + this.getReportName() + ", reportDatabase=" + this.getReportDatabase() + ", reportType=" + this.getReportType() + ", sendToList=" + this.getSendToList() + ", slackMessage=" + this.getSlackMessage() + ", lastRun=" + this.getLastRun() + ", lastRunBy=" + this.getLastRunBy() + ")";
	}
	/**
	 * Two instances are equal only when the other object is a ReportPublisher whose canEqual
	 * accepts this one, and all eleven fields match, null matching only null. Base class fields
	 * are not compared, so two entries for different documents with the same field values are
	 * equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof ReportPublisher)) return false;
		ReportPublisher other = (ReportPublisher) o;
		// Asking the other side's canEqual lets a subclass that overrides it refuse equality with
		// a plain ReportPublisher, so a.equals(b) and b.equals(a) agree.
		if (!other.canEqual((Object) this)) return false;
		Object this$daysOfWeek = this.getDaysOfWeek();
		Object other$daysOfWeek = other.getDaysOfWeek();
		// List equality goes element by element in order, so the same days in a different order
		// are not equal.
		if (this$daysOfWeek == null ? other$daysOfWeek != null : !this$daysOfWeek.equals(other$daysOfWeek)) return false;
		Object this$timeOfDay = this.getTimeOfDay();
		Object other$timeOfDay = other.getTimeOfDay();
		if (this$timeOfDay == null ? other$timeOfDay != null : !this$timeOfDay.equals(other$timeOfDay)) return false;
		Object this$reportDocId = this.getReportDocId();
		Object other$reportDocId = other.getReportDocId();
		if (this$reportDocId == null ? other$reportDocId != null : !this$reportDocId.equals(other$reportDocId)) return false;
		Object this$reportNo = this.getReportNo();
		Object other$reportNo = other.getReportNo();
		if (this$reportNo == null ? other$reportNo != null : !this$reportNo.equals(other$reportNo)) return false;
		Object this$reportName = this.getReportName();
		Object other$reportName = other.getReportName();
		if (this$reportName == null ? other$reportName != null : !this$reportName.equals(other$reportName)) return false;
		Object this$reportDatabase = this.getReportDatabase();
		Object other$reportDatabase = other.getReportDatabase();
		if (this$reportDatabase == null ? other$reportDatabase != null : !this$reportDatabase.equals(other$reportDatabase)) return false;
		Object this$reportType = this.getReportType();
		Object other$reportType = other.getReportType();
		if (this$reportType == null ? other$reportType != null : !this$reportType.equals(other$reportType)) return false;
		Object this$sendToList = this.getSendToList();
		Object other$sendToList = other.getSendToList();
		if (this$sendToList == null ? other$sendToList != null : !this$sendToList.equals(other$sendToList)) return false;
		Object this$slackMessage = this.getSlackMessage();
		Object other$slackMessage = other.getSlackMessage();
		if (this$slackMessage == null ? other$slackMessage != null : !this$slackMessage.equals(other$slackMessage)) return false;
		Object this$lastRun = this.getLastRun();
		Object other$lastRun = other.getLastRun();
		if (this$lastRun == null ? other$lastRun != null : !this$lastRun.equals(other$lastRun)) return false;
		Object this$lastRunBy = this.getLastRunBy();
		Object other$lastRunBy = other.getLastRunBy();
		if (this$lastRunBy == null ? other$lastRunBy != null : !this$lastRunBy.equals(other$lastRunBy)) return false;
		return true;
	}
	/**
	 * A subclass that overrides this to test for its own type keeps its instances from comparing
	 * equal to plain ReportPublisher instances.
	 */
	protected boolean canEqual(Object other) {
		return other instanceof ReportPublisher;
	}
	/**
	 * Folds the same eleven fields as equals, in the same order, so equal objects hash alike. The
	 * result starts at 1, and each step computes result * 59 plus the field's hash, or 43 for
	 * null. For example, with daysOfWeek null the first step gives 1 * 59 + 43 = 102. Larger
	 * values wrap around on int overflow, which hashing tolerates.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		Object $daysOfWeek = this.getDaysOfWeek();
		result = result * PRIME + ($daysOfWeek == null ? 43 : $daysOfWeek.hashCode());
		Object $timeOfDay = this.getTimeOfDay();
		result = result * PRIME + ($timeOfDay == null ? 43 : $timeOfDay.hashCode());
		Object $reportDocId = this.getReportDocId();
		result = result * PRIME + ($reportDocId == null ? 43 : $reportDocId.hashCode());
		Object $reportNo = this.getReportNo();
		result = result * PRIME + ($reportNo == null ? 43 : $reportNo.hashCode());
		Object $reportName = this.getReportName();
		result = result * PRIME + ($reportName == null ? 43 : $reportName.hashCode());
		Object $reportDatabase = this.getReportDatabase();
		result = result * PRIME + ($reportDatabase == null ? 43 : $reportDatabase.hashCode());
		Object $reportType = this.getReportType();
		result = result * PRIME + ($reportType == null ? 43 : $reportType.hashCode());
		Object $sendToList = this.getSendToList();
		result = result * PRIME + ($sendToList == null ? 43 : $sendToList.hashCode());
		Object $slackMessage = this.getSlackMessage();
		result = result * PRIME + ($slackMessage == null ? 43 : $slackMessage.hashCode());
		Object $lastRun = this.getLastRun();
		result = result * PRIME + ($lastRun == null ? 43 : $lastRun.hashCode());
		Object $lastRunBy = this.getLastRunBy();
		result = result * PRIME + ($lastRunBy == null ? 43 : $lastRunBy.hashCode());
		return result;
	}
}
