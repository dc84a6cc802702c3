/*
 * Models one schedule task stored as a Domino document in the project database and drives its load
 * and save life cycle. On load, doLoadDocument derives the contract text, the WBS path parts, the
 * inactive flag, the status and the display start and finish dates from the stored items. On save,
 * querySaveDocument records history lines, refreshes resource data from the organization, assigns
 * a generated task ID to user-entered tasks, protects imported schedule fields, and recomputes
 * planning, progress and delay values before doSaveDocument writes the contract section. The
 * nested TaskStatus enum turns the progress fields, or a view column's text, into a status.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.ValidationException;
import jakarta.validation.constraints.NotEmpty;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.Monitored;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.persistence.BooleanYNConverter;
import net.pribeno.endeavour60.persistence.BooleanYesNoConverter;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentLocalDateConverter;
import net.pribeno.endeavour60.pickers.OrgEntry;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;
import net.pribeno.endeavour60.pickers.Pickable;
import net.pribeno.endeavour60.references.ProjectKeys;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.annotations.ViewInfo;
import net.pribeno.endeavour60.views.crmdb.Tasks;
import net.pribeno.endeavour60.views.projectdb.MSProjectTasks;

import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;
import org.garvovo.domino.impl.WrapperFactory;

/**
 * Edit access is tied to the Tasks_Edit menu key, and the document is registered with two views,
 * the second one reached through the "MSProjectTasks" classifier.
 */
@UsesMenuAccess(editKeyList = MenuAccessKey.Tasks_Edit)
@ReferenceDatabases({ DbKey.PROJECT })
@FormInfo(
        formName = Task.FORM
        ,dbKey = DbKey.PROJECT
        ,view = {
                @ViewInfo(viewClass = Tasks.class)
                ,@ViewInfo(classifier = "MSProjectTasks", viewClass = MSProjectTasks.class)
        }
        ,removable = false
)
public class Task extends CMSDocument implements Pickable {

	private static final long serialVersionUID = 1L;

	public static final String FORM = "Task";

	// Zero-based indexes into a list view entry's column values; getListFinishDate reads the
	// status, finish and expected finish columns through them.
	public static final int LIST_COL_WBS_PATH = 1;
	public static final int LIST_COL_FINISH = 5;
	public static final int LIST_COL_STATUS = 7;
	public static final int LIST_COL_PERCOMPLETE = 8;
	public static final int LIST_COL_EXPECTED = 9;
	public static final int LIST_COL_RESOURCE = 10;

	// Set to "Main" on load when the stored item is empty, so getSubListKey always has an area.
	@Column("MaterialArea") private String area;
	/** This is the common name of the resource */
	@Column("Resource") @Monitored(fieldGroup = "History") private String resource;
	// Filled from the organization's resource ID whenever the resource is refreshed from
	// resourceDocId.
	@Column("ResourceID") private String resourceId;
	// The resource organization's DocID; on save, any change to it (group "Resource") makes
	// querySaveDocument reload resource, resourceId and the category list from that organization.
	@Column("OrgDocID") @ValidDocID @Monitored(fieldGroup = "Resource") private String resourceDocId;
	@Column("ResourceCategory") private List<String> resourceCategoryList;
	// Not stored; true once a resource name or organization has been loaded, and it switches
	// getResourceText to the "name / ID" form.
	private boolean resourceKnown;
	@Column("ContractNo") private String contractNo;
	// Not a mapped column here: it is read from the ContractSection item on load and written back
	// explicitly in doSaveDocument.
	private String contractSection;
	// Derived display text "contractNo contractSection", trimmed, or empty when there is no
	// contract number.
	private String contract;
	@Column("ContractDocID") @ValidDocID private String contractDocId;
	private boolean contractKnown;
	@Column("ActivityComments") private String activityComments;
	// The WBS path split on "~"; for "A~B~C" this is [A, B, C], which getWbsPathText shows as "A /
	// B / C".
	private List<String> wbsPathList;
	// A "~"-separated path; doLoadDocument splits it without a null check, so a loaded task needs
	// a non-null value.
	@Column("WBSPath") @NotEmpty @Monitored(fieldGroup = "History,P6ReadOnly") private String wbsPath;
	@Column("WBSCode") private String wbsCode;
	/** TaskID is a string identifier that represents the task in the schedule. It is NOT the UID */
	@Column("TaskID") @Monitored(fieldGroup = "History") private String taskId;
	// Used together with the task ID to build the form title.
	@Column("TaskDesc") @Monitored(fieldGroup = "History") private String description;
	@Column("Trade") private String trade;
	/** Activity Start Date */
	@Column("PlanStartDate") @Convert(DocumentLocalDateConverter.class) @Monitored(fieldGroup = "History,P6ReadOnly") private LocalDate planStart;
	/** Activity Finish Date */
	@Column("PlanFinishDate") @Convert(DocumentLocalDateConverter.class) @Monitored(fieldGroup = "History,P6ReadOnly") private LocalDate planFinish;
	/** The current start value in sis task plans */
	@Column("PlannedStartDate") @Convert(DocumentLocalDateConverter.class) @Monitored(fieldGroup = "History,PlanningDates,PlanningStart") private LocalDate plannedStart;
	/** The current finish value in sis task plans */
	@Column("PlannedFinishDate") @Convert(DocumentLocalDateConverter.class) @Monitored(fieldGroup = "History,PlanningDates,PlanningFinish") private LocalDate plannedFinish;
	// Set by querySaveDocument to true when either planned date differs from its plan date.
	@Column("InPlanning") @Convert(BooleanYesNoConverter.class) private boolean inPlanning;

	/** Predicted activity finish date */
	@Column("PredictedFinishDate") @Convert(DocumentLocalDateConverter.class) @Monitored(fieldGroup = "History") private LocalDate expectedFinish;

	@Column("ActualStartDate") @Convert(DocumentLocalDateConverter.class) @Monitored(fieldGroup = "History") private LocalDate actualStart;
	@Column("ActualFinishDate") @Convert(DocumentLocalDateConverter.class) @Monitored(fieldGroup = "History") private LocalDate actualFinish;
	// Not stored; set by calcStartAndFinishDates from plan, actual or predicted dates according to
	// progress.
	private LocalDate startDate;
	private LocalDate finishDate;
	// A fraction where 1.0 means complete; querySaveDocument keeps it in step with the actual
	// dates.
	@Column("PercentComplete") @Currency @Convert(CurrencyConverter.class) @Monitored(fieldGroup = "History") private double percentComplete;
	@Column("PlanPercentComplete") @Currency @Convert(CurrencyConverter.class) private double planPercentComplete;

