/*
 * Expediting item document bean that maps an item's document fields and derives display flags when
 * the item loads. Before each save it fills defaults and refreshes dependent data: CSI standard,
 * division, vendor, contact and task. After the save it pushes "parent" field changes to dependent
 * documents. Static helpers work on raw documents and views: they list a project's vendors,
 * recount requirement items to set material status and icons, and back-schedule required dates
 * from a required delivery date. Marking delivery runs as a chain: a date finds or creates a daily
 * diary, the diary gets a saved Delivery built from the org picker entry, and that delivery's date
 * is written back to this item, which is then saved. Monitored field groups ("parent", "section",
 * "area", "vendor", "vendorContact", "task") decide which save-time refreshes run for a document
 * that is already on disk.
 */
package net.pribeno.endeavour60.forms;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.cache.Area;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.Monitored;
import net.pribeno.endeavour60.forms.dailyReport.Delivery;
import net.pribeno.endeavour60.forms.expediting.ExpVendorType;
import net.pribeno.endeavour60.forms.expediting.ExpeditingDocument;
import net.pribeno.endeavour60.forms.expediting.ProductData;
import net.pribeno.endeavour60.forms.expediting.StatusShort;
import net.pribeno.endeavour60.forms.orgdb.OrganizationInfo;
import net.pribeno.endeavour60.forms.orgdb.OrganizationSelect;
import net.pribeno.endeavour60.forms.orgdb.OrganizationSelectType;
import net.pribeno.endeavour60.forms.orgdb.OrganizationSource;
import net.pribeno.endeavour60.forms.project.ProjectTeam;
import net.pribeno.endeavour60.lsroutines.expediting.ExpeditingRoutines;
import net.pribeno.endeavour60.lsroutines.expediting.NotesColor;
import net.pribeno.endeavour60.lsroutines.expediting.UpdateAction;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.persistence.BooleanYNConverter;
import net.pribeno.endeavour60.persistence.BooleanYesNoConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;
import net.pribeno.endeavour60.references.ExpedKeys;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;
import org.garvovo.domino.ViewNavigator;

/**
 * ExpeditingItem document bean
 * 
 */
@UsesRoutineContext
@UsesMenuAccess(editKeyList = MenuAccessKey.Expediting_Edit)
@ReferenceDatabases({ DbKey.EXPED, DbKey.PROJECT })
@FormInfo(formName = { ExpeditingItem.FORM, ExpeditingItem.FORM_CANCELED }, dbKey = DbKey.EXPED)
public class ExpeditingItem extends ExpeditingDocument implements OrganizationSelect {

    /**
     * Serial version id
     */
    private static final long serialVersionUID = 1L;
    
    // Form name of a live item; FormInfo lists it with FORM_CANCELED, so a document saved under
    // either form loads into this bean.
    public static final String FORM = "ExpItem";
    public static final String FORM_CANCELED = "CanceledExpItem"; 

    // Overall item status. createDocument and a first save default it to "Open", and
    // markAsDeliveredOn sets "At Job" unless the item is a close-out.
    @Column("ExpItemStatus")
    private String status;
    
    // Not mapped to a column. doLoadDocument sets it true, so it is false only on a bean that was
    // never loaded and never set through its setter.
    private boolean created;
    
    // Not mapped. Derived at load from buyOutActual being non-null and not recomputed when that
    // date changes later.
    private boolean boughtOut;
    
    private boolean submitted;
    
    private boolean fabricated;
    
    // Not mapped. Set at load from deliveryActual and again by markAsDeliveredOn; each
    // markAsDelivered overload returns false at once while it is true, so an item cannot be
    // delivered twice.
    private boolean delivered;
    
    // Recomputed in querySaveDocument from section and csiStandard whenever the item is new or its
    // "section" group changed.
    @Monitored(fieldGroup = "parent")
    @Column("MaterialDivision")
    private String division;
    
    // Belongs to both the "section" and "parent" groups: a change recomputes division and
    // sectionNo before the save and pushes the change to dependents after it.
    @NotEmpty
    @Monitored(fieldGroup = "section,parent")
    @Column("MaterialSection")
    private String section;
    
    // Holds the part of section left of the first space, filled in querySaveDocument. For example,
    // "033000 Cast Concrete" gives "033000".
    @Column("Section")
    private String sectionNo;
    
    // A change in the "area" group reloads csiStandard on save. An empty value becomes "Main" at
    // load and on the first save.
    @NotEmpty
    @Monitored(fieldGroup = "parent,area")
    @Column("MaterialArea")
    private String area;
    
    // getFormTitle cuts this to 40 characters plus "..." in the title.
    @NotEmpty
    @Monitored(fieldGroup = "parent")
    @Column("ExpItemDesc")
    private String description;
    
    @Monitored(fieldGroup = "parent")
    @Column("ExpItemSubDesc")
    private String expItemSubDesc;
    
    @Column("QAInformation")
    private List<String> qaInfo;
    
    @Column("RelatedSections")
    private List<String> relatedSectionList;
    
    // The first letter sets the closeout ("C") and material ("M") flags at load. markAsDeliveredOn
    // instead tests for the exact value "Material" when choosing icons.
    @NotEmpty
    @Column("ExpItemType")
    private String type;
    
    // Not mapped. True when type starts with "C", set only in doLoadDocument.
    private boolean closeout;
    
    // Not mapped. True when type starts with "M", set only in doLoadDocument.
    private boolean material;
    
    @Column("ExpItemSubstitute")
    @Convert(BooleanYesNoConverter.class)
    private boolean expItemSubstitute;
    
    // markAsDeliveredOn sets this to true so the delivered item is flagged for review.
    @Column("NeedReview")
    @Convert(BooleanYNConverter.class)
    private boolean needReview;
    
    @Column("DelegatedSubmit")
    @Convert(BooleanYNConverter.class)
    private boolean delegatedSubmit;
    
    @Column("DeferredSubmit")
    @Convert(BooleanYNConverter.class)
    private boolean deferredSubmit;
    
    @Column("CriticalItem")
    @Monitored(fieldGroup = "parent")
    @Convert(BooleanYNConverter.class)
    private boolean criticalItem;
    
    // Defaults to true in doInitialize and createDocument. It chooses between the approval and
    // no-approval status paths in markAsDeliveredOn.
    @Column("MaterialApproval")
    @Convert(BooleanYesNoConverter.class)
    private boolean approvalRequired;
    
    // Number of days. A zero value is replaced by the ExpedKeys default approval time on the first
    // save, and determineExpItemDates subtracts the stored value when scheduling the submit date.
    @Column("MaterialSubmitTime")
    private int approvalTime;
    
    // Number of days for fabrication. A zero value gets the ExpedKeys default lead time on the
    // first save; determineExpItemDates counts it back from the required delivery date to get the
    // fabrication start.
    @Column("MaterialFabTime")
    private int leadTime;
    
    @Column("EstDeliveryAge")
    private int estDeliveryAge;
    
    @Column("ReqDeliveryDue")
    private int reqDeliveryDue;

