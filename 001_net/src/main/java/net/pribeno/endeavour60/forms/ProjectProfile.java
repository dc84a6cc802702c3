/*
 * Maps a Domino project profile document onto a bean: @Column fields carry the stored items, while
 * the load and save hooks handle picker entries, coordinates, team roles and access lists. Setters
 * keep derived values such as locations, state names and GC company and division data in step with
 * their source fields. Saving validates the number, the name and any configured required names,
 * then relates the project to the chosen architect, owner and lender records. After the write it
 * syncs a linked CRM opportunity, propagates number, name or company changes to other databases,
 * and maintains project team groups in the names database by comparing against snapshots taken at
 * load.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.ValidationException;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.stream.Collectors;

import lombok.Data;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.annotations.UsesDatabaseRoles;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.cache.CompanyCache;
import net.pribeno.endeavour60.cache.Division;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.Monitored;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.orgdb.ProjectRelated;
import net.pribeno.endeavour60.forms.project.MobilizedStatus;
import net.pribeno.endeavour60.forms.project.P6Schedule;
import net.pribeno.endeavour60.forms.project.ProjectStatus;
import net.pribeno.endeavour60.forms.project.ProjectTeam;
import net.pribeno.endeavour60.forms.project.ProjectTeam.ProjectRole;
import net.pribeno.endeavour60.forms.project.ProjectTeam.ProjectTeamField;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.persistence.BooleanYNConverter;
import net.pribeno.endeavour60.persistence.BooleanYesNoConverter;
import net.pribeno.endeavour60.persistence.DecimalConverter4Places;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.pickers.OrgPicker;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;
import net.pribeno.endeavour60.pickers.OrgPickerUtil;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.projectdb.Areas;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;

/**
 * Contains the key project information about a project.
 *
 */
@UsesDatabaseRoles(dbKey = DbKey.PROJECT)
@UsesMenuAccess(editKeyList = MenuAccessKey.Projects_Edit)
@FormInfo(formName = "Project", dbKey = DbKey.PROJECT, removable = false)
@Data
public class ProjectProfile extends CMSDocument {
	private static final long serialVersionUID = 1L;

	public static final String FORM = "Project";

	/**
	 * Doc ID of the linked CRM opportunity; postSaveDocument uses it to push a project status
	 * change onto that opportunity.
	 */
	@Column("CRMDocID")
	@ValidDocID
	private String crmDocId; 	// linked opportunity

	// Architect ...

	private OrgPickerEntry architectEntry;
	/**
	 * The architect and architect contact doc IDs share the "Architect" monitored group, so a
	 * change to either makes doSaveDocument relate the project to both chosen records again.
	 */
	@Column("ProjectArchDocID")
	@Monitored(fieldGroup = "Architect")
	@ValidDocID
	private String architectDocId; 	// architect company
	@Column("ProjectArchitect")
	private String architectCompany;
	@Column("ProjectArchAddr")
	private String architectAddress;
	@Column("ProjectArchCity")
	private String architectCity;
	@Column("ProjectArchState")
	private String architectState;
	@Column("ProjectArchStateName")
	private String architectStateName;
	@Column("ProjectArchZip")
	private String architectZip;
	/**
	 * Rebuilt by every architect city, state or zip setter and by updateArchitectEntry, so a value
	 * written here directly is replaced by the next such call.
	 */
	@Column("ProjectArchLocation")
	private String architectLocation;		// as City, State  Zip
	private OrgPickerEntry architectContactEntry;
	@Column("ProjectArchContactDocID")
	@Monitored(fieldGroup = "Architect")
	@ValidDocID
	private String architectContactDocId;
	@Column("ProjectArchContact")
	private String architectContact;
	@Column("ProjectArchContTitle")
	private String architectTitle;
	@Column("ProjectArchPhone")
	private String architectPhone;
	@Column("ProjectArchFax")
	private String architectFax;
	@Column("ProjectArchEmail")
	private String architectEmail;

	// Owner ...

	private OrgPickerEntry ownerEntry;
	/**
	 * The owner and owner contact doc IDs form the "Owner" monitored group, which doSaveDocument
	 * checks before relating the project to them.
	 */
	@Column("ProjectOwnDocID")
	@Monitored(fieldGroup = "Owner")
	@ValidDocID
	private String ownerDocId; 	// owner company
	@Column("ProjectOwner")
	private String ownerCompany;
	@Column("ProjectOwnAddr")
	private String ownerAddress;
	@Column("ProjectOwnCity")
	private String ownerCity;
	@Column("ProjectOwnState")
	private String ownerState;
	@Column("ProjectOwnStateName")
	private String ownerStateName;
	@Column("ProjectOwnZip")
	private String ownerZip;
	@Column("ProjectOwnLocation")
	private String ownerLocation;
	private OrgPickerEntry ownerContactEntry;
	@Column("ProjectOwnContactDocID")
	@Monitored(fieldGroup = "Owner")
	@ValidDocID
	private String ownerContactDocId;
	@Column("ProjectOwnContact")
	private String ownerContact;
	@Column("ProjectOwnContTitle")
	private String ownerTitle;
	@Column("ProjectOwnPhone")
	private String ownerPhone;
	@Column("ProjectOwnFax")
	private String ownerFax;
	@Column("ProjectOwnEmail")
	private String ownerEmail;
	/**
	 * Required on save only when the RequireOwnerLegalName reference key answers yes.
	 */
	@Column("ProjectOwnLegalName")
	private String ownerLegalName;

	// Lender ...

	private OrgPickerEntry lenderEntry;
	@Column("ProjectLender")
	private String lenderCompany;
	/**
	 * The lender and lender contact doc IDs form the "Lender" monitored group used by
	 * doSaveDocument in the same way as the architect and owner groups.
	 */
	@Column("ProjectLenderDocID")
	@Monitored(fieldGroup = "Lender")
	@ValidDocID
	private String lenderDocId;
	@Column("ProjectLenderAddr")
	private String lenderAddress;
	@Column("ProjectLenderCity")
	private String lenderCity;
	@Column("ProjectLenderState")
	private String lenderState;
	@Column("ProjectLenderStateName")
	private String lenderStateName;
	@Column("ProjectLenderZip")
	private String lenderZip;
	@Column("ProjectLenderPhone")
	private String lenderPhone;
	@Column("ProjectLenderFax")
	private String lenderFax;
	@Column("ProjectLenderLocation")
	private String lenderLocation;
	private OrgPickerEntry lenderContactEntry;
	@Column("ProjectLenderContact")
	private String lenderContact;
	@Column("ProjectLenderContactDocID")
	@Monitored(fieldGroup = "Lender")
	@ValidDocID
	private String lenderContactDocId;
	@Column("ProjectLenderContTitle")
	private String lenderTitle;
	@Column("ProjectLenderEmail")
	private String lenderEmail;

	/**
	 * Rebuilt by updateCompanyData as "<gcNo> - <gcName>", or blanked when the company number is
	 * not found.
	 */
	@Column("Company")
	private String gc; // GC, combination of CompanyNo and CompanyName
	/**
	 * Assigning through setGcNo reruns updateCompanyData; the field is in the "company" monitored
	 * group, so a change makes postSaveDocument push company data to other databases.
	 */
	@Column("CompanyNo")
	@Monitored(fieldGroup = "company")
	private String gcNo;
	@Column("CompanyName")
	private String gcName;
	@Column("CompanyDocID")
	@ValidDocID
	private String gcDocId; // GC company
	@Column("Division")
	private String gcDivision; // Division of GC, combination of DivisionNo &
								// DivisionName
	@Column("DivisionNo")
	@Monitored(fieldGroup = "company")
	private String gcDivisionNo;
	@Column("DivisionName")
	private String gcDivisionName;
	@Column("DivisionDocID")
	@ValidDocID
	private String gcDivisionDocId; // Division ID
	/**
	 * Required on save only when the RequireGCdbaName reference key answers yes.
	 */
	@Column("GCdbaName")
	private String dba; // GC's dba name
	@Column("dbaName")
	private String dbaname;
	@Column("ProjectTier")
	private String projectTier;
	@Column("CompanyLicenseNo")
	private String licenseNo; // Contractor's State License No.
	@Column("ProjectDesc")
	private String description;
	/**
	 * setSalesTaxRate rounds the value to four decimal places before it is stored here.
	 */
	@Column("SalesTaxRate")
	@Convert(DecimalConverter4Places.class)
	private double salesTaxRate;

	/**
	 * Captured at the end of doLoadDocument and reset only after propagateChanges, so during
	 * postSaveDocument it still holds the old number that propagateChanges and
	 * updateDocumentProjectInfo use to find old references.
	 */
	private String prevProjectNo; // previous Project No. used when updating to check for change
	private String prevProjectName; // previous Project Name used when updating to check for change

	@Column("ProjectAddress1")
	private String projectAddress;
	@Column("ProjectCity")
	private String projectCity;
	@Column("ProjectState")
	private String projectState;
	@Column("ProjectStateName")
	private String projectStateName;
	@Column("ProjectZip")
	private String projectZip;
	@Column("ProjectLocation")
	private String projectLocation;
	@Column("ProjectCountry")
	private String projectCountry;
	@Column("ProjectCounty")
	private String projectCounty;
	private double projectLat;
	private double projectLong;

	@Column("ProjectMailAddress")
	private String mailingAddress;
	@Column("ProjectMailCity")
	private String mailingCity;
	@Column("ProjectMailState")
	private String mailingState;
	@Column("ProjectMailStateName")
	private String mailingStateName;
	@Column("ProjectMailZip")
	private String mailingZip;
	@Column("ProjectMailLocation")
	private String mailingLocation;
	@Column("ProjectMailCountry")
	private String mailingCountry;