	// For user-entered tasks, recomputed on save as the business days from plan start to plan
	// finish.
	@Column("OriginalDuration") @Monitored(fieldGroup = "History") private int originalDuration;
	@Column("PlanDuration") @Monitored(fieldGroup = "History") private int planDuration;
	/** The current duration value in sis task plans */
	@Column("PlannedDuration") private int plannedDuration;
	/** "Schedule" if this task was imported from a schedule, "User" if entered by a user */
	@Column("Source") private String source;
	@Column("BaseTaskID") private String baseTaskId;
	/** This is the sequence number of the SIS task under its base task ID */
	@Column("SISTaskNo") private int sisTaskNo;
	// When set, findBaseTaskId copies this parent task's WBS path and uses its task ID as the base
	// for a new ID.
	@Column("ParentDocID") @ValidDocID private String parentDocId;
	@Column("SequenceNumber") private int sequenceNumber;
	/** UID is an identifier of the task. It is NOT the TaskID */
	@Column("UID") private String uid;
	@Column("ProjectAreaNo") private int projectAreaNo;
	@Column("ProjectAreaDocID") @ValidDocID private String projectAreaDocId;
	@Column("RemainingDuration") private int remainingDuration;
	// Derived through TaskStatus.fromTask on load and again on save; not a mapped column.
	private TaskStatus status;
	@Column("CriticalPath") @Convert(BooleanYNConverter.class) @Monitored(fieldGroup = "History") private boolean critical;
	@Column("ProtectStartDate") @Convert(BooleanYNConverter.class) private boolean startDateProtected;
	@Column("Milestone") @Convert(BooleanYNConverter.class) private boolean milestone;
	/** Set when delay reasons are present. It is used to calculate the status being delayed */
	@Column("Delayed") @Convert(BooleanYNConverter.class) private boolean delayed;
	// Loaded from the Status item: true only when it reads "Inactive", in any letter case.
	private boolean inactive;
	@Column("DelayReason") @Monitored(fieldGroup = "History") private List<String> delayedReason;
	// History lines joined with newlines, built by addToTaskHistory.
	@Column("TaskHistory") private String taskHistory;
	@Column("TaskUniqueID") private int taskUniqueId;

	// No-argument constructor for a task not yet tied to a stored document.
	public Task() {

	}

	// Wraps an existing document; the superclass handles reading its mapped columns.
	public Task(Document document) {
		super(document);
	}

	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
		if (EndeavourStrings.isEmpty(contractNo)) {
			this.contractSection = "";
			this.contract = "";
			this.contractDocId = "";
			this.contractKnown = false;
		} else {
			// The section item can hold several values; they are joined with ", " into one display
			// string.
			List<?> sections = doc.getItemValue("ContractSection");
			this.contractSection = String.join(", ", Objects.requireNonNull(EndeavourStrings.toStrings(sections)));
			StringBuilder contract = new StringBuilder();
			contract.append(contractNo);
			contract.append(' ');
			contract.append(contractSection);
			// trim() drops the trailing space when the section list is empty, giving just the
			// contract number.
			this.contract = contract.toString().trim();
			this.contractKnown = true;
		}
		// Throws NullPointerException when the WBSPath item is missing, since wbsPath is then
		// null.
		this.wbsPathList = Arrays.asList(wbsPath.split("~"));
		if (EndeavourStrings.isEmpty(this.area)) {
			this.area = "Main";
		}
		// A blank resource name clears the ID and DocID as well, so the three resource values stay
		// consistent.
		if (EndeavourStrings.isEmpty(this.resource)) {
			this.resource = "";
			this.resourceId = "";
			this.resourceDocId = "";
			this.resourceKnown = false;
		} else
			this.resourceKnown = true;

		// inactive must be set before fromTask runs, because fromTask checks it right after the
		// complete test.
		String dbStatus = doc.getItemValueString("Status");
		this.inactive = "Inactive".equalsIgnoreCase(dbStatus);

		this.status = TaskStatus.fromTask(this);

