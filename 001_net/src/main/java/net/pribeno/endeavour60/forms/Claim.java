/*
 * Models an insurance claim record stored in the risk database, mapping each column-annotated
 * field to a document item and converting the status, date and currency values on the way. The
 * picker entry for the subcontractor has no column, so doLoadDocument and doSaveDocument carry it
 * separately under the "SubEntry" item. Several setters do more than assign: changing the
 * contract, subcontractor, insurance or adjuster id pulls names and contact details from the
 * referenced document into this claim's own fields. Setting the project number copies the
 * project's text, address and location from the project cache.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Arrays;
import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.annotations.UsesDatabaseRoles;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

@FormInfo(formName = Claim.FORM, dbKey = DbKey.RISK, removable = false )
@UsesMenuAccess (editKeyList = { MenuAccessKey.Claims_Edit })
@UsesDatabaseRoles (dbKey = DbKey.RISK)
public class Claim extends CMSDocument {

	private static final long serialVersionUID = 1L;

	public static final String FORM = "Claim" ;
	
	
	/***Field Names***/
	@Column( "PolicyHolder" )
	private String policyHolder;

	// Stored under the "ClaimCategory" item even though the Java name says policy type.
	@Column( "ClaimCategory" )
	private String policyType;

	@Column( "ClaimNum" )
	private String claimNumber;

	// Persisted as the enum constant's name through EnumConverter and set to Open by doInitialize
	// on a new claim.
	@Column( "Status" )
	@Convert (EnumConverter.class)
	private ClaimStatus status;
	
	@Column( "ClaimDate" )
	@Convert (DocumentDateOnlyConverter.class)
	private Date claimDate;

	@Column( "PaidExp" )
	@Currency
	@Convert (CurrencyConverter.class)
	private double paidExpenses;

	@Column( "TotalIncur" )
	@Currency
	@Convert (CurrencyConverter.class)
	private double totalIncurred;

	// Stored under the "SafetyDirector" item.
	@Column( "SafetyDirector" )
	private String assignedTo;

	// Holds the picked subcontractor and contract together; it has no column mapping and travels
	// through the "SubEntry" item in doLoadDocument and doSaveDocument instead.
	private OrgPickerEntry subEntry;
	
	@Column( "Subcontractor")
	private String subcontractor;
	
	// Written by updateSubcontract from the picker entry, so it stays in step with subEntry and
	// the subcontractor name.
	@Column( "OrgDocID")
	@ValidDocID
	private String subcontractorDocId;

	@Column( "ContractNo" )
	private String contractNo;

	@Column( "ContractDocID" )
	@ValidDocID
	private String contractDocId;

	@Column( "Description" )
	private String description;

	// The carrier name and address fields below are overwritten by updateInsurance whenever a new
	// insurance id is set.
	@Column( "InsCarrier" )
	private String insuranceCarrier;

	@Column( "InsAddress" )
	private String insuranceAddress;

	@Column( "InsCity" )
	private String insuranceCity;

	@Column( "InsState" )
	private String insuranceState;

	@Column( "InsZip" )
	private String insuranceZip;

	@Column( "InsuranceDocId" )
	@ValidDocID
	private String insuranceDocId;

	@Column( "AdjusterDocId" )
	@ValidDocID
	private String adjusterDocId;

	@Column( "AdjusterName" )
	private String adjusterName;

	// Phone, fax and email are shared between the insurance organization and the adjuster contact;
	// which one wins depends on the order of setInsuranceDocId and setAdjusterDocId.
	@Column( "InsPhone" )
	private String insurancePhone;

	@Column( "InsFax" )
	private String insuranceFax;

	@Column( "InsEmail" )
	private String insuranceEmail;

	@Column( "InsTrackingNo" )
	private String trackingNumber;

	// The three project fields are filled from the project cache in setProjectNo.
	@Column( "ProjectID" )
	private String projectId;

	@Column( "ProjectAddress" )
	private String projectAddress;

	@Column( "ProjectLocation" )
	private String projectLocation;
	

	public Claim() {
	}

	public Claim(Document doc) {
		super(doc);
	}

	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {

		// Runs after the column fields are loaded, because it reads subcontractorDocId when
		// building the picker entry.
		subEntry = OrgPickerEntry.fromDocument(doc, "SubEntry", subcontractorDocId);

	}

	@Override
	protected void doSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		
		doc.replaceItemValue("SubEntry", subEntry );
	}

	@Override
	public String getFormTitle() {

		String dateText;
		Date crDate = this.getClaimDate();
		
		if (crDate != null) {
			DateTimeFormatter dtf = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
			// The stored Date is read in NullUtil.DEFAULT_ZONEID, so the shown day follows that
			// zone and not the server's default.
			LocalDate date = crDate.toInstant().atZone(NullUtil.DEFAULT_ZONEID).toLocalDate();
			dateText = dtf.format(date);
		} else {
			dateText = Translation.translate("noDate");
		}

		// The date and the claim number fill the placeholders of the "Claim.statusBarText"
		// translation; a missing date uses the "noDate" translation instead.
		return Translation.translate("Claim.statusBarText", dateText, this.getClaimNumber());
	}

	
	
	// Copies a picked subcontractor and contract into the flat fields so that subEntry, the names
	// and the ids agree. A null or empty entry clears all four text fields and stores an empty
	// entry rather than null. When the entry has a company but a blank contract number, the
	// subcontractor fields are filled while contractNo and contractDocId are cleared, so no
	// contract from an earlier pick remains.
	public void updateSubcontract( OrgPickerEntry entry ) {
		if( entry == null || entry.isEmpty() ) {
			// Contract entry is blank
			this.subEntry 			= OrgPickerEntry.createEmptyEntry();
			this.subcontractor 		= "";
			this.subcontractorDocId = "";		
			this.contractNo 		= "";
			this.contractDocId 		= "";

		} else {
			this.subEntry 			= entry;
			this.subcontractorDocId = entry.getOrgDocId();
			this.subcontractor 		= entry.getCompanyName();
			
			if( EndeavourStrings.isEmpty( entry.getContractNo() )) {
				this.contractNo 	= "";
				this.contractDocId 	= "";
			} else {
				this.contractNo 	= entry.getContractNo();
				this.contractDocId 	= entry.getContractDocId();
			}
		}

	}
	
	// When the subcontractor is changed and no contract is set, rebuild SubEntry
	public void setSubcontractorDocId(String subcontractorDocId) {
		
		// A set contract decides the subcontractor, so the lookup below runs only when no contract
		// id is present.
		if( EndeavourStrings.isEmpty(this.contractDocId)) {
			if(EndeavourStrings.isEmpty(subcontractorDocId)) {
				this.updateSubcontract( OrgPickerEntry.createEmptyEntry() );
			} else {
				// Skips the lookup when the same id is set again, so repeated binding of an
				// unchanged value causes no reload.
				if( ! subcontractorDocId.equals( this.subcontractorDocId )) { 
					this.updateSubcontract( OrgPickerEntry.fromDocId( DbKey.ORG, subcontractorDocId ));
				}
			}
		}
		// Assigned last, so the caller's id is what remains even after updateSubcontract has
		// written the id taken from the entry.
		this.subcontractorDocId = subcontractorDocId;
	}

	// When the Contract itself is changed, rebuild SubEntry
	public void setContractDocId(String contractDocId) {
		// A blank id only clears contractDocId here; the subcontractor, contract number and
		// subEntry stay as they were.
		if( EndeavourStrings.isNotEmpty( contractDocId ) && ! contractDocId.equals( this.contractDocId )) {
			this.updateSubcontract( OrgPickerEntry.fromDocId( DbKey.CONTRACT, contractDocId ));
		}
		
		this.contractDocId = contractDocId;
	}


	@Override
	public void setProjectNo( String projectNo ) {
		// The superclass stores the number first, because the cache lookup below reads it back
		// through getProjectNo.
		super.setProjectNo( projectNo );
		
		ProjectCache projectCache = ProjectCache.getProjectCache();
		Project project = projectCache.getProjectByNo( this.getProjectNo() );	

        this.projectId  	 	= project.getText();
        this.projectAddress  	= project.getAddress();
        this.projectLocation 	= project.getLocation();
	}
	
	public String getInsuranceDocId() {
		return insuranceDocId;
	}

	public void setInsuranceDocId(String insuranceDocId) throws CMSDocumentException {
		
		// An empty id is passed on to updateInsurance, which leaves every field unchanged for it;
		// only the stored id is cleared.
		if( EndeavourStrings.isEmpty( insuranceDocId )) {
			this.updateInsurance( insuranceDocId );
		} else {
			if( ! insuranceDocId.equals( this.insuranceDocId )) { 
				this.updateInsurance( insuranceDocId );
			}
		}
		// Stored after the update so that the equality check above compares against the previous
		// id.
		this.insuranceDocId = insuranceDocId;
	}
	
	// Loads only the listed organization fields and copies the carrier name and address
	// unconditionally. If an adjuster is already set, the adjuster's phone, fax and email are kept
	// and the organization's values fill only the blank ones; with no adjuster, all three come
	// from the organization. For example, with an adjuster set and a blank fax, only the fax is
	// taken from the organization.
	private void updateInsurance( String docId ) throws CMSDocumentException {
		if( docId != null &&  EndeavourStrings.isNotEmpty(docId) ) {

			Organization org = new Organization();
			CMSDocumentUtil.loadFieldList( org, DbKey.ORG, docId, Arrays.asList( "organizationName", "address", "city", "state", "zip", "phone", "fax", "email" ) );

			insuranceCarrier	= org.getOrganizationName();
			insuranceAddress	= org.getAddress();
			insuranceCity		= org.getCity();
			insuranceState		= org.getState();
			insuranceZip		= org.getZip();
			
			if (EndeavourStrings.isEmpty( this.adjusterDocId )) {

				this.insurancePhone = org.getPhone();
				this.insuranceFax = org.getFax();
				this.insuranceEmail = org.getEmail();

			} else {
				 if( EndeavourStrings.isEmpty(this.insurancePhone) ) {
					 this.insurancePhone =  org.getPhone();
				 }
				 if( EndeavourStrings.isEmpty(this.insuranceFax) ) {
					 this.insuranceFax =  org.getFax();
				 }
				 if( EndeavourStrings.isEmpty(this.insuranceEmail) ) {
					 this.insuranceEmail =  org.getEmail();
				 }
			}
		}
	}

	
	
	
	public String getAdjusterDocId() {
		return adjusterDocId;
	}

	public void setAdjusterDocId(String adjusterDocId) throws CMSDocumentException {
		
		// As with the insurance id, an empty id changes nothing but the stored id, so the adjuster
		// name and contact details remain.
		if( EndeavourStrings.isEmpty( adjusterDocId )) {
			
			this.updateAdjuster( adjusterDocId );
			
		} else {
			if( ! adjusterDocId.equals( this.adjusterDocId )) { 
				this.updateAdjuster( adjusterDocId );
			}
		}
		this.adjusterDocId = adjusterDocId;
		
	}

	// Replaces the adjuster name and the phone, fax and email outright, even if updateInsurance
	// filled them earlier; so setting the adjuster after the insurance gives the contact's details
	// precedence.
	public void updateAdjuster( String docId ) throws CMSDocumentException {
		
		if( docId != null && ! docId.isEmpty() ) {

			Contact contact = new Contact();
			// The contact is read from the organization database, keyed by the same DbKey.ORG as
			// the insurance organization.
			CMSDocumentUtil.loadFieldList( contact, DbKey.ORG, docId, Arrays.asList("fullName", "phone", "fax", "email" ));

			this.adjusterName 	= contact.getFullName();
			this.insurancePhone = contact.getPhone();
			this.insuranceFax 	= contact.getFax();
			this.insuranceEmail = contact.getEmail();
		
		}
	}

	@Override
	protected void doInitialize() {
		status = ClaimStatus.Open;
	}

	public String getPolicyHolder() {
		return policyHolder;
	}

	public void setPolicyHolder(String policyHolder) {
		this.policyHolder = policyHolder;
	}

	public String getPolicyType() {
		return policyType;
	}

	public void setPolicyType(String policyType) {
		this.policyType = policyType;
	}

	public String getClaimNumber() {
		return claimNumber;
	}

	public void setClaimNumber(String claimNumber) {
		this.claimNumber = claimNumber;
	}

	public ClaimStatus getStatus() {
		return status;
	}

	public void setStatus(ClaimStatus status) {
		this.status = status;
	}

	public Date getClaimDate() {
		return claimDate;
	}

	public void setClaimDate(Date claimDate) {
		this.claimDate = claimDate;
	}

	public double getPaidExpenses() {
		return paidExpenses;
	}

	public void setPaidExpenses(double paidExpenses) {
		this.paidExpenses = paidExpenses;
	}

	public double getTotalIncurred() {
		return totalIncurred;
	}

	public void setTotalIncurred(double totalIncurred) {
		this.totalIncurred = totalIncurred;
	}

	public String getAssignedTo() {
		return assignedTo;
	}

	public void setAssignedTo(String assignedTo) {
		this.assignedTo = assignedTo;
	}

	public OrgPickerEntry getSubEntry() {
		return subEntry;
	}

	public void setSubEntry(OrgPickerEntry subEntry) {
		this.subEntry = subEntry;
	}

	public String getSubcontractor() {
		return subcontractor;
	}

	public void setSubcontractor(String subcontractor) {
		this.subcontractor = subcontractor;
	}

	public String getSubcontractorDocId() {
		return subcontractorDocId;
	}

	public String getContractNo() {
		return contractNo;
	}

	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}

	public String getContractDocId() {
		return contractDocId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getInsuranceCarrier() {
		return insuranceCarrier;
	}

	public void setInsuranceCarrier(String insuranceCarrier) {
		this.insuranceCarrier = insuranceCarrier;
	}

	public String getInsuranceAddress() {
		return insuranceAddress;
	}

	public void setInsuranceAddress(String insuranceAddress) {
		this.insuranceAddress = insuranceAddress;
	}

	public String getInsuranceCity() {
		return insuranceCity;
	}

	public void setInsuranceCity(String insuranceCity) {
		this.insuranceCity = insuranceCity;
	}

	public String getInsuranceState() {
		return insuranceState;
	}

	public void setInsuranceState(String insuranceState) {
		this.insuranceState = insuranceState;
	}

	public String getInsuranceZip() {
		return insuranceZip;
	}

	public void setInsuranceZip(String insuranceZip) {
		this.insuranceZip = insuranceZip;
	}

	public String getAdjusterName() {
		return adjusterName;
	}

	public void setAdjusterName(String adjusterName) {
		this.adjusterName = adjusterName;
	}

	public String getInsurancePhone() {
		return insurancePhone;
	}

	public void setInsurancePhone(String insurancePhone) {
		this.insurancePhone = insurancePhone;
	}

	public String getInsuranceFax() {
		return insuranceFax;
	}

	public void setInsuranceFax(String insuranceFax) {
		this.insuranceFax = insuranceFax;
	}

	public String getInsuranceEmail() {
		return insuranceEmail;
	}

	public void setInsuranceEmail(String insuranceEmail) {
		this.insuranceEmail = insuranceEmail;
	}

	public String getTrackingNumber() {
		return trackingNumber;
	}

	public void setTrackingNumber(String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectAddress() {
		return projectAddress;
	}

	public void setProjectAddress(String projectAddress) {
		this.projectAddress = projectAddress;
	}

	public String getProjectLocation() {
		return projectLocation;
	}

	public void setProjectLocation(String projectLocation) {
		this.projectLocation = projectLocation;
	}

	// Each constant's stored item value is its own name, so renaming a constant changes what is
	// written and breaks reading older documents.
	public enum ClaimStatus implements DominoItemValueEnum<ClaimStatus> {
		Open,
		Closed,
		Inactive;

		@Override
		public String getItemValue() {
			return name();
		}

		@Override
		public ClaimStatus getDefault() {
			// Matches the status that doInitialize gives a new claim.
			return Open;
		}

	}

}
