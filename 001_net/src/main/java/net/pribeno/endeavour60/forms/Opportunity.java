/*
 * Models a sales opportunity stored as a "Project" form in the CRM database, with each annotated
 * field mapped to a Domino item. Lifecycle hooks inherited from CMSDocument hold the logic.
 * Loading resolves the linked job project's number and name. querySaveDocument derives the status
 * timestamp, historical flag, bid week, cached names of linked client, insurance, architect and
 * office documents, and ratio fields. doSaveValidation enforces required fields per status.
 * doSaveDocument writes the project team and company and division items. postSaveDocument restamps
 * the project name on related documents and, using a flag set during querySaveDocument, pushes a
 * mapped status to the linked job project.
 */
package net.pribeno.endeavour60.forms;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.ValidationException;
import jakarta.validation.constraints.NotEmpty;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.DateOnly;
import net.pribeno.endeavour60.annotations.UsesDatabaseRoles;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.cache.DatabaseAccessCache;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.annotation.ConditionallyRequired;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.Monitored;
import net.pribeno.endeavour60.forms.crm.CompanyBacklogStatus;
import net.pribeno.endeavour60.forms.crm.Note;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.orgdb.OrganizationDocument;
import net.pribeno.endeavour60.forms.project.ProjectStatus;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.persistence.BooleanYNConverter;
import net.pribeno.endeavour60.persistence.BooleanYesNoConverter;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DecimalConverter4Places;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.annotations.ViewInfo;
import net.pribeno.endeavour60.views.crmdb.AwardedOpportunities;
import net.pribeno.endeavour60.views.crmdb.BacklogByStatus;
import net.pribeno.endeavour60.views.crmdb.BidRecap;
import net.pribeno.endeavour60.views.crmdb.HistoricOpportunities;
import net.pribeno.endeavour60.views.crmdb.LostOpportunities;
import net.pribeno.endeavour60.views.crmdb.Opportunities;
import net.pribeno.endeavour60.views.crmdb.OpportunitiesByStatus;
import net.pribeno.endeavour60.views.crmdb.Potential;
import net.pribeno.endeavour60.views.crmdb.RecentOpportunityUpdates;
import net.pribeno.endeavour60.views.crmdb.UpcomingOpportunities;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.View;

/**
 * Binds the class to the CRM database and its role checks, names the Opportunity_Edit menu key for
 * editing, and registers one view class per classifier string; the first view entry has no
 * classifier.
 */
@UsesDatabaseRoles(dbKey = DbKey.CRM)
@UsesMenuAccess(editKeyList = {MenuAccessKey.Opportunity_Edit})
@FormInfo(formName = "Project", dbKey = DbKey.CRM
		, view = { 
 @ViewInfo(viewClass = OpportunitiesByStatus.class)
,@ViewInfo(classifier="ByProjectTeam",viewClass = Opportunities.class)
,@ViewInfo(classifier="RecentUpdates",viewClass=RecentOpportunityUpdates.class)
,@ViewInfo(classifier="Awarded",viewClass=AwardedOpportunities.class)
,@ViewInfo(classifier="BidRecap",viewClass=BidRecap.class)
,@ViewInfo(classifier="Historic",viewClass=HistoricOpportunities.class)
,@ViewInfo(classifier="Lost",viewClass=LostOpportunities.class)
,@ViewInfo(classifier="Potential",viewClass=Potential.class)
,@ViewInfo(classifier="Upcoming",viewClass=UpcomingOpportunities.class)
,@ViewInfo(classifier="CompanyBacklog", viewClass=BacklogByStatus.class)
}
		)
public class Opportunity extends CMSDocument implements OrganizationDocument {
	private static final long serialVersionUID = 1L;
	
	// Changes in the "Project" monitored group are what postSaveDocument checks before restamping
	// ProjectName on documents filed under this record's doc ID.
	@NotEmpty
	@Monitored(fieldGroup="Project")
	@Column("ProjectName")
	private String name;
	
	@Column("ProjectDesc")
	private String description;
	
	@Column("ProjectCountry")
	private String country;
	
	@Column("ProjectStreetAddress")
	private String streetAddress;
	
	@Column("ProjectCity")
	private String city;
	
	@Column("ProjectState")
	private String state;
	
	@Column("ProjectZip")
	private String zip;
	
	// Cached display name for clientDocId; setClientDocId and querySaveDocument overwrite it from
	// the ORG database, so a value set directly does not survive a client change.
	@Column("ClientName")
	private String clientName;
	
	// Part of the "Client" monitored group: a change here makes querySaveDocument re-resolve
	// clientName and the contact fields. getOrgDocId also returns this value as the record's
	// organization.
	@Monitored(fieldGroup="Client")
	@Column("ClientDocID")
	@ValidDocID
	private String clientDocId;
	
	@Column("ContactName")
	private String contactName;
	
	// Also in the "Client" group, so on save the contact is re-resolved only when the client block
	// runs; with no client set it is cleared along with the client.
	@Monitored(fieldGroup="Client")
	@Column("ContactDocID")
	@ValidDocID
	private String contactDocId;
	
	@Column("ArchitectName")
	private String architectName;
	
	// "Architect" group: on save an empty value clears the architect and architect contact pair,
	// otherwise the name is looked up again.
	@Monitored(fieldGroup="Architect")
	@Column("ArchitectDocID")
	@ValidDocID
	private String architectDocId;
	
	@Column("ArchitectContactName")
	private String architectContactName;
	
	// Resolved only inside the architect block of querySaveDocument, so it is never looked up
	// without an architect doc ID.
	@Monitored(fieldGroup="Architect")
	@Column("ArchitectContactDocID")
	@ValidDocID
	private String architectContactDocId;
	
	@Column("OfficeName")
	private String officeName;
	
	// "Office" group: the office ID selects a CompanyDivision in the REF database, which also
	// supplies the inherited company and division number, name and doc ID fields.
	@Monitored(fieldGroup="Office")
	@Column("OfficeDocID")
	@ValidDocID
	private String officeDocId;
	
	// The five role lists (executive, division executive, senior PM, PM, operations) are merged by
	// getProjectTeam, which feeds both the ProjectTeam item and checkIfEditable.
	@Column("Executive")
	private List<String> executiveList;
	
	@Column("DivExecutive")
	private List<String> divExecutiveList;	
	
	@Column("SrProjectManager")
	private List<String> srProjectManagerList;
	
	@Column("ProjectManager")
	private List<String> projectManagerList;
	
	@Column("ProjectOps")
	private List<String> operationsMgrList;
	
	// Required and in the "status" group; a change stamps statusModified, recomputes historical
	// and arms the push of a mapped status to the linked job project after save.
	@Monitored(fieldGroup="status")
	@Column("ProjectStatus")
	@NotEmpty
	private String projectStatus;
	
	// Stored through EnumConverter in the BondingReport item; doInitialize starts it at Draft.
	@Monitored(fieldGroup="projections")
	@Column("BondingReport")
	@Convert(EnumConverter.class)
	private CompanyBacklogStatus companyBacklog;
	
	@Column("ProjectionDocID")
	@ValidDocID
	private String projectionDocId;
	
	// "Insurance" group, resolved with CMSDocument.getData, so an agency doc ID that no longer
	// exists is cleared on save instead of failing it.
	@Monitored(fieldGroup="insurance")
	@Column("InsuranceAgencyDocID")
	@ValidDocID
	private String insuranceAgencyDocId;
	
	@Column("InsuranceAgency")
	private String insuranceAgency;
	
	// Resolved in the same insurance block as the agency but independently of it, so a contact can
	// survive when the agency ID is cleared as missing.
	@Monitored(fieldGroup="insurance")
	@Column("InsuranceContactDocID")
	@ValidDocID
	private String insuranceContactDocId;
	
	@Column("InsuranceContact")
	private String insuranceContact;
	
	// Derived on save: true when projectStatus is in the HistoricalStatus reference list.
	@Column("Historical")
	@Convert(BooleanYNConverter.class)
	private boolean historical;
	
	// Stored as a fraction, not a percent: doSaveValidation accepts only values above 0 and at
	// most 1 for statuses outside the lost list, so 0.25 passes while 25 is rejected.
	@Column("PercentChance")
	@Currency
	@Convert(CurrencyConverter.class)
	private double percentChance;
	
