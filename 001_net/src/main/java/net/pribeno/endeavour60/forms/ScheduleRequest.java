/*
 * Maps the request form of the project schedule database. The two dates are stored through the
 * date-only converter and the schedule type through EnumConverter. Lombok generates the accessors,
 * a no-argument constructor, and equals and hashCode over this class's own fields only. importData
 * is the only logic: it copies onto the request what a source document supplies.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

/**
 * A request to the project scheduler to change a project schedule, raised by hand or from a source
 * document (see {@link IScheduleRequest}). It sits in the project schedule database beside the
 * schedules ({@link ProjectSchedule}).
 */
@FormInfo(formName = ScheduleRequest.FORM, dbKey = DbKey.PROJECTSCHED)
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
public class ScheduleRequest extends CMSDocument {

	private static final long serialVersionUID = 1L;
	public static final String FORM = "Request";

	@Column("RequestNo")
	private String requestNo;

	@Column("Status")
	private String status;

	@Column("Project")
	private String project;

	@Column("ProjectScheduler")
	private String projectScheduler;

	@Column("ScheduleType")
	@Convert(EnumConverter.class)
	private ScheduleRequestType scheduleType;

	@Column("RequestDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date requestDate;

	@Column("RequiredDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date requiredDate;

	@Column("Description")
	private String description;

	@Column("MaterialArea")
	private String materialArea;

	@Column("Narrative")
	private String narrative;

	@Column("Source")
	private String source;

	@Column("SourceDocID")
	@ValidDocID
	private String sourceDocId;

	@Column("ScheduleUsage")
	private String scheduleUsage;

	public ScheduleRequest(Document doc) {
		super(doc);
	}

	/** Takes over what the source document supplies. */
	public void importData(ScheduleRequestData data) {
		// Eight fields are overwritten with the data's values, nulls included, so anything the
		// source lacks clears what the request held. Request number, status, project, scheduler
		// and schedule type are left unchanged.
		requestDate = data.getRequestDate();
		requiredDate = data.getRequiredDate();
		description = data.getDescription();
		materialArea = data.getMaterialArea();
		narrative = data.getNarrative();
		source = data.getSource();
		sourceDocId = data.getSourceDocId();
		scheduleUsage = data.getScheduleUsage();
	}
}