	@Column("ProjectSitePhone")
	private String projectPhone;
	@Column("ProjectFAXPhone")
	private String projectFax;
	@Column("ProjectSpeed")
	private String projectSpeedDial; // Speed Dial
	@Column("ProjectArchiveCat")
	private String category; // archive category

	@Column("CSIStandard")
	private String csiStandard; // default CSI code version

	@Column("ProjectCloseOutDocID")
	@ValidDocID
	private String projectCloseOutDocId;

	/**
	 * When true, doLoadDocument forces status to Archived, whatever the stored ProjectStatus item
	 * says.
	 */
	@Column("Archived")
	@Convert(BooleanYesNoConverter.class)
	private boolean archived;
	/**
	 * In the "status" monitored group; a change makes postSaveDocument sync the linked CRM
	 * opportunity's project status.
	 */
	@Column("ProjectStatus")
	@Convert(EnumConverter.class)
	@Monitored(fieldGroup = "status")
	private ProjectStatus status;

	/**
	 * Meaningful only while status is In_Progress: doLoadDocument clears it for any other status,
	 * and getFullStatus appends it only in that state.
	 */
	@Column("Mobilized")
	@Convert(EnumConverter.class)
	private MobilizedStatus mobilized;

	@Column("ProjectBidDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date bidDate;
	@Column("ProjectDrawingsDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date drawingsReceived;
	@Column("ProjectProceedDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date proceedDate;
	@Column("ProjectStartDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date startDate;
	@Column("ProjectFixtureDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date turnOverDate;
	@Column("ProjectOpeningDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date openingDate;
	@Column("ProjectCofODate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date certOfOccupancy;
	@Column("ProjectFinishDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date finishDate;
	/**
	 * Not stored; computed in doLoadDocument as the number of days from today to openingDate, with
	 * -1 for the not-applicable case.
	 */
	private int daysUntilOpening; // only if status = In Progress


	@Column
	private P6Schedule p6Schedule;

	@Column("Insurance")
	private String insurance;
	@Column("Bonding")
	private String bonding;
	@Column("SWPP")
	@Convert(BooleanYesNoConverter.class)
	private boolean swpp;

	@Column("Notification")
	private List<String> notification;
	@Column("SlackChannelID")
	private String slackChannelId;
	@Column("OpenSpaceURL")
	private String openSpaceUrl;
	@Column("NotifyAwarded")
	@Convert(BooleanYNConverter.class)
	private boolean notifyAwarded;

	/**
	 * The editable team; postSaveDocument compares it with prevProjectTeam, a separate copy read
	 * from the same items at load, to decide whether the team groups need rebuilding.
	 */
	private ProjectTeam projectTeam;
	private ProjectTeam prevProjectTeam; // holds old project team info on loading document


	// these lists contain abbreviated names of assigned members
	private List<String> contractSignerList;

	/**
	 * closeOutDept, closeOutContact and closeOutContactDocId are filled from the organization
	 * chosen through setCloseOutDeptDocId.
	 */
	@Column("ProjectCloseOut")
	private String closeOutDept; // name of Department
	@Column("ProjectCloseOutContact")
	private String closeOutContact; // name of primary contact

	@Column("ProjectCloseOutContactDocID")
	@ValidDocID
	private String closeOutContactDocId; // doc ID of that contact

	/**
	 * Abbreviated names read from ProjectServer_Access and ProjectOther_Access; on save each list
	 * is written back together with a parallel item that holds the common names.
	 */
	private List<String> projectServerList;
	private List<String> projectOtherList;

	/**
	 * Recomputed in querySaveDocument as the distinct union of every team role's members, so any
	 * value set here directly is replaced on save.
	 */
	@Column("ProjectStaff")
	private List<String> projectStaff;

	/**
	 * Lazy cache for getAreaList; doLoadDocument resets it to null so that the next call after a
	 * reload fetches fresh areas.
	 */
	private List<Areas.AreaEntry> areaList;

	/**
	 * Empty teams are created up front so the team accessors and the post-save team comparison do
	 * not meet null before a document is loaded.
	 */
	public ProjectProfile() {
		super();


		projectTeam = new ProjectTeam();
		prevProjectTeam = new ProjectTeam();
	}

	/**
	 * Loads by project number from the database path that DbKey.PROJECT provides.
	 */
	public ProjectProfile(final String projectNo) {
		this(projectNo, DbKey.PROJECT);
	}

	/**
	 * A blank number throws before the try block. Every later failure, including a number with no
	 * entry in the (ProjectNos) view, is logged and leaves the object unloaded with a null UNID,
	 * so callers must check the loaded state rather than wait for an exception.
	 */
	@Deprecated
	public ProjectProfile(final String projectNo, final String projectDbPath) {
		super();

		if (EndeavourStrings.isEmpty(projectNo)) {
			throw new IllegalStateException("Unable to load ProjectProfile for blank project number");
		}
		try {
			final String dbPath = EndeavourUtil.assertNotEmpty(projectDbPath, this, "projectDbPath");
			final Session session = EndeavourUtil.getSession();
			final Database db = EndeavourUtil.getDatabaseNonnull(session, dbPath);
			// The view is keyed by project number; the lookup below takes the first exact match
			// (the true flag), and assertNotEmpty turns a missing entry into an exception that the
			// catch block handles.
			final View view = EndeavourUtil
					.getView(db, "(ProjectNos)");
			// Find matching entry by Project No.
			final ViewEntry viewEntry = EndeavourUtil.assertNotEmpty(
					view.getFirstEntryByKey(projectNo, true),
					this,
					NullUtil.format("entry for project {0} in (ProjectNos) view in ProjectDB", projectNo));
			viewEntry.setPreferJavaDates(true);
			final String unid = viewEntry.getUniversalID();
			// Only the UNID is taken from the view entry; the document is then opened again by
			// UNID and path and loaded through loadDocument.
			final Document document = new Document(unid, dbPath);
			loadDocument(document);
		} catch (final Exception e) {
			EndeavourUtil.logException(e);
			this.setLoaded(false);
			this.setUnid(null);
		}

	}

	public ProjectProfile(final String projectNo, final DbKey dbKey) {
		this(projectNo, dbKey.getDatabasePath());
	}

	public ProjectProfile(Document document) {
		super(document);
	}

	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
		projectLat = doc.getItemValueDouble("Latitude");
		projectLong = doc.getItemValueDouble("Longitude");

		architectEntry = OrgPickerEntry.fromDocument(doc, "ProjectArchitectEntry", architectDocId);
		architectContactEntry = OrgPickerEntry.contactFromDocument(doc, "ProjectArchitectContactEntry",
				architectContactDocId);

		ownerEntry = OrgPickerEntry.fromDocument(doc, "ProjectOwnerEntry", ownerDocId);
		ownerContactEntry = OrgPickerEntry.contactFromDocument(doc, "ProjectOwnContactEntry", ownerContactDocId);

		lenderEntry = OrgPickerEntry.fromDocument(doc, "ProjectLenderEntry", lenderDocId);
		lenderContactEntry = OrgPickerEntry.contactFromDocument(doc, "ProjectLenderContactEntry", lenderContactDocId);

		// Archived overrides any stored status, and the next check then clears mobilized because
		// Archived is not In_Progress.
		if (archived) {
			status = ProjectStatus.Archived;
		}

		if (status != ProjectStatus.In_Progress) {
			mobilized = null;
		}

		// Example: an opening date ten days after today gives 10 and one three days ago gives -3,
		// while any status other than In_Progress, or no opening date, gives -1.
		if (openingDate != null && isInProgress()) {
			final LocalDate startJT = LocalDate.now();
			final LocalDate endJT = EndeavourDates.getLocalDate(openingDate);
			daysUntilOpening = (int) ChronoUnit.DAYS.between(startJT, endJT);
		} else {
			daysUntilOpening = -1;
		}

		// Two independent ProjectTeam objects are built from the same items, so later edits change
		// only projectTeam and postSaveDocument can detect them by comparing the two.
		projectTeam = new ProjectTeam(doc);
		prevProjectTeam = new ProjectTeam(doc);

		// Stored access names are converted to abbreviated form; doSaveDocument writes these lists
		// back to the same _Access items.
		contractSignerList = EndeavourUtil.getAbbrNames(NullUtil.getItemValues(doc, "ProjectContractSigner_Access", String.class));


		projectServerList = EndeavourUtil.getAbbrNames(NullUtil.getItemValues(doc, "ProjectServer_Access", String.class));
		projectOtherList = EndeavourUtil.getAbbrNames(NullUtil.getItemValues(doc, "ProjectOther_Access", String.class));

		areaList = null;

		// save the current projectnos and names in case they change
		prevProjectNo = getProjectNo();
		prevProjectName = getProjectName();
	}

	/**
	 * Refreshes projectText and the GC company and division fields from the current gcNo and
	 * gcDivisionNo, then rebuilds projectStaff. distinct keeps the first occurrence, so a person
	 * who holds two roles appears once. Always returns true.
	 */
	@Override
	protected boolean querySaveDocument() {
		updateCompanyData();
		projectStaff = projectTeam.getTeam().stream()
				.map(ProjectRole::getMemberList)
				.flatMap(Collection::stream)
				.distinct()
				.collect(Collectors.toList());
		return true;
	}

	/**
	 * ProjectNo, ProjectName and ProjectDocID are written explicitly from the inherited fields.
	 * For the architect, the owner and the lender, the picker items are always written, but the
	 * project is added to the linked organization and contact only on a first save or when that
	 * party's monitored group changed.
	 */
	@Override
	protected void doSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		final String projectNo = this.projectNo;
		final String projectName = this.projectName;

		doc.replaceItemValue("ProjectNo", projectNo);
		doc.replaceItemValue("ProjectName", projectName);
		doc.replaceItemValue("ProjectDocID", getDocId());

		doc.replaceItemValue("Latitude", projectLat);
		doc.replaceItemValue("Longitude", projectLong);

		OrgPickerUtil.setEntry(doc, "ProjectArchitectEntry", architectEntry);
		OrgPickerUtil.setEntry(doc, "ProjectArchitectContactEntry", architectContactEntry);

		// isSavedToDisk is false for a document not yet written, so on the first save every linked
		// party is related even though no field group is marked as changed.
		if (!isSavedToDisk() || isFieldGroupChanged("Architect")) {
			final String architectDocId = this.architectDocId;
			if (EndeavourStrings.isNotEmpty(architectDocId)) {

				// Example: an architectDocId that no longer resolves yields an empty Optional, a
				// warning carrying a stack trace and no link, and the architect contact below is
				// still processed.
				final Organization architect = CMSDocument.get(architectDocId, Organization.class).orElse(null);
				if (architect == null) {
					EndeavourUtil.logMessage(Level.WARNING, "Could not find Architect with DocID " + architectDocId, new Throwable());
				} else {
					ProjectRelated.addProjectToDocument(architect, projectNo, projectName);
				}
			}
			final String architectContactDocId = this.architectContactDocId;
			if (EndeavourStrings.isNotEmpty(architectContactDocId)) {

				final Contact architectContact = CMSDocument.get(architectContactDocId, Contact.class).orElse(null);
				if (architectContact == null) {
					EndeavourUtil
							.logMessage(Level.WARNING, "Could not find Architect Contact with DocID " + architectContactDocId,
									new Throwable());
				} else {
					ProjectRelated.addProjectToDocument(architectContact, projectNo, projectName);
				}
			}
		}

		OrgPickerUtil.setEntry(doc, "ProjectOwnerEntry", ownerEntry);
		OrgPickerUtil.setEntry(doc, "ProjectOwnContactEntry", ownerContactEntry);

		if (!isSavedToDisk() || isFieldGroupChanged("Owner")) {
			final String ownerDocId = this.ownerDocId;
			if (EndeavourStrings.isNotEmpty(ownerDocId)) {

				final Organization owner = CMSDocument.get(ownerDocId, Organization.class).orElse(null);
				if (owner == null) {
					EndeavourUtil.logMessage(Level.WARNING, "Could not find Owner with DocID " + ownerDocId, new Throwable());
				} else {
					ProjectRelated.addProjectToDocument(owner, projectNo, projectName);
				}
			}
			final String ownerContactDocId = this.ownerContactDocId;
			if (EndeavourStrings.isNotEmpty(ownerContactDocId)) {

				final Contact ownerContact = CMSDocument.get(ownerContactDocId, Contact.class).orElse(null);
				if (ownerContact == null) {
					EndeavourUtil
							.logMessage(Level.WARNING, "Could not find Owner Contact with DocID " + ownerContactDocId, new Throwable());
				} else {
					ProjectRelated.addProjectToDocument(ownerContact, projectNo, projectName);
				}
			}

		}


		OrgPickerUtil.setEntry(doc, "ProjectLenderEntry", lenderEntry);
		OrgPickerUtil.setEntry(doc, "ProjectLenderContactEntry", lenderContactEntry);

		if (!isSavedToDisk() || isFieldGroupChanged("Lender")) {
			final String lenderDocId = this.lenderDocId;
			if (EndeavourStrings.isNotEmpty(lenderDocId)) {

				final Organization lender = CMSDocument.get(lenderDocId, Organization.class).orElse(null);
				if (lender == null) {
					EndeavourUtil.logMessage(Level.WARNING, "Could not find Lender with DocID " + lenderDocId, new Throwable());
				} else {
					ProjectRelated.addProjectToDocument(lender, projectNo, projectName);
				}
			}
			final String lenderContactDocId = this.lenderContactDocId;
			if (EndeavourStrings.isNotEmpty(lenderContactDocId)) {

				final Contact lenderContact = CMSDocument.get(lenderContactDocId, Contact.class).orElse(null);
				if (lenderContact == null) {
					EndeavourUtil
							.logMessage(Level.WARNING, "Could not find Lender Contact with DocID " + lenderContactDocId, new Throwable());
				} else {
					ProjectRelated.addProjectToDocument(lenderContact, projectNo, projectName);
				}
			}

		}

		// set the project team
		projectTeam.saveToDocument(doc);

		// An empty list, or one that holds a single blank name, clears both the _Access item and
		// the display item with an empty string; otherwise the display item gets the common-name
		// form of the same list.
		if (isMemberListEmpty(contractSignerList)) {
			doc.replaceItemValue("ProjectContractSigner_Access", "");
			doc.replaceItemValue("ProjectContractSigner", "");

		} else {
			doc.replaceItemValue("ProjectContractSigner_Access", contractSignerList);
			doc.replaceItemValue("ProjectContractSigner", EndeavourUtil.getCommonNames(contractSignerList));
		}

		// The close-out fields are written explicitly from the values set by setCloseOutDeptDocId
		// and setCloseOutContactDocId.
		doc.replaceItemValue("ProjectCloseOut", closeOutDept);
		doc.replaceItemValue("ProjectCloseOutContact", closeOutContact);
		doc.replaceItemValue("ProjectCloseOutContactDocID", closeOutContactDocId);

		// The server and other access lists follow the same empty rule as the contract signers.
		if (isMemberListEmpty(projectServerList)) {
			doc.replaceItemValue("ProjectServer_Access", "");
			doc.replaceItemValue("ProjectServer", "");
		} else {
			doc.replaceItemValue("ProjectServer_Access", projectServerList);
			doc.replaceItemValue("ProjectServer", EndeavourUtil.getCommonNames(projectServerList));
		}

		if (isMemberListEmpty(projectOtherList)) {
			doc.replaceItemValue("ProjectOther_Access", "");
			doc.replaceItemValue("ProjectOther", "");
		} else {

			doc.replaceItemValue("ProjectOther_Access", projectOtherList);
			doc.replaceItemValue("ProjectOther", EndeavourUtil.getCommonNames(projectOtherList));
		}

	}

	/**
	 * Example: null, [] and [""] all count as empty; ["", "x"] does not, because the blank check
	 * applies only to a single-element list.
	 */
	private boolean isMemberListEmpty(List<String> list) {
		return (list == null)
				|| list.isEmpty()
				|| ((list.size() == 1) && EndeavourStrings.isEmpty(list.get(0)));

	}


	/**
	 * Failures throw ValidationException instead of returning false, so the method only ever
	 * returns true. The two reference-key checks treat a missing key as not required, and the
	 * duplicate check, which queries the project database, is reached only after every field check
	 * passes.
	 */
	@Override
	protected boolean doSaveValidation() {
		final String projectNo = this.projectNo;
		if (EndeavourStrings.isEmpty(projectNo)) {
			throw new ValidationException("ProjectNo is required!");
		}
		// Example: "1234567890" passes, while "12345678901" has eleven characters and fails.
		if (projectNo.length() > 10) {
			throw new ValidationException("ProjectNo length cannot exceed 10 characters!");
		}
		final String projectName = this.projectName;
		if (EndeavourStrings.isEmpty(projectName)) {
			throw new ValidationException("ProjectName is required!");
		}
		final boolean reqGcDbaName = Objects.requireNonNull(ReferenceKeys.RequireGCdbaName.yes()
				.orElse(false))
				.booleanValue();
		final String dba = this.dba;
		if (reqGcDbaName && EndeavourStrings.isEmpty(dba)) {
			throw new ValidationException("GC's DBA name for this project is required!");
		}

		final boolean reqOwnerLegalName = Objects.requireNonNull(ReferenceKeys.RequireOwnerLegalName.yes()
				.orElse(false))
				.booleanValue();
		final String ownerLegalName = this.ownerLegalName;
		if (reqOwnerLegalName && EndeavourStrings.isEmpty(ownerLegalName)) {
			throw new ValidationException("Owner's legal name is required!");
		}
		if (isDuplicateProjectNo()) {
			throw new ValidationException("This ProjectNo is already in use: " + projectNo);
		}

		return true;
	}

	/**
	 * Any document under the same exact key whose UNID differs from this one counts, so re-saving
	 * an existing profile does not match itself; the scan stops at the first such document.
	 */
	private boolean isDuplicateProjectNo() {
		boolean duplicate = false;

		final View view = DbKey.PROJECT.getView("(ProjectNos)");
		final DocumentCollection dc = view.getAllDocumentsByKey(projectNo, true);
		for (final org.garvovo.domino.Document doc : dc) {
			if (!doc.getUniversalID().equals(getUnid())) {
				duplicate = true;
				break;
			}
		}

		return duplicate;
	}

	/**
	 * Runs after the write and handles effects on other documents in a fixed order: CRM status
	 * sync, propagation of number, name or company changes, rebuilding of the team groups, and
	 * finally clearing of the project cache entry. prevProjectNo and prevProjectName are reset
	 * only after propagateChanges because it reads the old values to find what to rewrite.
	 */
	@Override
	protected void postSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		if (isFieldGroupChanged("status")) {
			// handle status for CRM Opportunity
			final String crmDocId = this.crmDocId;
			final ProjectStatus status = this.status;
			// Archived projects leave the opportunity untouched; only its projectStatus column is
			// loaded.
			if ((status != ProjectStatus.Archived) && EndeavourStrings.isNotEmpty(crmDocId)) {

				Opportunity opportunity = CMSDocument.getData(crmDocId, Opportunity.class, Arrays.asList("projectStatus"))
						.orElse(null);
				if (opportunity != null) {
					final String crmStatus = opportunity.getProjectStatus();
					// Example: if the subcategory for the new status lists Won and Awarded and the
					// opportunity is Awarded, nothing changes; if it is Open, it becomes Won, the
					// first entry, and the opportunity is saved.
					final List<String> equivStatusList = ReferenceKeys.ProjectStatus_Project.subcategory(status.getItemValue())
							.orElseGet(ArrayList::new);
					// first, check if current CRM status even needs adjusting
					if (equivStatusList.isEmpty() || equivStatusList.contains(crmStatus)) {
						// equivalent list is empty, so nothing needs changing or
						// current status is fine
					} else {
						// need to adjust status but don't need to save modified
						// opportunity in case equivalent values
						// are internal CRM status ids (just to detect change)
						final String changeStatusTo = equivStatusList.get(0);
						if (!changeStatusTo.equals(crmStatus)) {
							opportunity.setProjectStatus(changeStatusTo);
							opportunity.saveDocument();
						}
					}
				}
			}
		}
		// The "company" group covers gcNo and gcDivisionNo, so a company or division change
		// reaches other databases even when the number and name stay the same.
		if (isProjectNoChanged() || isProjectNameChanged() || isFieldGroupChanged("company")) {
			propagateChanges();
			prevProjectNo = getProjectNo();
			prevProjectName = getProjectName();
		}

		// Runs only when the team differs from the snapshot; the snapshot is refreshed first from
		// the saved document so that the next save compares against what was just written.
		if (!projectTeam.equals(prevProjectTeam)) {
			prevProjectTeam = new ProjectTeam(doc);

			final View viewNab = DbKey.NAMESDB.getView("($RegisterGroups)");

			// setup basic project team lists

			final String projectNo = this.projectNo;
			final String projectName = this.projectName;

			// note: "role" list below excludes role "ProjectCloseOut" since that is ProjectClosout Department members not assigned
			// as ProjectTeam
			String[] projectTeamList = { "ProjectExec", "ProjectSrManager", "ProjectManager",
					"ProjectAsstManager", "ProjectAdmin", "ProjectClerk", "ProjectOps",
					"ProjectSuper", "ProjectAsstSuper", "ProjectJobAcct",
					"ProjectJobClerk", "ProjectServer", "ProjectPurAgent", "ProjectRiskManager",
					"ProjectAccountingClerk", "ProjectContractAdmin", "ProjectScheduler",
					"ProjectReExec", "ProjectDnExec", "ProjectOnSiteManager",
					"ProjectCeAdmin", "ProjectOpsExec", "ProjectContractSigner" };

			// Example: project 1234 named Main St gets group "#1234" described as "Project Team -
			// Main St"; the PM, GS, AC, CA and ext groups append that suffix to the group name.
			String group = new StringBuilder("#").append(projectNo).toString();
			String groupName = new StringBuilder("Project Team - ").append(projectName).toString();
			setupGroup(viewNab, doc, group, groupName, projectTeamList);

			// Each group collects the _Access members of its listed roles, and a role can feed
			// several groups, as ProjectContractAdmin feeds both the PM and CA groups.
			String[] pmTeamList = { "ProjectExec", "ProjectSrManager", "ProjectManager",
					"ProjectAsstManager", "ProjectContractAdmin", "ProjectReExec",
					"ProjectDnExec", "ProjectOnSiteManager", "ProjectServer" };

			group = new StringBuilder("#").append(projectNo).append("PM").toString();
			groupName = new StringBuilder("Project Managers - ").append(projectName).toString();
			setupGroup(viewNab, doc, group, groupName, pmTeamList);

			String[] gsTeamList = { "ProjectOps", "ProjectScheduler", "ProjectOpsExec" };

			group = new StringBuilder("#").append(projectNo).append("GS").toString();
			groupName = new StringBuilder("General Superintendent - ").append(projectName).toString();
			setupGroup(viewNab, doc, group, groupName, gsTeamList);

			String[] acTeamList = { "ProjectAccountingClerk" };

			group = new StringBuilder("#").append(projectNo).append("AC").toString();
			groupName = new StringBuilder("Accounting Clerk - ").append(projectName).toString();
			setupGroup(viewNab, doc, group, groupName, acTeamList);

			String[] caTeamList = { "ProjectContractAdmin" };
			group = new StringBuilder("#").append(projectNo).append("CA").toString();
			groupName = new StringBuilder("Contract Administrator - ").append(projectName).toString();
			setupGroup(viewNab, doc, group, groupName, caTeamList);

			// The external group is fed only from ProjectOther_Access.
			String[] extTeamList = { "ProjectOther" };
			group = new StringBuilder("#").append(projectNo).append("ext").toString();
			groupName = new StringBuilder("External Team - ").append(projectName).toString();
			setupGroup(viewNab, doc, group, groupName, extTeamList);

			// update the master group lists
			String member = new StringBuilder("#").append(projectNo).toString();
			// Only the team, PM, GS and ext groups are added to master groups; the AC and CA
			// groups are not listed in any master group here.
			setupMasterGroup(viewNab, "ProjectTeams", "Project Teams", member);

			member = new StringBuilder("#").append(projectNo).append("PM").toString();
			setupMasterGroup(viewNab, "ProjectPM", "Project Managers", member);

			member = new StringBuilder("#").append(projectNo).append("GS").toString();
			setupMasterGroup(viewNab, "ProjectGS", "Project General Superintendents", member);

			member = new StringBuilder("#").append(projectNo).append("ext").toString();
			setupMasterGroup(viewNab, "ProjectExternal", "External Project Teams", member);

		}

		// The cache entry for the current number is cleared on every save, whether or not any of
		// the steps above ran.
		final ProjectCache projectCache = ProjectCache.getProjectCache();
		projectCache.clearCache(this.getProjectNo());

	}

	/**
	 * Finds the master group by name in ($RegisterGroups), creating a Group document when none
	 * exists, and adds member only if it is absent, so repeated saves leave a single entry. The
	 * document is saved only when Members changes; a missing or empty Members item gets member as
	 * its sole value.
	 */
	private void setupMasterGroup(View view, String group, String groupName, String member) {
		org.garvovo.domino.Document doc = view.getFirstDocumentByKey(group, true);
		if (doc == null) {
			doc = DbKey.NAMESDB.getDatabase()
					.createDocument();
			doc.replaceItemValue("Form", "Group");
			doc.replaceItemValue("ListName", group);
			doc.replaceItemValue("ListDescription", groupName);
			doc.replaceItemValue("GroupTitle", "2");
			doc.replaceItemValue("GroupType", "2");
			doc.replaceItemValue("Type", "Group");
		}

		List<String> memberList = NullUtil.getItemValues(doc, "Members", String.class);
		if ((memberList == null) || memberList.isEmpty()) {
			doc.replaceItemValue("Members", member);
			doc.save(true, false);
		} else if (!memberList.contains(member)) {
			memberList.add(member);
			doc.replaceItemValue("Members", memberList);
			doc.save(true, false);
		}

	}

	/**
	 * Resolves gcNo and gcDivisionNo against CompanyCache and rewrites every dependent GC field
	 * from the cache, so the names and doc IDs follow the numbers. A lookup that throws counts as
	 * not found: an unknown company blanks all company and division fields, gcNo included, and an
	 * unknown division blanks only the division fields.
	 */
	private void updateCompanyData() {
		// Example: number 1234 and name Main St give projectText "1234 - Main St".
		projectText = NullUtil.stringBuilder(projectNo)
				.append(" - ")
				.append(projectName)
				.toString();

		net.pribeno.endeavour60.cache.Company company = null;

		final CompanyCache companyCache = CompanyCache.getCompanyCache();

		if (EndeavourStrings.isNotEmpty(gcNo)) {
			try {
				company = companyCache.getCompanyByNo(gcNo);
			} catch (final Exception e) {
				// treated as unknown company
			}
		}
		if (company != null) {
			gcName = company.getName();
			// Example: gcNo "01" for a company named Alpha gives gc "01 - Alpha", and gcDocId is
			// taken from the cached company.
			gc = NullUtil.stringBuilder(gcNo)
					.append(" - ")
					.append(gcName)
					.toString();

			// ensure company docid is added to ProjectProfile
			gcDocId = company.getDocId();

			Division division = null;
			if (EndeavourStrings.isNotEmpty(gcDivisionNo)) {
				try {
					division = companyCache.getDivisionByNo(gcNo, gcDivisionNo);
				} catch (final Exception e) {
					// treated as unknown division
				}
			}
			if (division == null) {
				gcDivision = "";
				gcDivisionNo = "";
				gcDivisionName = "";
				gcDivisionDocId = "";
			} else {
				gcDivisionName = division.getName();
				gcDivision = NullUtil.stringBuilder(gcDivisionNo)
						.append(" - ")
						.append(gcDivisionName)
						.toString();
				// ensure division docid is used here
				gcDivisionDocId = division.getDocId();
			}
		} else {
			gc = "";
			gcNo = "";
			gcName = "";
			// ensure company docid is blank
			gcDocId = "";
			gcDivision = "";
			gcDivisionNo = "";
			gcDivisionName = "";
			gcDivisionDocId = "";
		}
	}

	/**
	 * Returns false when either value is blank, so a profile with no previous number never counts
	 * as renumbered.
	 */
	private boolean isProjectNoChanged() {
		if (EndeavourStrings.isEmpty(prevProjectNo) || EndeavourStrings.isEmpty(projectNo)) {
			return false;
		}
		return !projectNo.equals(prevProjectNo);
	}

	/**
	 * Same rule as isProjectNoChanged: a blank old or new name never counts as a change.
	 */
	private boolean isProjectNameChanged() {
		if (EndeavourStrings.isEmpty(prevProjectName) || EndeavourStrings.isEmpty(projectName)) {
			return false;
		}
		return !projectName.equals(prevProjectName);
	}

	/*
	 * Propagate Project info changes here.
	 */
	private void propagateChanges() {
		// first update project info using previous project number
		final String prevProjectNo = this.prevProjectNo;
		final String projectNo = this.projectNo;

		// Nothing is propagated without both an old and a new number, since the old one is needed
		// to match references and the new one to replace them.
		if (EndeavourStrings.isEmpty(prevProjectNo) || EndeavourStrings.isEmpty(projectNo) || (prevProjectNo == null)) {
			return;
		}

		// Each database key goes through changeProjectInfo, which skips a key that has no path or
		// whose database cannot be opened.
		for (final DbKey dbKey : Arrays.asList(DbKey.PROJECT,
				DbKey.FIELD,
				DbKey.CONTRACT,
				DbKey.RISK,
				DbKey.TIME,
				DbKey.EXPED,
				DbKey.EXTRANS,
				DbKey.SCHEDMAN,
				DbKey.TIME,
				DbKey.PAYMENT,
				DbKey.DOCLIB,
				DbKey.ORG)) {
			changeProjectInfo(dbKey);
		}

		// The plain "#<projectNo>" team group and the PM, GS, AC, CA and ext groups are renamed in
		// place, and the master group entries are moved to the new number.
		if (isProjectNoChanged()) {

			// update project team security groups
			final View viewNab = DbKey.NAMESDB.getView("($RegisterGroups)");
			// The empty suffix renames the main team group: with a change from 1234 to 5678,
			// "#1234" becomes "#5678" and "#1234PM" becomes "#5678PM". Only ListName changes, so
			// the members stay.
			for (final String group : Arrays.asList("", "PM", "GS", "AC", "CA", "ext")) {
				String oldGroup = new StringBuilder("#").append(prevProjectNo)
						.append(group)
						.toString();
				final org.garvovo.domino.Document docNab = viewNab.getFirstDocumentByKey(oldGroup, true);
				if (docNab != null) {
					String newGroup = new StringBuilder("#").append(projectNo)
							.append(group)
							.toString();

					docNab.replaceItemValue("ListName", newGroup);
					docNab.save(true, false);
				}
			}

			// update the master group lists
			removeFromGroup(viewNab, "ProjectTeams", "#" + prevProjectNo);
			removeFromGroup(viewNab, "ProjectPM", "#" + prevProjectNo + "PM");
			removeFromGroup(viewNab, "ProjectGS", "#" + prevProjectNo + "GS");
			removeFromGroup(viewNab, "ProjectExternal", "#" + prevProjectNo + "ext");
			// Adding after removing leaves each master group listing the renamed group once.
			setupMasterGroup(viewNab, "ProjectTeams", "Project Teams", "#" + projectNo);
			setupMasterGroup(viewNab, "ProjectPM", "Project Managers", "#" + projectNo + "PM");
			setupMasterGroup(viewNab, "ProjectGS", "Project General Superintendents", "#" + projectNo + "GS");
			setupMasterGroup(viewNab, "ProjectExternal", "External Project Teams", "#" + projectNo + "ext");
		}

	}

	/**
	 * Builds the member list from the project document's <role>_Access items and writes it only
	 * when it differs from the current Members. Both lists are sorted before the comparison, so a
	 * difference in order alone causes no save. An empty result clears Members with a blank string
	 * when the group had members; a missing group document is created first.
	 */
	private void setupGroup(View viewNab, org.garvovo.domino.Document docProject, String group, String groupName,
			String[] projectTeamList) {

		org.garvovo.domino.Document doc = viewNab.getFirstDocumentByKey(group, true);
		if (doc == null) {
			doc = DbKey.NAMESDB.getDatabase()
					.createDocument();
			doc.replaceItemValue("Form", "Group");
			doc.replaceItemValue("ListName", group);
			doc.replaceItemValue("ListDescription", groupName);
			doc.replaceItemValue("GroupTitle", "2");
			doc.replaceItemValue("GroupType", "2");
			doc.replaceItemValue("Type", "Group");
		}


		List<String> memberList = new ArrayList<>();
		for (String baseFieldName : projectTeamList) {
			// Example: role ProjectManager reads the item ProjectManager_Access, and names already
			// gathered from an earlier role are skipped.
			final String fieldName = NullUtil.stringBuilder(baseFieldName)
					.append("_Access")
					.toString();
			if (EndeavourDominoUtil.hasItem(Objects.requireNonNull(docProject), fieldName)) {
				// get member list from doc
				List<String> fieldMemberList = NullUtil.getItemValues(docProject, fieldName, String.class);
				if (fieldMemberList != null) {
					// gather members to the list
					for (String member : fieldMemberList) {
						if (!memberList.contains(member)) {
							memberList.add(member);
						}
					}
				}
			}
		}

		List<String> oldMemberList = NullUtil.getItemValues(doc, "Members", String.class);
		// A Members item whose first value is blank counts as empty, matching the blank string
		// this method writes when it clears a group.
		if ((oldMemberList == null) || oldMemberList.isEmpty() || EndeavourStrings.isEmpty(oldMemberList.get(0))) {
			oldMemberList = new ArrayList<>();
		}

		// reorder memberlists to check if they contain the same values
		Collections.sort(memberList);
		Collections.sort(oldMemberList);

		if (memberList.isEmpty() && !oldMemberList.isEmpty()) {
			// clear out the group list with a blank string
			doc.replaceItemValue("Members", "");
			doc.save(true, false);
		} else if (!memberList.equals(oldMemberList)) {
			doc.replaceItemValue("Members", memberList);
			doc.save(true, false);
		}


	}

	/**
	 * List.remove(Object) drops only the first matching entry, and the document is saved only when
	 * member was present.
	 */
	private void removeFromGroup(View viewNab, String group, String member) {
		// update the master group lists
		org.garvovo.domino.Document doc = viewNab.getFirstDocumentByKey(group, true);
		if (doc != null) {
			List<String> memberList = NullUtil.getItemValues(doc, "Members", String.class);
			if ((memberList != null) && memberList.contains(member)) {
				memberList.remove(member);
				doc.replaceItemValue("Members", memberList);
				doc.save(true, false);
			}
		}

	}

	/**
	 * Rewrites the documents in one database that still carry the old project number. A database
	 * that is missing or cannot be opened is skipped without error. With the (DocsByProjectNo)
	 * view the lookup is by exact key; without it, a formula search matches a single ProjectNo
	 * value and skips documents whose Aged item is Y.
	 */
	private void changeProjectInfo(DbKey dbKey) {
		String prevProjectNo = this.prevProjectNo;

		final String dbPath = dbKey.getDatabasePath();
		if ((dbPath == null) || !EndeavourStrings.isNotEmpty(dbPath)) {
			return;
		}

		final Session session = EndeavourUtil.getSession();
		Database db = EndeavourUtil.getDatabase(session, dbPath);

		if (db == null) {
			// this isn't a valid database to work with so just return
		} else if (!db.isOpen()) {
			// this db couldn't be opened, perhaps an invalid dbkey
			// since we've already tested dbkey with a null database return
		} else {
			final View view = db.getView("(DocsByProjectNo)");
			if (view == null) {
				// okay, no view, so need to do a search of non-aged docs (note, cannot search by multi-value fields here)
				final String quotedProjectNo = String.valueOf(prevProjectNo)
						.replace("\\", "\\\\")
						.replace("\"", "\\\"");
				// Backslashes are escaped before quotes so that the added quote escapes are not
				// doubled: A"1 becomes A\"1 inside the formula string.
				final String formula = new StringBuilder("ProjectNo = \"").append(quotedProjectNo)
						.append("\" & Aged != \"Y\"")
						.toString();
				DocumentCollection dc = db.search(formula);

				for (final org.garvovo.domino.Document doc : dc) {
					updateDocumentProjectInfo(doc);
				}
			} else {
				// Auto-update is turned off so that rewriting each document's project number does
				// not refresh the view while its entries are being read.
				view.setAutoUpdate(false);
				ViewEntryCollection vec = view.getAllEntriesByKey(prevProjectNo, true);

				for (final ViewEntry viewEntry : vec) {
					updateDocumentProjectInfo(viewEntry.getDocument());
				}
			}
		}
	}

	/**
	 * Replaces old project references in one document according to its form, leaving conflict and
	 * Void documents as they are. Organization and Contact documents keep project lists,
	 * OrganizationProject documents hold single project fields, and every other form gets the
	 * project fields plus any company and division items it already has.
	 */
	private void updateDocumentProjectInfo(final org.garvovo.domino.Document doc) {
		final String form = doc.getItemValueString("Form");

		if (EndeavourDominoUtil.hasItem(doc, "$Conflict") || "Void".equals(form)) {
			// do not process conflicts or void docs
			return;
		}

		switch (form) {

			case "Organization":
			case "Contact":
				// project #/names are found in Projects/ProjectList fields

				final List<String> projectNoList = doc.getItemValues("Projects", String.class);
				final List<String> projectList = doc.getItemValues("ProjectList", String.class);

				// Example: a change from 1234 Old to 5678 New turns "#1234" in Projects into
				// "#5678" and "1234 - Old" in ProjectList into "5678 - New". Only the first match
				// in each list is replaced, and the document is saved even when neither list
				// matched.
				final String hashPrevProjectNo = "#" + prevProjectNo;
				final int posNo = projectNoList.indexOf(hashPrevProjectNo);
				if (posNo >= 0) {
					projectNoList.set(posNo, "#" + projectNo);
					doc.replaceItemValue("Projects", projectNoList);
				}
				final String prevProjectText = prevProjectNo + " - " + prevProjectName;
				final int posName = projectList.indexOf(prevProjectText);
				if (posName >= 0) {
					projectList.set(posName, projectNo + " - " + projectName);
					doc.replaceItemValue("ProjectList", projectList);
				}

				doc.save(true, false);
				break;

			case "OrganizationProject":
				doc.replaceItemValue("ProjectNo", projectNo);
				doc.replaceItemValue("ProjectName", projectName);
				// Project is written as the number and name joined by a single space, for example
				// "5678 New".
				doc.replaceItemValue("Project", projectNo + " " + projectName);
				doc.save(true, false);
				break;

			default:
				doc.replaceItemValue("ProjectNo", projectNo);
				doc.replaceItemValue("ProjectName", projectName);
				// ProjectDocID and the company and division items are overwritten only when the
				// document already has them, so forms without GC data gain no new items; the name
				// and doc ID items follow only when their number item exists.
				if (doc.hasItem("ProjectDocID")) {
					doc.replaceItemValue("ProjectDocID", getDocId());
				}

				if (doc.hasItem("CompanyNo")) {
					doc.replaceItemValue("CompanyNo", gcNo);
					if (doc.hasItem("CompanyName")) {
						doc.replaceItemValue("CompanyName", gcName);
					}
					if (doc.hasItem("CompanyDocID")) {
						doc.replaceItemValue("CompanyDocID", gcDocId);
					}
				}
				if (doc.hasItem("DivisionNo")) {
					doc.replaceItemValue("DivisionNo", gcDivisionNo);
					if (doc.hasItem("DivisionName")) {
						doc.replaceItemValue("DivisionName", gcDivisionName);
					}
					if (doc.hasItem("DivisionDocID")) {
						doc.replaceItemValue("DivisionDocID", gcDivisionDocId);
					}
				}
				doc.save(true, false);
				break;
		}


	}

	/*
	 * Returns the areas of this project
	 */
	public List<String> getAreas() {
		// Uses this profile's own database path rather than the default project database.
		return getAreas(getDbPath(), getProjectNo());
	}

	/**
	 * Static method that gets a list of areas for a specific project
	 * 
	 * @param projectDbPath - (optional, defaults to Projects database)
	 * @param projectNo - the project number of the Project Profile
	 * @return List of areas of the project, empty if no project number is given, or null on error
	 */
	public static List<String> getAreas(String projectDbPath, String projectNo) {
		List<String> areaList = null;

		try {
			areaList = new ArrayList<String>();
			if (EndeavourStrings.isEmpty(projectNo)) {
				return areaList;
			}
			final String dbPath = (projectDbPath != null) && !projectDbPath.isEmpty() ? projectDbPath : DbKey.PROJECT.getDatabasePath();
			final Session session = EndeavourUtil.getSession();

			final Database db = EndeavourUtil.getDatabaseNonnull(session, dbPath);
			final View view = EndeavourUtil
					.getView(db, "(ProjectAreas)");

			final ViewEntryCollection vec = view.getAllEntriesByKey(projectNo, true);

			for (final ViewEntry viewEntry : vec) {
				// The area text is taken from the third column (index 2) of the (ProjectAreas)
				// view.
				final String area = (String) viewEntry.getColumnValues()
						.get(2);
				areaList.add(area);
			}
			return areaList;
		} catch (final Exception e) {
			EndeavourUtil.logException(e);
		}
		return null;
	}

	// even though project is accessible in Document, for use in extensions
	public String getProject() {
		// Returns the inherited projectText, which updateCompanyData sets to "<number> - <name>".
		return super.getProjectText();
	}

	/**
	 * Example: state CA with the name California gives "CA - California", and a blank state gives
	 * "" even when a name is present.
	 */
	public String getArchitectStateText() {
		final StringBuilder text = new StringBuilder();
		if (EndeavourStrings.isNotEmpty(architectState)) {
			text.append(architectState);
			if (EndeavourStrings.isNotEmpty(architectStateName)) {
				text.append(" - ");
				text.append(architectStateName);
			}
		}

		return text.toString();
	}

	public String getOwnerStateText() {
		final StringBuilder text = new StringBuilder();
		if (EndeavourStrings.isNotEmpty(ownerState)) {
			text.append(ownerState);
			if (EndeavourStrings.isNotEmpty(ownerStateName)) {
				text.append(" - ");
				text.append(ownerStateName);
			}
		}

		return text.toString();
	}

	/**
	 * Returns the cms data for the company referenced by this project's gcDocId.
	 */
	public AbstractCompany getGcForm() {
		// Returns null for a blank gcDocId. Otherwise it looks the ID up in the reference
		// database, and the Form item decides the result: a Division form gives a CompanyDivision,
		// any other form gives a Company.
		final String docId = gcDocId;
		if ((docId == null) || docId.isEmpty()) {
			return null;
		}

		final org.garvovo.domino.Document doc = CMSDocumentUtil.getDocumentByDocId(docId, DbKey.REF);
		final String formName = doc.getItemValueString("Form");
		if ("Division".equals(formName)) {
			final CompanyDivision division = new CompanyDivision();
			division.reloadDocument(doc); // extends CMSDocument, which has this method
			return division;
		} else {
			final Company company = new Company();
			company.reloadDocument(doc);
			return company;
		}
	}

	/*
	 * changing GC & Div affects company data such as DocID, Division, and Division Names
	 */
	public void setGcNo(String gcNo) {
		// Assigning through here reruns updateCompanyData, so an unknown number is blanked at once
		// together with the GC name, doc ID and division fields.
		this.gcNo = gcNo;
		updateCompanyData();
	}

	public void setGcDivisionNo(String gcDivisionNo) {
		// Also reruns updateCompanyData; a division that is not found under the current gcNo
		// leaves every division field blank.
		this.gcDivisionNo = gcDivisionNo;
		updateCompanyData();
	}

	public void setSalesTaxRate(double salesTaxRate) {
		// Rounded to four decimal places through getRoundedAmount before it is stored.
		this.salesTaxRate = EndeavourUtil.getRoundedAmount(salesTaxRate, 4)
				.doubleValue();
	}

	public void setProjectCity(String projectCity) {
		this.projectCity = projectCity;
		// Each project and mailing address setter rebuilds the matching location from the current
		// city, state and zip, so the location reflects the most recent change to any of the
		// three.
		projectLocation = Organization.buildLocation(this.projectCity, projectState, projectZip);
	}

	public void setProjectState(String projectState) {
		this.projectState = projectState;
		// The state name is looked up even for a blank state, unlike the architect, owner and
		// lender state setters, which set a blank name themselves.
		this.projectStateName = References.getReferences()
				.getStateName(projectState);
		projectLocation = Organization.buildLocation(projectCity, this.projectState, projectZip);
	}

	public void setProjectZip(String projectZip) {
		this.projectZip = projectZip;
		projectLocation = Organization.buildLocation(projectCity, projectState, this.projectZip);
	}

	public void setMailingCity(String mailingCity) {
		this.mailingCity = mailingCity;
		mailingLocation = Organization.buildLocation(this.mailingCity, mailingState, mailingZip);
	}

	public void setMailingState(String mailingState) {
		this.mailingState = mailingState;
		this.mailingStateName = References.getReferences()
				.getStateName(mailingState);
		mailingLocation = Organization.buildLocation(mailingCity, this.mailingState, mailingZip);
	}

	public void setMailingZip(String mailingZip) {
		this.mailingZip = mailingZip;
		mailingLocation = Organization.buildLocation(mailingCity, mailingState, this.mailingZip);
	}


	public String getStatusText() {
		return status.getLabel();
	}

	public String getStatusField() {
		return status.name();
	}

	public void setStatusField(String statusText) {
		// Converts the text through DominoItemValueEnum.fromText; each call also logs a warning
		// that carries the caller's stack trace.
		EndeavourUtil.logMessage(Level.WARNING, "Setting Status Field: " + statusText, new Throwable());

		status = (ProjectStatus) DominoItemValueEnum.fromText(statusText, ProjectStatus.class);
	}

	public String getMobilizedText() {
		// Returns a blank string rather than null when no mobilization is set, as
		// getMobilizedField does.
		return mobilized == null ? "" : mobilized.getLabel();
	}

	public String getMobilizedField() {
		return mobilized == null ? "" : mobilized.getItemValue();
	}

	public void setMobilizedField(String statusText) {
		mobilized = (MobilizedStatus) DominoItemValueEnum.fromText(statusText, MobilizedStatus.class);
	}

	public boolean isInProgress() {
		return status == ProjectStatus.In_Progress;
	}

	/**
	 * Never returns null: a missing member list becomes Collections.emptyList(), which is
	 * immutable, so callers must not add to the result.
	 */
	public @NonNull List<String> getTeamMembers(ProjectTeamField field) {
		final List<String> result = projectTeam.getMembersCN(field);
		return result == null ? Collections.emptyList() : result;
	}
	
	public List<String> getApprovers(ProjectTeamField field) {
		return projectTeam.getApprovers(field);
	}

	public List<String> getAccess(ProjectTeamField field) {
		return projectTeam.getMembers(field);
	}

	public List<ProjectRole> getTeam() {
		return projectTeam.getTeam();
	}

	public List<String> getCommonContractSignerList() {
		return EndeavourUtil.getCommonNames(contractSignerList);
	}

	public String getCloseOutDeptDocId() {
		return projectCloseOutDocId;
	}

	/**
	 * Loads the chosen organization and copies its name, primary contact and primary contact doc
	 * ID into the close-out fields, while a blank ID clears all three. The Optional is unwrapped
	 * with get(), so a non-blank ID has to resolve to an Organization.
	 */
	public void setCloseOutDeptDocId(String closeOutDeptDocId) {
		this.projectCloseOutDocId = closeOutDeptDocId;

		if ((closeOutDeptDocId != null) && !EndeavourStrings.isEmpty(closeOutDeptDocId)) {
			Organization org = CMSDocument.get(closeOutDeptDocId, Organization.class)
					.get();
			closeOutDept = org.getOrganizationName();
			closeOutContact = org.getPrimaryContact();
			closeOutContactDocId = org.getPrimaryContactDocId();
		} else {
			closeOutDept = "";
			closeOutContact = "";
			closeOutContactDocId = "";
		}
	}

	/**
	 * Replaces only the contact name, taken from the Contact's full name, while a blank ID clears
	 * it; as above, a non-blank ID has to resolve to a Contact.
	 */
	public void setCloseOutContactDocId(String closeOutContactDocId) {
		this.closeOutContactDocId = closeOutContactDocId;

		if ((closeOutContactDocId != null) && !EndeavourStrings.isEmpty(closeOutContactDocId)) {
			Contact contact = CMSDocument.get(closeOutContactDocId, Contact.class)
					.get();
			closeOutContact = contact.getFullName();
		} else {
			closeOutContact = "";
		}
	}

	public List<String> getCommonProjectServerList() {
		return EndeavourUtil.getCommonNames(projectServerList);
	}

	public List<String> getCommonProjectOtherList() {
		return EndeavourUtil.getCommonNames(projectOtherList);
	}

	/**
	 * Builds the two notification choices with labels from the current FormTranslation; RFIs and
	 * Submittals are the option values.
	 */
	public List<SelectOption> getNotificationList() {
		final List<SelectOption> itemList = new ArrayList<SelectOption>();

		FormTranslation locale = FormTranslation.getTranslation();

		final String rfiLabel = locale.getValue("ProjectProfile.Notify_RFIs");
		itemList.add(new SelectOption("RFIs", rfiLabel));
		final String submittalLabel = locale.getValue("ProjectProfile.Notify_Submittals");
		itemList.add(new SelectOption("Submittals", submittalLabel));

		return itemList;
	}

	/**
	 * Returns false, and the two setProject overrides below ignore their arguments, so this
	 * profile's number changes only through setProjectNo and is written by doSaveDocument.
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
	public void setProject(final org.garvovo.domino.Document doc, final String projectNo) {
		// specifically do nothing
	}

	@Override
	public void setProject(final org.garvovo.domino.Document doc, final String projectNo, final Map<String, String> addFields) {
		// specifically do nothing
	}

	@Override
	public void setProjectNo(final String projectNo) {
		// A plain assignment with no side effects; propagation of a changed number happens after
		// save, by comparison with prevProjectNo.
		this.projectNo = projectNo;
	}

	public String getProjectStateText() {
		final StringBuilder text = new StringBuilder();
		if (EndeavourStrings.isNotEmpty(projectState)) {
			text.append(projectState);
			if (EndeavourStrings.isNotEmpty(projectStateName)) {
				text.append(" - ");
				text.append(projectStateName);
			}
		}
		return text.toString();
	}

	public String getMailingStateText() {
		final StringBuilder text = new StringBuilder();
		if (EndeavourStrings.isNotEmpty(mailingState)) {
			text.append(mailingState);
			if (EndeavourStrings.isNotEmpty(mailingStateName)) {
				text.append(" - ");
				text.append(mailingStateName);
			}
		}
		return text.toString();
	}

	/**
	 * Returns the combined status and mobilization information.
	 * 
	 * @return
	 *         <ul>
	 *         <li>If status = NOT In Progress, return Status
	 *         <li>If status = InProgress, return Status - Mobilization
	 *         </ul>
	 */
	public String getFullStatus() {
		// A null status gives an empty string instead of failing on getLabel.
		if (status == null) {
			return "";
		}

		StringBuilder fullStatus = NullUtil.stringBuilder(status.getLabel());
		if (isInProgress() && (mobilized != null)) {
			fullStatus.append(" - ");
			fullStatus.append(mobilized.getLabel());
		}
		return fullStatus.toString();
	}

	/*
	 * Return a list of Areas for this project
	 */
	public List<Areas.AreaEntry> getAreaList() {
		// Fetched once from the Areas view and cached in areaList; the projectProfile filter is
		// passed as the string "false".
		if (areaList == null) {
			Areas areas = new Areas(projectNo);
			areas.addFilter("projectProfile", "false");

			areaList = areas.getData();
		}
		return areaList;
	}

	public List<SelectOption> getStatusList() {
		// One option per ProjectStatus constant, in declaration order; getMobilizedList does the
		// same for MobilizedStatus.
		return Arrays.stream(ProjectStatus.values())
				.map(ProjectStatus::toSelectOption)
				.collect(Collectors.toList());
	}

	public List<SelectOption> getMobilizedList() {
		return Arrays.stream(MobilizedStatus.values())
				.map(MobilizedStatus::toSelectOption)
				.collect(Collectors.toList());
	}

	public List<SelectOption> getProjectCategoryList() {
		// Category options come from the ProjectCategoryList reference key, and a missing key
		// gives an empty list.
		return ReferenceKeys.ProjectCategoryList.list()
				.orElseGet(ArrayList::new)
				.stream()
				.map(SelectOption::new)
				.collect(Collectors.toList());
	}

	/**
	 * Copies the chosen organization's name, address, phone and fax into the architect fields and
	 * rebuilds the location and state name. A null or empty entry blanks them all and clears the
	 * contact. Picking an organization that differs from the current entry also clears the
	 * contact, so a contact from the earlier organization is not left attached, while picking the
	 * same one again keeps it.
	 */
	public void updateArchitectEntry(OrgPickerEntry entry) {
		if ((entry == null) || entry.isEmpty()) {
			architectDocId = "";
			architectCompany = "";
			architectAddress = "";
			architectCity = "";
			architectState = "";
			architectStateName = "";
			architectZip = "";
			architectPhone = "";
			architectFax = "";
			architectLocation = Organization.buildLocation(architectCity, architectState, architectZip);
			updateArchitectContactEntry(null);
			architectEntry = OrgPickerEntry.createEmptyEntry();
		} else {
			final Organization org = entry.getOrganization();
			architectDocId = org.getDocId();
			architectCompany = org.getOrganizationName();
			architectAddress = org.getAddress();
			architectCity = org.getCity();
			architectState = org.getStateAbbr();
			architectStateName = References.getReferences()
					.getStateName(architectState);
			architectZip = org.getZip();
			architectPhone = org.getPhone();
			architectFax = org.getFax();
			architectLocation = Organization.buildLocation(architectCity, architectState, architectZip);
			// The comparison runs before architectEntry is replaced, because it needs the previous
			// entry.
			if (!OrgPickerUtil.equals(architectEntry, entry)) {
				updateArchitectContactEntry(null);
			}
			architectEntry = entry;
		}

	}

	public void updateArchitect(OrgPicker picker) {
		// Reduces the picker to its single selected entry and applies it through
		// updateArchitectEntry; the other picker methods follow the same pattern.
		final OrgPickerEntry entry = OrgPickerUtil.getSingleEntry(picker);
		updateArchitectEntry(entry);
	}

	/**
	 * Takes the doc ID, name and email from the entry and the job title from its Contact; an empty
	 * entry blanks those fields and stores a fresh empty entry instead of null.
	 */
	public void updateArchitectContactEntry(OrgPickerEntry entry) {
		if ((entry == null) || entry.isEmpty()) {
			architectContactDocId = "";
			architectContact = "";
			architectTitle = "";
			architectEmail = "";
			architectContactEntry = OrgPickerEntry.createEmptyEntry();
		} else {
			architectContactDocId = entry.getDocId();
			architectContact = entry.getName();
			architectTitle = entry.getContact()
					.getJobTitle();
			architectEmail = entry.getEmail();
			architectContactEntry = entry;
		}

	}

	public void updateArchitectContact(OrgPicker picker) {
		final OrgPickerEntry entry = OrgPickerUtil.getSingleEntry(picker);
		updateArchitectContactEntry(entry);
	}

	/**
	 * Owner version of updateArchitectEntry; on an empty entry the location is set to "" directly
	 * instead of being built from the blank parts.
	 */
	public void updateOwnerEntry(OrgPickerEntry entry) {
		if ((entry == null) || entry.isEmpty()) {
			ownerDocId = "";
			ownerCompany = "";
			ownerAddress = "";
			ownerCity = "";
			ownerState = "";
			ownerStateName = "";
			ownerZip = "";
			ownerPhone = "";
			ownerFax = "";
			ownerLocation = "";
			ownerEntry = OrgPickerEntry.createEmptyEntry();
		} else {
			final Organization org = entry.getOrganization();
			ownerDocId = org.getDocId();
			ownerCompany = org.getOrganizationName();
			ownerAddress = org.getAddress();
			ownerCity = org.getCity();
			ownerState = org.getStateAbbr();
			ownerStateName = References.getReferences()
					.getStateName(ownerState);
			ownerZip = org.getZip();
			ownerPhone = org.getPhone();
			ownerFax = org.getFax();
			ownerLocation = Organization.buildLocation(ownerCity, ownerState, ownerZip);
			if (!OrgPickerUtil.equals(ownerEntry, entry)) {
				updateOwnerContactEntry(null);
			}
			ownerEntry = entry;
		}

	}

	public void updateOwner(OrgPicker picker) {
		final OrgPickerEntry entry = OrgPickerUtil.getSingleEntry(picker);
		updateOwnerEntry(entry);
	}

	/**
	 * Mirrors updateArchitectContactEntry for the owner contact fields.
	 */
	public void updateOwnerContactEntry(OrgPickerEntry entry) {
		if ((entry == null) || entry.isEmpty()) {
			ownerContactDocId = "";
			ownerContact = "";
			ownerTitle = "";
			ownerEmail = "";
			ownerContactEntry = OrgPickerEntry.createEmptyEntry();
		} else {
			ownerContactDocId = entry.getDocId();
			ownerContact = entry.getName();
			ownerTitle = entry.getContact()
					.getJobTitle();
			ownerEmail = entry.getEmail();
			ownerContactEntry = entry;
		}


	}

	public void updateOwnerContact(OrgPicker picker) {
		final OrgPickerEntry entry = OrgPickerUtil.getSingleEntry(picker);
		updateOwnerContactEntry(entry);
	}

	/**
	 * Lender version of updateArchitectEntry; the location is blanked directly on an empty entry,
	 * and a different organization clears the lender contact.
	 */
	public void updateLenderEntry(OrgPickerEntry entry) {
		if ((entry == null) || entry.isEmpty()) {
			lenderDocId = "";
			lenderCompany = "";
			lenderAddress = "";
			lenderCity = "";
			lenderState = "";
			lenderStateName = "";
			lenderZip = "";
			lenderLocation = "";
			updateLenderContactEntry(null);
			lenderPhone = "";
			lenderFax = "";
			lenderEntry = OrgPickerEntry.createEmptyEntry();
		} else {
			final Organization org = entry.getOrganization();
			lenderDocId = org.getDocId();
			lenderCompany = org.getOrganizationName();
			lenderAddress = org.getAddress();
			lenderCity = org.getCity();
			lenderState = org.getStateAbbr();
			lenderStateName = References.getReferences()
					.getStateName(lenderState);
			lenderZip = org.getZip();
			lenderLocation = Organization.buildLocation(lenderCity, lenderState, lenderZip);

			if (!OrgPickerUtil.equals(lenderEntry, entry)) {
				updateLenderContactEntry(null);
			}

			lenderPhone = org.getPhone();
			lenderFax = org.getFax();
			lenderEntry = entry;
		}

	}

	public void updateLender(OrgPicker picker) {
		final OrgPickerEntry entry = OrgPickerUtil.getSingleEntry(picker);
		updateLenderEntry(entry);
	}

	public void updateLenderContactEntry(OrgPickerEntry entry) {
		if ((entry == null) || entry.isEmpty()) {
			lenderContactDocId = "";
			lenderContact = "";
			lenderTitle = "";
			lenderEmail = "";
			lenderContactEntry = OrgPickerEntry.createEmptyEntry();
		} else {
			lenderContactDocId = entry.getDocId();
			lenderContact = entry.getName();
			lenderTitle = entry.getContact()
					.getJobTitle();
			lenderEmail = entry.getEmail();
			lenderContactEntry = entry;
		}


	}

	public void updateLenderContact(OrgPicker picker) {
		final OrgPickerEntry entry = OrgPickerUtil.getSingleEntry(picker);
		updateLenderContactEntry(entry);
	}

	/**
	 * Returns a one-element list that holds the entry's select value, falling back to an empty
	 * entry's value when no entry exists; the other getSelected methods follow the same rule.
	 */
	public List<String> getSelectedArchitect() {
		if (architectEntry == null) {
			return Arrays.asList(OrgPickerEntry.createEmptyEntry()
					.getSelectValue());
		}
		return Arrays.asList(architectEntry.getSelectValue());
	}

	public List<String> getSelectedArchitectContact() {
		if (architectContactEntry == null) {
			return Arrays.asList(OrgPickerEntry.createEmptyEntry()
					.getSelectValue());
		}
		return Arrays.asList(architectContactEntry.getSelectValue());
	}

	public List<String> getSelectedOwner() {
		if (ownerEntry == null) {
			return Arrays.asList(OrgPickerEntry.createEmptyEntry()
					.getSelectValue());
		}
		return Arrays.asList(ownerEntry.getSelectValue());
	}

	public List<String> getSelectedOwnerContact() {
		if (ownerContactEntry == null) {
			return Arrays.asList(OrgPickerEntry.createEmptyEntry()
					.getSelectValue());
		}
		return Arrays.asList(ownerContactEntry.getSelectValue());
	}

	public List<String> getSelectedLender() {
		if (lenderEntry == null) {
			return Arrays.asList(OrgPickerEntry.createEmptyEntry()
					.getSelectValue());
		}
		return Arrays.asList(lenderEntry.getSelectValue());
	}

	public List<String> getSelectedLenderContact() {
		if (lenderContactEntry == null) {
			return Arrays.asList(OrgPickerEntry.createEmptyEntry()
					.getSelectValue());
		}
		return Arrays.asList(lenderContactEntry.getSelectValue());
	}

	public void setArchitectCity(String architectCity) {
		this.architectCity = architectCity;
		architectLocation = Organization.buildLocation(architectCity, architectState, architectZip);
	}

	/**
	 * The architect, owner and lender state setters rebuild the location and set the state name,
	 * but a blank state gets a blank name without any lookup.
	 */
	public void setArchitectState(String architectState) {
		this.architectState = architectState;
		architectLocation = Organization.buildLocation(architectCity, architectState, architectZip);
		if (EndeavourStrings.isNotEmpty(architectState)) {
			this.architectStateName = References.getReferences()
					.getStateName(this.architectState);
		} else {
			this.architectStateName = "";
		}
	}

	public void setArchitectZip(String architectZip) {
		this.architectZip = architectZip;
		architectLocation = Organization.buildLocation(architectCity, architectState, architectZip);
	}

	public void setOwnerCity(String ownerCity) {
		this.ownerCity = ownerCity;
		ownerLocation = Organization.buildLocation(this.ownerCity, ownerState, ownerZip);
	}

	public void setOwnerState(String ownerState) {
		this.ownerState = ownerState;
		ownerLocation = Organization.buildLocation(ownerCity, this.ownerState, ownerZip);
		if (EndeavourStrings.isNotEmpty(this.ownerState)) {
			this.ownerStateName = References.getReferences()
					.getStateName(this.ownerState);
		} else {
			this.ownerStateName = "";
		}
	}

	public void setOwnerZip(String ownerZip) {
		this.ownerZip = ownerZip;
		ownerLocation = Organization.buildLocation(ownerCity, ownerState, this.ownerZip);
	}

	public void setLenderCity(String lenderCity) {
		this.lenderCity = lenderCity;
		lenderLocation = Organization.buildLocation(this.lenderCity, lenderState, lenderZip);
	}

	public void setLenderState(String lenderState) {
		this.lenderState = lenderState;
		lenderLocation = Organization.buildLocation(lenderCity, this.lenderState, lenderZip);
		if (EndeavourStrings.isNotEmpty(this.lenderState)) {
			this.lenderStateName = References.getReferences()
					.getStateName(this.lenderState);
		} else {
			this.lenderStateName = "";
		}
	}

	public void setLenderZip(String lenderZip) {
		this.lenderZip = lenderZip;
		lenderLocation = Organization.buildLocation(lenderCity, lenderState, this.lenderZip);
	}

	/**
	 * Defaults for a new profile: Proposed status, empty picker entries so the getSelected methods
	 * and the save have objects to work with, and the CSI standard from the CSIStandardDefault
	 * reference key, or "1995" when that key has no value.
	 */
	@Override
	protected void doInitialize() {

		status = ProjectStatus.Proposed;

		architectEntry = OrgPickerEntry.createEmptyEntry();
		architectContactEntry = OrgPickerEntry.createEmptyEntry();
		ownerEntry = OrgPickerEntry.createEmptyEntry();
		ownerContactEntry = OrgPickerEntry.createEmptyEntry();
		lenderEntry = OrgPickerEntry.createEmptyEntry();
		lenderContactEntry = OrgPickerEntry.createEmptyEntry();
		csiStandard = ReferenceKeys.CSIStandardDefault.text()
				.orElse("1995");

	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * Tier choices come from the ProjectTierList reference key, and a missing key gives an empty
	 * list.
	 */
	public List<String> getProjectTierList() {
		return ReferenceKeys.ProjectTierList.list()
				.orElseGet(ArrayList::new);
	}

	/**
	 * Appends the start and finish dates, formatted with EndeavourDates.US_DATE, to getFullStatus
	 * only when both dates are set; with either one missing it returns just the full status.
	 */
	@Override
	public String getFormTitle() {
		final Date startDate = this.startDate;
		final Date finishDate = this.finishDate;

		if ((startDate == null) || (finishDate == null)) {
			// one or more of the dates are missing, just return full status
			return getFullStatus();
		}
		DateTimeFormatter dtf = EndeavourDates.US_DATE;
		String startDateText = dtf.format(Objects.requireNonNull(EndeavourDates.getLocalDate(startDate)));
		String finishDateText = dtf.format(Objects.requireNonNull(EndeavourDates.getLocalDate(finishDate)));
		return getFullStatus()
				+ " / Project Starts "
				+ startDateText
				+ " and Ends "
				+ finishDateText;

	}

}