	@Column("EstAwardDate")
	@Convert(DocumentDateOnlyConverter.class)
	@DateOnly
	private Date estAwardDate;
	
	@Column("EstStartDate")
	@Convert(DocumentDateOnlyConverter.class)
	@DateOnly
	private Date estStartDate;
	
	@Column("EstCompletionDate")
	@Convert(DocumentDateOnlyConverter.class)
	@DateOnly
	private Date estCompletionDate;
	
	@Column("MilestoneDate")
	@Convert(DocumentDateOnlyConverter.class)
	@DateOnly
	private Date nextMilestoneDate;
	
	@NotEmpty
	@Column("BuildingType")
	private List<String> buildingTypeList;
	
	// Required only while projectStatus is exactly "Bidding", checked in doSaveValidation;
	// createDocument presets it to "Bid".
	@ConditionallyRequired(condition="Project Status is Bidding")
	@Column("BidType")
	private String bidType;
	
	// Required under "Bidding" as well; it is also the source for bidWeek on every save.
	@ConditionallyRequired(condition="Project Status is Bidding")
	@Column("BidDate")
	@Convert(DocumentDateOnlyConverter.class)
	@DateOnly
	private Date bidDate;
	
	// Derived on each save as the Monday on or before bidDate, and null when bidDate is null, so a
	// value set through setBidWeek is overwritten.
	@Column("BidWeek")
	@Convert(DocumentDateOnlyConverter.class)
	@DateOnly
	private Date bidWeek;
	
	@Column("AwardType")
	private String awardType;
	
	@Column("ContractType")
	private String contractType;
	
	@Column("ConstructionType")
	private List<String> constructionType;
	
	@Column("ServicesProvided")
	private List<String> servicesProvided;
	
	// Counts as missing in the Awarded check when zero.
	@Column("ProjectedAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double projectedAmt;
	
	// Feeds efficiencyRate, averageRoomSF and spaceEfficiency, which querySaveDocument recomputes
	// on every save.
	@Column("OverallSquareFootage")
	private int squareFootage;
	
	@Column("LEEDCertification")
	private String leedCertification;
	
	@Column("BuildingSquareFootage")
	private int buildingSquareFootage;
	
	@Column("DirtDistributedArea")
	private double dirtDistributedArea;
	
	@Column("MinorityParticipation")
	private String minorityParticipation;
	
	@Column("UniqueProjectFeature")
	private List<String> uniqueProjectFeatureList;
	
	@Column("UnionProject")
	@Convert(BooleanYesNoConverter.class)
	private boolean unionProject;
	
	@Column("BidBondRequired")
	@Convert(BooleanYesNoConverter.class)
	private boolean bidBondRequired;
	
	@Column("NumberOfStories")
	private int numberOfStories;
	
	@Column("SiteConcerns")
	private String siteConcerns;
	
	@Column("PrevailingWages")
	private String prevailingWages;
	
	@Column("MilestoneDescription")
	private String milestoneDescription;
	
	@Column("AdditionalProjectUse")
	private List<String> additionalProjectUseList;
	
	@Column("BidResults")
	private String bidResults;
	
	@Column("GrossLeasableArea")
	private double grossLeasableArea;
	
	@Column("SiteAcreage")
	private double siteAcreage;
	
	@Column("ParkingType")
	private String parkingType;
	
	@Column("ParkingSpaces")
	private int parkingSpaces;
	
	@Column("ProductStyle")
	private String productStyle;

	@Column("StructureType")
	private String structureType;
	
	@Column("ServiceType")
	private String serviceType;	
	
	@Column("SkinSystem")
	private List<String> skinSystem;
	
	@Column("MiscInfo")
	private List<String> miscInfo;
	
	// Input to efficiencyRate and averageUnitSF; it is required when an awarded opportunity lists
	// the "Multi-Family" building type.
	@Column("NetRentableSquareFootage")
	private int netRentableSquareFootage;
	
	@Column("NumberOfUnits")
	private int numberOfUnits;
	
	// Derived on save from net rentable and overall square footage; its setter's value does not
	// survive a save.
	@Column("EfficiencyRate")
	private double efficiencyRate;
	
	// Derived on save from netRentableSquareFootage and numberOfUnits.
	@Column("AverageUnitSF")
	private double averageUnitSF;
	
	@Column("Amenities")
	private List<String> amenities;
	
	@Column("NumberOfKeys")
	private int numberOfKeys;
	
	// Derived on save from squareFootage and numberOfKeys.
	@Column("AverageRoomSF")
	private double averageRoomSF;
	
	@Column("Flag")
	private String flag;
	
	@Column("MEPs")
	private String meps;
	
	@Column("AmenitiesAndDining")
	private List<String> amenitiesAndDining;
	
	@Column("ProjectDelivery")
	private String projectDelivery;
	
	@Column("TheaterCount")
	private int theaterCount;
	
	@Column("SeatCount")
	private int seatCount;
	
	@Column("AffectedGrossSquareFootage")
	private int affectedGrossSquareFootage;
	
	@Column("MallCommonAreaGrossSquareFootage")
	private int mallCommonAreaGrossSquareFootage;
	
	@Column("MallEntryMods")
	private List<String> mallEntryMods;
	
	@Column("Finishes")
	private List<String> finishes;
	
	// Derived on save from squareFootage and parkingSpaces; the Awarded check requires it to be
	// non-zero when "Parking" is a building type.
	@Column("SpaceEfficiency")
	private double spaceEfficiency;
	
	// Stamped with the current time when the record is new or its status group changes, and
	// back-filled from the document creation date when absent.
	@Column("StatusModified")
	@Convert(DocumentDateTimeConverter.class)
	private Date statusModified;
	
	// Set by requestJobNumber; once true, isRequestProjectNoAvailable reports false.
	@Column("JobNoRequested")
	@Convert(BooleanYNConverter.class)
	private boolean jobNoRequested;

	// Doc ID of the job's profile in the PROJECT database; doLoadDocument reads the number and
	// name from it, and updateProjectStatus writes the mapped status back to it.
	@Column("JobDocID")
	@ValidDocID
	private String jobDocId;
	
	@Column("ProposedProjectDocID")
	@ValidDocID
	private String proposedProjectDocId;
	
	@Column("ProposedProjectNo")
	private String proposedProjectNo;
	
	@Column("ProposedProjectName")
	private String proposedProjectName;
	
	// The three job fields carry no @Column mapping; doLoadDocument fills them on each load from
	// the document named by jobDocId.
	private String jobProjectNo;
	private String jobProjectName;
	private String jobProject;
	
	// The four rate fields are stored through DecimalConverter4Places.
	@Column("GLRate")
	@Convert(DecimalConverter4Places.class)
	private double glRate;
	
	@Column("SDIRate")
	@Convert(DecimalConverter4Places.class)
	private double sdiRate;
	
	@Column("CCIPRate")
	@Convert(DecimalConverter4Places.class)
	private double ccipRate;
	
	@Column("FeeRate")
	@Convert(DecimalConverter4Places.class)
	private double feeRate;
	
	private List<Note> noteList;
	private List<net.pribeno.endeavour60.forms.crm.Task> taskList;

// The three role flags carry no @Column mapping; doInitialize sets them from the current user's
// CRM ACL roles, and isRequestProjectNoAvailable reads them.
private boolean administrator;
private boolean projectManager;
private boolean projectAdmin;

	// Bridge between querySaveDocument, which sets it for new records or status changes, and
	// postSaveDocument, which then syncs the job project; doInitialize clears it.
	private boolean updateProjectStatus;
	
	// No-argument constructor; fields keep their Java defaults until a load or doInitialize sets
	// them.
	public Opportunity() {
		
	}
	
	// Wraps an existing document; the base class does the loading.
	public Opportunity(Document document) {
		super(document);
	}
	
	// Resolves the display fields for the linked job after the mapped fields are loaded, so
	// getJobProject reflects the current profile and not a stored copy.
	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
		UserInfo.getUserInfo().getCommonName();
		
		// With no job linked, all three job display fields become empty strings instead of null.
		if (jobDocId != null && EndeavourStrings.isNotEmpty(jobDocId)) {
			try {
				// Fetches with signer rights, so the lookup does not depend on the reader's own
				// access to the PROJECT database.
				org.garvovo.domino.Document profileDoc = DbKey.PROJECT.getDocumentByDocIDAsSigner(jobDocId);
				// A vanished profile also clears jobDocId in memory, which makes
				// isRequestProjectNoAvailable true again for users with the right role.
				if (profileDoc == null) {
					jobProjectNo = "";
					jobProjectName = "";
					jobProject = "";
					jobDocId = "";
				} else {
					ProjectProfile profile = new ProjectProfile();
					// A throwaway ProjectProfile is filled from the raw document only to read its
					// number and name.
					CMSDocumentUtil.loadCommonFields(profile, profileDoc, false);
					jobProjectNo = profile.getProjectNo();
					jobProjectName = profile.getProjectName();
					// Joins number and name with " - ", so project number "24-001" and name "Main
					// St" give "24-001 - Main St".
					jobProject = jobProjectNo + " - " + jobProjectName;
				}
			} catch (Exception e) {
				// A new Throwable is passed so the log carries a stack trace. Unlike the
				// missing-document case, jobDocId is kept here, so the link survives a transient
				// lookup failure.
				EndeavourUtil.logMessage(Level.WARNING, 
						"Could not find Project with DocID of " + jobDocId, new Throwable());
				jobProjectNo = "";
				jobProjectName = "";
				jobProject = "";
			}			
		} else {
			jobProjectNo = "";
			jobProjectName = "";
			jobProject = "";
		}
	}