		// Runs last so it sees the percent complete and the dates as loaded.
		calcStartAndFinishDates();
	}

	@Override
	public String getFormTitle() {
		// Yields "<taskId> <description>"; a null part is printed as "null" by String.format.
		return String.format("%s %s", getTaskId(), getDescription());
	}

	/**
	 * Calculate the start and finish date according to rules as follows
	 * 
	 * 1. If there is no progress yet (% Complete below 1%) - start and finish date will equal plan start and finish date 2. If there is progress - start date will equal
	 * activity actual start date - finish date will equal activity actual finish date if complete, else will equal activity predicted finish date
	 */
	private void calcStartAndFinishDates() {
		if (this.percentComplete == 0.0D) {
			this.startDate = this.planStart;
			this.finishDate = this.planFinish;
		} else if (this.percentComplete < 0.01D) {
			this.startDate = this.planStart;
			this.finishDate = this.planFinish;
		} else if (this.percentComplete >= 1.0D) { // Complete
			this.startDate = this.actualStart;
			this.finishDate = this.actualFinish;
		} else {
			this.startDate = this.actualStart;
			this.finishDate = this.expectedFinish;
		}
	}

	public void updateResource(OrgPickerEntry entry) {
		// A null or empty picker entry clears every resource and contract value instead.
		if (entry != null && !entry.isEmpty()) {
			this.resourceKnown = true;
			this.contractNo = entry.getContractNo();
			if (EndeavourStrings.isEmpty(this.contractNo)) {
				this.contractSection = "";
				this.contractDocId = "";
				this.contract = "";
			} else {
				this.contractSection = entry.getContractSection();
				this.contractDocId = entry.getContractDocId();
				// Same "number section" text as doLoadDocument builds, e.g. contract "C12" with
				// section "North" gives "C12 North".
				this.contract = NullUtil.format("{0} {1}", contractNo, contractSection).trim();
			}
			this.resource = entry.getCompanyName();
			this.resourceDocId = entry.getOrgDocId();
			Organization org = entry.getOrganization();
			// Resource ID and categories come from the entry's organization, while the name and
			// DocID come from the entry itself.
			this.resourceId = org.getResourceId();
			this.resourceCategoryList = org.getCategory();
		} else {
			this.contractKnown = false;
			this.contractNo = "";
			this.contractSection = "";
			this.contract = "";
			this.resource = "";
			this.resourceId = "";
			this.resourceDocId = "";
		}
	}

	@Override
	protected void doSaveNewDocument(org.garvovo.domino.Document doc) throws Exception {
		if (EndeavourStrings.isNotEmpty(getProjectNo())) {
			setProjectNo(getProjectNo());
		} else {
			throw new IllegalStateException("ProjectNo is required!");
		}
		String orgDocId = getResourceDocId();
		// Reloads name, ID and categories from the organization and writes them straight to the
		// new document along with the DocID.
		if (EndeavourStrings.isNotEmpty(orgDocId)) {
			updateResourceFromId(orgDocId);
			doc.replaceItemValue("Resource", resource);
			doc.replaceItemValue("ResourceID", resourceId);
			doc.replaceItemValue("ResourceCategory", resourceCategoryList);
			doc.replaceItemValue("OrgDocID", orgDocId);
		}
	}

	// Appends one line per changed field to the stored TaskHistory list and keeps the joined text
	// in taskHistory; it does nothing without a backing document.
	private void addToTaskHistory(org.garvovo.domino.Document doc) {
		if (doc == null)
			return;

		String userName = UserInfo.getUserInfo().getCommonName();
		// Timestamp in 12-hour form with AM/PM, taken from the server clock when the save runs.
		String currentTime = EndeavourDates.format(LocalDateTime.now(), "MM/dd/yyyy hh:mm a");

		var history = NullUtil.<String>getItemValues(doc, "TaskHistory", String.class);
		// A missing item, an empty list or a single empty string all count as no history yet, so a
		// fresh list is started.
		if (history == null || history.isEmpty() || history.size() == 1 && "".equals(history.get(0)))
			history = new ArrayList<>();

		// getDeclaredFields returns only fields declared in Task, so superclass fields are never
		// recorded.
		Field[] fieldList = Task.class.getDeclaredFields();
		for (Field field : fieldList) {
			try {
				var changeData = field.getAnnotation(Monitored.class);
				// Only fields whose Monitored group is exactly "History" are recorded; multi-group
				// values such as "History,P6ReadOnly" do not equal it.
				if (changeData == null || !"History".equals(changeData.fieldGroup()))
					continue;

				var fieldData = field.getAnnotation(Column.class);
				if (fieldData == null)
					continue;

				String fieldName = getFieldName(field);
				String oldValue = getOldValue(field, doc);
				String currentValue = getCurrentValue(field);

				// A change is recorded only when the formatted strings differ, so values that
				// format the same, such as two equal dates, add nothing.
				if (currentValue == null || currentValue.equals(oldValue))
					continue;

				// Produces lines like "<user> on <time> changed Resource from Acme to Beta".
				history.add(String.format("%s on %s changed %s from %s to %s", userName, currentTime, fieldName, oldValue, currentValue));

			} catch (Exception e) {
				// A failure on one field is logged and the loop goes on with the next field.
				EndeavourUtil.logException(e);
			}
		} // for(field : fieldList)
		// The lines are kept as one newline-separated string in taskHistory rather than written to
		// the document here.
		String taskHistory = history.stream().collect(Collectors.joining("\n"));
		this.taskHistory = taskHistory;
	}

	// The item name comes from the Column annotation, falling back to the Java field name when the
	// annotation is missing or its value is empty.
	private String getFieldName(Field field) {
		var fieldData = field.getAnnotation(Column.class);
		String fieldName = fieldData == null ? field.getName() : fieldData.value();
		if (EndeavourStrings.isEmpty(fieldName))
			fieldName = field.getName();

		return fieldName;
	}

	// Formats this object's current field value the same way getOldValue formats the stored item,
	// so the two strings can be compared.
	private String getCurrentValue(Field field) throws IllegalAccessException {
		final String value;
		Class<?> fieldType = field.getType();
		if (fieldType.equals(LocalDate.class)) {
			value = EndeavourDates.format((LocalDate) field.get(this), "MM/dd/yyyy");

		} else if (fieldType.equals(double.class)) {
			// The "%" pattern multiplies by 100 and appends a percent sign, matching how
			// getOldValue formats the stored number.
			var df = new DecimalFormat("%");
			value = df.format(field.getDouble(this));

		} else if (fieldType.equals(List.class)) {
			@SuppressWarnings("unchecked")
			List<String> itemList = (List<String>) field.get(this);
			// Lists are joined with "," and a null or empty list becomes "".
			value = itemList == null || itemList.isEmpty() ? "" : itemList.stream().collect(Collectors.joining(","));

		} else if (fieldType.equals(boolean.class)) {
			// Booleans become "Y" or "N".
			return ((boolean) field.get(this)) ? "Y" : "N";

		} else {
			var valueObj = field.get(this);
			value = valueObj == null ? "" : valueObj.toString();
		}

		return value;
	}

	// Reads and formats the value currently stored in the document for the field's item, before
	// this save writes the new value.
	private String getOldValue(Field field, org.garvovo.domino.Document doc) {
		final String value;
		String fieldName = getFieldName(field);
		if (fieldName == null)
			return "";
		// A missing item yields "", so a newly filled field is logged as changed from an empty
		// value.
		if (!EndeavourDominoUtil.hasItem(doc, fieldName))
			return "";

		Class<?> fieldType = field.getType();
		if (fieldType.equals(LocalDate.class)) {
			LocalDate date = EndeavourDates.getLocalDate(doc, fieldName);
			value = EndeavourDates.format(date, "MM/dd/yyyy");
		} else if (fieldType.equals(double.class)) {
			var df = new DecimalFormat("%");
			value = df.format(doc.getItemValueDouble(fieldName));

		} else if (fieldType.equals(List.class)) {
			@SuppressWarnings("unchecked")
			var list = doc.getItemValues(fieldName, String.class).stream().collect(Collectors.joining(","));
			value = list;

		} else {
			// Any other type, including int and boolean, is read as the item's string form.
			value = doc.getItemValueString(fieldName);
		}

		return value;
	}

	@Override
	protected boolean querySaveDocument() {
		// History is added first, so it compares the values as the user left them, before the
		// derived values below are recomputed.
		if (isSavedToDisk() && isFieldGroupChanged("History")) {
			org.garvovo.domino.Document doc = getDocument();
			addToTaskHistory(doc);
		}

		// New documents always get their resource filled; saved ones only when a "Resource" group
		// field changed.
		if (!isSavedToDisk() || isFieldGroupChanged("Resource")) {
			String orgDocId = resourceDocId;
			if (EndeavourStrings.isEmpty(orgDocId)) {
				this.resource = "";
				this.resourceId = "";
				this.resourceCategoryList = new ArrayList<>();
				this.resourceKnown = false;
			} else {
				Organization org = CMSDocument.getData(orgDocId, Organization.class, Arrays.asList("organizationName", "resourceId", "category"))
						.orElseThrow(() -> new IllegalArgumentException("Could not find Organization " + orgDocId));
				this.resource = org.getOrganizationName();
				this.resourceId = org.getResourceId();
				this.resourceCategoryList = org.getCategory();
				this.resourceKnown = true;
			}
		}
		// User-entered tasks get a generated ID and derived durations; imported schedule tasks
		// have their read-only fields reset.
		if (isSIS()) {
			String taskId = getTaskId();
			if (EndeavourStrings.isEmpty(taskId)) {
				// The WBS path is normalised first because createTaskId looks up tasks by it.
				fixWbsPath();
				try {
					setTaskId(createTaskId());
				} catch (CMSDocumentException e) {
					// When the ID cannot be built, the task is saved with an empty ID instead of
					// failing the save.
					setTaskId("");
				}
			}

			if (planStart != null && planFinish != null) {
				// Example: a plan start on a Monday and a plan finish on the Friday of that week
				// gives the business-day count from EndeavourDates; either date missing gives 0.
				this.originalDuration = (int) EndeavourDates.businessDays(planStart, planFinish);
			} else {
				this.originalDuration = 0;
			}

			// The planned dates start out as copies of the plan dates, so a new user task is not
			// marked as in planning.
			if (plannedStart == null) {
				plannedStart = planStart;
			}
			if (plannedFinish == null) {
				plannedFinish = planFinish;
			}
		} else if (isSavedToDisk()) {
			// restore any imported P6 read only fields
			this.wbsPath = (String) getOriginalValue("P6ReadOnly", "wbsPath");
			this.planStart = (LocalDate) getOriginalValue("P6ReadOnly", "planStart");
			this.planFinish = (LocalDate) getOriginalValue("P6ReadOnly", "planFinish");
		}

		// Comparing with Objects.equals treats two nulls as equal, so a task with no plan and no
		// planned dates is not in planning.
		if (!isSavedToDisk() || isFieldGroupChanged("PlanningDates")) {
			// update planning status
			this.inPlanning = !Objects.equals(this.planStart, this.plannedStart) || !Objects.equals(this.planFinish, this.plannedFinish);
		}

		// When only the planned start moved, the finish is shifted to keep the previous planned
		// duration; if the finish changed too, the user's finish is kept.
		if (isSavedToDisk() && plannedDuration > 0 && plannedStart != null && plannedFinish != null && isFieldGroupChanged("PlanningStart")
				&& !isFieldGroupChanged("PlanningFinish")) {
			// calculate the finish from the planned duration
			this.plannedFinish = EndeavourDates.addBusinessDays(plannedStart, plannedDuration);
		}

		// The duration is then recomputed from the dates, so it stays in step whichever date
		// changed.
		if (plannedStart != null && plannedFinish != null) {
			this.plannedDuration = (int) EndeavourDates.businessDays(plannedStart, plannedFinish);
		}

		// Actual dates decide progress: no actual start gives 0, both actual dates give 1, and a
		// start with no finish caps a value of 1 or more at 0.95.
		if (actualStart == null) {
			percentComplete = 0;
		} else if (actualFinish != null) { // Actual Start must be earlier than actual finish
			percentComplete = 1;
		} else if (actualFinish == null && percentComplete >= 1) {
			percentComplete = 0.95;
		}

		// Recomputed after progress is adjusted, so setting an actual finish makes the status
		// COMPLETE in this same save.
		status = TaskStatus.fromTask(this);

		// Delay reasons are cleared once a task is complete, and delayed is then true only when
		// reasons remain.
		if (TaskStatus.COMPLETE.equals(status) && delayedReason != null) {
			delayedReason.clear();
		}
		if (EndeavourUtil.isListNotEmpty(delayedReason)) {
			this.delayed = true;
		} else {
			this.delayed = false;
		}

		return true;
	}

	@Override
	protected void doSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		// contractSection has no Column mapping, so it is written here by hand to persist it.
		doc.replaceItemValue("ContractSection", contractSection);
	}

	// Builds an ID of the form "<baseTaskId>.<nnn>.SIS", with the sequence number zero-padded to
	// three digits.
	private String createTaskId() throws CMSDocumentException {
		String projectNo = Objects.requireNonNull(getProjectNo());
		findBaseTaskId();
		String baseTaskId = getBaseTaskId();
		setBaseTaskId(baseTaskId);

		final int sisTaskNo;
		// Category key "<projectNo>~<baseTaskId>" selects the existing user tasks that share this
		// base ID.
		String key = NullUtil.stringBuilder(projectNo).append('~').append(baseTaskId).toString();
		View view = DbKey.PROJECT.getView("(Tasks-SISByBaseTaskId)");
		ViewNavigator viewNav = view.createViewNavFromCategory(key);
		ViewEntry entry = viewNav.getFirstDocument();
		if (entry == null) {
			sisTaskNo = 1;

		} else {
			// The first entry's SISTaskNo plus one; e.g. a first entry holding 4 gives 5, and with
			// no entries the count starts at 1.
			sisTaskNo = ViewEntryReader.getColumnValueNonNull(entry, "SISTaskNo", Integer.class, 0) + 1;
		}
		setSisTaskNo(sisTaskNo);

		final String taskId;
		DecimalFormat df = new DecimalFormat("000");
		// 5 becomes "005"; numbers above 999 print in full, e.g. "1000".
		String sisTaskNoText = df.format(sisTaskNo);
		// Example: base "A100.20" and number 5 give "A100.20.005.SIS"; an empty base gives
		// "005.SIS".
		if (baseTaskId != null && !EndeavourStrings.isEmpty(baseTaskId))
			taskId = NullUtil.stringBuilder(baseTaskId).append('.').append(sisTaskNoText).append(".SIS").toString();
		else
			taskId = NullUtil.stringBuilder(sisTaskNoText).append(".SIS").toString();

		return taskId;
	}

	// Sets baseTaskId either from the parent task or from an existing task in the same WBS path.
	private void findBaseTaskId() throws CMSDocumentException {
		String parentId = getParentDocId();
		if (parentId == null || EndeavourStrings.isEmpty(parentId)) {
			View view = DbKey.PROJECT.getView("(TaskIdByWBS)");
			String wbsPath = getWbsPath();
			// Looks up tasks by the key "<projectNo>~<wbsPath>" and takes the first one found.
			String key = NullUtil.stringBuilder(Objects.requireNonNull(getProjectNo())).append('~').append(wbsPath).toString();
			var viewNav = view.createViewNavFromCategory(key);
			var entry = viewNav.getFirstDocument();
			final String baseTaskId;
			// Falls back to the project's DefaultSISTaskID setting, or "Tasks" when that setting
			// has no value.
			String defaultTaskId = ProjectKeys.DefaultSISTaskID.text().orElse("Tasks");
			if (entry == null) {
				// No task so use the default base task ID
				baseTaskId = defaultTaskId;
				setBaseTaskId(baseTaskId);

			} else {
				@Nullable String taskId = entry.getColumnValue("$TaskId", String.class);
				if (EndeavourStrings.isEmpty(taskId)) {
					baseTaskId = defaultTaskId;
					setBaseTaskId(baseTaskId);

				} else if (taskId.indexOf('.') < 0) {
					baseTaskId = defaultTaskId;
					setBaseTaskId(baseTaskId);

				} else {
					// Drops the last dot-separated part: "A100.20.30" gives the base "A100.20".
					String[] taskIdComponents = EndeavourStrings.split(taskId, '.');
					List<String> taskIdList = new ArrayList<>(Arrays.asList(taskIdComponents));
					taskIdList.remove(taskIdList.size() - 1);
					baseTaskId = taskIdList.stream().collect(Collectors.joining("."));
					setBaseTaskId(baseTaskId);
				}
			}
		} else {
			// With a parent, the new task takes the parent's WBS path and uses the parent's task
			// ID itself as the base.
			Task task = getByDocId(parentId, DbKey.PROJECT, Task.class);
			setWbsPath(task.getWbsPath());
			setBaseTaskId(task.getTaskId());
		}
	}

	@Override
	public String getOrganizationDocId(String extraData) {
		return this.resourceDocId;
	}

	@Override
	public void loadOrganizations(List<OrgEntry> organizations, String extraData) {
		try {
			org.garvovo.domino.Document doc = getDocumentNonnull();
			Session session = EndeavourUtil.getSession();

			// this method should only update one organization because it is
			// applied to a single resource field
			OrgEntry orgEntry = organizations.get(0);
			// An entry of type 3 is handled as a contract: its number and sections are read from
			// the contract database; any other type clears the contract.
			if (orgEntry.getType() == 3) {
				String contractUnid = orgEntry.getUnid();
				Database contractDb = DbKey.CONTRACT.getDatabase(session);
				org.garvovo.domino.Document contractDoc = contractDb.getDocumentByUNID(contractUnid);
				this.contractKnown = true;
				this.contractNo = contractDoc.getItemValueString("VendorContractNo");
				List<?> sections = contractDoc.getItemValue("VendorContractSection");
				// When the vendor contract section is missing or empty, the contract name is used
				// as the section text instead.
				if (sections == null || sections.isEmpty() || "".equals(sections.get(0))) {
					sections = contractDoc.getItemValue("VendorContractName");
				}
				this.contractSection = String.join(", ", Objects.requireNonNull(EndeavourStrings.toStrings(sections)));
				doc.replaceItemValue("ContractNo", contractNo);
				doc.replaceItemValue("ContractDocID", contractDoc.getItemValue("DocID"));
				doc.replaceItemValue("ContractSection", sections);
			} else {
				this.contractKnown = false;
				this.contractNo = "";
				this.contractSection = "";
				this.contract = "";
				doc.replaceItemValue("ContractNo", "");
				doc.replaceItemValue("ContractSection", "");
				doc.replaceItemValue("ContractDocID", "");
			}

			// Throws when the entry has no organization UNID; the error is caught and logged by
			// the handler below.
			String orgUnid = EndeavourUtil.assertNotEmpty(orgEntry.getOrganizationUnid(), this, "orgEntry.organizationUnid");
			org.garvovo.domino.Document orgDoc = DbKey.ORG.getDocumentByUNID(session, orgUnid);
			this.resourceKnown = true;
			this.resource = orgDoc.getItemValueString("CompanyName");
			this.resourceId = orgDoc.getItemValueString("ResourceID");
			this.resourceDocId = orgDoc.getItemValueString("DocID");
			doc.replaceItemValue("Resource", resource);
			doc.replaceItemValue("OrgDocID", resourceDocId);
			doc.replaceItemValue("ResourceID", resourceId);

			// Saves right away, outside the normal querySaveDocument path, so no history or
			// derived values are updated here.
			doc.save(true, false);
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
	}

	/**
	 * Get the LocalDate value from list entry for wbs list tasks as follows
	 *
	 * 1. If task is complete or not started then returns the finish column value 2. Else returns the expected finish column value
	 *
	 * @param xspViewEntry
	 * @return wbs finish date or null
	 */
	public static LocalDate getListFinishDate(lotus.domino.ViewEntry xspViewEntry) {
		LocalDate finishDate = null;
		try {
			WrapperFactory wf = new WrapperFactory();
			ViewEntry viewEntry = wf.fromLotus(xspViewEntry, ViewEntry.SCHEMA, null);
			List<?> columnValues = viewEntry.getColumnValues();
			// Depends on the list view's column order given by the LIST_COL_ constants.
			String statusText = (String) columnValues.get(LIST_COL_STATUS);
			TaskStatus status = TaskStatus.fromString(statusText);
			// Done and not-started tasks use the finish column; tasks in progress, delayed or
			// inactive use the expected finish column.
			if (TaskStatus.COMPLETE.equals(status) || TaskStatus.NOT_STARTED.equals(status)) {
				DateTime dateTime = (DateTime) columnValues.get(LIST_COL_FINISH);
				if (dateTime != null)
					finishDate = EndeavourDates.getLocalDate(dateTime.toJavaDate());
			} else {
				DateTime dateTime = (DateTime) columnValues.get(LIST_COL_EXPECTED);
				if (dateTime != null)
					finishDate = EndeavourDates.getLocalDate(dateTime.toJavaDate());
			}

		} catch (Exception e) {
			return null;
		}
		return finishDate;
	}

	// Joins the project number, resource DocID and area with no separator: "P1", "ABC" and "Main"
	// give "P1ABCMain".
	public String getSubListKey() {
		StringBuilder key = NullUtil.stringBuilder(getProjectNo());
		key.append(resourceDocId);
		key.append(area);
		return key.toString();
	}

	@Override
	public boolean equals(Object obj) {
		// Two tasks are equal when equalsDocument says they are the same document; any other
		// object type is never equal.
		if (!(obj instanceof Task))
			return false;

		Task otherTask = (Task) obj;
		return this.equalsDocument(otherTask);
	}

	/**
	 * @return the {@link #source} setting is "User", a task entered by a user and not P6.
	 */
	public boolean isSIS() {
		// Only an exact, case-sensitive "User" counts.
		return "User".equals(source);
	}

	public boolean isP6() {
		// A schedule task counts here only while its TaskUniqueID is 0.
		return "Schedule".equals(source) && this.taskUniqueId == 0;
	}

	@Override
	public void createDocument(ParentDocumentContext contextDocumentList) {
		try {
			fixWbsPath();
			setTaskId(createTaskId());
		} catch (CMSDocumentException e) {
			EndeavourUtil.logException(e);
			setTaskId("");
		}
	}

	public void fixWbsPath() {
		String correctedPath;
		// Turns "A\B\C" into "A~B~C" so the path splits like one written with "~"; the swap runs
		// only when the first backslash comes after the first character.
		if (wbsPath.indexOf('\\') > 0) {
			correctedPath = wbsPath.replace("\\", "~");
			wbsPath = correctedPath;
		}
	}

	// Loads only the name, resource ID and category fields of the organization; a null or empty
	// DocID blanks the resource values.
	public void updateResourceFromId(String resourceDocId) throws CMSDocumentException {
		if (resourceDocId != null && !resourceDocId.isEmpty()) {
			var org = new Organization();
			CMSDocumentUtil.loadFieldList(org, DbKey.ORG, resourceDocId, Arrays.asList("organizationName", "resourceId", "category"));
			this.resource = org.getOrganizationName();
			this.resourceId = org.getResourceId();
			this.resourceCategoryList = org.getCategory();
			this.resourceKnown = true;
		} else {
			// blank out resource
			this.resource = "";
			this.resourceId = "";
			this.resourceCategoryList = new ArrayList<>();
			this.resourceKnown = false;
		}
	}

	public String getResourceText() {
		String resource = this.resource;
		// A null or unconfirmed resource is returned as it is; otherwise "name / <translated ID
		// prompt> <resourceId>".
		if (resource == null || !isResourceKnown()) {
			return resource;
		} else {
			return String.format("%s / %s %s", resource, Translation.translate("idPrompt"), resourceId);
		}
	}

	public String getWbsPathText() {
		if (this.wbsPathList == null || this.wbsPathList.isEmpty()) {
			return "";
		} else {
			return this.wbsPathList.stream().collect(Collectors.joining(" / "));
		}
	}

	public List<SelectOption> getPercentCompleteList() {
		// Offers 21 choices from 0 to 1 in steps of 0.05; each is labelled with the locale's
		// percent format, e.g. 0.05 shows as "5%" in an English locale.
		NumberFormat nf = DecimalFormat.getPercentInstance();
		List<Number> itemList = Arrays.asList(0, 0.05, 0.1, 0.15, 0.2, 0.25, 0.3, 0.35, 0.4, 0.45, 0.5, 0.55, 0.6, 0.65, 0.7, 0.75, 0.8, 0.85, 0.9, 0.95, 1.0);
		return itemList.stream().map(percent -> new SelectOption(percent, nf.format(Objects.requireNonNull(percent)))).collect(Collectors.toList());
	}

	@SuppressWarnings("null")
	@Override
	protected boolean doSaveValidation() {
		LocalDate actualFinish = this.actualFinish;
		LocalDate actualStart = this.actualStart;
		// Actual dates are checked only once a finish is set: it needs a start, the start may not
		// be after the finish, and the start may not lie in the future.
		if (actualFinish != null) {
			if (actualStart == null) {
				String errMsg = FormTranslation.formTranslate("Task.error.missingActualStartDate");
				throw new ValidationException(errMsg);

			} else if (actualStart.isAfter(actualFinish)) {
				String errMsg = FormTranslation.formTranslate("Task.error.actualStartDateAfterFinish");
				throw new ValidationException(errMsg);
			} else if (actualStart.isAfter(LocalDate.now())) {
				String errMsg = FormTranslation.formTranslate("Task.error.actualStartDateCannotBeInTheFuture");
				throw new ValidationException(errMsg);
			}
		}

		// Plan dates are checked only for user-entered tasks, since imported ones are restored
		// from the schedule on save.
		if (isSIS()) {
			LocalDate planFinish = this.planFinish;
			LocalDate planStart = this.planStart;
			if (planFinish != null) {
				if (planStart == null) {
					String errMsg = FormTranslation.formTranslate("Task.error.missingPlanStartDate");
					throw new ValidationException(errMsg);

				} else if (planStart.isAfter(planFinish)) {
					String errMsg = FormTranslation.formTranslate("Task.error.planStartDateAfterFinish");
					throw new ValidationException(errMsg);
				}
			}
		}
		return true;
	}

	@Override
	protected void doInitialize() {
		this.source = "User";
	}

	public String getArea() {
		return this.area;
	}

	public String getResource() {
		return this.resource;
	}

	public String getResourceId() {
		return this.resourceId;
	}

	public String getResourceDocId() {
		return this.resourceDocId;
	}

	public List<String> getResourceCategoryList() {
		return this.resourceCategoryList;
	}

	public boolean isResourceKnown() {
		return this.resourceKnown;
	}

	public String getContractNo() {
		return this.contractNo;
	}

	public String getContractSection() {
		return this.contractSection;
	}

	public String getContract() {
		return this.contract;
	}

	public String getContractDocId() {
		return this.contractDocId;
	}

	public boolean isContractKnown() {
		return this.contractKnown;
	}

	public String getActivityComments() {
		return this.activityComments;
	}

	public List<String> getWbsPathList() {
		return this.wbsPathList;
	}

	public String getWbsPath() {
		return this.wbsPath;
	}

	public String getWbsCode() {
		return this.wbsCode;
	}

	public String getTaskId() {
		return this.taskId;
	}

	public String getDescription() {
		return this.description;
	}

	public String getTrade() {
		return this.trade;
	}

	public LocalDate getPlanStart() {
		return this.planStart;
	}

	public LocalDate getPlanFinish() {
		return this.planFinish;
	}

	public LocalDate getPlannedStart() {
		return this.plannedStart;
	}

	public LocalDate getPlannedFinish() {
		return this.plannedFinish;
	}

	public boolean isInPlanning() {
		return this.inPlanning;
	}

	public LocalDate getExpectedFinish() {
		return this.expectedFinish;
	}

	public LocalDate getActualStart() {
		return this.actualStart;
	}

	public LocalDate getActualFinish() {
		return this.actualFinish;
	}

	public LocalDate getStartDate() {
		return this.startDate;
	}

	public LocalDate getFinishDate() {
		return this.finishDate;
	}

	public double getPercentComplete() {
		return this.percentComplete;
	}

	public double getPlanPercentComplete() {
		return planPercentComplete;
	}

	public int getOriginalDuration() {
		return this.originalDuration;
	}

	public int getPlanDuration() {
		return this.planDuration;
	}

	public int getPlannedDuration() {
		return this.plannedDuration;
	}

	public String getSource() {
		return this.source;
	}

	public String getBaseTaskId() {
		return this.baseTaskId;
	}

	public int getSisTaskNo() {
		return this.sisTaskNo;
	}

	public String getParentDocId() {
		return this.parentDocId;
	}

	public int getSequenceNumber() {
		return this.sequenceNumber;
	}

	public String getUid() {
		return this.uid;
	}

	public int getProjectAreaNo() {
		return this.projectAreaNo;
	}

	public String getProjectAreaDocId() {
		return this.projectAreaDocId;
	}

	public int getRemainingDuration() {
		return this.remainingDuration;
	}

	public TaskStatus getStatus() {
		return this.status;
	}

	public boolean isCritical() {
		return this.critical;
	}

	public boolean isStartDateProtected() {
		return this.startDateProtected;
	}

	public boolean isMilestone() {
		return this.milestone;
	}

	public boolean isDelayed() {
		return this.delayed;
	}

	public boolean isInactive() {
		return this.inactive;
	}

	public List<String> getDelayedReason() {
		return this.delayedReason;
	}

	public String getTaskHistory() {
		return this.taskHistory;
	}

	public int getTaskUniqueId() {
		return this.taskUniqueId;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setResourceDocId(String resourceDocId) {
		this.resourceDocId = resourceDocId;
	}

	public void setResourceCategoryList(List<String> resourceCategoryList) {
		this.resourceCategoryList = resourceCategoryList;
	}

	public void setResourceKnown(boolean resourceKnown) {
		this.resourceKnown = resourceKnown;
	}

	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}

	public void setContractSection(String contractSection) {
		this.contractSection = contractSection;
	}

	public void setContract(String contract) {
		this.contract = contract;
	}

	public void setContractDocId(String contractDocId) {
		this.contractDocId = contractDocId;
	}

	public void setContractKnown(boolean contractKnown) {
		this.contractKnown = contractKnown;
	}

	public void setActivityComments(String activityComments) {
		this.activityComments = activityComments;
	}

	public void setWbsPathList(List<String> wbsPathList) {
		this.wbsPathList = wbsPathList;
	}

	public void setWbsPath(String wbsPath) {
		this.wbsPath = wbsPath;
	}

	public void setWbsCode(String wbsCode) {
		this.wbsCode = wbsCode;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTrade(String trade) {
		this.trade = trade;
	}

	public void setPlanStart(LocalDate planStart) {
		this.planStart = planStart;
	}

	public void setPlanFinish(LocalDate planFinish) {
		this.planFinish = planFinish;
	}

	public void setPlannedStart(LocalDate plannedStart) {
		this.plannedStart = plannedStart;
	}

	public void setPlannedFinish(LocalDate plannedFinish) {
		this.plannedFinish = plannedFinish;
	}

	public void setInPlanning(boolean inPlanning) {
		this.inPlanning = inPlanning;
	}

	public void setExpectedFinish(LocalDate expectedFinish) {
		this.expectedFinish = expectedFinish;
	}

	public void setActualStart(LocalDate actualStart) {
		this.actualStart = actualStart;
	}

	public void setActualFinish(LocalDate actualFinish) {
		this.actualFinish = actualFinish;
	}

	public void setStartDate(LocalDate startDate) {
		this.startDate = startDate;
	}

	public void setFinishDate(LocalDate finishDate) {
		this.finishDate = finishDate;
	}

	public void setPercentComplete(double percentComplete) {
		this.percentComplete = percentComplete;
	}

	public void setPlanPercentComplete(double planPercentComplete) {
		this.planPercentComplete = planPercentComplete;
	}

	public void setOriginalDuration(int originalDuration) {
		this.originalDuration = originalDuration;
	}

	public void setPlanDuration(int planDuration) {
		this.planDuration = planDuration;
	}

	public void setPlannedDuration(int plannedDuration) {
		this.plannedDuration = plannedDuration;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setBaseTaskId(String baseTaskId) {
		this.baseTaskId = baseTaskId;
	}

	public void setSisTaskNo(int sisTaskNo) {
		this.sisTaskNo = sisTaskNo;
	}

	public void setParentDocId(String parentDocId) {
		this.parentDocId = parentDocId;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setProjectAreaNo(int projectAreaNo) {
		this.projectAreaNo = projectAreaNo;
	}

	public void setProjectAreaDocId(String projectAreaDocId) {
		this.projectAreaDocId = projectAreaDocId;
	}

	public void setRemainingDuration(int remainingDuration) {
		this.remainingDuration = remainingDuration;
	}

	public void setStatus(TaskStatus status) {
		this.status = status;
	}

	public void setCritical(boolean critical) {
		this.critical = critical;
	}

	public void setStartDateProtected(boolean startDateProtected) {
		this.startDateProtected = startDateProtected;
	}

	public void setMilestone(boolean milestone) {
		this.milestone = milestone;
	}

	public void setDelayed(boolean delayed) {
		this.delayed = delayed;
	}

	public void setInactive(boolean inactive) {
		this.inactive = inactive;
	}

	public void setDelayedReason(List<String> delayedReason) {
		this.delayedReason = delayedReason;
	}

	public void setTaskHistory(String taskHistory) {
		this.taskHistory = taskHistory;
	}

	public void setTaskUniqueId(int taskUniqueId) {
		this.taskUniqueId = taskUniqueId;
	}

	@Override
	public String toString() {
		return "Task(area=" + this.getArea() + ", resource=" + this.getResource() + ", resourceId=" + this.getResourceId() + ", resourceDocId=" + this.getResourceDocId()
				+ ", resourceCategoryList=" + this.getResourceCategoryList() + ", resourceKnown=" + this.isResourceKnown() + ", contractNo=" + this.getContractNo()
				+ ", contractSection=" + this.getContractSection() + ", contract=" + this.getContract() + ", contractDocId=" + this.getContractDocId() + ", contractKnown="
				+ this.isContractKnown() + ", activityComments=" + this.getActivityComments() + ", wbsPathList=" + this.getWbsPathList() + ", wbsPath=" + this.getWbsPath()
				+ ", wbsCode=" + this.getWbsCode() + ", taskId=" + this.getTaskId() + ", description=" + this.getDescription() + ", trade=" + this.getTrade() + ", planStart="
				+ this.getPlanStart() + ", planFinish=" + this.getPlanFinish() + ", plannedStart=" + this.getPlannedStart() + ", plannedFinish=" + this.getPlannedFinish()
				+ ", inPlanning=" + this.isInPlanning() + ", expectedFinish=" + this.getExpectedFinish() + ", actualStart=" + this.getActualStart() + ", actualFinish="
				+ this.getActualFinish() + ", startDate=" + this.getStartDate() + ", finishDate=" + this.getFinishDate() + ", percentComplete=" + this.getPercentComplete()
				+ ", planPercentComplete=" + this.getPlanPercentComplete() + ", originalDuration=" + this.getOriginalDuration() + ", planDuration=" + this.getPlanDuration()
				+ ", plannedDuration=" + this.getPlannedDuration() + ", source=" + this.getSource() + ", baseTaskId=" + this.getBaseTaskId() + ", sisTaskNo="
				+ this.getSisTaskNo() + ", parentDocId=" + this.getParentDocId() + ", sequenceNumber=" + this.getSequenceNumber() + ", uid=" + this.getUid() + ", projectAreaNo="
				+ this.getProjectAreaNo() + ", projectAreaDocId=" + this.getProjectAreaDocId() + ", remainingDuration=" + this.getRemainingDuration() + ", status="
				+ this.getStatus() + ", critical=" + this.isCritical() + ", startDateProtected=" + this.isStartDateProtected() + ", milestone=" + this.isMilestone()
				+ ", delayed=" + this.isDelayed() + ", inactive=" + this.isInactive() + ", delayedReason=" + this.getDelayedReason() + ", taskHistory=" + this.getTaskHistory()
				+ ", taskUniqueId=" + this.getTaskUniqueId() + ")";
	}

	/**
	 * Status of a task.
	 */
	public enum TaskStatus {
		/** Task is complete */
		COMPLETE("Complete"),
		/** Task is delayed */
		DELAYED("Delayed"),
		/** Task not started */
		NOT_STARTED("Not Started"),
		/** Task is in progress, not delayed */
		IN_PROGRESS("In Progress"),
		/** Task is in progress and delayed */
		IN_PROGRESS_LATE("In Progress - Late"),
		INACTIVE("Inactive");

		private final String statusText;

		TaskStatus(String statusText) {
			this.statusText = statusText;
		}

		/**
		 * Use the {@link Task} percent complete, inactive and delayed settings to determine the status, comparing the expected finish and plan finish for tasks in progress
		 */
		public static TaskStatus fromTask(Task task) {
			if (task.getPercentComplete() >= 1.0) {
				return COMPLETE;
			}
			if (task.isInactive()) {
				return INACTIVE;
			}
			if (task.isDelayed()) {
				return DELAYED;
			}
			// Zero or negative progress counts as not started; both dates must be present for the
			// late test below.
			if (task.getPercentComplete() <= 0.0) {
				return NOT_STARTED;
			}
			final @Nullable LocalDate expectedFinish = task.getExpectedFinish();
			final @Nullable LocalDate planFinish = task.getPlanFinish();
			if (expectedFinish == null || planFinish == null) {
				return IN_PROGRESS;
			}
			if (expectedFinish.isAfter(planFinish)) {
				return IN_PROGRESS_LATE;
			} else {
				return IN_PROGRESS;
			}
		}

		/**
		 * @return the {@link Task} status that matches the given {@link #statusText} or throw {@link IllegalArgumentException} if no matching status is found
		 */
		public static TaskStatus fromString(String text) {
			for (TaskStatus status : values()) {
				if (status.getStatusText().equals(text)) {
					return status;
				}
			}
			throw new IllegalArgumentException("No task status for the given text was found: " + text);
		}

		public String getStatusText() {
			return statusText;
		}

		@Override
		public String toString() {
			String statusText2 = statusText;
			return statusText2 == null ? "" : statusText2;
		}
	}
}
