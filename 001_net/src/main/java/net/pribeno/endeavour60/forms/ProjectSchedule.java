/*
 * Maps a schedule form onto named store columns through Jakarta NoSQL column annotations, tagged
 * with the form name "Schedule" and the PROJECTSCHED key. Date fields go through document
 * converters. Lombok generates the accessors. Instances come from the no-argument constructor or
 * from an existing Document passed up to CMSDocument.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.persistence.DocumentLocalDateConverter;
import net.pribeno.endeavour60.persistence.DocumentLocalDateTimeConverter;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

/**
 * Because callSuper is false, equals and hashCode compare only the fields declared in this class,
 * so two schedules that differ only in inherited state are equal.
 */
@FormInfo(formName = "Schedule", dbKey = DbKey.PROJECTSCHED)
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
public class ProjectSchedule extends CMSDocument {

	private static final long serialVersionUID = 1L;

	@Column("ScheduleDate")
	@Convert(DocumentLocalDateConverter.class)
	private LocalDate scheduleDate;

	@Column("AcceptedByOwner")
	private String acceptedByOwner;

	@Column("Revision")
	private String revision;

	/**
	 * As a primitive int this field defaults to 0 when never set, while every other field here
	 * defaults to null.
	 */
	@Column("Published")
	private int published;

	@Column("Status")
	private String status;

	@Column("NewRevision")
	private String newRevision;

	@Column("ScheduleDocID")
	@ValidDocID
	private String scheduleDocId;

	@Column("NewRevisionBy")
	private String newRevisionBy;

	@Column("NewRevisionDate")
	@Convert(DocumentLocalDateConverter.class)
	private LocalDate newRevisionDate;

	@Column("NewRequestNo")
	private String newRequestNo;

	@Column("RequestDocID")
	@ValidDocID
	private String requestDocId;

	@Column("NewRequestBy")
	private String newRequestBy;

	@Column("NewRequestDate")
	@Convert(DocumentLocalDateConverter.class)
	private LocalDate newRequestDate;

	@Column("Remarks")
	private String remarks;

	@Column("Project")
	private String project;

	@Column("Description")
	private String description;

	/**
	 * The Request, ScheduleReason and ScheduleComments columns are lists, so each can hold several
	 * values in one field.
	 */
	@Column("Request")
	private List<String> request;

	@Column("ScheduleType")
	private String scheduleType;

	@Column("ScheduleUsage")
	private String scheduleUsage;

	@Column("ScheduleReason")
	private List<String> scheduleReason;

	@Column("ScheduleComments")
	private List<String> scheduleComments;

	@Column("OwnerPublishedDocID")
	@ValidDocID
	private String ownerPublishedDocId;

	@Column("ProductionPublishedDocID")
	@ValidDocID
	private String productionPublishedDocId;

	@Column("ProjectScheduler")
	private String projectScheduler;

	@Column("SubmittedBy")
	private String submittedBy;

	/**
	 * The submitted, approved and rejected stamps use the date-time converter and so keep the time
	 * of day. The other date columns use the date-only converter.
	 */
	@Column("SubmittedDate")
	@Convert(DocumentLocalDateTimeConverter.class)
	private LocalDateTime submittedDate;

	@Column("ApprovedBy")
	private String approvedBy;

	@Column("ApprovedDate")
	@Convert(DocumentLocalDateTimeConverter.class)
	private LocalDateTime approvedDate;

	@Column("RejectedBy")
	private String rejectedBy;

	@Column("RejectedDate")
	@Convert(DocumentLocalDateTimeConverter.class)
	private LocalDateTime rejectedDate;

	/**
	 * Only the Document is passed to the superclass here, and no field declared in this class is
	 * assigned.
	 */
	public ProjectSchedule(Document doc) {
		super(doc);
	}
}