	// Defaults for a brand-new opportunity; the parent context argument is not consulted.
	@Override
	public void createDocument(ParentDocumentContext contextDocumentList) {
		country = "United States";
		projectStatus="Conceptual";
		bidType="Bid";
	}

	// Runs the save-time derivations in a fixed order: status fields, bid week, linked names, then
	// computed ratios. Lookup failures in the client and architect blocks are thrown as
	// RuntimeException and abort the save. The method itself always returns true.
	@Override
	protected boolean querySaveDocument() {
		// A record not yet on disk is treated as changed in every group, so a first save resolves
		// all linked names and sets the status fields.
		if (!isSavedToDisk() || isFieldGroupChanged("status")) {
			statusModified = new Date();
			updateProjectStatus = true;
			// Update Historical flag
			List<String> historicalStatusList = 
					ReferenceKeys.HistoricalStatus.list().orElseGet(ArrayList::new);
			// A missing HistoricalStatus reference falls back to an empty list, which makes every
			// status non-historical.
			historical = historicalStatusList.contains(projectStatus);
		} else {
			// Status unchanged: only default a missing modification date
			if (statusModified == null) {
				// With no backing Domino document yet, the current time is used instead of a
				// creation date.
				org.garvovo.domino.Document doc = this.getDocument();
				statusModified = (doc == null) ? new Date() : doc.getCreatedDate();
			}
		}
		
		// Fill in the BidWeek
		if (bidDate == null) {
			// Clearing the bid date also clears the derived week, so the two never disagree.
			bidWeek = null;
		} else {
			LocalDate bidLocalDate = EndeavourDates.getLocalDate(bidDate);
			LocalDate bidLocalWeek;
			
			// Mondays map to themselves; previous() alone would step back a full week, turning
			// Monday the 10th into Monday the 3rd.
			if (DayOfWeek.MONDAY.equals(bidLocalDate.getDayOfWeek())) {
				bidLocalWeek = bidLocalDate;
			} else {
				// Any other day steps back to the preceding Monday, so a Thursday bid maps back
				// three days and a Sunday bid maps back six.
				bidLocalWeek = bidLocalDate.with(Objects.requireNonNull(TemporalAdjusters.previous(DayOfWeek.MONDAY)));
			}

			bidWeek = EndeavourDates.getDate(bidLocalWeek);
		}
				
		// An empty client clears the contact as well, because a contact only has meaning under its
		// client.
		if (!isSavedToDisk() || isFieldGroupChanged("Client")) {
			if (clientDocId == null || clientDocId.isEmpty()) {
				clientDocId = "";
				clientName = "";
				contactDocId = "";
				contactName = "";
			} else {
				Organization org1 = new Organization();
				try {
					// A CMSDocumentException from the name lookup is rethrown unchecked, failing
					// the whole save instead of storing a stale name.
					CMSDocumentUtil.loadSingleField(org1, DbKey.ORG, clientDocId, "organizationName");
				} catch (CMSDocumentException e) {
					throw new RuntimeException(e);
				}
				clientName = org1.getOrganizationName();
				// The contact name is reloaded only when a client is present.
				if (contactDocId == null || EndeavourStrings.isEmpty(contactDocId)) {
					contactDocId = "";
					contactName = "";
				} else {
					// verify contact is OK
					Contact contact = new Contact();
					try {
						CMSDocumentUtil.loadSingleField(contact, DbKey.ORG, contactDocId, "fullName");
					} catch (CMSDocumentException e) {
						throw new RuntimeException(e);
					}
					contactName = contact.getFullName();
				}
			}
		}
		
		if (!isSavedToDisk() || isFieldGroupChanged("insurance")) {
			if (insuranceAgencyDocId == null || EndeavourStrings.isEmpty(insuranceAgencyDocId)) {
				insuranceAgencyDocId = "";
				insuranceAgency = "";
				insuranceContactDocId = "";
				insuranceContact = "";
			} else {
				// getData returns an Optional, so a missing agency yields null here and the ID is
				// blanked instead of throwing.
				Organization org1 = CMSDocument.getData(insuranceAgencyDocId, 
						Organization.class, Arrays.asList("organizationName"))
						.orElse(null);
				if (org1 == null) {
					insuranceAgencyDocId = "";
					insuranceAgency = "";
				} else {
					insuranceAgency = org1.getOrganizationName();
				}
				
				// Contact
				if (insuranceContactDocId == null || EndeavourStrings.isEmpty(insuranceContactDocId)) {
					insuranceContactDocId = "";
					insuranceContact = "";
				} else {
					// The contact is looked up even when the agency lookup above found nothing.
					Contact contact = CMSDocument.getData(insuranceContactDocId, 
							Contact.class, Arrays.asList("fullName"))
							.orElse(null);
					if (contact == null) {
						insuranceContactDocId = "";
						insuranceContact = "";
					} else {
						insuranceContact = contact.getFullName();
					}
				}
			}
		}
		
		if (!isSavedToDisk() || isFieldGroupChanged("Architect")) {
			// Same pattern as the client block, but the document is fetched first and handed to
			// loadSingleField.
			if (architectDocId == null || EndeavourStrings.isEmpty(architectDocId)) {
				architectDocId = "";
				architectName = "";
				architectContactDocId = "";
				architectContactName = "";
			} else {
				Organization org1 = new Organization();
				try {
					CMSDocumentUtil.loadSingleField(org1, DbKey.ORG.getDocumentByDocID(architectDocId), "organizationName");
				} catch (CMSDocumentException e) {
					throw new RuntimeException(e);
				}					
				architectName = org1.getOrganizationName();
				if (architectContactDocId == null || EndeavourStrings.isEmpty(architectContactDocId)) {
					architectContactName = "";
					architectContactDocId = "";
				} else {
					// verify contact is OK
					Contact contact = new Contact();
					try {
						CMSDocumentUtil.loadSingleField(contact, DbKey.ORG.getDocumentByDocID(architectContactDocId), "fullName");
					} catch (CMSDocumentException e) {
						throw new RuntimeException(e);
					}
					architectContactName = contact.getFullName();
				}
			}
		}
			
		if (!isSavedToDisk() || isFieldGroupChanged("Office")) {
			// Clearing the office also clears every inherited company and division field, so none
			// of them points at a stale division.
			if (officeDocId == null || EndeavourStrings.isEmpty(officeDocId)) {
				officeDocId = "";
				officeName = "";
				setCompanyNo("");
				setCompanyName("");
				setCompanyDocId("");
				setDivisionNo("");
				setDivisionName("");
				setDivisionDocId("");
			} else {
				CompanyDivision division = new CompanyDivision();
				// The division record supplies both the office display name and the six company
				// and division values copied below.
				division.reloadDocumentByDocId(DbKey.REF, officeDocId);
				this.officeDocId = officeDocId;
				officeName = division.getDivisionName();
				setCompanyNo(division.getCompanyNo());
				setCompanyName(division.getCompanyName());
				setCompanyDocId(division.getCompanyDocId());
				setDivisionNo(division.getDivisionNo());
				setDivisionName(division.getDivisionName());
				setDivisionDocId(division.getDivisionDocId());
			}
		}
		
		// Compute Efficiency rate and average unit SF
		efficiencyRate = EndeavourUtil.calculatePercentage(
				EndeavourUtil.getRoundedAmount
				(netRentableSquareFootage,4),
				EndeavourUtil.getRoundedAmount(squareFootage,4)).doubleValue();
		// Recomputed from netRentableSquareFootage and numberOfUnits through calculateAverage at 2
		// decimal places; inputs are first passed through getRoundedAmount at 4 places.
		averageUnitSF = EndeavourUtil.calculateAverage(
				EndeavourUtil.getRoundedAmount(netRentableSquareFootage,4),
				EndeavourUtil.getRoundedAmount(numberOfUnits,4),2).doubleValue();
		// Same calculation pattern, using overall squareFootage and numberOfKeys.
		averageRoomSF = EndeavourUtil.calculateAverage(
				EndeavourUtil.getRoundedAmount(squareFootage,4),
				EndeavourUtil.getRoundedAmount(numberOfKeys,4), 2).doubleValue();
		// Compute Space efficiency from overall square footage and parking spaces
		 spaceEfficiency = EndeavourUtil.calculatePercentage(
		 EndeavourUtil.getRoundedAmount(squareFootage,4),
		 EndeavourUtil.getRoundedAmount(parkingSpaces,4),2).doubleValue();

		// Always allows the save to continue; every failure in this hook surfaces as an exception
		// instead.
		return true;
	}

