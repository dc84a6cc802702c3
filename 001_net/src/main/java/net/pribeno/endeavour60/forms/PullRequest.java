/*
 * Stores a dumpster pull request in the FIELD database and fills its vendor, contact and dumpster
 * details from linked documents. The ID setters read the linked document only when the ID changes,
 * copy selected fields from it, and blank those fields when the ID is cleared.
 * setPurchaseOrderDocId passes its vendor and contact IDs on through setOrgDocId and
 * setWmContactDocId. createDocument picks the starting links from a parent purchase order, a
 * project's waste purchase orders or a parent dumpster, and doLoadDocument refreshes vendor and
 * contact details on every load. The weight and amount totals are kept as sums, and the mark
 * methods change status and save at once, subject to the actual-pull-date check in
 * doSaveValidation.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccess;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.UsesDatabaseRoles;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.fielddb.DumpsterSize;
import net.pribeno.endeavour60.forms.fielddb.DumpsterType;
import net.pribeno.endeavour60.forms.fielddb.PullRequestType;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.persistence.BooleanYNConverter;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.fielddb.PurchaseOrders;
import net.pribeno.endeavour60.views.fielddb.PurchaseOrdersWaste;

import org.eclipse.jdt.annotation.NonNull;

@UsesDatabaseRoles(dbKey = DbKey.FIELD)
@UsesMenuAccess(editKeyList = { MenuAccessKey.PullRequests_Edit })
@FormInfo(formName = "PullRequest", dbKey = DbKey.FIELD, removable = false)
public class PullRequest extends CMSDocument {
    private static final long serialVersionUID = 1L;

    // Links to a Dumpster document in the FIELD database; setDumpsterDocId copies the dumpster's
    // number, type, size, location, purchase order ID and auth order number from it.
    @Column("DumpsterDocID")
    @ValidDocID
    private String dumpsterDocId;

    // Links to a PurchaseOrder in the FIELD database; its setter also copies the PO number into
    // authOrderNo and pushes the PO's vendor and contact IDs through their setters.
    @Column("PurchaseOrderDocID")
    @ValidDocID
    private String purchaseOrderDocId;

    // Organization in the ORG database whose name, address and location supply wmVendor,
    // wmVendorAddr and wmVendorLocation.
    @Column("OrgDocID")
    @ValidDocID
    private String orgDocId;

    // Stored, but overwritten from the linked organization on every load and whenever orgDocId
    // changes; blank when there is no organization.
    @Column("WMVendor")
    private String wmVendor;

    // Contact in the ORG database that supplies wmContact, wmContactPhone, wmContactFax and
    // contactEmail.
    @Column("WMContactDocID")
    @ValidDocID
    private String wmContactDocId;

    // Stored, but replaced by the linked contact's email on load and when the contact ID changes.
    @Column("ContactEmail")
    private String contactEmail;

    // These five fields have no @Column; they hold only what the load, create and ID-setter paths
    // copy in from the organization and contact.
    private String wmVendorAddr;
    private String wmVendorLocation;
    private String wmContact;
    private String wmContactPhone;
    private String wmContactFax;

    @Column("InvoiceDocID")
    @ValidDocID
    private String invoiceDocId;

    // Stored as a Y/N value; markDispatched sets it to true and markConfirmed sets it to false.
    @Column("NotifyDispatched")
    @Convert(BooleanYNConverter.class)
    private boolean notifyDispatched;

    // A free string; the values this class writes are New, Dispatched, Confirmed and Pulled.
    @Column("Status")
    private String status;

    @Column("AccountingStatus")
    private String accountingStatus;

    @Column("InvoiceNo")
    private String invoiceNo;

    // Defaults to PullAndReturn in doInitialize; isNewRequest and isRelocateRequest test it.
    @Column("RequestType")
    @Convert(EnumConverter.class)
    private PullRequestType requestType;

    @Column("DumpsterNo")
    private String dumpsterNo;

    // Stored through a date-only converter, as are the planned and actual pull dates.
    @Column("PullRequestDate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date pullRequestDate;

    @Column("Requester")
    private String requester;

    @Column("RequestConfirmationNo")
    private String requestConfirmationNo;

    @Column("PlannedPullDate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date plannedPullDate;

    @Column("DumpsterType")
    @Convert(EnumConverter.class)
    private DumpsterType dumpsterType;

    @Column("DumpsterSize")
    @Convert(EnumConverter.class)
    private DumpsterSize dumpsterSize;

    @Column("DumpsterLocation")
    private String dumpsterLocation;

    @Column("PullTicketNo")
    private String pullTicketNo;

    // doSaveValidation requires this field once status is Confirmed or Pulled.
    @Column("ActualPullDate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date actualPullDate;

    @Column("PullWeight")
    private double pullWeight;

    @Column("OverWeight")
    private double overWeight;

    // Always pullWeight + overWeight after a weight setter or a save; a value set directly through
    // setTotalWeight is replaced at the next save.
    @Column("TotalWeight")
    private double totalWeight;

    // The three currency amounts follow the same rule: totalPullAmount = pullAmount +
    // overPullAmount.
    @Column("PullAmount")
    @Currency
    @Convert(CurrencyConverter.class)
    private double pullAmount;

    @Column("OverPullAmount")
    @Currency
    @Convert(CurrencyConverter.class)
    private double overPullAmount;

    @Column("TotalPullAmount")
    @Currency
    @Convert(CurrencyConverter.class)
    private double totalPullAmount;

    @Column("TicketComments")
    private String ticketComments;
    
	// Filled from the PO number of the linked purchase order or from the dumpster's own auth order
	// number.
	@Column("AuthOrderNo")
	private String authOrderNo;

	// Not stored; doInitialize sets it from whether the user has the WMAdmin role in the FIELD
	// database.
	private boolean wmAdmin;

    public PullRequest() {
        super();
    }

    // Wraps an existing document; the vendor and contact details are filled later by
    // doLoadDocument.
    public PullRequest(Document doc) {
        super(doc);
    }

    // Fills the unstored vendor and contact fields from the stored orgDocId and wmContactDocId; a
    // failed lookup propagates out of the load.
    @Override
    protected void doLoadDocument(org.garvovo.domino.@NonNull Document doc) throws Exception {
    	loadVendorFields(orgDocId);
        loadContactFields(wmContactDocId);
    }

  	// Unlike setOrgDocId, this reads the organization every time, with no change check, and leaves
  	// orgDocId as it is; a null or empty ID blanks the three vendor fields.
  	private void loadVendorFields(String orgDocId) throws CMSDocumentException {
	    if (orgDocId != null && !orgDocId.isEmpty()) {
	    	Organization org = new Organization();
	    	CMSDocumentUtil.loadFieldList(org, DbKey.ORG, orgDocId, Arrays.asList("organizationName", "address", "location"));
	    	wmVendor = org.getOrganizationName();
	    	wmVendorAddr = org.getAddress();
	    	wmVendorLocation = org.getLocation();
	    } else {
	    	wmVendor = "";
	    	wmVendorAddr = "";
	    	wmVendorLocation = "";
	    }
	}

  	// Same pattern as loadVendorFields, but for the contact; it also overwrites contactEmail,
  	// which is a stored column.
  	private void loadContactFields(String contactDocId) throws CMSDocumentException {
	    if (contactDocId != null && !contactDocId.isEmpty()) {
	    	Contact contact = new Contact();
	    	CMSDocumentUtil.loadFieldList(contact, DbKey.ORG, contactDocId, Arrays.asList("fullName", "phone", "fax", "email"));
	    	wmContact = contact.getFullName();
	    	wmContactPhone = contact.getPhone();
	    	wmContactFax = contact.getFax();
	    	contactEmail = contact.getEmail();
	    } else {
	    	wmContact = "";
	    	wmContactPhone = "";
	    	wmContactFax = "";
	    	contactEmail = "";
	    }
	}

	// Recomputes both totals just before saving, so hand-set totals cannot persist. Example:
	// pullWeight 4.5 and overWeight 1.0 give totalWeight 5.5. It always returns true, so it never
	// blocks a save.
	@Override
    protected boolean querySaveDocument() {
        totalWeight = pullWeight + overWeight;
        totalPullAmount = pullAmount + overPullAmount;
        return true;
    }

    // Reads the dumpster only when the new ID differs from the current one, so setting the same ID
    // again keeps any edits made to the copied fields. Clearing the ID blanks the number and
    // location and sets type and size to None. It leaves purchaseOrderDocId and authOrderNo as
    // they were. A copied purchaseOrderDocId is written straight to the field, so vendor and
    // contact are not refreshed here.
    public void setDumpsterDocId(String dumpsterDocId) throws CMSDocumentException {
        if (dumpsterDocId != null && !dumpsterDocId.isEmpty()) {
            if (!dumpsterDocId.equals(this.dumpsterDocId)) {
                Dumpster dumpster = new Dumpster();
                CMSDocumentUtil.loadFieldList(dumpster, DbKey.FIELD, dumpsterDocId, Arrays.asList("dumpsterNo",
                        "dumpsterType", "dumpsterSize", "dumpsterLocation", "purchaseOrderDocId", "authOrderNo"));
                dumpsterNo = dumpster.getDumpsterNo();
                dumpsterType = dumpster.getDumpsterType();
                dumpsterSize = dumpster.getDumpsterSize();
                dumpsterLocation = dumpster.getDumpsterLocation();
                purchaseOrderDocId = dumpster.getPurchaseOrderDocId();
                authOrderNo = dumpster.getAuthOrderNo();
            }
        } else {
            dumpsterNo = "";
            dumpsterType = DumpsterType.None;
            dumpsterSize = DumpsterSize.None;
            dumpsterLocation = "";
        }
        // Assigned last because the comparison above must see the previous ID.
        this.dumpsterDocId = dumpsterDocId;
    }
    
	// Lookup failures are logged, not thrown. The vendor and contact setters it calls apply their
	// own change checks, so only changed IDs trigger a read.
	public void setPurchaseOrderDocId(String purchaseOrderDocId) {
		try {
			if (purchaseOrderDocId != null && !purchaseOrderDocId.isEmpty()) {
				if (!purchaseOrderDocId.equals(this.purchaseOrderDocId)) {
					PurchaseOrder po = new PurchaseOrder();
					CMSDocumentUtil.loadFieldList(po, DbKey.FIELD, purchaseOrderDocId,
							Arrays.asList("poNumber", "vendorDocId", "contactDocId"));
					authOrderNo = po.getPoNumber();
					// Goes through the setters rather than the fields so that the vendor and
					// contact details follow the new IDs.
					setOrgDocId(po.getVendorDocId());
					setWmContactDocId(po.getContactDocId());
				}
			} else {
				authOrderNo = "";
				setOrgDocId("");
				setWmContactDocId("");
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
		// Outside the try, so the ID is recorded even when loading the purchase order failed.
		this.purchaseOrderDocId = purchaseOrderDocId;
	}

    // Reloads when the current ID is empty or differs. Example: current "" and new "X" triggers a
    // read; current "X" and new "X" does not. Null or empty input blanks the vendor fields.
    public void setOrgDocId(String orgDocId) throws CMSDocumentException {
        if (orgDocId != null && !orgDocId.isEmpty()) {
            if (EndeavourStrings.isEmpty(this.orgDocId)|| !orgDocId.equals(this.orgDocId)) {
            	Organization org = new Organization();
            	CMSDocumentUtil.loadFieldList(org, DbKey.ORG, orgDocId, Arrays.asList("organizationName", "address", "location"));
                wmVendor = org.getOrganizationName();
                wmVendorAddr = org.getAddress();
                wmVendorLocation = org.getLocation();
            }
        } else {
            wmVendor = "";
            wmVendorAddr = "";
            wmVendorLocation = "";
        }
        this.orgDocId = orgDocId;
    }

    // Same rules as setOrgDocId, applied to the four contact fields, contactEmail included.
    public void setWmContactDocId(String wmContactDocId) throws CMSDocumentException {
        if (wmContactDocId != null && !wmContactDocId.isEmpty()) {
            if (EndeavourStrings.isEmpty(this.wmContactDocId) || !EndeavourStrings.equals(this.wmContactDocId, wmContactDocId)) {
            	Contact contact = new Contact();
            	CMSDocumentUtil.loadFieldList(contact, DbKey.ORG, wmContactDocId, Arrays.asList("fullName", "phone",
                        "fax", "email"));
                wmContact = contact.getFullName();
                wmContactPhone = contact.getPhone();
                wmContactFax = contact.getFax();
                contactEmail = contact.getEmail();
            }
        } else {
            wmContact = "";
            wmContactPhone = "";
            wmContactFax = "";
            contactEmail = "";
        }
        this.wmContactDocId = wmContactDocId;
    }

    // The total is computed from the argument and the current overWeight before the field is
    // stored. Example: pullWeight 3 and overWeight 2 give totalWeight 5.
    public void setPullWeight(double pullWeight) {
        totalWeight = pullWeight + overWeight;
        this.pullWeight = pullWeight;
    }

	public void setOverWeight(double overWeight) {
		totalWeight = pullWeight + overWeight;
		this.overWeight = overWeight;
	}

	// Same ordering as the weight setters. Example: pullAmount 100 and overPullAmount 25 give
	// totalPullAmount 125.
	public void setPullAmount(double pullAmount) {
		totalPullAmount = pullAmount + overPullAmount;
		this.pullAmount = pullAmount;
	}

	public void setOverPullAmount(double overPullAmount) {
		totalPullAmount = pullAmount + overPullAmount;
		this.overPullAmount = overPullAmount;
	}

    // Picks the purchase order from the parent context first, and otherwise takes the first waste
    // PO for the project. A parent dumpster then supplies the dumpster fields, and supplies the PO
    // link only when no PO was found. Finally it loads the vendor and contact details for
    // whichever IDs were chosen.
    @Override
	public void createDocument(ParentDocumentContext contextDocumentList) {
    	PurchaseOrder po;
    	try {
    		// Any failure to look up a parent PO is treated the same as having none.
    		po = contextDocumentList.getFirstDocument(PurchaseOrder.class);
    	} catch (Exception e) {
    		po = null;
    	}
    	if (po != null) {
    		purchaseOrderDocId = po.getDocId();
        	authOrderNo = po.getPoNumber();
        	orgDocId = po.getVendorDocId();
        	wmContactDocId = po.getContactDocId();
    	} else {
    		// The document's own project number is used when set; otherwise the current user's is
    		// used.
    		String projectNo = getProjectNo();
    		if (EndeavourStrings.isEmpty(projectNo)) {
    			projectNo = UserInfo.getUserInfo().getProjectNo();
    		}
    		PurchaseOrdersWaste poView = new PurchaseOrdersWaste(projectNo);
    		List<PurchaseOrders.PurchaseOrderEntry> data = poView.getData();
    		if (data != null && !data.isEmpty()) {
    			// Only the first entry of the view is used.
    			PurchaseOrders.PurchaseOrderEntry poEntry = data.get(0);
    			po = new PurchaseOrder(poEntry.getDocument());
    			purchaseOrderDocId = po.getDocId();
                authOrderNo = po.getPoNumber();
                orgDocId = po.getVendorDocId();
                wmContactDocId = po.getContactDocId();
    		}
    	}
        Dumpster dumpster;
        try {
        	dumpster = contextDocumentList.getFirstDocument(Dumpster.class);
        } catch (Exception e) {
        	dumpster = null;
        }
    	// Fields are assigned directly here, not through the setters, so no change-triggered
    	// lookups run.
    	if (dumpster != null) {
    		// A PO found in the context or the view wins over the dumpster's purchase order and
    		// auth order number.
    		if (po == null) {
	    		purchaseOrderDocId = dumpster.getPurchaseOrderDocId();
	            authOrderNo = dumpster.getAuthOrderNo();
    		}
    		dumpsterDocId = dumpster.getDocId();
    		dumpsterNo = dumpster.getDumpsterNo();
            dumpsterType = dumpster.getDumpsterType();
            dumpsterSize = dumpster.getDumpsterSize();
            dumpsterLocation = dumpster.getDumpsterLocation();
            String poDocId = purchaseOrderDocId;
            // Only a PO taken from the dumpster needs its vendor and contact IDs read here; the
            // other branches already set them.
            if (po == null && poDocId != null && !poDocId.isEmpty()) {
            	po = new PurchaseOrder();
	            try {
	                CMSDocumentUtil.loadFieldList(po, DbKey.FIELD, poDocId, 
	                		Arrays.asList("vendorDocId", "contactDocId"));
				} catch (CMSDocumentException e) {
					EndeavourUtil.logException(e);
					// Rethrown unchecked because createDocument declares no checked exceptions.
					throw new RuntimeException(e);
				}
                orgDocId = po.getVendorDocId();
                wmContactDocId = po.getContactDocId();
            }
    	}
        // If no vendor or contact ID was found, this blanks the detail fields.
        try {
        	loadVendorFields(orgDocId);
            loadContactFields(wmContactDocId);
		} catch (CMSDocumentException e) {
			EndeavourUtil.logException(e);
			throw new RuntimeException(e);
		}
    }

	// A null requestType gives false, because equals is called on the constant.
	public boolean isNewRequest() {
		return PullRequestType.New.equals(getRequestType());
	}

	public boolean isRelocateRequest() {
		return PullRequestType.Relocate.equals(getRequestType());
	}

	// Depends only on the current user's menu access, not on this document.
	public boolean isDumpsterCreate() {
		return MenuAccess.getMenuAccess().getValue(MenuAccessKey.Dumpsters_Create);
	}

    @Override
    protected CMSDocumentAccess getAccessMap() {
        // Adds the Accounting role under the ProjectAuthor access field to the base access map.
        return CMSDocumentAccess.get(this).addRole(CMSDocumentAccess.AccessField.ProjectAuthor, ACLRole.Accounting);
    }

    // Returns the result of saveDocument; the status is changed in memory even if the save fails.
    public boolean markDispatched() {
        status = "Dispatched";
        notifyDispatched = true;
        return saveDocument();
    }

    // The save fails validation while actualPullDate is null, and doSaveValidation then resets the
    // status to Dispatched.
    public boolean markConfirmed() {
        status = "Confirmed";
        notifyDispatched = false;
        return saveDocument();
    }

    // Subject to the same actualPullDate check as markConfirmed.
    public boolean markPulled() {
        status = "Pulled";
        return saveDocument();
    }

    // On failure it shows a translated SEVERE message and moves status back to Dispatched in
    // memory, so the caller sees the last valid status. Otherwise it defers to the superclass
    // checks.
    @Override
    protected boolean doSaveValidation() {
        if (("Confirmed".equals(status) || "Pulled".equals(status)) && actualPullDate == null) {
            String errMsg = FormTranslation.formTranslate("PullRequest.validation.actualPullDateRequired");
            EndeavourUtil.addMessage(Level.SEVERE, errMsg, null, true);
            status = "Dispatched";
            return false;
        }
        return super.doSaveValidation();
    }

    // Defaults for a new request: PullAndReturn, the current user as requester, status New and
    // today's date.
    @Override
    protected void doInitialize() {
        requestType = PullRequestType.PullAndReturn;
        requester = UserInfo.getUserInfo().getCommonName();
        status = "New";
        pullRequestDate = new Date();
        wmAdmin = CMSFieldRoutines.hasRole(DbKey.FIELD, ACLRole.WMAdmin);
    }

    public String getDumpsterDocId() {
        return dumpsterDocId;
    }

	public String getPurchaseOrderDocId() {
		return purchaseOrderDocId;
	}

    public String getOrgDocId() {
        return orgDocId;
    }

    public String getWmVendor() {
        return wmVendor;
    }

    // A value set here lasts only until the next load or organization change.
    public void setWmVendor(String wmVendor) {
        this.wmVendor = wmVendor;
    }

    public String getWmContactDocId() {
        return wmContactDocId;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getWmVendorAddr() {
        return wmVendorAddr;
    }

    public void setWmVendorAddr(String wmVendorAddr) {
        this.wmVendorAddr = wmVendorAddr;
    }

    public String getWmVendorLocation() {
        return wmVendorLocation;
    }

    public void setWmVendorLocation(String wmVendorLocation) {
        this.wmVendorLocation = wmVendorLocation;
    }

    public String getWmContact() {
        return wmContact;
    }

    public void setWmContact(String wmContact) {
        this.wmContact = wmContact;
    }

    public String getWmContactPhone() {
        return wmContactPhone;
    }

    public void setWmContactPhone(String wmContactPhone) {
        this.wmContactPhone = wmContactPhone;
    }

    public String getWmContactFax() {
        return wmContactFax;
    }

    public void setWmContactFax(String wmContactFax) {
        this.wmContactFax = wmContactFax;
    }

    public String getInvoiceDocId() {
        return invoiceDocId;
    }

    public void setInvoiceDocId(String invoiceDocId) {
        this.invoiceDocId = invoiceDocId;
    }

    public boolean isNotifyDispatched() {
        return notifyDispatched;
    }

    public void setNotifyDispatched(boolean notifyDispatched) {
        this.notifyDispatched = notifyDispatched;
    }

    public String getStatus() {
        return status;
    }

    // Sets the status without checks; the actualPullDate rule applies only at save.
    public void setStatus(String status) {
        this.status = status;
    }

    public String getAccountingStatus() {
		return accountingStatus;
	}

	public void setAccountingStatus(String accountingStatus) {
		this.accountingStatus = accountingStatus;
	}

	public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public PullRequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(PullRequestType requestType) {
        this.requestType = requestType;
    }

    public String getDumpsterNo() {
        return dumpsterNo;
    }

    public void setDumpsterNo(String dumpsterNo) {
        this.dumpsterNo = dumpsterNo;
    }

    public Date getPullRequestDate() {
        return pullRequestDate;
    }

    public void setPullRequestDate(Date pullRequestDate) {
        this.pullRequestDate = pullRequestDate;
    }

    public String getRequester() {
        return requester;
    }

    public void setRequester(String requester) {
        this.requester = requester;
    }

    public String getRequestConfirmationNo() {
        return requestConfirmationNo;
    }

    public void setRequestConfirmationNo(String requestConfirmationNo) {
        this.requestConfirmationNo = requestConfirmationNo;
    }

    public Date getPlannedPullDate() {
        return plannedPullDate;
    }

    public void setPlannedPullDate(Date plannedPullDate) {
        this.plannedPullDate = plannedPullDate;
    }

    public DumpsterType getDumpsterType() {
        return dumpsterType;
    }

    public void setDumpsterType(DumpsterType dumpsterType) {
        this.dumpsterType = dumpsterType;
    }

    public DumpsterSize getDumpsterSize() {
        return dumpsterSize;
    }

    public void setDumpsterSize(DumpsterSize dumpsterSize) {
        this.dumpsterSize = dumpsterSize;
    }

    public String getDumpsterLocation() {
        return dumpsterLocation;
    }

    public void setDumpsterLocation(String dumpsterLocation) {
        this.dumpsterLocation = dumpsterLocation;
    }

    public String getPullTicketNo() {
        return pullTicketNo;
    }

    public void setPullTicketNo(String pullTicketNo) {
        this.pullTicketNo = pullTicketNo;
    }

    public Date getActualPullDate() {
        return actualPullDate;
    }

    public void setActualPullDate(Date actualPullDate) {
        this.actualPullDate = actualPullDate;
    }

    public double getPullWeight() {
        return pullWeight;
    }

    public double getOverWeight() {
        return overWeight;
    }

    public double getTotalWeight() {
        return totalWeight;
    }

    // Overwritten by querySaveDocument and by the weight setters.
    public void setTotalWeight(double totalWeight) {
        this.totalWeight = totalWeight;
    }

    public double getPullAmount() {
        return pullAmount;
    }

    public double getOverPullAmount() {
        return overPullAmount;
    }

    public double getTotalPullAmount() {
        return totalPullAmount;
    }

    // Overwritten by querySaveDocument and by the amount setters.
    public void setTotalPullAmount(double totalPullAmount) {
        this.totalPullAmount = totalPullAmount;
    }

    public String getTicketComments() {
        return ticketComments;
    }

    public void setTicketComments(String ticketComments) {
        this.ticketComments = ticketComments;
    }

	public String getAuthOrderNo() {
		return authOrderNo;
	}

	public void setAuthOrderNo(String authOrderNo) {
		this.authOrderNo = authOrderNo;
	}

	// Holds the role check from doInitialize or a value set through setWmAdmin; it is never
	// stored.
	public boolean isWmAdmin() {
		return wmAdmin;
	}

	public void setWmAdmin(boolean wmAdmin) {
		this.wmAdmin = wmAdmin;
	}

}
