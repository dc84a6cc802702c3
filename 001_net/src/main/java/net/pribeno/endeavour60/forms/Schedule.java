/*
 * Maps a project-database schedule form with an approval workflow onto fields, each annotated
 * column naming the document item it reads and writes. The nested ScheduleType converts between
 * the three form names and a schedule kind, and that kind drives the title text, editability and
 * which approval reference key applies. On load, doLoadDocument defaults the area, derives the
 * type from the form item and reads the two attachment lists. On save, doSaveDocument uploads any
 * pending new attachment and re-reads the matching list.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.DateOnly;
import net.pribeno.endeavour60.annotations.EditAccessSignifier;
import net.pribeno.endeavour60.annotations.Names;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.persistence.ApprovalStatusConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;

/**
 * The three form names listed here are the same ones ScheduleType maps between, so a document's
 * form item decides its schedule kind on load.
 */
@ReferenceDatabases(DbKey.PROJECT)
@FormInfo(formName={Schedule.FORM, Schedule.FORM_PROD, Schedule.FORM_OWNER}, dbKey=DbKey.PROJECT, removable=false)
public class Schedule extends ApprovalCMSDocument {
  private static final long serialVersionUID = 1L; //NO_UCD

  public static final String FORM="Schedule";
  public static final String FORM_PROD="ProdSchedule";
  public static final String FORM_OWNER="OwnSchedule";

  @DateOnly
  @Column("ScheduleDate")
  @Convert(DocumentDateOnlyConverter.class)
  private Date scheduleDate;

  // Stored in the "Form" item; the enum's item value is the form name itself.
  @Column("Form")
  @Convert(EnumConverter.class)
  @EditAccessSignifier
  private ScheduleType type;

  @Column("MaterialArea")
  private String area;

  @Names(canonical=false)
  @Column("ScheduleAuthor")
  private String scheduleAuthor;

  // These lists are not column-mapped: they are read from the "Body" and "SchedulePrint" items on
  // load and refreshed after an upload on save.
  private List<FileDownload> attachments;
  private List<FileDownload> printAttachments;
  // Pending uploads set through the setters and consumed by doSaveDocument.
  private FileAttachment newAttachment;
  private FileAttachment newPrintAttachment;

  @Column("Status")
  @Convert(ApprovalStatusConverter.class)
  private ApprovalStatus status;

  @Column
  private String submitBy;

  @Column
  @Convert(DocumentDateTimeConverter.class)
  private Date submitOn;

  @Column("Notify")
  private List<String> notifyList;

  public enum ScheduleType implements DominoItemValueEnum<ScheduleType> {
    ShortIntervalSchedule(FORM), Owner(FORM_OWNER), Production(FORM_PROD);

    private final @NonNull String formName;

    private ScheduleType(final String formName) {
      this.formName = EndeavourUtil.assertNotEmpty(formName, getClass(), "formName");
    }

    public @NonNull String getFormName() {
      return formName;
    }

    /**
     * Needs an exact, case-sensitive match, e.g. "ProdSchedule" gives Production but
     * "prodschedule" gives null; empty or unknown names return null rather than getDefault().
     */
    public static ScheduleType fromForm(final String formName) {
      if (EndeavourStrings.isEmpty(formName)) {
        return null;
      }
      for (ScheduleType type : values()) {
        if (formName.equals(type.getFormName())) {
          return type;
        }
      }
      return null;
    }

    @Override
    public String getItemValue() {
      return formName;
    }

    @Override
    public ScheduleType getDefault() {
      return ShortIntervalSchedule;
    }
  }

  public Schedule() {

  }

  public Schedule(final Document document) {
    super(document);
  }

  @Override
  protected void doLoadDocument(final org.garvovo.domino.Document doc) throws Exception {
    // A loaded document with no MaterialArea value gets "Main", the same value doInitialize gives
    // new documents.
    if (EndeavourStrings.isEmpty(area)) {
      area = "Main";
    }
    // Recomputed from the form item, replacing what the converter set; an unknown form leaves type
    // null, which getTypeText turns into "".
    type = ScheduleType.fromForm(getForm());
    attachments = FileDownload.getFiles(doc, "Body");
    printAttachments = FileDownload.getFiles(doc, "SchedulePrint");
  }

  public boolean isShortInterval() {
    return (ScheduleType.ShortIntervalSchedule == type);
  }

  // Builds "<date> - <type label>", e.g. a Production schedule gives the medium-style date in the
  // JVM's default locale, then " - ", then the translated production label; a null date uses the
  // translated "Schedule.noDate" text instead.
  @Override
  public String getFormTitle() {
    final StringBuilder title=new StringBuilder();
    final Date date=getScheduleDate();
    if (date==null) {
      title.append(FormTranslation.formTranslate("Schedule.noDate"));
    }else {
      final DateTimeFormatter dtf = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
      // The day is taken in NullUtil.DEFAULT_ZONEID, so the title shows the calendar day in that
      // zone, not in UTC.
      final LocalDate localDate=date.toInstant().atZone(NullUtil.DEFAULT_ZONEID).toLocalDate();
      title.append(dtf.format(localDate));
    }

    title.append(" - ");
    title.append(getTypeText());
    return title.toString();
  }

  public String getTypeText() {
    if (getType()==null) {
      return "";
    }

    final FormTranslation eLocaleForms=FormTranslation.getTranslation();

    switch (getType()) {
    case ShortIntervalSchedule:
      return eLocaleForms.getValue("Schedule.shortIntervalSchedule");
    case Production:
      return eLocaleForms.getValue("Schedule.productionSchedule");
    case Owner:
      return eLocaleForms.getValue("Schedule.ownerSchedule");
    default:
      return "";
    }
  }