	// Runs only for a first save. When the record has no doc ID yet, the Domino universal ID of
	// the new document is written to ProjectDocID.
	@Override
	protected void doSaveNewDocument(org.garvovo.domino.Document doc) throws Exception {
		String projectDocId = this.getDocId();
		if (EndeavourStrings.isEmpty(projectDocId)) {
			projectDocId = doc.getUniversalID();
		}
		doc.replaceItemValue("ProjectDocID",projectDocId);
	}

	// Writes computed and inherited values that have no @Column mapping on this class, on every
	// save.
	@Override
	protected void doSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		List<String> projectTeam = this.getProjectTeam();
		// An empty team is written as an empty string rather than an empty list.
		if (projectTeam.isEmpty()) {
			doc.replaceItemValue("ProjectTeam","");
		} else {
			doc.replaceItemValue("ProjectTeam",projectTeam);
		}
		
		doc.replaceItemValue("ProjectDocID",this.getDocId());
		// The company and division fields are inherited; querySaveDocument or setOfficeDocId fills
		// them from the office's division.
		doc.replaceItemValue("CompanyNo", this.companyNo);
		doc.replaceItemValue("CompanyName", this.companyName);
		doc.replaceItemValue("CompanyDocID", this.companyDocId);
		doc.replaceItemValue("DivisionNo", this.divisionNo);
		doc.replaceItemValue("DivisionName", this.divisionName);
		doc.replaceItemValue("DivisionDocID", this.divisionDocId);
	}
	
	// Runs after the document is stored, so related documents and the job project are changed only
	// once this record's save has gone through.
	@Override
	protected void postSaveDocument(org.garvovo.domino.@NonNull Document doc) throws Exception {
		if (isFieldGroupChanged("Project")) {
			// Stamp Project Name
			View view = DbKey.CRM.getView("(DocsByProjectDocID)");
			DocumentCollection dc = 
					view.getAllDocumentsByKey(this.getDocId(), true);
			// Skips stamping when the lookup finds no documents.
			if (dc != null && dc.getCount() > 0) {
				dc.stampAll("ProjectName",projectName);
			}
		}
		
		// True only when querySaveDocument saw a new record or a status change.
		if (updateProjectStatus) {
			updateProjectStatus();
		}
	}


	// Empty override; project-number assignment through the base class leaves this record
	// unchanged.
	@Override
	public void setProject(org.garvovo.domino.Document doc, String projectNo) {
	}

	// Empty override, like the two-argument form; the extra fields are ignored.
	@Override
	public void setProject(org.garvovo.domino.Document doc, String projectNo, Map<String, String> addFields) {
		
	}


	// Empty override; no project number is stored on the record through this setter.
	@Override
	public void setProjectNo(String projectNo) {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getStreetAddress() {
		return streetAddress;
	}

	public void setStreetAddress(String streetAddress) {
		this.streetAddress = streetAddress;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getClientDocId() {
		return clientDocId;
	}

	// Setting the same ID again skips the lookup. A new ID reloads clientName but leaves
	// contactDocId and contactName as they were. An empty ID clears all four client and contact
	// fields.
	public void setClientDocId(String clientDocId) {
		if (EndeavourStrings.isEmpty(clientDocId)) {
			this.clientDocId = "";
			this.clientName = "";
			this.contactDocId = "";
			this.contactName = "";
		} else if (!clientDocId.equals(this.clientDocId)) {
			this.clientDocId = clientDocId;
			Organization org = new Organization();
			org.garvovo.domino.Document orgDoc = DbKey.ORG.getDocumentByDocID(clientDocId);
			try {
				CMSDocumentUtil.loadSingleField(org, orgDoc, "organizationName");
			} catch (CMSDocumentException shouldNotHappen) {
				// A failed lookup is rethrown unchecked, so the setter's signature stays free of
				// checked exceptions.
				throw new RuntimeException(shouldNotHappen);
			}
			this.clientName = org.getOrganizationName();
		}
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactDocId() {
		return contactDocId;
	}

	// Unlike setClientDocId, this reloads the contact name on every call, even when the ID is
	// unchanged.
	public void setContactDocId(String contactDocId) {
		if (contactDocId == null || EndeavourStrings.isEmpty(contactDocId)) {
			this.contactDocId = "";
			this.contactName = "";
		} else {
			this.contactDocId = contactDocId;
			Contact contact = new Contact();
			org.garvovo.domino.Document contactDoc = DbKey.ORG.getDocumentByDocID(contactDocId);
			try {
				CMSDocumentUtil.loadSingleField(contact, contactDoc, "fullName");
			} catch (CMSDocumentException shouldNotHappen) {
				throw new RuntimeException(shouldNotHappen);
			}
			this.contactName = contact.getFullName();
		}
		
	}

	public String getOfficeName() {
		return officeName;
	}

	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}

	public String getOfficeDocId() {
		return officeDocId;
	}

	// Mirrors the office block in querySaveDocument so the company and division values are right
	// before a save as well.
	public void setOfficeDocId(String officeDocId) {
		if (officeDocId == null || EndeavourStrings.isEmpty(officeDocId)) {
			this.officeDocId = "";
			this.officeName = "";
			setCompanyNo("");
			setCompanyName("");
			setCompanyDocId("");
			setDivisionNo("");
			setDivisionName("");
			setDivisionDocId("");
		} else {
			CompanyDivision division = new CompanyDivision();
			division.reloadDocumentByDocId(DbKey.REF, officeDocId);
			this.officeDocId = officeDocId;
			officeName = division.getDivisionName();
			setCompanyNo(division.getCompanyNo());
			setCompanyName(division.getCompanyName());
			setCompanyDocId(division.getCompanyDocId());
			setDivisionNo(division.getDivisionNo());
			setDivisionName(division.getDivisionName());
			setDivisionDocId(division.getDivisionDocId());
		}
		
	}

	// Writes the inherited companyNo field directly; doSaveDocument later copies it into the
	// CompanyNo item.
	@Override
	public void setCompanyNo(String companyNo) {
		this.companyNo = companyNo;
	}

	public List<String> getExecutiveList() {
		return executiveList;
	}

	public void setExecutiveList(List<String> executiveList) {
		this.executiveList = executiveList;
	}

	public void setSrProjectManagerList(List<String> srProjectManagerList) {
		this.srProjectManagerList = srProjectManagerList;
	}

	public List<String> getSrProjectManagerList() {
		return srProjectManagerList;
	}

	public List<String> getProjectManagerList() {
		return projectManagerList;
	}

	public void setProjectManagerList(List<String> projectManagerList) {
		this.projectManagerList = projectManagerList;
	}

	public String getProjectStatus() {
		return projectStatus;
	}

	public void setProjectStatus(String projectStatus) {
		this.projectStatus = projectStatus;
	}

	public double getPercentChance() {
		return percentChance;
	}

	public void setPercentChance(double percentChance) {
		this.percentChance = percentChance;
	}

	public Date getEstAwardDate() {
		return estAwardDate;
	}

	public void setEstAwardDate(Date estAwardDate) {
		this.estAwardDate = estAwardDate;
	}

	public Date getEstStartDate() {
		return estStartDate;
	}

	public void setEstStartDate(Date estStartDate) {
		this.estStartDate = estStartDate;
	}

	public Date getEstCompletionDate() {
		return estCompletionDate;
	}

	public void setEstCompletionDate(Date estCompletionDate) {
		this.estCompletionDate = estCompletionDate;
	}

	public List<String> getBuildingTypeList() {
		return buildingTypeList;
	}

	public void setBuildingTypeList(List<String> buildingTypeList) {
		this.buildingTypeList = buildingTypeList;
	}

	public String getBidType() {
		return bidType;
	}

	public void setBidType(String bidType) {
		this.bidType = bidType;
	}

	public Date getBidDate() {
		return bidDate;
	}

	public void setBidDate(Date bidDate) {
		this.bidDate = bidDate;
	}

	public String getAwardType() {
		return awardType;
	}

	public void setAwardType(String awardType) {
		this.awardType = awardType;
	}

	public String getContractType() {
		return contractType;
	}

	public void setContractType(String contractType) {
		this.contractType = contractType;
	}

	public List<String> getServicesProvided() {
		return servicesProvided;
	}

	public void setServicesProvided(List<String> servicesProvided) {
		this.servicesProvided = servicesProvided;
	}

	public double getProjectedAmt() {
		return projectedAmt;
	}

	public void setProjectedAmt(double projectedAmt) {
		this.projectedAmt = projectedAmt;
	}

	public int getSquareFootage() {
		return squareFootage;
	}

	public void setSquareFootage(int squareFootage) {
		this.squareFootage = squareFootage;
	}

	public int getParkingSpaces() {
		return parkingSpaces;
	}

	public void setParkingSpaces(int parkingSpaces) {
		this.parkingSpaces = parkingSpaces;
	}

	public Date getNextMilestoneDate() {
		return nextMilestoneDate;
	}

	public void setNextMilestoneDate(Date nextMilestoneDate) {
		this.nextMilestoneDate = nextMilestoneDate;
	}

	public String getLeedCertification() {
		return leedCertification;
	}

	public void setLeedCertification(String leedCertification) {
		this.leedCertification = leedCertification;
	}

	public int getBuildingSquareFootage() {
		return buildingSquareFootage;
	}

	public void setBuildingSquareFootage(int buildingSquareFootage) {
		this.buildingSquareFootage = buildingSquareFootage;
	}

	public double getDirtDistributedArea() {
		return dirtDistributedArea;
	}

	public void setDirtDistributedArea(double dirtDistributedArea) {
		this.dirtDistributedArea = dirtDistributedArea;
	}

	public String getMinorityParticipation() {
		return minorityParticipation;
	}

	public void setMinorityParticipation(String minorityParticipation) {
		this.minorityParticipation = minorityParticipation;
	}

	public List<String> getUniqueProjectFeatureList() {
		return uniqueProjectFeatureList;
	}

	public void setUniqueProjectFeatureList(List<String> uniqueProjectFeatureList) {
		this.uniqueProjectFeatureList = uniqueProjectFeatureList;
	}

	public boolean isUnionProject() {
		return unionProject;
	}

	public void setUnionProject(boolean unionProject) {
		this.unionProject = unionProject;
	}

	public boolean isBidBondRequired() {
		return bidBondRequired;
	}

	public void setBidBondRequired(boolean bidBondRequired) {
		this.bidBondRequired = bidBondRequired;
	}

	public int getNumberOfStories() {
		return numberOfStories;
	}

	public void setNumberOfStories(int numberOfStories) {
		this.numberOfStories = numberOfStories;
	}

	public String getSiteConcerns() {
		return siteConcerns;
	}

	public void setSiteConcerns(String siteConcerns) {
		this.siteConcerns = siteConcerns;
	}

	public String getMilestoneDescription() {
		return milestoneDescription;
	}

	public void setMilestoneDescription(String milestoneDescription) {
		this.milestoneDescription = milestoneDescription;
	}

	public List<String> getAdditionalProjectUseList() {
		return additionalProjectUseList;
	}

	public void setAdditionalProjectUseList(
			List<String> additionalProjectUseList) {
		this.additionalProjectUseList = additionalProjectUseList;
	}

	// The opportunity name alone is used for the breadcrumb, without the client prefix that
	// getFormTitle adds.
	@Override
	public String getBreadcrumbTitle() {
		return name;
	}

	// Client name "Acme" and name "Tower" give "Acme - Tower"; an empty client name gives just the
	// opportunity name.
	@Override
	public String getFormTitle() {
		String clientName = this.clientName;
		String name = this.name;
		if (EndeavourStrings.isNotEmpty(clientName)) {
			return NullUtil.stringBuilder(clientName)
					.append(" - ")
					.append(name)
					.toString();
		} else {
			return name;
		}
	}

	// Builds the team as the union of the five role lists plus the author's common name. The
	// HashSet drops duplicates, so a person in two lists appears once. The order of the returned
	// list is not defined. Null lists are skipped.
	public List<String> getProjectTeam() {
		Set<String> projectTeam = new HashSet<>();
		
		if (executiveList != null) {
			projectTeam.addAll(executiveList);
		}
		
		if (srProjectManagerList != null) {
			projectTeam.addAll(srProjectManagerList);
		}
		
		if (projectManagerList != null) {
			projectTeam.addAll(projectManagerList);
		}
		
		if (divExecutiveList != null) {
			projectTeam.addAll(divExecutiveList);
		}
		
		if (operationsMgrList != null) {
			projectTeam.addAll(operationsMgrList);
		}
		
		String author = getAuthor();
		if (EndeavourStrings.isNotEmpty(author)) {
			// Only the author is converted to a common name here; entries from the lists are added
			// as they are stored.
			projectTeam.add(EndeavourUtil.getCommonName(author));
		}
		return new ArrayList<>(projectTeam);
	}

	// Reports the client as the owning organization, which the OrganizationDocument side of the
	// type relies on.
	@Override
	public String getOrgDocId() {
		return clientDocId;
	}

	public List<String> getConstructionType() {
		return constructionType;
	}

	public void setConstructionType(List<String> constructionType) {
		this.constructionType = constructionType;
	}

	public Date getStatusModified() {
		return statusModified;
	}

	public void setStatusModified(Date statusModified) {
		this.statusModified = statusModified;
	}

	public String getPrevailingWages() {
		return prevailingWages;
	}

	public void setPrevailingWages(String prevailingWages) {
		this.prevailingWages = prevailingWages;
	}

	public Date getBidWeek() {
		return bidWeek;
	}

	public void setBidWeek(Date bidWeek) {
		this.bidWeek = bidWeek;
	}
	
	// Grants open access instead of a role-based map; @Hidden keeps this member out of the
	// generated OpenAPI description.
	@Hidden
	@Override
	protected CMSDocumentAccess getAccessMap() {
		return CMSDocumentAccess.openAccess();
	}

	public String getArchitectName() {
		return architectName;
	}

	public void setArchitectName(String architectName) {
		this.architectName = architectName;
	}

	public String getArchitectDocId() {
		return architectDocId;
	}

	// Same ID again is a no-op. A new ID loads the name first and assigns the ID after, so a
	// CMSDocumentException leaves both old values in place. A change keeps the existing architect
	// contact.
	public void setArchitectDocId(String architectDocId) throws CMSDocumentException {
		if (architectDocId == null || EndeavourStrings.isEmpty(architectDocId)) {
			this.architectDocId = "";
			this.architectName = "";
			this.architectContactDocId = "";
			this.architectContactName = "";
		} else if (!architectDocId.equals(this.architectDocId)) {
			Organization org = new Organization();
			CMSDocumentUtil.loadSingleField(org, DbKey.ORG.getDocumentByDocID(architectDocId), "organizationName");
			this.architectName = org.getOrganizationName();
			this.architectDocId = architectDocId;
		}
	}

	public String getArchitectContactName() {
		return architectContactName;
	}

	public void setArchitectContactName(String architectContactName) {
		this.architectContactName = architectContactName;
	}

	public String getArchitectContactDocId() {
		return architectContactDocId;
	}

	// Same rules as setArchitectDocId; the checked exception reaches the caller.
	public void setArchitectContactDocId(String architectContactDocId) throws CMSDocumentException {
		if (architectContactDocId == null || EndeavourStrings.isEmpty(architectContactDocId)) {
			this.architectContactName = "";
			this.architectContactDocId = "";
		} else if (!architectContactDocId.equals(this.architectContactDocId)) {
			Contact contact = new Contact();
			CMSDocumentUtil.loadSingleField(contact, DbKey.ORG.getDocumentByDocID(architectContactDocId), "fullName");
			this.architectContactName = contact.getFullName();
			this.architectContactDocId = architectContactDocId;
		}
	}

	// Status-driven required-field checks. A blank status passes here. Non-lost statuses need a
	// percent chance in (0, 1]. "Bidding", "Lost" and "Awarded" each add their own required
	// fields. Failures throw ValidationException with a translated message.
	@Override
	protected boolean doSaveValidation() {
		if (EndeavourStrings.isEmpty(projectStatus)) {
			return true;
		}
		
		String projectStatus = this.projectStatus;
		// Without a LostStatuses reference the lost list falls back to "Dead" and "Lost".
		List<String> lostStatusList = Objects.requireNonNull(ReferenceKeys.LostStatuses.list()
				.orElse(Arrays.asList("Dead","Lost")));
		if (!lostStatusList.contains(projectStatus)) {
			// The percent is converted with getCurrency before the bounds check; 0.5 passes, while
			// 0 or 1.5 throws.
			BigDecimal percent = EndeavourUtil.getCurrency(this.percentChance);
			if (percent.compareTo(BigDecimal.ZERO) <= 0 
					|| percent.compareTo(BigDecimal.ONE) > 0) {
				String msg = FormTranslation.formTranslate(
						"Opportunity.error.percentChanceRequired", percentChance, projectStatus);
				throw new ValidationException(msg);
			}
		}
		
		if ("Bidding".equals(projectStatus)) {
			 Map<String, Object> requiredFields = 
					 EndeavourUtil.toMap("Opportunity.bidDate", bidDate, 
							 "Opportunity.bidType", bidType);
			 List<String> fieldList = checkForMissingFields(requiredFields);
			 if (!fieldList.isEmpty()) {
					// Missing fields are reported as their translated labels joined by ", ".
					String fieldText = fieldList.stream().collect(Collectors.joining(", "));

					String msg = FormTranslation.formTranslate(
							"Opportunity.error.biddingFieldRequired",fieldText);
					throw new ValidationException(msg);
			 }
		}
		
		// A lost opportunity must record bid results; the failure reuses the Bidding message key.
		if ("Lost".equals(projectStatus)) {
			 Map<String, Object> requiredFields = 
					 EndeavourUtil.toMap("Opportunity.bidResults", bidResults);
			 List<String> fieldList = checkForMissingFields(requiredFields);
			 if (!fieldList.isEmpty()) {
					String fieldText = fieldList.stream().collect(Collectors.joining(", "));

					String msg = FormTranslation.formTranslate(
							"Opportunity.error.biddingFieldRequired",fieldText);
					throw new ValidationException(msg);
			 }
		}

		// An awarded opportunity needs the full project profile. Numeric fields count as missing
		// when zero, so an awarded record with numberOfStories 0 fails.
		if ("Awarded".equals(projectStatus)) {
			 Map<String, Object> requiredFields = 
					 EndeavourUtil.toMap(
							 "Opportunity.expectedAwardDate", estAwardDate,
							 "Opportunity.streetAddress", streetAddress,
							 "Opportunity.city", city,
							 "Opportunity.state", state,
							 "Opportunity.zip", zip,
							 "Opportunity.description", description,
							 "Opportunity.client", clientDocId,
							 "Opportunity.contact", contactDocId,
							 "Opportunity.architect", architectDocId,
							 "Opportunity.architectContact", architectContactDocId,
							 "Opportunity.estimatedStart", estStartDate,
							 "Opportunity.estimatedCompletion", estCompletionDate,
							 "Opportunity.buildingType", buildingTypeList,
							 "Opportunity.projectedAmount", projectedAmt,
							 "Opportunity.buildingSquareFootage", buildingSquareFootage,
							 "Opportunity.leedCertification", leedCertification,
							 "Opportunity.contractType", contractType,
							 "Opportunity.constructionType", constructionType,
							 "Opportunity.structureType", structureType,
							 "Opportunity.overallSquareFootage", squareFootage,
							 "Opportunity.dirtDistributedArea", dirtDistributedArea,
							 "Opportunity.siteAcreage", siteAcreage,
							 "Opportunity.skinSystem", skinSystem,
							 "Opportunity.numberOfStories", numberOfStories,
							 "Opportunity.parkingType", parkingType,
							 "Opportunity.prevailingWages", prevailingWages
							 );
			 
			 // Parking spaces become required only when a parking type is set and it is not "No
			 // Parking".
			 if (EndeavourStrings.isNotEmpty(parkingType) && !"No Parking".equals(parkingType)) {
				 requiredFields.put("Opportunity.parkingSpaces", parkingSpaces);
			 }

			 // Build specific variables listed on building type
			 
			 if (buildingTypeList != null && !buildingTypeList.isEmpty()) {
				 // Extra fields depend on the chosen building types. put replaces an existing key,
				 // so a record both "Retail" and "Office" lists gross leasable area once.
				 if (buildingTypeList.contains("Multi-Family")) {
					 requiredFields.put("Opportunity.productStyle", productStyle);
					 requiredFields.put("Opportunity.netRentableSquareFootage", netRentableSquareFootage);
					 requiredFields.put("Opportunity.numberOfUnits", numberOfUnits);
				 }
				 
				 if (buildingTypeList.contains("Retail")) {
					 requiredFields.put("Opportunity.grossLeasableArea", grossLeasableArea);
				 }
				 
				 if (buildingTypeList.contains("Office")) {
					 requiredFields.put("Opportunity.grossLeasableArea", grossLeasableArea);
				 }
				 
				 if (buildingTypeList.contains("Mall Renovations")) {
					 requiredFields.put("Opportunity.affectedGrossSquareFootage", affectedGrossSquareFootage);
					 requiredFields.put("Opportunity.mallCommonAreaGrossSquareFootage", mallCommonAreaGrossSquareFootage);
				 }
				 
				 if (buildingTypeList.contains("Hospitality")) {
					 requiredFields.put("Opportunity.serviceType", serviceType);
				 }
				 
				 if (buildingTypeList.contains("Parking")) {
					 requiredFields.put("Opportunity.spaceEfficiency", spaceEfficiency);
				 }

				 // "Theater" shares the serviceType key with "Hospitality", so it is reported once
				 // when both types are chosen.
				 if (buildingTypeList.contains("Theater")) {
					 requiredFields.put("Opportunity.serviceType", serviceType);
					 requiredFields.put("Opportunity.seatCount", seatCount);
				 }
			 }

			 // Check for missing fields
			 List<String> fieldList = checkForMissingFields(requiredFields);
			 if (!fieldList.isEmpty()) {
					String fieldText = fieldList.stream().collect(Collectors.joining(", "));					
					String msg = FormTranslation.formTranslate(
							"Opportunity.error.awardedFieldRequired",fieldText);
					throw new ValidationException(msg);
				 }
		}
		return true;
	}
	
	// Keeps the entries whose value counts as unset and maps each key to its translated label; the
	// map's iteration order sets the label order.
	private @NonNull List<String> checkForMissingFields(Map<String, Object> requiredFields) {
		List<String> missingFields = 
				requiredFields.entrySet().stream()
					.filter(entry -> checkFieldIsNotSet(entry.getValue()))
					.map(entry -> FormTranslation.formTranslate(entry.getKey()))
					.collect(Collectors.toList());
		return missingFields;
	}

	// Decides "unset" by runtime type. Null is unset. Strings are unset when blank after trim.
	// Lists are unset when empty or when their first element is empty. Doubles use
	// EndeavourUtil.isZero. Integers are unset at 0. Any other non-null value, such as a Date,
	// counts as set.
	private boolean checkFieldIsNotSet(Object value) {
		if (value == null) {
			return true;
		} else if (value instanceof String) {
			return EndeavourStrings.isEmpty(((String) value).trim());
		} else if (value instanceof List<?>){
			List<?> list = (List<?>)value;
			// Only the first element is checked and it is cast to String, so ["", "Office"] counts
			// as missing while ["Office", ""] does not.
			return (list == null || list.isEmpty() || EndeavourStrings.isEmpty((String) list.get(0)));
		} else if (Double.class.isInstance(value)) {
			return EndeavourUtil.isZero((Double) value);
		} else if (Integer.class.isInstance(value)) {
			return ((int)(Integer)value) == 0;
		} else {
			return value == null;
		}
	}

	public boolean isJobNoRequested() {
		return jobNoRequested;
	}

	public void setJobNoRequested(boolean jobNoRequested) {
		this.jobNoRequested = jobNoRequested;
	}

	public String getJobDocId() {
		return jobDocId;
	}

	public void setJobDocId(String jobDocId) {
		this.jobDocId = jobDocId;
	}

	public boolean isAdministrator() {
		return administrator;
	}

	public void setAdministrator(boolean administrator) {
		this.administrator = administrator;
	}

	public boolean isProjectManager() {
		return projectManager;
	}

	public void setProjectManager(boolean projectManager) {
		this.projectManager = projectManager;
	}

	public boolean isProjectAdmin() {
		return projectAdmin;
	}

	public void setProjectAdmin(boolean projectAdmin) {
		this.projectAdmin = projectAdmin;
	}

	// Offered only when no job is linked, no request is pending, and the user held one of the
	// three CRM roles when doInitialize ran.
	public boolean isRequestProjectNoAvailable() {
		return EndeavourStrings.isEmpty(this.jobDocId) && !this.jobNoRequested &&
				(administrator || projectManager || projectAdmin);
	}
	
	// The flag is set before saving and stays true in memory if the save fails; a false result
	// from saveDocument becomes an IllegalStateException.
	public void requestJobNumber() {
		setJobNoRequested(true);
		if (!saveDocument()) {
			throw new IllegalStateException("Save Error Occurred!");
		}
	}

	public String getJobProjectNo() {
		return jobProjectNo;
	}

	public void setJobProjectNo(String jobProjectNo) {
		this.jobProjectNo = jobProjectNo;
	}

	public String getJobProjectName() {
		return jobProjectName;
	}

	public void setJobProjectName(String jobProjectName) {
		this.jobProjectName = jobProjectName;
	}

	public String getJobProject() {
		return jobProject;
	}

	public void setJobProject(String jobProject) {
		this.jobProject = jobProject;
	}
	/**
	 * Sets default values and the current user's CRM role flags.
	 */
	@Override
	protected void doInitialize() {
		// New records start with the current time as their status timestamp; querySaveDocument
		// stamps it again on the first save anyway.
		statusModified = new Date();
		updateProjectStatus = false;
		companyBacklog = CompanyBacklogStatus.Draft;
		// Role flags are captured once, at initialization, for the user loading the record.
		DatabaseAccessCache access = DatabaseAccessCache.get();
		this.administrator = access.hasRole(DbKey.CRM,ACLRole.Administrator);
		this.projectManager = access.hasRole(DbKey.CRM, ACLRole.ProjectManager);
		this.projectAdmin = access.hasRole(DbKey.CRM, ACLRole.ProjectAdmin);
	}

	// Edit rules: CRM Executives can edit any record. With an empty team, anyone can edit.
	// Otherwise the user's common name must appear among the team's common names.
	@Override
	protected boolean checkIfEditable() {
		// Check for Executive
		if (DatabaseAccessCache.get().hasRole(DbKey.CRM,ACLRole.Executive)) {
			return true;
		}
		
		String userName = UserInfo.getUserInfo().getCommonName();
		// Team entries are reduced to common names so they compare with the user's common name
		// from UserInfo.
		List<String> projectTeam = EndeavourUtil.getCommonNames(this.getProjectTeam());
		if (projectTeam == null || projectTeam.isEmpty()) {
			return true;
		}
		
		return projectTeam.contains(userName);
	}

	// Only senior project managers and executives named on this record may remove it; the
	// Executive ACL role is not consulted here. With both lists empty, nobody can remove it.
	@Override
	protected boolean checkIfRemovable() {
		String userName = UserInfo.getUserInfo().getCommonName();
		List<String> removeList = new ArrayList<>();
		List<String> srPmList = getSrProjectManagerList();
		if (srPmList != null && !srPmList.isEmpty() ) {
			removeList.addAll(EndeavourUtil.getCommonNames(srPmList));
		}
		List<String> execList = getExecutiveList();
		if (execList != null && !execList.isEmpty()) {
			removeList.addAll(EndeavourUtil.getCommonNames(execList));
		}
		
		if(removeList.isEmpty()) {
			return false;
		} else {
			return removeList.contains(userName);
		}
	}
	
	// Pushes the CRM status to the linked job project using a reference map named "CRMStatus-"
	// plus the status. The first map entry is the target. Nothing changes when the job is missing,
	// archived or internal, when the map is empty, or when the project already holds any entry of
	// the map.
	private void updateProjectStatus() {
		String jobDocId = this.getJobDocId();
		if (jobDocId == null || EndeavourStrings.isBlank(jobDocId)) {
			return;
		}
		
		org.garvovo.domino.Document projectDoc = DbKey.PROJECT
				.getDocumentByDocIDNullable(jobDocId);
		if (projectDoc == null) {
			return;			
		}
		
		// An Archived item of "Yes" takes precedence over whatever ProjectStatus the document
		// holds.
		boolean archived = "Yes".equals(projectDoc.getItemValueString("Archived"));
		ProjectStatus projectStatus;
		if (archived) {
			projectStatus = ProjectStatus.Archived;
		} else {
			projectStatus = (ProjectStatus) DominoItemValueEnum
					.fromDominoDocument(projectDoc, "ProjectStatus", ProjectStatus.class);
		}
		
		// Do not change archived or internal documents
		if(projectStatus == ProjectStatus.Archived || 
				projectStatus == ProjectStatus.Internal) {
			return;
		}

		// Determine mapped status
		String crmStatus = this.getProjectStatus();
		if (EndeavourStrings.isEmpty(crmStatus)) {
			return;
		}
		
		References references = References.getReferences();
		// For status "Awarded" the key is "CRMStatus-Awarded"; its list holds the job statuses
		// that count as already in line.
		String refKey = "CRMStatus-" + crmStatus;
		List<String> statusMap = references.getReferenceAsList(DbKey.CRM, refKey);
		if (statusMap == null || statusMap.isEmpty() ||
				EndeavourStrings.isEmpty(statusMap.get(0))) {
			return;
		}
		
		// A project whose status already matches any listed entry is left alone. With map
		// ["Awarded", "Active"], a project at Active stays Active, while one at Bidding is moved
		// to Awarded.
		boolean statusChange = !statusMap.stream()
				.anyMatch(status -> status.equals(projectStatus.getItemValue()));
		if (!statusChange) {
			return;
		}
		
		String statusToSet = statusMap.get(0);
		projectDoc.replaceItemValue("ProjectStatus", statusToSet);
		// NotifyAwarded is written on every status push: "Y" only when the target status is
		// "Awarded", otherwise "N".
		if ("Awarded".equals(statusToSet)) {
			projectDoc.replaceItemValue("NotifyAwarded", "Y");
		} else {
			projectDoc.replaceItemValue("NotifyAwarded", "N");
		}
		projectDoc.save(true, false);
	}
	
	// Runs a fresh CRM query on each call, by category equal to this record's doc ID, instead of
	// returning the noteList field.
	public List<Note> getNoteList() {
		return CMSDocument.find(Note.class)
				.dbKey(DbKey.CRM)
				.category(getDocId())
				.useViewProxy(true)
				.noCategories(true)
				.execute()
				.collect(Collectors.toList());
	}
	
	// Same per-call query as getNoteList, for tasks filed under this doc ID.
	public List<net.pribeno.endeavour60.forms.crm.Task> getTaskList() {
		return CMSDocument.find(net.pribeno.endeavour60.forms.crm.Task.class)
				.dbKey(DbKey.CRM)
				.category(getDocId())
				.useViewProxy(true)
				.noCategories(true)
				.execute()
				.collect(Collectors.toList());
	}
	
	public boolean isHistorical() {
		return historical;
	}
	
	public void setHistorical(boolean historical) {
		this.historical = historical;
	}

	public String getBidResults() {
		return bidResults;
	}

	public void setBidResults(String bidResults) {
		this.bidResults = bidResults;
	}

	public double getGrossLeasableArea() {
		return grossLeasableArea;
	}

	public void setGrossLeasableArea(double grossLeasableArea) {
		this.grossLeasableArea = grossLeasableArea;
	}

	public double getSiteAcreage() {
		return siteAcreage;
	}

	public void setSiteAcreage(double siteAcreage) {
		this.siteAcreage = siteAcreage;
	}

	public String getParkingType() {
		return parkingType;
	}

	public void setParkingType(String parkingType) {
		this.parkingType = parkingType;
	}

	public String getProductStyle() {
		return productStyle;
	}

	public void setProductStyle(String productStyle) {
		this.productStyle = productStyle;
	}

	public String getStructureType() {
		return structureType;
	}

	public void setStructureType(String structureType) {
		this.structureType = structureType;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public List<String> getSkinSystem() {
		return skinSystem;
	}

	public void setSkinSystem(List<String> skinSystem) {
		this.skinSystem = skinSystem;
	}

	public List<String> getMiscInfo() {
		return miscInfo;
	}

	public void setMiscInfo(List<String> miscInfo) {
		this.miscInfo = miscInfo;
	}

	public int getNetRentableSquareFootage() {
		return netRentableSquareFootage;
	}

	public void setNetRentableSquareFootage(int netRentableSquareFootage) {
		this.netRentableSquareFootage = netRentableSquareFootage;
	}

	public int getNumberOfUnits() {
		return numberOfUnits;
	}

	public void setNumberOfUnits(int numberOfUnits) {
		this.numberOfUnits = numberOfUnits;
	}

	public double getEfficiencyRate() {
		return efficiencyRate;
	}

	public void setEfficiencyRate(double efficiencyRate) {
		this.efficiencyRate = efficiencyRate;
	}

	public double getAverageUnitSF() {
		return averageUnitSF;
	}

	public void setAverageUnitSF(double averageUnitSF) {
		this.averageUnitSF = averageUnitSF;
	}

	public List<String> getAmenities() {
		return amenities;
	}

	public void setAmenities(List<String> amenities) {
		this.amenities = amenities;
	}

	public int getNumberOfKeys() {
		return numberOfKeys;
	}

	public void setNumberOfKeys(int numberOfKeys) {
		this.numberOfKeys = numberOfKeys;
	}

	public double getAverageRoomSF() {
		return averageRoomSF;
	}

	public void setAverageRoomSF(double averageRoomSF) {
		this.averageRoomSF = averageRoomSF;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getMeps() {
		return meps;
	}

	public void setMeps(String meps) {
		this.meps = meps;
	}

	public List<String> getAmenitiesAndDining() {
		return amenitiesAndDining;
	}

	public void setAmenitiesAndDining(List<String> amenitiesAndDining) {
		this.amenitiesAndDining = amenitiesAndDining;
	}

	public String getProjectDelivery() {
		return projectDelivery;
	}

	public void setProjectDelivery(String projectDelivery) {
		this.projectDelivery = projectDelivery;
	}

	public int getTheaterCount() {
		return theaterCount;
	}

	public void setTheaterCount(int theaterCount) {
		this.theaterCount = theaterCount;
	}

	public int getSeatCount() {
		return seatCount;
	}

	public void setSeatCount(int seatCount) {
		this.seatCount = seatCount;
	}

	public int getAffectedGrossSquareFootage() {
		return affectedGrossSquareFootage;
	}

	public void setAffectedGrossSquareFootage(int affectedGrossSquareFootage) {
		this.affectedGrossSquareFootage = affectedGrossSquareFootage;
	}

	public int getMallCommonAreaGrossSquareFootage() {
		return mallCommonAreaGrossSquareFootage;
	}

	public void setMallCommonAreaGrossSquareFootage(
			int mallCommonAreaGrossSquareFootage) {
		this.mallCommonAreaGrossSquareFootage = mallCommonAreaGrossSquareFootage;
	}

	public List<String> getMallEntryMods() {
		return mallEntryMods;
	}

	public void setMallEntryMods(List<String> mallEntryMods) {
		this.mallEntryMods = mallEntryMods;
	}

	public List<String> getFinishes() {
		return finishes;
	}

	public void setFinishes(List<String> finishes) {
		this.finishes = finishes;
	}

	public double getSpaceEfficiency() {
		return spaceEfficiency;
	}

	public void setSpaceEfficiency(double spaceEfficiency) {
		this.spaceEfficiency = spaceEfficiency;
	}

	public List<String> getOperationsMgrList() {
		return operationsMgrList;
	}

	public void setOperationsMgrList(List<String> operationsMgrList) {
		this.operationsMgrList = operationsMgrList;
	}

	public String getProposedProjectDocId() {
		return proposedProjectDocId;
	}

	public void setProposedProjectDocId(String proposedProjectDocId) {
		this.proposedProjectDocId = proposedProjectDocId;
	}

	public String getProposedProjectNo() {
		return proposedProjectNo;
	}

	public void setProposedProjectNo(String proposedProjectNo) {
		this.proposedProjectNo = proposedProjectNo;
	}

	public String getProposedProjectName() {
		return proposedProjectName;
	}

	public void setProposedProjectName(String proposedProjectName) {
		this.proposedProjectName = proposedProjectName;
	}

	public String getInsuranceAgencyDocId() {
		return insuranceAgencyDocId;
	}

	public void setInsuranceAgencyDocId(String insuranceAgencyDocId) {
		this.insuranceAgencyDocId = insuranceAgencyDocId;
	}

	public String getInsuranceAgency() {
		return insuranceAgency;
	}

	public void setInsuranceAgency(String insuranceAgency) {
		this.insuranceAgency = insuranceAgency;
	}

	public List<String> getDivExecutiveList() {
		return divExecutiveList;
	}

	public void setDivExecutiveList(List<String> divExecutiveList) {
		this.divExecutiveList = divExecutiveList;
	}

	public String getInsuranceContactDocId() {
		return insuranceContactDocId;
	}

	public void setInsuranceContactDocId(String insuranceContactDocId) {
		this.insuranceContactDocId = insuranceContactDocId;
	}

	public String getInsuranceContact() {
		return insuranceContact;
	}

	public void setInsuranceContact(String insuranceContact) {
		this.insuranceContact = insuranceContact;
	}

	public CompanyBacklogStatus getCompanyBacklog() {
		return companyBacklog;
	}

	public void setCompanyBacklog(CompanyBacklogStatus companyBacklog) {
		this.companyBacklog = companyBacklog;
	}

	public String getProjectionDocId() {
		return projectionDocId;
	}

	public void setProjectionDocId(String projectionDocId) {
		this.projectionDocId = projectionDocId;
	}

	public double getGlRate() {
		return glRate;
	}

	public void setGlRate(double glRate) {
		this.glRate = glRate;
	}

	public double getSdiRate() {
		return sdiRate;
	}

	public void setSdiRate(double sdiRate) {
		this.sdiRate = sdiRate;
	}

	public double getCcipRate() {
		return ccipRate;
	}

	public void setCcipRate(double ccipRate) {
		this.ccipRate = ccipRate;
	}

	public double getFeeRate() {
		return feeRate;
	}

	public void setFeeRate(double feeRate) {
		this.feeRate = feeRate;
	}

	// The three project flags return constants: the record is project-related and defaulted, and a
	// project is optional.
	@Override
	public boolean isProjectRelated() {
		return true;
	}

	@Override
	public boolean isProjectDefaulted() {
		return true;
	}

	@Override
	protected boolean isProjectOptional() {
		return true;
	}
}