    // Written on the raw document by determineExpItemDates as the required delivery date less
    // buyout, submittal and fabrication days, depending on the approval settings.
    @Column("MaterialReqBuyoutDate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date buyOutRequired;
    
    // updateVendor sets this to today for most vendor types, to the contract date for Vendor, and
    // to null for None.
    @Column("MaterialBuyOutDate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date buyOutActual;
    
    @Monitored(fieldGroup = "parent")
    @Column("MaterialReqSubmitDate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date submittalRequired;
    
    @Column("MaterialSubmitDate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date submittalActual;
    
    @Monitored(fieldGroup = "parent")
    @Column("MaterialReqFabDate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date fabricationRequired;
    
    @Column("MaterialFabStartDate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date fabricationActual;
    
    // Rewritten on save to the task start date plus taskAdjustDays when a task is linked.
    // markAsDeliveredShown needs it to be set.
    @Column("ReqDeliveryDate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date deliveryRequired;
    
    // Cleared by markAsDeliveredOn once an actual delivery date exists.
    @Column("EstDeliveryDate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date deliveryEstimated;
    
    @Column("ActDeliveryDate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date deliveryActual;
    
    // Text state such as "Awaiting Buy-out", "At Job" or "No Approval", set by createDocument,
    // markAsDeliveredOn and the static updateExpItem.
    @Column("MaterialStatus")
    private String materialStatus;
    
    // Chooses where vendor details come from and whether contractDocId or vendorDocId identifies
    // the organization. getOrgPickerEntry, getOrgSourceDocId and the other switch methods need it
    // to be non-null, since a switch on null throws NullPointerException; only updateVendor and
    // updateContact check for null first.
    @Column("ExpVendorType")
    @Monitored(fieldGroup = "parent,vendor")
    @Convert(EnumConverter.class)
    private ExpVendorType vendorType;
    
    @Column("ExpVendorTypeInt")
    private String expVendorTypeInt;
    
    @Column("ExpVendorName")
    @Monitored(fieldGroup = "parent")
    private String vendor;
    
    // Organization doc ID. For the Vendor type it is overwritten with the organization of the
    // chosen contract during updateVendor.
    @Column("OrgDocID")
    @Monitored(fieldGroup = "parent,vendor")
    @ValidDocID
    private String vendorDocId;
    
    @Column("ExpVendorAddress")
    private String vendorAddress;
    
    @Column("ExpVendorCity")
    private String vendorCity;
    
    @Column("ExpVendorState")
    private String vendorState;
    
    @Column("ExpVendorZip")
    private String vendorZip;
    
    // Not mapped. Built at load from city, state and zip by Organization.buildLocation.
    private String vendorLocation;
    
    @Column("ExpVendorPhone")
    private String vendorPhone;
    
    @Column("ExpVendorFAX")
    private String vendorFax;
    
    @Column("ExpVendorSection")
    private String vendorDescription;
    
    @Column("ExpVendorContact")
    private String vendorContact;

    // Has its own "vendorContact" group. A change reloads the contact's name and email on save and
    // checks that the contact belongs to vendorDocId.
    @Monitored(fieldGroup = "vendorContact")
    @Column("ExpVendorContactDocID")
    @ValidDocID
    private String vendorContactDocId;

    @Column("ExpVendorEmail")
    private String vendorContactEmail;
    
    // Not mapped. A "mailto:" link built at load, or "" when there is no email.
    private String vendorContactEmailLink;
    
    @Column("MaterialMfgName")
    private String manufactureName;
    
    @Column("MaterialMfgPONo")
    private String manufacturePurchaseOrder;
    
    @Column("MaterialMfgPODate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date manufacturePurchaseOrderDate;
    
    @Column("MaterialMfgPhone")
    private String manufacturePhone;
    
    @Column("OriginCountry")
    private String originCountry;
    
    @Column("MaterialMfgShipDate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date manufactureShipDate;
    
    @Column("MaterialMfgCarrier")
    private String manufactureShipCarrier;
    
    @Column("MaterialMfgProNo")
    private String manufactureShipTrackingNumber;
    
    @Column("MaterialMfgCarrierPhone")
    private String manufactureShipPhone;
    
    @Column("ExpVendorShipDate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date vendorShipDate;
    
    @Column("ExpVendorCarrier")
    private String vendorShipCarrier;
    
    @Column("ExpVendorProNo")
    private String vendorShipTrackingNumber;
    
    @Column("ExpVendorCarrierPhone")
    private String vendorShipPhone;
    
    @Column("ContractNo")
    private String contractNo;
    
    // Part of the "vendor" group, so changing the contract reruns updateVendor on save. For the
    // Vendor type it takes precedence over vendorDocId.
    @Monitored(fieldGroup = "vendor")
    @Column("ContractDocID")
    @ValidDocID
    private String contractDocId;
    
    @Column("ContractSection")
    private List<String> contractSection;   
    
    @Column("MaterialApprovalDate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date materialApprovalDate;
    
    // Not mapped. Computed at load as true when a delivery is required but has not happened yet.
    private boolean markAsDeliveredShown;
    
    // Kept in step by the static updateExpItem, which writes the ReqItemCount item after walking
    // this item's requirement items.
    @Column("ReqItemCount")
    private int reqItemCount;
    
    // Count of lead-time requirement items. markAsDeliveredOn reads it to choose between the
    // "Submittal Required" icon and a blank one.
    @Column("LeadTimeItemCount")
    private int leadTimeItemCount;
    
    @Column("OpenItemCount")
    private int openItemCount;
      
    @Column("ExpItemSpecs")
    private String specifications;
    
    @Column("CSIStandard")
    private String csiStandard; 
    
    @Column("MaterialContractSubmit")
    @Convert(BooleanYNConverter.class)
    private boolean materialContractSubmit;
    
    // Short status code. markAsDeliveredOn sets WB, DE or NA to match materialStatus.
    @Column("StatusShort")
    @Convert(EnumConverter.class)
    private StatusShort statusShort;
    
    @Column("ApprovalDate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date approvalDate;
    
    // The "task" group: a change copies the task's ID, description and start date and recomputes
    // deliveryRequired on save.
    @Monitored(fieldGroup = "task")
    @Column("TaskDocID")
    @ValidDocID
    private String taskDocId;
    
    @Column("TaskID")
    private String taskId;
    
    @Column("TaskDesc")
    private String taskDescription;
    
    @Column("TaskProblem")
    @Convert(BooleanYNConverter.class)
    private boolean taskProblem;
    
    // Days added to the task start date to get deliveryRequired. It comes from
    // ExpedKeys.DefaultTaskTime, or -7 when that key has no number.
    @Column("TaskAdjustDays")
    private int taskAdjustDays;
    
    @Column("TaskStartDate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date taskStartDate;
    
    @Column("StatusScheduleIcon")
    private String statusScheduleIcon;
    
    @Column("DelegatedSubmitIcon")
    private String delegatedSubmitIcon;
    
    @Column("StatusApprovalIcon")
    private String statusApprovalIcon;
    
    @Column("StatusCriticalIcon")
    private String statusCriticalIcon;
    
    @Column("DeferredSubmitIcon")
    private String deferredSubmitIcon;
    
    @Column("StatusIcon")
    private String statusIcon;
    
    // The NotesColor fields below hold display colours. markAsDeliveredOn resets the delivery,
    // estimated-delivery, fabrication and submit colours.
    @Column("ReturnDateColor")
    @Convert(EnumConverter.class)
    private NotesColor returnDateColor;
    
    @Column("SubmitDateColor")
    @Convert(EnumConverter.class)
    private NotesColor submitDateColor;
    
    @Column("FabDateColor")
    @Convert(EnumConverter.class)
    private NotesColor fabDateColor;
    
    @Column("ApprovalDateColor")
    @Convert(EnumConverter.class)
    private NotesColor approvalDateColor;
    
    @Column("EstDeliveryDateColor")
    @Convert(EnumConverter.class)
    private NotesColor estDeliveryDateColor;
    
    @Column("DeliveryDateColor")
    @Convert(EnumConverter.class)
    private NotesColor deliveryDateColor;
    
    @Column("Comments")
    private String comments;
    
    @Column("PackageDocID")
    @ValidDocID
    private String packageDocId;
    
    // Links the item to the Delivery recorded by markAsDelivered(Delivery). getDeliveryDocument
    // loads it back.
    @Column("DiaryDeliveryDocID")
    @ValidDocID
    private String diaryDeliveryDocId;
    
    private List<RequiredItem> requiredItems;
    
    private List<ProductData> productData;

	/**
	 * Constructor
	 */
	public ExpeditingItem() {

	}
	
	// Wraps an existing Document through the ExpeditingDocument constructor.
	public ExpeditingItem(Document document) {
		super(document);
	}

	public ExpeditingItem(Document document, boolean useRichText) {
		super(document);
	}
	
	// Runs after the mapped fields are loaded. It fills defaults and derives every unmapped flag
	// and display value from them.
	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
		// A stored empty area is shown as "Main", the same default querySaveDocument writes on a
		// first save.
		if (EndeavourStrings.isEmpty(area)) {
			area = "Main";
		}
		
		// Only the first letter counts: "Closeout" sets closeout, "Material" sets material, and a
		// null type leaves both false.
		closeout = type != null && type.startsWith("C");
		material = type != null && type.startsWith("M");
		
		vendorLocation = Organization.buildLocation(vendorCity, vendorState, vendorZip);
		if (EndeavourStrings.isEmpty(vendorContactEmail)) {
			vendorContactEmailLink = "";
		} else {
			vendorContactEmailLink = "mailto:" + vendorContactEmail;
		}
		// Each progress flag reflects whether the matching actual date is filled, for example a
		// null fabricationActual gives fabricated false.
		delivered = deliveryActual != null;
		fabricated = fabricationActual != null;
		submitted = submittalActual != null;
		boughtOut = buyOutActual != null;
		// Marks the bean as loaded from a document; the created field stays false until this
		// point.
		created = true;
		
		// Shows the mark-as-delivered action only when a delivery is required and none is
		// recorded.
		markAsDeliveredShown = ((getDeliveryRequired() != null) && (getDeliveryActual() == null));
		if (EndeavourStrings.isEmpty(originCountry)) {
			originCountry = "United States";
		}

	}
	
	// Builds the title from section and description. For a 55-character description the title
	// becomes section, " - ", the first 40 characters and "...".
	@Override
	public String getFormTitle() {
		// NullUtil.toString is applied before the length test so that length() is called on its
		// result rather than directly on a null description.
		String desc = NullUtil.toString(getDescription());
		if (desc.length() > 40) {
			desc = NullUtil.format("{0}...", desc.substring(0, 40));
		}
		return NullUtil.format("{0} - {1}", getSection(), desc);
	}
	
	// Returns the second column of every entry whose key exactly matches the project number,
	// sorted. Any exception is logged and gives an empty list. Duplicate names are kept.
	public static List<String> getVendors(String projectNo) {
		List<String> vendors = null;
		
		try {
			View view = DbKey.EXPED.getView("(ExpVendorNameByProject)");
			ViewEntryCollection vec = view.getAllEntriesByKey(projectNo, true);
			vendors = new ArrayList<>();
			for(ViewEntry viewEntry : vec) {
				String vendor = (String)viewEntry.getColumnValues().get(1);
				vendors.add(vendor);
			}
			// Sorting follows natural String order, so case and leading spaces affect the position
			// of a name.
			Collections.sort(vendors);
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			vendors = new ArrayList<>();
		}
		return vendors;
	}
	
	// Loads only the one named project field into a fresh ProjectProfile, so every other getter on
	// the result stays at its default. A missing projectDocId throws NullPointerException with the
	// message "ProjectDocID", and a load failure is rethrown unchecked.
	private ProjectProfile getProjectField(@NonNull String fieldName) {
		ProjectProfile project = new ProjectProfile();
		String projectDocId = Objects.requireNonNull(getProjectDocId(), "ProjectDocID");

		org.garvovo.domino.Document projectDoc = DbKey.PROJECT.getDocumentByDocID(projectDocId);
		try {
			CMSDocumentUtil.loadSingleField(project, projectDoc, fieldName);
			return project;
		} catch (CMSDocumentException e) {
			throw new RuntimeException(e);
		}
	}
	
	// Finds the organization doc ID of the project's general contractor. Only gcDocId and
	// gcDivisionDocId are loaded, a non-empty division wins over the company, and the Company or
	// CompanyDivision is read from the REF database.
	private String getInternalOrgDocId() {
		ProjectProfile project = new ProjectProfile();
		String projectDocId = Objects.requireNonNull(getProjectDocId(), "ProjectDocID");
		
		try {
			CMSDocumentUtil.loadFieldList(project, DbKey.PROJECT, projectDocId, Arrays.asList("gcDocId", "gcDivisionDocId"));
		} catch (CMSDocumentException e1) {
			throw new RuntimeException(e1);
		}
		
		String companyDocId = project.getGcDocId();
		String divisionDocId = project.getGcDivisionDocId();

		// The division is checked first, so a project with both IDs uses the division's
		// organization.
		if (divisionDocId != null && EndeavourStrings.isNotEmpty(divisionDocId)) {
			try {
				return CMSDocument.getByDocId(divisionDocId, DbKey.REF, CompanyDivision.class).getOrgDocId();
			} catch (CMSDocumentException e) {
				throw new RuntimeException(e);
			}
		} else {
			try {
				// With no division, the company ID must be present, or NullPointerException with
				// "CompanyDocID" ends the lookup.
				return CMSDocument.getByDocId(Objects.requireNonNull(companyDocId, "CompanyDocID"), DbKey.REF, Company.class).getOrgDocId();
			} catch (CMSDocumentException e) {
				throw new RuntimeException(e);
			}
		}	
	}
	
	// Maps the vendor type to the org picker entry that Delivery.createDelivery uses.
	// Project-linked types read the close-out department, owner or contractor organization, while
	// vendor-like types use the contract or vendor document.
	public OrgPickerEntry getOrgPickerEntry() {
		OrgPickerEntry entry = OrgPickerEntry.createEmptyEntry();
		
		// The empty entry created above is what the default branch returns.
		switch (vendorType) {
		case CloseOutDepartment:
			String closeOutDeptId = Objects.requireNonNull(getProjectField("projectCloseOutDocId")
					.getProjectCloseOutDocId(), "ProjectCloseOutDocID");
			entry = OrgPickerEntry.fromDocId(DbKey.ORG, closeOutDeptId);
			break;
			
		case Internal:
		case JobBuy:
		case ProjectTeam:
			entry = OrgPickerEntry.fromDocId(DbKey.ORG,
					Objects.requireNonNull(getInternalOrgDocId(), "OrgDocID"));
			break;

		case None:
			entry = OrgPickerEntry.createEmptyEntry();
			break;
			
		case OwnerFurnished:
			String ownerDocId = Objects.requireNonNull(getProjectField("ownerDocId")
					.getOwnerDocId(), "OwnerDocID");
			entry = OrgPickerEntry.fromDocId(DbKey.ORG, ownerDocId);
			break;
			
		case Other:
		case ProjectDirectory:
		case Vendor:
			String contractDocId = this.contractDocId;
			String vendorDocId = this.vendorDocId;
			// For Other, ProjectDirectory and Vendor, a contract ID is preferred: it builds the
			// entry from the CONTRACT database, otherwise from the ORG vendor, otherwise empty.
			if (contractDocId != null && EndeavourStrings.isNotEmpty(contractDocId)) {
				entry = OrgPickerEntry.fromDocId(DbKey.CONTRACT, contractDocId);
			} else {
				if (vendorDocId != null && EndeavourStrings.isNotEmpty(vendorDocId)) {
					entry = OrgPickerEntry.fromDocId(DbKey.ORG, vendorDocId);
				} else {
					entry = OrgPickerEntry.createEmptyEntry();
				}
			}
			break;
			
		default:
			break;
		
		}
		
		return entry;
	}
	
	// Records delivery through a daily diary. It returns false if the item is already delivered,
	// no Delivery could be created, or the Delivery failed to save; otherwise it returns the
	// result of markAsDelivered(Delivery).
	public boolean markAsDelivered(DailyDiary diary) {
		if (this.delivered) {
			return false;
		}
		OrgPickerEntry org = getOrgPickerEntry();
		// The picker entry from the vendor type decides which organization the new Delivery names.
		Delivery delivery = Delivery.createDelivery(diary, org);
		
		if (delivery == null) {
			return false;
		}
		// Links the Delivery to this item before it is saved, so the saved Delivery records which
		// item was delivered.
		delivery.setScheduledDelivery(this);
		// The Delivery is saved first so that the item is only linked to a delivery that has been
		// written.
		if (!delivery.saveDocument()) {
			return false;
		}
		return markAsDelivered(delivery);
	}
	
	// Finds or creates the project's daily diary for the given date, or for today when date is
	// null, then delegates to markAsDelivered(DailyDiary). A null diary returns false and changes
	// nothing.
	public boolean markAsDelivered(Date date) {
		if (this.delivered) {
			return false;
		}
		Date deliveryDate = (date == null) ? new Date() : date;
		DailyDiary diary = DailyDiary.getOrCreateDiary(getProjectNo(), deliveryDate);
		
		if (diary == null) {
			return false;
		}

		return markAsDelivered(diary);
	}
	
	// Stores the Delivery's doc ID on this item and marks the item delivered on the diary date. A
	// null diary date throws NullPointerException after diaryDeliveryDocId has already been set.
	public boolean markAsDelivered(@Nullable Delivery delivery) {
		if (delivery == null || this.delivered) {
			return false;
		}
		this.diaryDeliveryDocId = delivery.getDocId();
		return markAsDeliveredOn(Objects.requireNonNull(delivery.getDiaryDate()));
	}

	// Applies a delivery to this item in memory: the actual date, status texts, short status,
	// colours, icons and the review flag, followed by a save. Its result is the save result, so
	// false can come back after the fields have already changed.
	private boolean markAsDeliveredOn(@NonNull Date date) {
		this.deliveryActual = date;
		this.delivered = true;
		
		boolean materialApproval = isApprovalRequired();
		String expVendorName = getVendor();
		String itemType = getType();
		// Close-out is decided by first letter, but isMaterial needs the exact type "Material", so
		// a type such as "Materials" gets a blank status icon here.
		boolean isCloseOut = (itemType != null && itemType.startsWith("C"));
		boolean isMaterial = ("Material".equals(itemType));
		Date fabStartDate = getFabricationActual();
		Date approvalDate = getMaterialApprovalDate();
		Date submitDate = getSubmittalActual();
		int leadTimeItemCount = getLeadTimeItemCount();
		
		// Status outcomes: approval required with an empty vendor gives "Awaiting Buy-out"/WB;
		// approval required with a vendor gives "At Job"/DE; no approval gives "No Approval"/NA
		// whatever the vendor.
		if (materialApproval && (expVendorName == null || "".equals(expVendorName))) {
			// if approval required and no vendor then Awaiting Buy-out
			this.materialStatus = "Awaiting Buy-out";
			this.statusShort = StatusShort.WB;
		} else if (materialApproval) {
			this.materialStatus = "At Job";
			this.statusShort = StatusShort.DE;
		} else {
			this.materialStatus = "No Approval";
			this.statusShort = StatusShort.NA;
		}
		// Close-out items keep their existing status.
		if (!isCloseOut) {
			this.status = "At Job";
		}
		
		// clear QuickStatus fields
		this.deliveryEstimated = null;
		// With delivery done, the delivery colours return to plain. Fabrication stays gray when no
		// fabrication start exists, and submit stays gray unless an approval or submit date
		// exists.
		this.estDeliveryDateColor = NotesColor.plain;
		this.deliveryDateColor = NotesColor.plain;
		if (fabStartDate != null) {
			this.fabDateColor = NotesColor.plain;
		} else {
			this.fabDateColor = NotesColor.gray;
		}
		if (approvalDate != null || submitDate != null) {
			this.submitDateColor = NotesColor.plain;
		} else {
			this.submitDateColor = NotesColor.gray;
		}
		
		// set icon data
		// handle delivery status icon
		if (isMaterial) {
			this.statusIcon = "Delivered to Job Site";
		} else {
			this.statusIcon = "";
		}
		// handle Approval status (required, submitted, approved(returned))
		if (!isMaterial) {
			this.statusApprovalIcon = "";
		} else if (this.materialStatus != null && !(this.materialStatus.startsWith("Await")) && !(this.materialStatus.startsWith(""))) {
			this.statusApprovalIcon = "Material Approved";
		} else if (!materialApproval) {
			this.statusApprovalIcon = "No Approval Required";
		} else if (leadTimeItemCount == 0) {
			this.statusApprovalIcon = "Submittal Required";
		} else {
			this.statusApprovalIcon = "";
		}
		
		// mark as requiring review
		this.needReview = true;
		
		return saveDocument();
	}

	// Recomputes counts and material fields on a raw item document from its requirement items
	// under the item's DocID category. It changes the document only through replaceItemValue and
	// does not save it, so the caller must save afterwards.
	@Deprecated
	public static void updateExpItem(org.garvovo.domino.Document doc) {
		
		Session session = EndeavourUtil.getSession();
		
		View view = DbKey.EXPED.getView("(ReqItemByExpItem)");
		String docId = doc.getItemValueString("DocID");
		ViewNavigator viewNav = view.createViewNavFromCategory(docId);
		// Asks the navigator to cache up to 400 entries at a time while walking the category.
		viewNav.setCacheGuidance(400);
		
		Date firstSubmitDate = null;
		Date lastApprovedDate = null;
		
		int reqItemCount = 0;
		int leadTimeCount = 0;
		int openItemCount = 0;
		int submittalCount = 0;
		int submittedCount = 0;
		int approvedCount = 0;
		int aanCount = 0;

		for(ViewEntry viewEntry : viewNav) {
			// Category rows are skipped; only document entries are counted as requirement items.
			if (viewEntry.isDocument()) {
				reqItemCount++;
				org.garvovo.domino.Document reqItemDoc = viewEntry.getDocument();
				String impactLeadTime = reqItemDoc.getItemValueString("ImpactLeadTime");
				// Keeps only the first letter, so "Yes" becomes "Y" and an empty or null value
				// becomes "".
				impactLeadTime = (impactLeadTime == null || impactLeadTime.isEmpty()) ? "" : impactLeadTime.substring(0, 1);
				Date receiveDate = CMSDocumentUtil.getItemValueDate(reqItemDoc, "ReqItemReceiveDate", false);
				Date approvalDate = CMSDocumentUtil.getItemValueDate(reqItemDoc, "ReqItemApprovalDate", false);
				String closeDisposition = reqItemDoc.getItemValueString("CloseDisposition");
				
				// A lead-time item is open only once it has an approval date; any other item is
				// open until received unless its disposition is "Complete". Example: a lead-time
				// item with an approval date, a received item and an unreceived item give 3 items,
				// 1 lead-time and 2 open.
				if ("Y".equals(impactLeadTime)) {
					leadTimeCount++;
					if (approvalDate != null) {
						openItemCount++;
					}
				} else if (receiveDate == null && !"Complete".equals(closeDisposition)) {
					openItemCount++;
				}
				
				String reqItemType = reqItemDoc.getItemValueString("ReqItemType");
				reqItemType = (reqItemType == null || reqItemType.isEmpty()) ? "" : reqItemType.substring(0, 1);
				
				// Only lead-time items whose type starts with "S" count as submittals for the
				// approval tally.
				if ("S".equals(reqItemType) && "Y".equals(impactLeadTime)) {
					submittalCount++;
					String reqItemStatus = reqItemDoc.getItemValueString("ReqItemStatus");
					
					Date submitDate = CMSDocumentUtil.getItemValueDate(reqItemDoc, "ReqItemSubmitDate", false);
					if (submitDate != null) {
						submittedCount++;
						// Tracks the earliest submit date among submitted submittals; it becomes
						// MaterialSubmitDate.
						if (firstSubmitDate == null || submitDate.before(firstSubmitDate)) {
							firstSubmitDate = submitDate;
						}
						// "AAN" and "Approved" both count as approved, case-insensitively;
						// aanCount separates the AAN ones so status can report AAN.
						if ("AAN".equalsIgnoreCase(reqItemStatus) || "Approved".equalsIgnoreCase(reqItemStatus)) {
							approvedCount++;
							Date approvedDate = CMSDocumentUtil.getItemValueDate(reqItemDoc, "ReqItemApprovalDate", false);
							// Tracks the latest approval date; it becomes MaterialApprovalDate
							// when every submittal is approved.
							if (lastApprovedDate == null || approvedDate.after(lastApprovedDate)) {
								lastApprovedDate = approvedDate;
							}
							if ("AAN".equalsIgnoreCase(reqItemStatus)) {
								aanCount++;
							}
						}
					} else if ("AAN".equalsIgnoreCase(reqItemStatus) || "Approved".equalsIgnoreCase(reqItemStatus)) {
						// if the Req Item has been approved but no submit date was entered, count it as submitted and approved
						submittedCount++;
						approvedCount++;
						Date approvedDate = CMSDocumentUtil.getItemValueDate(reqItemDoc, "ReqItemApprovalDate", false);
						if (lastApprovedDate == null || approvedDate.after(lastApprovedDate)) {
							lastApprovedDate = approvedDate;
						}
						if ("AAN".equalsIgnoreCase(reqItemStatus)) {
							aanCount++;
						}
					}
				}
			}
		}
		
		// All three counts are written whether or not the item is a material item.
		doc.replaceItemValue("ReqItemCount", reqItemCount);
		doc.replaceItemValue("LeadTimeItemCount", leadTimeCount);
		doc.replaceItemValue("OpenItemCount", openItemCount);

		Date actDelivery = CMSDocumentUtil.getItemValueDate(doc, "ActDeliveryDate", false);
		String itemType = doc.getItemValueString("ExpItemType");
		// Only types starting with "M" get dates, material status, icon and short status
		// recomputed.
		if (itemType.startsWith("M")) {
					
			// Determine Expediting Material Items Dates
			determineExpItemDates(doc);
			
			String materialStatus = "";
			String matApproval = doc.getItemValueString("MaterialApproval");
			Date newApprovalDate = null;
			// Outcomes with approval required and no delivery: 2 submittals both approved with one
			// AAN gives "AAN"; 2 submittals with 1 submitted gives "Awaiting Submit"; 2 submitted
			// with 1 approved gives "Awaiting Approval"; no submittals gives "Awaiting Submit".
			if (matApproval != null && matApproval.startsWith("Y")) {
				if (actDelivery != null) {  // if item has been delivered
					materialStatus = "At Job";
				} else if (submittalCount > 0 && approvedCount == submittalCount) {
					// we have at least one submittal associated with this delivery and submittals count match approved
					newApprovalDate = lastApprovedDate;
					if (aanCount == 0) {
						materialStatus = "Approved";
					} else {
						materialStatus = "AAN";
					}
				} else if (submittalCount == 0 || submittalCount != submittedCount) {
					// we have no submittals associated with this delivery or the submittal count does not match submitted
					materialStatus = "Awaiting Submit";
				} else {
					// we have submittals for this delivery and they are not all returned
					materialStatus = "Awaiting Approval";
				}
				
				DateTime buyoutDate = CMSDocumentUtil.getItemValueDateTime(doc, "MaterialBuyoutDate");
				// A missing buyout date is filled with today, date only, so a material item with
				// approval required always ends up with one.
				if (buyoutDate == null) {
					buyoutDate = session.createDateTime(new Date());
					buyoutDate.setAnyTime();
					doc.replaceItemValue("MaterialBuyoutDate", buyoutDate);
				}
				
				// The submit date is the earliest submittal date, or it is cleared with "" when
				// nothing was submitted.
				if (submittedCount > 0 && firstSubmitDate != null) {

					DateTime submitDateTime = session.createDateTime(firstSubmitDate);
					submitDateTime.setAnyTime();
					doc.replaceItemValue("MaterialSubmitDate", submitDateTime);

				} else {

					doc.replaceItemValue("MaterialSubmitDate", "");
				}

				// The approval date is written only in the all-approved case; every other path
				// clears it.
				if (newApprovalDate != null) {

					DateTime approvalDateTime = session.createDateTime(newApprovalDate);
					approvalDateTime.setAnyTime();
					doc.replaceItemValue("MaterialApprovalDate", approvalDateTime);

				} else {

					doc.replaceItemValue("MaterialApprovalDate", "");
				}
			} else {
				materialStatus = "No Approval";
			}
			
			// without a vendor and not yet delivered the item is awaiting buy-out
			String vendorName = doc.getItemValueString("");
			// An empty value here on an undelivered item overrides any status chosen above with
			// "Awaiting Buy-out".
			if ((vendorName == null || vendorName.isEmpty()) && actDelivery == null) {
				
				materialStatus = "Awaiting Buy-out";
			}
			
			doc.replaceItemValue("MaterialStatus", materialStatus);
			
			// Set Status Approval Icon
			String approvalIcon = "";
			if (materialStatus.startsWith("Await")) {
				approvalIcon = "Material Approved";
			} else if (matApproval != null && !matApproval.startsWith("Y")) {
				// No Approval
				approvalIcon = "No Approval Required";
			} else if (matApproval != null && matApproval.startsWith("Y") && doc.getItemValueInteger("LeadTimeItemCount") == 0) {
				approvalIcon = "Submittal Required";
			}
			// Writes whatever icon text the chain chose, which is blank when no branch matched.
			doc.replaceItemValue("StatusApprovalIcon", approvalIcon);
			
			// Set Status Short
			ExpeditingStatus expStatus = ExpeditingStatus.fromDocument(doc);
			doc.replaceItemValue("StatusShort", expStatus.getShortStatus());

		}		
	}

	// Back-schedules required dates from ReqDeliveryDate and writes them to the raw document
	// without saving. Example with delivery day D, submit time 10 and fabrication time 20:
	// approval required gives submit D-30, buyout D-44 and fabrication D-20; no approval gives
	// buyout D-34, no submit date and fabrication D-20.
	public static void determineExpItemDates(org.garvovo.domino.Document doc) {
        // Declared Variables         
        int buyTime = -14;
        // Day counts are negated so that adjustDay moves back from the delivery date.
        int subTime =  doc.getItemValueInteger("MaterialSubmitTime") * -1;
		int fabTime =  doc.getItemValueInteger("MaterialFabTime")    * -1;        
		
		DateTime reqDelivery = CMSDocumentUtil.getItemValueDateTime(doc, "ReqDeliveryDate");
		DateTime reqBuyout   = CMSDocumentUtil.getItemValueDateTime(doc, "MaterialReqBuyoutDate");
		DateTime reqSubmit   = CMSDocumentUtil.getItemValueDateTime(doc, "MaterialReqSubmitDate");
		DateTime reqFabStart = CMSDocumentUtil.getItemValueDateTime(doc, "MaterialReqFabDate");
        
        // Get Session Object to createDateTime Objects
        Session session = doc.getParentDatabase().getParent();

        String matContractSubmit = doc.getItemValueString("MaterialContractSubmit");      
        
	// If Expediting Materials Item has no required delivery date
	if( reqDelivery == null) {		
		// clear the required dates (any date, any time)
		reqBuyout   = session.createDateTime( new Date() );
		reqBuyout.setAnyDate();
		reqBuyout.setAnyTime();
		
		reqFabStart = session.createDateTime( new Date() );
		reqFabStart.setAnyDate();
		reqFabStart.setAnyTime();
		
		if(matContractSubmit == null || !matContractSubmit.startsWith("Y")) {
			reqSubmit   = session.createDateTime( new Date() );
			reqSubmit.setAnyDate();
			reqSubmit.setAnyTime();
		}					
	} else {
	    // Expediting Materials Item has a required delivery date
	    String matApproval = doc.getItemValueString("MaterialApproval");
	    
        // Contract submittals keep the stored required submit date and put buyout 14 days before
        // it; for example, submit day S gives buyout S-14.
        if (matContractSubmit != null && matContractSubmit.startsWith("Y")) {
		    // Submittal is part of the contract
		    // Set Buyout Date equal to the required submittal date minus 2 weeks
		    reqBuyout   = session.createDateTime(reqSubmit.toJavaDate());
            reqBuyout.adjustDay(buyTime);
            
	    } else if (matApproval != null && matApproval.startsWith("Y")) {
		    // Approval is required 
		    // Set Submittal Date equal to the required delivery date minus the submittal and fabrication time
		    reqSubmit = session.createDateTime(reqDelivery.toJavaDate());
		    reqSubmit.adjustDay(subTime+fabTime);
		    
		    // Set Buyout Date equal to the required delivery date minus the buyout, submittal and fabrication time
		    reqBuyout   = session.createDateTime(reqDelivery.toJavaDate());
		    reqBuyout.adjustDay(buyTime+subTime+fabTime);
		    
	    } else {
		    // Approval is not required, no submittal date
		    reqSubmit   = session.createDateTime( new Date() );
		    reqSubmit.setAnyDate();
		    reqSubmit.setAnyTime();
		    
		    // Set Buyout Date equal to the required delivery date minus the buyout time plus fabrication time
		    reqBuyout   = session.createDateTime(reqDelivery.toJavaDate());
		    reqBuyout.adjustDay(buyTime+fabTime);
	    }		    
	    // Set Fabrication Date
	    reqFabStart = session.createDateTime(reqDelivery.toJavaDate());
	    reqFabStart.adjustDay(fabTime);
	    
	}
        
	if(reqDelivery == null) {
	    // Required Delivery Date
	    doc.replaceItemValue("ReqDeliveryDate", "");          
	} else {
	    // setAnyTime keeps only the date part, so the written values compare as whole days.
	    reqDelivery.setAnyTime();
	    doc.replaceItemValue("ReqDeliveryDate", reqDelivery);
	} 		

	// Required Buyout Date
	reqBuyout.setAnyTime();
	doc.replaceItemValue("MaterialReqBuyoutDate", reqBuyout);

	// Required Submit Date
	if(reqSubmit == null) {		
	    doc.replaceItemValue("MaterialReqSubmitDate", "");          
	} else {
	    reqSubmit.setAnyTime();
	    doc.replaceItemValue("MaterialReqSubmitDate", reqSubmit);
	} 
	
	// Required Fabrication Date
	reqFabStart.setAnyTime();
	doc.replaceItemValue("MaterialReqFabDate", reqFabStart);
	
	}

	public String getStatus() {
		return status;
	}

	public String getVendor() {
		return vendor;
	}

	public String getVendorAddress() {
		return vendorAddress;
	}

	public String getVendorZip() {
		return vendorZip;
	}

	public String getVendorLocation() {
		return vendorLocation;
	}

	public String getVendorPhone() {
		return vendorPhone;
	}

	public String getVendorFax() {
		return vendorFax;
	}

	public String getVendorDescription() {
		return vendorDescription;
	}

	public String getVendorContact() {
		return vendorContact;
	}

	public String getVendorContactEmail() {
		return vendorContactEmail;
	}

	public String getContractNo() {
		return contractNo;
	}

	public String getVendorContactEmailLink() {
		return vendorContactEmailLink;
	}
	
	public boolean isMarkAsDeliveredShown() {
		return markAsDeliveredShown;
	}

	public String getVendorContactDocId() {
		return vendorContactDocId;
	}

	@Override
	public ExpVendorType getVendorType() {
		return vendorType;
	}

	public String getManufactureName() {
		return manufactureName;
	}

	public String getManufacturePurchaseOrder() {
		return manufacturePurchaseOrder;
	}

	public Date getManufacturePurchaseOrderDate() {
		return manufacturePurchaseOrderDate;
	}

	public String getManufacturePhone() {
		return manufacturePhone;
	}

	public Date getManufactureShipDate() {
		return manufactureShipDate;
	}

	public String getManufactureShipCarrier() {
		return manufactureShipCarrier;
	}

	public String getManufactureShipPhone() {
		return manufactureShipPhone;
	}

	public String getManufactureShipTrackingNumber() {
		return manufactureShipTrackingNumber;
	}

	public String getVendorShipCarrier() {
		return vendorShipCarrier;
	}

	public Date getVendorShipDate() {
		return vendorShipDate;
	}

	public String getVendorShipPhone() {
		return vendorShipPhone;
	}

	public String getVendorShipTrackingNumber() {
		return vendorShipTrackingNumber;
	}
	
	// Builds a "projectDocId-companyDocId" key from the current user's project and company, for
	// example "P1-C1".
	public static String getViewKey() {
		UserInfo userInfo = UserInfo.getUserInfo();
		Project project = userInfo.getProject();
		String projectDocId = project.getDocId();
		String companyDocId = userInfo.getCompanyDocId();
		
		return NullUtil.format("{0}-{1}", projectDocId, companyDocId);
	}
	
	// Lists the vendors in a project's category as options, using column 2 as the value and column
	// 1 as the label. The list is created before the try block, so an error part way through logs
	// the exception and returns the options gathered so far.
	public static List<SelectOption> getVendorList(String projectNo) {
		List<SelectOption> itemList = new ArrayList<>();
		
		try {
			View view = DbKey.EXPED.getView("(ItemsByProjectByVendor)");

			ViewNavigator viewNav = view.createViewNavFromCategory(projectNo);
			viewNav.setCacheGuidance(400);
			
			for(ViewEntry viewEntry : viewNav) {
				String name = (String)viewEntry.getColumnValues().get(1);
				String docId = (String)viewEntry.getColumnValues().get(2);
				
				SelectOption item = new SelectOption(docId, name);
				itemList.add(item);
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
		return itemList;
	}

	// Returns the same value as getMaterialApprovalDate.
	public Date getReturnDate() {
		return materialApprovalDate;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getMaterialApprovalDate() {
		return materialApprovalDate;
	}

	public void setMaterialApprovalDate(Date materialApprovalDate) {
		this.materialApprovalDate = materialApprovalDate;
	}

	@Override
	public String getStatusScheduleIcon() {
		return statusScheduleIcon;
	}

	@Override
	public void setStatusScheduleIcon(String statusScheduleIcon) {
		this.statusScheduleIcon = statusScheduleIcon;
	}

	@Override
	public String getStatusApprovalIcon() {
		return statusApprovalIcon;
	}

	@Override
	public void setStatusApprovalIcon(String statusApprovalIcon) {
		this.statusApprovalIcon = statusApprovalIcon;
	}

	@Override
	public String getStatusIcon() {
		return statusIcon;
	}

	@Override
	public void setStatusIcon(String statusIcon) {
		this.statusIcon = statusIcon;
	}

	@Override
	public StatusShort getStatusShort() {
		return statusShort;
	}

	@Override
	public void setStatusShort(StatusShort statusShort) {
		this.statusShort = statusShort;
	}

	public boolean isMaterialContractSubmit() {
		return materialContractSubmit;
	}

	public void setMaterialContractSubmit(boolean materialContractSubmit) {
		this.materialContractSubmit = materialContractSubmit;
	}

	public Date getApprovalDate() {
		return approvalDate;
	}

	public void setApprovalDate(Date approvalDate) {
		this.approvalDate = approvalDate;
	}

	public String getTaskDocId() {
		return taskDocId;
	}

	public void setTaskDocId(String taskDocId) {
		this.taskDocId = taskDocId;
	}
	
	public void setVendorType(ExpVendorType vendorType) {
		this.vendorType = vendorType;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public void setVendorAddress(String vendorAddress) {
		this.vendorAddress = vendorAddress;
	}

	public void setVendorZip(String vendorZip) {
		this.vendorZip = vendorZip;
	}

	public void setVendorLocation(String vendorLocation) {
		this.vendorLocation = vendorLocation;
	}

	public void setVendorPhone(String vendorPhone) {
		this.vendorPhone = vendorPhone;
	}

	public void setVendorFax(String vendorFax) {
		this.vendorFax = vendorFax;
	}

	public void setVendorDescription(String vendorDescription) {
		this.vendorDescription = vendorDescription;
	}

	public void setVendorContact(String vendorContact) {
		this.vendorContact = vendorContact;
	}

	public void setVendorContactDocId(String vendorContactDocId) {
		this.vendorContactDocId = vendorContactDocId;
	}

	public void setVendorContactEmail(String vendorContactEmail) {
		this.vendorContactEmail = vendorContactEmail;
	}

	public void setVendorContactEmailLink(String vendorContactEmailLink) {
		this.vendorContactEmailLink = vendorContactEmailLink;
	}

	public void setManufactureName(String manufactureName) {
		this.manufactureName = manufactureName;
	}

	public void setManufacturePurchaseOrder(String manufacturePurchaseOrder) {
		this.manufacturePurchaseOrder = manufacturePurchaseOrder;
	}

	public void setManufacturePurchaseOrderDate(Date manufacturePurchaseOrderDate) {
		this.manufacturePurchaseOrderDate = manufacturePurchaseOrderDate;
	}

	public void setManufacturePhone(String manufacturePhone) {
		this.manufacturePhone = manufacturePhone;
	}

	public void setManufactureShipDate(Date manufactureShipDate) {
		this.manufactureShipDate = manufactureShipDate;
	}

	public void setManufactureShipCarrier(String manufactureShipCarrier) {
		this.manufactureShipCarrier = manufactureShipCarrier;
	}

	public void setManufactureShipTrackingNumber(String manufactureShipTrackingNumber) {
		this.manufactureShipTrackingNumber = manufactureShipTrackingNumber;
	}

	public void setManufactureShipPhone(String manufactureShipPhone) {
		this.manufactureShipPhone = manufactureShipPhone;
	}

	public void setVendorShipDate(Date vendorShipDate) {
		this.vendorShipDate = vendorShipDate;
	}

	public void setVendorShipCarrier(String vendorShipCarrier) {
		this.vendorShipCarrier = vendorShipCarrier;
	}

	public void setVendorShipTrackingNumber(String vendorShipTrackingNumber) {
		this.vendorShipTrackingNumber = vendorShipTrackingNumber;
	}

	public void setVendorShipPhone(String vendorShipPhone) {
		this.vendorShipPhone = vendorShipPhone;
	}

	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}

	public void setMarkAsDeliveredShown(boolean markAsDeliveredShown) {
		this.markAsDeliveredShown = markAsDeliveredShown;
	}

	@Override
	public String getSectionNo() {
		return sectionNo;
	}

	@Override
	public void setSectionNo(String sectionNo) {
		this.sectionNo = sectionNo;
	}

	public String getExpItemSubDesc() {
		return expItemSubDesc;
	}

	public void setExpItemSubDesc(String expItemSubDesc) {
		this.expItemSubDesc = expItemSubDesc;
	}

	@Override
	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskDescription() {
		return taskDescription;
	}

	public void setTaskDescription(String taskDescription) {
		this.taskDescription = taskDescription;
	}

	public boolean isTaskProblem() {
		return taskProblem;
	}

	public void setTaskProblem(boolean taskProblem) {
		this.taskProblem = taskProblem;
	}

	public int getTaskAdjustDays() {
		return taskAdjustDays;
	}

	public void setTaskAdjustDays(int taskAdjustDays) {
		this.taskAdjustDays = taskAdjustDays;
	}

	public Date getTaskStartDate() {
		return taskStartDate;
	}

	public void setTaskStartDate(Date taskStartDate) {
		this.taskStartDate = taskStartDate;
	}

	public String getContractDocId() {
		return contractDocId;
	}

	public void setContractDocId(String contractDocId) {
		this.contractDocId = contractDocId;
	}

	public String getExpVendorTypeInt() {
		return expVendorTypeInt;
	}

	public void setExpVendorTypeInt(String expVendorTypeInt) {
		this.expVendorTypeInt = expVendorTypeInt;
	}
	
	@Override
	@Hidden
	protected CMSDocumentAccess getAccessMap() {
		// Reader access is granted by project number.
		return CMSDocumentAccess.readers(getProjectNo());
	}

	// Seeds a new item from the context's ProjectProfile, falling back to the current user's
	// project number when none is found or the lookup throws. It then sets the defaults that
	// querySaveDocument would otherwise fill.
	@Override
	public void createDocument(ParentDocumentContext contextDocumentList) {
		ProjectProfile project;

		try {
			project = contextDocumentList.getFirstDocument(ProjectProfile.class);
		} catch (Exception e) {
			project = null;
		}

		if (project == null) {
			UserInfo userInfo = UserInfo.getUserInfo();
			project = new ProjectProfile(userInfo.getProjectNo());
		}

		this.setProjectNo(project.getProjectNo());
		this.setCsiStandard(project.getCsiStandard());
		this.setArea("Main");
		this.setStatus("Open");
		this.setType("Material");
		this.setApprovalRequired(true);
		this.setMaterialStatus("Awaiting Buy-out");
		this.setApprovalTime(ExpedKeys.DefaultApprovalTime.getValue(Integer.class));
		this.setLeadTime(ExpedKeys.DefaultLeadTime.getValue(Integer.class));
	}
	
	public String getCsiStandard() {
		return csiStandard;
	}

	public void setCsiStandard(String csiStandard) {
		this.csiStandard = csiStandard;
	}
	
	// Returns "" without a task ID; otherwise it returns the ID and description joined by a space,
	// for example "T100 Pour slab".
	public String getTask() {
		if (EndeavourStrings.isEmpty(taskId)) {
			return "";
		}
		return NullUtil.stringBuilder(getTaskId()).append(' ').append(getTaskDescription()).toString(); 
	}
	
	public boolean isExpItemSubstitute() {
		return expItemSubstitute;
	}

	public void setExpItemSubstitute(boolean expItemSubstitute) {
		this.expItemSubstitute = expItemSubstitute;
	}
	
	// Refreshes derived fields before a save and returns true. New documents get defaults and a
	// CSI standard; saved documents refresh only the groups whose Monitored fields changed. The
	// CSI standard is loaded before division, which uses it, and the vendor is refreshed before
	// the contact, whose check compares against vendorDocId.
	@Override
	protected boolean querySaveDocument() {
		
		if (!isSavedToDisk()) {
			if (EndeavourStrings.isEmpty(area)) {
				this.setArea("Main");
			}

			if (EndeavourStrings.isEmpty(status)) {
				this.setStatus("Open");
			}

			if (EndeavourStrings.isEmpty(type)) {
				this.setType("Material");
			}

			if (EndeavourStrings.isEmpty(materialStatus)) {
				this.setMaterialStatus("Awaiting Buy-out");
			}

			// Zero is treated as unset, so an item cannot be saved new with an approval time of 0
			// days.
			if (approvalTime == 0) {
				this.setApprovalTime(ExpedKeys.DefaultApprovalTime.getValue(Integer.class));
			}

			if (leadTime == 0) {
				this.setLeadTime(ExpedKeys.DefaultLeadTime.getValue(Integer.class));
			}

			updateCsiStandard();
		} else {
			// Only an area change reloads the CSI standard on an existing document.
			if (isFieldGroupChanged("area")) {
				updateCsiStandard();
			}
		}
		
		if (!isSavedToDisk() || isFieldGroupChanged("section")) {
			this.division = ExpeditingRoutines.getDivision(section, csiStandard);
			this.sectionNo = EndeavourStrings.strLeft(section, " ");
		}	
		
		// A vendor refresh can also overwrite the contact fields when the contact group did not
		// change.
		if (!isSavedToDisk() || isFieldGroupChanged("vendor")) {
			updateVendor();
		}
		
		if (!isSavedToDisk() || isFieldGroupChanged("vendorContact")) {
			updateContact();
		}
		
		// A task change or a new document copies the task's fields. A missing or unknown task
		// clears all task fields but leaves deliveryRequired as it was.
		if (!isSavedToDisk() || isFieldGroupChanged("task")) {
			Task task = CMSDocument.get(this.taskDocId, Task.class).orElse(null);

			if (task == null) {
				this.taskDocId = "";
				this.taskId = "";
				this.taskDescription = "";
				this.taskAdjustDays = 0;
				this.taskStartDate = null;
				this.taskProblem = false;
			} else {
				this.taskId = task.getTaskId();
				this.taskDescription = task.getDescription();
				this.taskAdjustDays = Objects.requireNonNull(ExpedKeys.DefaultTaskTime.number()
						.orElse(-7));
				this.taskStartDate = EndeavourDates.getDate(task.getStartDate());
				// Delivery is required taskAdjustDays after task start; with the -7 default and
				// task start day S that is S-7.
				this.deliveryRequired = EndeavourDates.getDate(
						task.getStartDate().plusDays(this.taskAdjustDays));
				this.taskProblem = false;
			}
		}
		
		// The shared expediting routine runs on every save after all refreshes, so it sees the
		// updated fields.
		ExpeditingRoutines.updateExpItem(this);
		return true;
	}
	
	// Resolves organization details for a vendor type. Project-based types need a project number,
	// organization-based types need a vendor ID, and Vendor reads a contract; each required value
	// is passed through EndeavourUtil.assertNotEmpty with a message naming the type. None, and any
	// type not listed, return OrganizationInfo.get().
	public static OrganizationInfo getVendorData(ExpVendorType vendorType, String projectNo, String vendorId) throws CMSDocumentException {
		switch (vendorType) {
		case CloseOutDepartment:
		case JobBuy:
		case ProjectTeam:
			return OrganizationInfo.getProject(EndeavourUtil.assertNotEmpty(projectNo,
					ExpeditingItem.class, "projectNo for type " + vendorType));
		case Internal:
		case Other:
		case ProjectDirectory:
			return OrganizationInfo.get(EndeavourUtil.assertNotEmpty(vendorId,
					ExpeditingItem.class, "vendorId for type " + vendorType));
		case None: 
			return OrganizationInfo.get();
		case OwnerFurnished:
			return OrganizationInfo.getOwner(EndeavourUtil.assertNotEmpty(projectNo,
					ExpeditingItem.class, "projectNo for type " + vendorType));
		case Vendor:
			return OrganizationInfo.getContract(EndeavourUtil.assertNotEmpty(vendorId,
					ExpeditingItem.class, "vendorId for type " + vendorType));
		default:
			return OrganizationInfo.get();
		}
	}
	
	public OrganizationInfo getVendorData() throws CMSDocumentException {
		// For the Vendor type the ID is the contract doc ID; for every other type it is
		// vendorDocId.
		String vendorId = ExpVendorType.Vendor.equals(vendorType)
							? this.contractDocId : this.vendorDocId;
		
		return getVendorData(vendorType, this.projectNo, vendorId);
	}
	
	// Copies vendor name, address, phones, doc IDs, buyout date and description from the source
	// that vendorType selects. A null type changes nothing. Required doc IDs that are missing
	// throw NullPointerException, and this aborts the save.
	private void updateVendor() {
		
		if (vendorType == null) {
			return;
		}
		
		switch(vendorType) {
		case CloseOutDepartment:
			ProjectProfile project = CMSDocument.getData(Objects.requireNonNull(
					this.projectDocId), ProjectProfile.class, 
					Arrays.asList("projectCloseOutDocId")).get();
			String closeOutDocId = project.getProjectCloseOutDocId();
			// A project without a close-out organization throws IllegalStateException instead of
			// leaving vendor fields half filled.
			if (EndeavourStrings.isEmpty(closeOutDocId)) {
				throw new IllegalStateException(NullUtil.format(
						"Project with doc ID {0} has no close-out doc ID", projectDocId));
			}
			Organization org = CMSDocument.getData(Objects.requireNonNull(closeOutDocId),
					Organization.class, Arrays.asList(
							"organizationName", "address", "city", "state", "zip", "phone", "fax",
							"primaryContact", "primaryContactDocId", "primaryContactEmail"))
					.orElseThrow(() -> new IllegalArgumentException(NullUtil.format(
							"Unable to load Organization document for close-out doc ID {0}",
							closeOutDocId)));
			
			vendor = org.getOrganizationName(); 
			vendorAddress = org.getAddress();
			vendorCity = org.getCity(); 
			// Keeps only the text before " - ", trimmed, so "TX - Texas" is stored as "TX".
			vendorState = EndeavourStrings.trim(EndeavourStrings.strLeft(org.getState(), " - ")); 
			vendorZip = org.getZip();
			vendorPhone = org.getPhone(); 
			vendorFax = org.getFax(); 
			vendorDocId = org.getDocId();
			
			// The primary contact replaces the current one when a new document has no contact yet,
			// or when the contact was not changed in this edit. A contact picked in the same edit
			// as a vendor change is kept.
			if ((!isSavedToDisk() && EndeavourStrings.isEmpty(vendorContactDocId)) || !isFieldGroupChanged("vendorContact")) {
				vendorContact = org.getPrimaryContact();
				vendorContactDocId = org.getPrimaryContactDocId();
				vendorContactEmail = org.getPrimaryContactEmail();
			}
			
			contractDocId = ""; contractNo = "";
			// Picking an organization counts as buyout today.
			buyOutActual = new Date();
			vendorDescription = "";
			break;
			
		case Other:
		case ProjectDirectory:
		case Internal:
			org = CMSDocument.getData(Objects.requireNonNull(
					this.vendorDocId), Organization.class, Arrays.asList(
						"organizationName", "address", "city", "state", "zip", "phone", "fax",
						"primaryContact", "primaryContactDocId", "primaryContactEmail", "relationship"))
					.get();
			vendor = org.getOrganizationName(); 
			vendorAddress = org.getAddress();
			vendorCity = org.getCity(); 
			vendorState = EndeavourStrings.trim(EndeavourStrings.strLeft(org.getState(), " - ")); 
			vendorZip = org.getZip();
			vendorPhone = org.getPhone(); 
			vendorFax = org.getFax(); 
			vendorDocId = org.getDocId();
			if ((!isSavedToDisk() && EndeavourStrings.isEmpty(vendorContactDocId)) || !isFieldGroupChanged("vendorContact")) {
				vendorContact = org.getPrimaryContact();
				vendorContactDocId = org.getPrimaryContactDocId();
				vendorContactEmail = org.getPrimaryContactEmail();
			}
			
			contractDocId = ""; contractNo = "";
			buyOutActual = new Date();
			// The first relationship entry, or "", becomes the vendor description.
			List<String> relationshipList = org.getRelationship();
			vendorDescription = EndeavourUtil.isListEmpty(relationshipList) ? "" 
					: relationshipList.get(0);
			break;
			
		case JobBuy:
		case ProjectTeam:
			project = CMSDocument.getData(Objects.requireNonNull(
					this.projectDocId), ProjectProfile.class, Arrays.asList(
							"projectAddress", "projectCity", "projectState", "projectZip", "projectPhone",
							"projectFax"))
							.get();
			ProjectTeam projectTeam;
			projectTeam = ProjectTeam.getByDocId(Objects.requireNonNull(this.projectDocId));
			// The project itself stands in as the vendor, named by project number and name, with
			// its first project manager as contact.
			vendor = project.getProjectNo() + " " + project.getProjectName();
			vendorAddress = project.getProjectAddress();
			vendorCity = project.getProjectCity();
			vendorState = project.getProjectState();
			vendorZip = project.getProjectZip();
			vendorPhone = project.getProjectPhone();
			vendorFax = project.getProjectFax();
			vendorDocId = "";  // no vendor doc id available on project
			
			List<String> pmList = projectTeam.getMembersCN(ProjectTeam.ProjectTeamField.ProjectManager);
			vendorContact = EndeavourUtil.isListEmpty(pmList) ? "" : pmList.get(0);
			vendorContactDocId = "";  // no vendor contact doc id on project
			vendorContactEmail =  EndeavourUtil.isListEmpty(pmList) ? "" : pmList.get(0);
			
			contractDocId = "";
			contractNo = "";
			buyOutActual = new Date();
			vendorDescription = vendorType.getItemValue();
			break;
		
		// None clears every vendor and contract field, including the buyout date.
		case None:
			vendor = "";
			vendorAddress = "";
			vendorCity = "";
			vendorState = "";
			vendorZip = "";
			vendorPhone = "";
			vendorFax = "";
			vendorDocId = "";
			vendorContact = "";
			vendorContactDocId = "";
			vendorContactEmail = "";
			contractDocId = "";
			contractNo = "";
			buyOutActual = null;
			vendorDescription = "";
			break;
		
		case OwnerFurnished:
			project = CMSDocument.getData(Objects.requireNonNull(this.projectDocId),
					ProjectProfile.class, Arrays.asList("ownerCompany", "ownerAddress", "ownerCity", "ownerState", 
							"ownerZip", "ownerPhone", "ownerFax", "ownerDocId", "ownerContact", "ownerContactDocId",
							"ownerEmail"))
							.get();
			// Owner details come from the project profile, and the owner contact follows the same
			// keep-or-replace rule as the other types.
			vendor = project.getOwnerCompany();
			vendorAddress = project.getOwnerAddress();
			vendorCity = project.getOwnerCity();
			vendorState = project.getOwnerState();
			vendorZip = project.getOwnerZip();
			vendorPhone = project.getOwnerPhone();
			vendorFax = project.getOwnerFax();
			

			vendorDocId = project.getOwnerDocId();
			if ((!isSavedToDisk() && EndeavourStrings.isEmpty(vendorContactDocId)) || !isFieldGroupChanged("vendorContact")) {
				vendorContact = project.getOwnerContact();
				vendorContactDocId = project.getOwnerContactDocId();
				vendorContactEmail =  project.getOwnerEmail();
			}
			
			contractDocId = "";
			contractNo = "";
			buyOutActual = new Date();
			vendorDescription = vendorType.getItemValue();
			break;
			
		case Vendor:
			// The contract's organization supplies the vendor details; the contract supplies the
			// number, doc ID and buyout date.
			VendorContract contract = CMSDocument.getData(Objects.requireNonNull(this.contractDocId),
					VendorContract.class, Arrays.asList(
							"vendorDocId", "contractNo", "contractDate", "section", "workType")).get();
			org = CMSDocument.getData(Objects.requireNonNull(contract.getVendorDocId()),
					Organization.class, Arrays.asList(
						"organizationName", "address", "city", "state", "zip", "phone", "fax",
						"primaryContact", "primaryContactDocId", "primaryContactEmail")).get();
			
			vendor = org.getOrganizationName();
			vendorAddress = org.getAddress();
			vendorCity = org.getCity();
			vendorState = EndeavourStrings.trim(EndeavourStrings.strLeft(org.getState(), " - "));
			vendorZip = org.getZip();
			vendorPhone = org.getPhone(); 
			vendorFax = org.getFax();
			vendorDocId = org.getDocId();
			
			if ((!isSavedToDisk() && EndeavourStrings.isEmpty(vendorContactDocId)) || !isFieldGroupChanged("vendorContact")) {
				vendorContact = org.getPrimaryContact();
				vendorContactDocId = org.getPrimaryContactDocId();
				vendorContactEmail = org.getPrimaryContactEmail();
			}
			
			contractDocId = contract.getDocId();
			contractNo = contract.getContractNo();
			buyOutActual = contract.getContractDate();
			
			// The description is the contract's first section, otherwise its first work type,
			// otherwise "".
			List<String> sectionList = contract.getSection();
			if (EndeavourUtil.isListEmpty(sectionList)) {
				List<String> workTypeList = contract.getWorkType();
				vendorDescription = EndeavourUtil.isListEmpty(workTypeList) ? ""
						: workTypeList.get(0);
			} else {
				vendorDescription = sectionList.get(0);
			}
			break;
		}
	}
	
	// Reloads the contact's name and email from vendorContactDocId for types that have an
	// organization contact. An empty contact ID clears both, and a contact from another
	// organization (compared case-insensitively) throws IllegalStateException, which stops the
	// save. JobBuy, ProjectTeam and None are left untouched.
	private void updateContact() {
		if (vendorType == null) {
			return;
		}
		
		switch (vendorType) {
		case CloseOutDepartment:
		case Internal:
		case OwnerFurnished:
		case Other:
		case ProjectDirectory:
		case Vendor:
			String contactDocId = this.vendorContactDocId;
			if (EndeavourStrings.isEmpty(contactDocId)) {
				vendorContact = "";
				vendorContactEmail = "";
				break;
			}
			
			Contact contact = CMSDocument.getData(contactDocId, Contact.class, Arrays.asList(
					"fullName", "email", "orgDocId")).get();
			if (!contact.getOrgDocId().equalsIgnoreCase(this.vendorDocId)) {
				throw new IllegalStateException(
						"Contact does not belong to the currently selected vendor!");
			}
			vendorContact = contact.getFullName();
			vendorContactEmail = contact.getEmail();
			break;
			
		default:
			break;
		}
		
	}

	// Picks the CSI standard from the project when the area is empty or "Main", otherwise from the
	// matching area document. The area name is compared case-insensitively with the project cache,
	// and a name that is not found leaves an empty doc ID for the lookup. Load failures become
	// RuntimeException.
	private void updateCsiStandard() {
		String area = this.area;
		if (EndeavourStrings.isEmpty(area) || "Main".equals(area)) {

			ProjectProfile project = new ProjectProfile();
			try {
				String projectDocId = Objects.requireNonNull(this.projectDocId);
				CMSDocumentUtil.loadSingleField(project, DbKey.PROJECT, projectDocId, "csiStandard");
			} catch (CMSDocumentException e) {
				throw new RuntimeException("Unable to find Project");
			}
			csiStandard = project.getCsiStandard();
		} else {
			List<Area> areaList = ProjectCache.getProjectCache().getAreaListByNo(projectNo);
			String areaDocId = areaList.stream().filter(doc -> area.equalsIgnoreCase(doc.getName()))
					.map(Area::getDocId).findFirst().orElse("");
			net.pribeno.endeavour60.forms.project.Area areaDocument = 
					new net.pribeno.endeavour60.forms.project.Area();
			try {
				CMSDocumentUtil.loadSingleField(areaDocument, DbKey.PROJECT,
						Objects.requireNonNull(areaDocId), "csiStandard");
			} catch (CMSDocumentException e) {
				throw new RuntimeException("Unable to find Area");
			}
			csiStandard = areaDocument.getCsiStandard();
		}
	}

	// Parses the select value into a vendor type, then hands this item to
	// ExpeditingRoutines.getExpVendor with no organization.
	public void updateVendorType(String type) {
		ExpVendorType vendorType = ExpVendorType.fromSelect(type);
		setVendorType(vendorType);
		ExpeditingRoutines.getExpVendor(this, null);
	}

	// Returns the doc ID the organization picker edits: vendorDocId for organization-based types,
	// contractDocId for Vendor, and "" for the others.
	@Override
	public String getOrgSourceDocId() {
		String docId;
		
		switch(vendorType) {
		case CloseOutDepartment:
		case Internal:
		case OwnerFurnished:
		case Other:
		case ProjectDirectory:
			docId = vendorDocId;
			break;
		case Vendor:
			docId = contractDocId;
			break;
		default:
			docId = "";
			break;
		
		}

		return docId;
	}

	// Mirrors getOrgSourceDocId; for types without a source ID the value is dropped.
	@Override
	public void setOrgSourceDocId(String docId) {
		
		switch(vendorType) {
		case CloseOutDepartment:
		case Internal:
		case OwnerFurnished:
		case Other:
		case ProjectDirectory:
			vendorDocId = docId;
			break;
		case Vendor:			
			contractDocId = docId;
			break;
		default:
			break;
		}
	}

	@Override
	public String getOrganizationDocId() {
		return vendorDocId;
	}

	// Close-out and Internal pick from the internal directory, Vendor picks from contracts, and
	// every other type falls back to the project directory.
	@Override
	public OrganizationSelectType getOrganizationSelectType() {
		
		switch (vendorType) {
		case CloseOutDepartment:
			return OrganizationSelectType.InternalDirectory;
		case Internal:
			return OrganizationSelectType.InternalDirectory;
		case ProjectDirectory:
			return OrganizationSelectType.ProjectDirectory;
		case Vendor:
			return OrganizationSelectType.ContractList;
		default:
			return OrganizationSelectType.ProjectDirectory;
		}
	}

	@Override
	public void setOrganizationSelectType(OrganizationSelectType type) {
		// Do nothing, organization select type is based on vendor type
	}

	@Override
	public String getOrganizationName() {
		return vendor;
	}

	@Override
	public String getOrgContactDocId() {
		return vendorContactDocId;
	}

	@Override
	public void setOrgContactDocId(String docId) {
		this.vendorContactDocId = docId;
	}

	@Override
	public String getOrgContactName() {
		return vendorContact;
	}

	// The type argument is ignored; the expediting routine fills the vendor from the chosen
	// organization.
	@Override
	public void updateOrganization(OrganizationSelectType type, OrganizationSource organization) {
			
		ExpeditingRoutines.getExpVendor(this, organization);
	}

	// Besides name, ID and email, the contact's phone and fax overwrite the vendor phone and fax.
	@Override
	public void updateContact(Contact contact) {
		setVendorContact(contact.getFullName());
		setVendorContactDocId(contact.getDocId());
		setVendorContactEmail(contact.getEmail());
		setVendorPhone(contact.getPhone());
		setVendorFax(contact.getFax());
	}

	// Builds one option for each entry of getOrganizationSelectTypeList, which holds exactly one
	// type, so the list has one option.
	@Override
	public List<SelectOption> getOrganizationSelectTypeSelectList() {

		List<SelectOption> itemList = new ArrayList<SelectOption>();

		for (OrganizationSelectType type : getOrganizationSelectTypeList()) {
			itemList.add(type.toSelectOption());
		}

		return itemList;
	}

	public boolean isVendorTypeNone() {
		return ExpVendorType.None == vendorType;
	}

	public boolean isAllowSelectProjectTeam() {
		return (ExpVendorType.ProjectTeam == vendorType ||
				ExpVendorType.CloseOutDepartment == vendorType);
	}

	// Only organization- and contract-based types let the user pick a company; project-derived
	// types and None do not.
	public boolean isVendorCompanySelectable() {
		switch (vendorType) {
		case Internal:
		case Other:
		case ProjectDirectory:
		case Vendor:
			return true;
		default:
			return false;
		}
	}

	// Contacts can be picked for every type except None and ProjectTeam, including JobBuy, whose
	// contact updateContact does not reload.
	public boolean isAllowSelectContact() {

		boolean result;
		switch(vendorType) {
		case None:
		case ProjectTeam:
			result = false;
			break;
		default:
			result = true;
			break;
		}

		return result;
	}

	@Override
	public List<OrganizationSelectType> getOrganizationSelectTypeList() {

		List<OrganizationSelectType> typeList = new ArrayList<>();

		OrganizationSelectType type = getOrganizationSelectType();
		typeList.add(type);
		return typeList;
	}

	// Runs after the write. Only changes in the "parent" group push an update to dependent
	// documents.
	@Override
	protected void postSaveDocument(org.garvovo.domino.@NonNull Document doc) throws Exception {
		if (isFieldGroupChanged("parent")) {
			ExpeditingRoutines.updateExpItemDependents(this, UpdateAction.Update);
		}
	}
	
	// Defaults for a fresh bean; doLoadDocument also restores the country when a stored one is
	// empty.
	@Override
	protected void doInitialize() {
		originCountry = "United States";
		approvalRequired = true;
	}
	
	@Override
	public @Nullable String getItemType() {
		return this.getType();
	}

	public List<RequiredItem> getRequiredItems() {
		return getRequiredItems(false);
	}

	// Queries RequiredItem documents filed in EXPED under this item's doc ID. viewEntries chooses
	// view-proxy results instead of full documents.
	public List<RequiredItem> getRequiredItems(Boolean viewEntries) {
		List<RequiredItem> itemList = CMSDocument.find(RequiredItem.class)
				.dbKey(DbKey.EXPED)
				.category(this.getDocId())
				.useViewProxy(viewEntries)
				.execute()
				.collect(Collectors.toList());
		
		return itemList;
	}
	
	public List<ProductData> getProductData() {
		return getProductData(false);
	}
	
	// Same query as getRequiredItems, for ProductData documents.
	public List<ProductData> getProductData(Boolean viewEntries) {
		return CMSDocument.find(ProductData.class)
				.dbKey(DbKey.EXPED)
				.category(this.getDocId())
				.useViewProxy(viewEntries)
				.execute().collect(Collectors.toList());
	}
	
	// Returns an empty Task rather than null when no task ID is set or the task is not found.
	public Task getTaskDocument() {
		String taskDocId = this.taskDocId;
		if (taskDocId == null || taskDocId.isEmpty()) {
			return new Task();
		}
		return CMSDocument.get(taskDocId, Task.class).orElse(new Task());
	}
	
	// Returns an empty Delivery rather than null when no delivery is linked or it cannot be
	// loaded.
	public Delivery getDeliveryDocument() {
		String deliveryDocId = this.diaryDeliveryDocId;
		if (deliveryDocId == null || deliveryDocId.isEmpty()) {
			return new Delivery();
		}
		return CMSDocument.get(deliveryDocId, Delivery.class).orElse(new Delivery());
	}
	
	// Removal voids the dependents of this item through the expediting routines.
	@Override
	public void doRemoveDocument() {
		ExpeditingRoutines.updateExpItemDependents(this, UpdateAction.Void);
	}

	public boolean isCreated() {
		return created;
	}

	public void setCreated(boolean created) {
		this.created = created;
	}

	public boolean isBoughtOut() {
		return boughtOut;
	}

	public void setBoughtOut(boolean boughtOut) {
		this.boughtOut = boughtOut;
	}

	public boolean isSubmitted() {
		return submitted;
	}

	public void setSubmitted(boolean submitted) {
		this.submitted = submitted;
	}

	public boolean isFabricated() {
		return fabricated;
	}

	public void setFabricated(boolean fabricated) {
		this.fabricated = fabricated;
	}

	public boolean isDelivered() {
		return delivered;
	}

	public void setDelivered(boolean delivered) {
		this.delivered = delivered;
	}

	@Override
	public String getDivision() {
		return division;
	}

	@Override
	public void setDivision(String division) {
		this.division = division;
	}

	@Override
	public String getSection() {
		return section;
	}

	@Override
	public void setSection(String section) {
		this.section = section;
	}

	@Override
	public String getArea() {
		return area;
	}

	@Override
	public void setArea(String area) {
		this.area = area;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	public List<String> getQaInfo() {
		return qaInfo;
	}

	public void setQaInfo(List<String> qaInfo) {
		this.qaInfo = qaInfo;
	}

	public List<String> getRelatedSectionList() {
		return relatedSectionList;
	}

	public void setRelatedSectionList(List<String> relatedSectionList) {
		this.relatedSectionList = relatedSectionList;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isCloseout() {
		return closeout;
	}

	public void setCloseout(boolean closeout) {
		this.closeout = closeout;
	}

	public boolean isMaterial() {
		return material;
	}

	public void setMaterial(boolean material) {
		this.material = material;
	}

	public boolean isNeedReview() {
		return needReview;
	}

	public void setNeedReview(boolean needReview) {
		this.needReview = needReview;
	}

	public boolean isDelegatedSubmit() {
		return delegatedSubmit;
	}

	public void setDelegatedSubmit(boolean delegatedSubmit) {
		this.delegatedSubmit = delegatedSubmit;
	}

	public boolean isDeferredSubmit() {
		return deferredSubmit;
	}

	public void setDeferredSubmit(boolean deferredSubmit) {
		this.deferredSubmit = deferredSubmit;
	}

	@Override
	public boolean isCriticalItem() {
		return criticalItem;
	}

	@Override
	public void setCriticalItem(boolean criticalItem) {
		this.criticalItem = criticalItem;
	}

	public boolean isApprovalRequired() {
		return approvalRequired;
	}

	public void setApprovalRequired(boolean approvalRequired) {
		this.approvalRequired = approvalRequired;
	}

	public int getApprovalTime() {
		return approvalTime;
	}

	public void setApprovalTime(int approvalTime) {
		this.approvalTime = approvalTime;
	}

	public int getLeadTime() {
		return leadTime;
	}

	public void setLeadTime(int leadTime) {
		this.leadTime = leadTime;
	}

	public int getEstDeliveryAge() {
		return estDeliveryAge;
	}

	public void setEstDeliveryAge(int estDeliveryAge) {
		this.estDeliveryAge = estDeliveryAge;
	}

	public int getReqDeliveryDue() {
		return reqDeliveryDue;
	}

	public void setReqDeliveryDue(int reqDeliveryDue) {
		this.reqDeliveryDue = reqDeliveryDue;
	}

	public Date getBuyOutRequired() {
		return buyOutRequired;
	}

	public void setBuyOutRequired(Date buyOutRequired) {
		this.buyOutRequired = buyOutRequired;
	}

	public Date getBuyOutActual() {
		return buyOutActual;
	}

	public void setBuyOutActual(Date buyOutActual) {
		this.buyOutActual = buyOutActual;
	}

	public Date getSubmittalRequired() {
		return submittalRequired;
	}

	public void setSubmittalRequired(Date submittalRequired) {
		this.submittalRequired = submittalRequired;
	}

	public Date getSubmittalActual() {
		return submittalActual;
	}

	public void setSubmittalActual(Date submittalActual) {
		this.submittalActual = submittalActual;
	}

	public Date getFabricationRequired() {
		return fabricationRequired;
	}

	public void setFabricationRequired(Date fabricationRequired) {
		this.fabricationRequired = fabricationRequired;
	}

	@Override
	public Date getFabricationActual() {
		return fabricationActual;
	}

	public void setFabricationActual(Date fabricationActual) {
		this.fabricationActual = fabricationActual;
	}

	public Date getDeliveryRequired() {
		return deliveryRequired;
	}

	public void setDeliveryRequired(Date deliveryRequired) {
		this.deliveryRequired = deliveryRequired;
	}

	public Date getDeliveryEstimated() {
		return deliveryEstimated;
	}

	public void setDeliveryEstimated(Date deliveryEstimated) {
		this.deliveryEstimated = deliveryEstimated;
	}

	public Date getDeliveryActual() {
		return deliveryActual;
	}

	public void setDeliveryActual(Date deliveryActual) {
		this.deliveryActual = deliveryActual;
	}

	public String getMaterialStatus() {
		return materialStatus;
	}

	public void setMaterialStatus(String materialStatus) {
		this.materialStatus = materialStatus;
	}

	public String getVendorDocId() {
		return vendorDocId;
	}

	public void setVendorDocId(String vendorDocId) {
		this.vendorDocId = vendorDocId;
	}

	public String getVendorCity() {
		return vendorCity;
	}

	public void setVendorCity(String vendorCity) {
		this.vendorCity = vendorCity;
	}

	public String getVendorState() {
		return vendorState;
	}

	public void setVendorState(String vendorState) {
		this.vendorState = vendorState;
	}

	@Override
	public String getOriginCountry() {
		return originCountry;
	}

	public void setOriginCountry(String originCountry) {
		this.originCountry = originCountry;
	}

	public List<String> getContractSection() {
		return contractSection;
	}

	public void setContractSection(List<String> contractSection) {
		this.contractSection = contractSection;
	}

	public int getReqItemCount() {
		return reqItemCount;
	}

	public void setReqItemCount(int reqItemCount) {
		this.reqItemCount = reqItemCount;
	}

	public int getLeadTimeItemCount() {
		return leadTimeItemCount;
	}

	public void setLeadTimeItemCount(int leadTimeItemCount) {
		this.leadTimeItemCount = leadTimeItemCount;
	}

	public int getOpenItemCount() {
		return openItemCount;
	}

	public void setOpenItemCount(int openItemCount) {
		this.openItemCount = openItemCount;
	}

	public String getSpecifications() {
		return specifications;
	}

	public void setSpecifications(String specifications) {
		this.specifications = specifications;
	}

	public String getDelegatedSubmitIcon() {
		return delegatedSubmitIcon;
	}

	public void setDelegatedSubmitIcon(String delegatedSubmitIcon) {
		this.delegatedSubmitIcon = delegatedSubmitIcon;
	}

	@Override
	public String getStatusCriticalIcon() {
		return statusCriticalIcon;
	}

	@Override
	public void setStatusCriticalIcon(String statusCriticalIcon) {
		this.statusCriticalIcon = statusCriticalIcon;
	}

	public String getDeferredSubmitIcon() {
		return deferredSubmitIcon;
	}

	public void setDeferredSubmitIcon(String deferredSubmitIcon) {
		this.deferredSubmitIcon = deferredSubmitIcon;
	}

	@Override
	public NotesColor getReturnDateColor() {
		return returnDateColor;
	}

	@Override
	public void setReturnDateColor(NotesColor returnDateColor) {
		this.returnDateColor = returnDateColor;
	}

	@Override
	public NotesColor getSubmitDateColor() {
		return submitDateColor;
	}

	@Override
	public void setSubmitDateColor(NotesColor submitDateColor) {
		this.submitDateColor = submitDateColor;
	}

	@Override
	public NotesColor getFabDateColor() {
		return fabDateColor;
	}

	@Override
	public void setFabDateColor(NotesColor fabDateColor) {
		this.fabDateColor = fabDateColor;
	}

	@Override
	public NotesColor getApprovalDateColor() {
		return approvalDateColor;
	}

	@Override
	public void setApprovalDateColor(NotesColor approvalDateColor) {
		this.approvalDateColor = approvalDateColor;
	}

	public NotesColor getEstDeliveryDateColor() {
		return estDeliveryDateColor;
	}

	public void setEstDeliveryDateColor(NotesColor estDeliveryDateColor) {
		this.estDeliveryDateColor = estDeliveryDateColor;
	}

	public NotesColor getDeliveryDateColor() {
		return deliveryDateColor;
	}

	public void setDeliveryDateColor(NotesColor deliveryDateColor) {
		this.deliveryDateColor = deliveryDateColor;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getPackageDocId() {
		return packageDocId;
	}

	public void setPackageDocId(String packageDocId) {
		this.packageDocId = packageDocId;
	}

	public String getDiaryDeliveryDocId() {
		return diaryDeliveryDocId;
	}

	public void setDiaryDeliveryDocId(String diaryDeliveryDocId) {
		this.diaryDeliveryDocId = diaryDeliveryDocId;
	}
}