  @Override
  protected void doSaveDocument(final org.garvovo.domino.Document doc) throws Exception {
    // A list is re-read only when uploadFile returns true, so a save without a new file keeps the
    // lists loaded earlier.
    if (CMSDocumentUtil.uploadFile(doc, "Body", newAttachment)) {
      attachments = FileDownload.getFiles(doc, "Body");
    }
    if (CMSDocumentUtil.uploadFile(doc, "SchedulePrint", newPrintAttachment)) {
      printAttachments = FileDownload.getFiles(doc, "SchedulePrint");
    }
  }

  public FileAttachment getNewAttachment() {
    return newAttachment;
  }

  public void setNewAttachment(final FileAttachment newAttachment) {
    this.newAttachment = newAttachment;
  }

  public List<FileDownload> getAttachments() {
    return attachments;
  }

  public Date getScheduleDate() {
    return scheduleDate;
  }

  public void setScheduleDate(final Date scheduleDate) {
    this.scheduleDate = scheduleDate;
  }

  public ScheduleType getType() {
    return type;
  }

  public String getArea() {
    return area;
  }

  public void setArea(final String area) {
    this.area = area;
  }

  public String getScheduleAuthor() {
    return scheduleAuthor;
  }

  public void setScheduleAuthor(final String scheduleAuthor) {
    this.scheduleAuthor = scheduleAuthor;
  }

  public FileAttachment getNewPrintAttachment() {
    return newPrintAttachment;
  }

  public void setNewPrintAttachment(final FileAttachment newPrintAttachment) {
    this.newPrintAttachment = newPrintAttachment;
  }

  public List<FileDownload> getPrintAttachments() {
    return printAttachments;
  }

  @Override
  public String getDocumentFormName() throws Exception {
    // The form written back comes from the schedule kind, so changing type changes the document's
    // form name.
    return type.getFormName();
  }

  @Override
  public ApprovalStatus getApprovalStatus() {
    return status;
  }

  @Override
  public void setApprovalStatus(final ApprovalStatus approvalStatus) {
    this.status=approvalStatus;
  }

  @Override
  public ActionFields getActionFields() {
    // Requires status to be set; doInitialize sets it to draft for new documents.
    final ActionFields actionFields = ActionFields.fromDocument(this);
    actionFields.setStatus(status.getStatus().getStatusName());
    if (status.isPending()) {
      // While pending, getApproveLevel must be non-null or requireNonNull throws; levels ["PM",
      // "Owner"] give "Awaiting PM, Owner Approval".
      final String approveLevel=String.join(", ", Objects.requireNonNull(getApproveLevel()));
      final String type=new StringBuilder("Awaiting ").append(approveLevel).append(" Approval").toString();
      actionFields.setType(type);
    }else if (status.isRejected()) {
      final String type="Rejected Schedule";
      actionFields.setType("Rejected Schedule");
    }

    // The description is a translated schedule label, a space, and the schedule date as
    // MM/dd/yyyy.
    final String dateText=EndeavourDates.formatDate(getScheduleDate(), "MM/dd/yyyy");
    final String desc=NullUtil.stringBuilder(FormTranslation.formTranslate("Schedule.shortIntervalSchedule")).append(' ').append(dateText).toString();
    actionFields.setDescription(desc);
    return actionFields;
  }

  @Override
  public void updateDependants() {
    //No dependants to update
  }

  @Override
  public String getApprovalType() {
    //No type used in this form
    return null;
  }

  @Override
  public BigDecimal getApprovalAmount() {
    //Schedules carry no money amount for approvals
    return BigDecimal.ZERO;
  }

  @Override
  public String getSubmitBy() {
    return submitBy;
  }

  @Override
  public void setSubmitBy(final String submitBy) {
    this.submitBy=submitBy;
  }

  @Override
  public Date getSubmitOn() {
    return submitOn;
  }

  @Override
  public void setSubmitOn(final Date submitOn) {
    this.submitOn=submitOn;
  }

  @Override
  public List<String> getNotifyList() {
    return notifyList;
  }

  @Override
  public void setNotifyList(final List<String> notifyList) {
    this.notifyList=notifyList;
  }

  @Override
  protected void doInitialize() {
    // New documents start dated now, authored by the current user's full name, in area "Main", as
    // a short-interval schedule in draft status.
    final UserInfo userInfo=UserInfo.getUserInfo();
    scheduleDate=new Date();
    scheduleAuthor=userInfo.getFullName();
    area="Main";
    type=ScheduleType.ShortIntervalSchedule;
    status = ApprovalStatus.draft();
  }

  @Override
  protected boolean checkIfEditable() {
    // Only short-interval schedules pass this check; owner and production schedules do not.
    return (getType()==ScheduleType.ShortIntervalSchedule);
  }

  @Override
  public ReferenceKeys getApprovalForm() {
    switch(type) {
    case Production:
      return ReferenceKeys.Approval_ProjectDB_ProductionSchedule;
    case Owner:
      return ReferenceKeys.Approval_ProjectDB_OwnerSchedule;
      // The default label sits just above the ShortIntervalSchedule case, so any constant not
      // listed falls through to the general schedule key.
      default:
    case ShortIntervalSchedule:
      return ReferenceKeys.Approval_ProjectDB_Schedule;
    }
  }
}
