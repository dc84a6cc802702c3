/*
 * Holds one row of expediting data, where the form field tells an expediting item ("ExpItem")
 * apart from a requirement item ("ReqItem" in calcCloseOut). Plain columns come in through
 * setters. The calc methods derive flags and the vendor type from those columns, and each flag
 * branches first on form. The static comparator orders rows by area group, spec, description, and
 * the parent document ID, then by sortForms. This keeps each ExpItem row ahead of the other rows
 * that share those keys, and those other rows then follow in reqItemNo order. Every calc method
 * reads fields only, so it gives a meaningful result only after the fields it reads have been set.
 */
package net.pribeno.endeavour60.views.expeddb;

import java.util.Comparator;
import java.util.Date;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.expediting.ExpVendorType;
import net.pribeno.endeavour60.lsroutines.expediting.NotesColor;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.FormEquivalent;

/**
 * Row bean shared by rows of different forms; several fields only matter for one form, and the
 * calc methods decide which set they read from the form value.
 */
public class ExpItemEntry extends AbstractDataViewEntry {
	private static final long serialVersionUID = 1L;

	private String materialArea;
	private String materialDivision;
	private String expItemDesc;
	private String expItemDocID;
	/**
	 * Drives every calc branch: only the exact strings "ExpItem" and "ReqItem" are tested, so any
	 * other value, including null, takes the non-ExpItem path in calcCurrent and gives false from
	 * the other three flags.
	 */
	private String form;
	private String spec;
	private String refNo;
	private Boolean attachments;
	private String closeDisposition;
	private String delegatedSubmit;
	private String delegatedSubmitIcon;
	private String deferredSubmit;
	private String deferredSubmitIcon;
	private String description;
	private String transactionAction;
	private String statusShort;
	private String statusApproval;
	private String statusApprovalIcon;
	private String statusSchedule;
	private Date estDeliveryDate;
	private Date deliveryDate;
	private Date submitDate;
	private Date returnDate;
	private Date fabDate;
	private Integer materialFabTime;
	private String vendor;
	private String comments;
	
	private String itemType;

	/**
	 * Unboxed by calcCurrent for ExpItem rows whose itemType does not start with "M", so such rows
	 * need a value here before that call.
	 */
	private Integer openItemCount;
	
	private Boolean impactLeadTime;
	
	private Date approvalDate;
	
	private Date receiveDate;
	
	private Date actDeliveryDate;
	
	private Date reqDeliveryDate;
	
	private Boolean needReview;
	
	private Boolean internalReviewPending;
	
	private String reqItemNo;
	private Boolean critical;
	private String statusCriticalIcon;
	
	/**
	 * Names calcCurrent as this field's data method; getCurrent returns only what setCurrent
	 * stored.
	 */
	@FieldDataSource(dataMethod="calcCurrent")
	private Boolean current;
	
	@FieldDataSource(dataMethod="calcWarningItem")
	private Boolean warningItem;
	
	@FieldDataSource(dataMethod="calcBuyOut")
	private Boolean buyOut;
	
	@FieldDataSource(dataMethod="calcCloseOut")
	private Boolean closeOut;
	
	private String closeDispositionIcon;
	private String statusIcon;
	private String statusScheduleIcon;
	private String materialSection;
	private String originCountry;
	private Integer estDeliveryAge;
	private NotesColor deliveryDateColor;
	private NotesColor estDeliveryDateColor;
	private NotesColor submitDateColor;
	private NotesColor returnDateColor;
	private NotesColor fabDateColor;
	private String reqItemArticleNo;
	private String reqItemDesc;
	private String needReviewIcon;
	
	private String taskId;
	private Boolean taskProblem;
		
	/**
	 * Raw text form of the vendor type; calcVendorType converts it into the ExpVendorType enum.
	 */
	private String expVendorType;
	
	@FieldDataSource(dataMethod="calcVendorType")
	private ExpVendorType vendorType;
	
	private String submitTo;
	private String transmitTo;	
	/**
	 * Primitive int, so it reads 0 when never set, unlike the boxed fields beside it, which read
	 * null.
	 */
	private int reqItemSubmitDays;
	private String expVendorContact;
	private String reqItemAnnotation;
	private Date materialFabStartDate;
	private String itemStatus;
	private String docId;
	
	/**
	 * @return Section
	 */
	public String getSection() {
		// Alias of getMaterialSection, so both names return the same value.
		return getMaterialSection();
	}
	
	/**
	 * ExpItem rows count as current when itemType starts with "M" or open items remain, e.g.
	 * itemType "M1" is true without reading openItemCount, and itemType null with openItemCount 2
	 * is also true. Other rows count as current when a lead-time-impacting item lacks an approval
	 * date, or when nothing has been received and the disposition is not "Complete", e.g.
	 * receiveDate null and closeDisposition null gives true.
	 */
	public Boolean calcCurrent() {
		if ("ExpItem".equals(form)) {
			return (itemType!=null && itemType.startsWith("M")) || openItemCount>0;
		} else {
			return (Boolean.TRUE.equals(impactLeadTime) && approvalDate==null) || (receiveDate==null && !"Complete".equals(closeDisposition));
		}
	}
	
	public Boolean calcWarningItem() {
		if ("ExpItem".equals(form)) {
			// Flags an undelivered ExpItem whose estimate lands after its required date, e.g.
			// required on day 10 and estimated on day 12 gives true. A missing required or
			// estimated date, or a set actual date, gives false.
			return (actDeliveryDate==null && reqDeliveryDate != null && estDeliveryDate!=null && reqDeliveryDate.before(estDeliveryDate));
		} else {
			return false;
		}
	}
	
	public Boolean calcBuyOut() {
		// True for an ExpItem row whose vendor is null or empty by EndeavourStrings.isEmpty; rows
		// of other forms are never buy-outs.
		return ("ExpItem".equals(form) && EndeavourStrings.isEmpty(vendor));
	}
	
	public Boolean calcCloseOut() {
		// True only for ReqItem rows whose itemType starts with "C" or "S", e.g. "S2" is true,
		// while "M1" or a null itemType is false.
		return ("ReqItem".equals(form) && itemType!=null && (itemType.startsWith("C") || itemType.startsWith("S")));
	}
	
	public Boolean getNeedReview() {
		return needReview;
	}
	
	public void setNeedReview(Boolean needReview) {
		this.needReview = needReview;
	}
	
	public ExpVendorType calcVendorType() {
		// Looks up the enum constant from the stored text through DominoItemValueEnum.fromText,
		// and the cast narrows its result to ExpVendorType.
		return (ExpVendorType) DominoItemValueEnum.fromText(expVendorType, ExpVendorType.class);
	} 
	
	public static Comparator<ExpItemEntry> getSortOrder() {
		// Key order is area group, spec, ExpItem description, parent document ID, and then the
		// form key. Spec, description and document ID use natural String order, which throws on
		// null, so those three must be set on every row being sorted. The two static key methods
		// never return null.
		return Comparator.comparing(ExpItemEntry::sortAreas)
				         .thenComparing(ExpItemEntry::getSpec)
				         .thenComparing(ExpItemEntry::getExpItemDesc)
				         .thenComparing(ExpItemEntry::getExpItemDocID)
				         .thenComparing(ExpItemEntry::sortForms);
	}
	
	public static String sortForms(ExpItemEntry expItem) {
		// An ExpItem row keys as "1" and any other row as "2" followed by its reqItemNo, so the
		// ExpItem sorts first among rows with equal earlier keys. The numbers compare as text: "2"
		// + "10" sorts before "2" + "9", and a null reqItemNo yields "2null".
		return ("ExpItem".equals(expItem.getForm()) ? "1" : "2") + ("ExpItem".equals(expItem.getForm()) ? "" : expItem.getReqItemNo());
	}

	//Empty and "Main" areas sort before all other areas
	public static String sortAreas(ExpItemEntry expItem) {
		// Adds a group digit so the natural String order can keep the special areas first. A null
		// area gives "0null", an empty one "0" and "Main" gives "0Main", which sort as "0",
		// "0Main", "0null", and every other area gets "1" before its name.
		String area = expItem.getMaterialArea();
		if (area==null || area.isEmpty() || "Main".equals(area)) {
			return "0" + area;
		} else {
			return "1" + area;
		}
	}
	
	public String getMaterialArea() {
		return materialArea;
	}
	
	public String getMaterialDivision() {
		return materialDivision;
	}
	
	public String getExpItemDesc() {
		return expItemDesc;
	}
	
	public String getExpItemDocID() {
		return expItemDocID;
	}
	
	public String getForm() {
		return form;
	}
	
	public String getSpec() {
		return spec;
	}
	
	public String getRefNo() {
		return refNo;
	}
	
	public Boolean getAttachments() {
		return attachments;
	}
	
	public String getCloseDisposition() {
		return closeDisposition;
	}
	
	public String getDelegatedSubmit() {
		return delegatedSubmit;
	}
	
	public String getDelegatedSubmitIcon() {
		return delegatedSubmitIcon;
	}
	
	public String getDeferredSubmit() {
		return deferredSubmit;
	}
	
	public String getDeferredSubmitIcon() {
		return deferredSubmitIcon;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getTransactionAction() {
		return transactionAction;
	}
	
	public String getStatusShort() {
		return statusShort;
	}
	
	public String getStatusApproval() {
		return statusApproval;
	}
	
	public String getStatusApprovalIcon() {
		return statusApprovalIcon;
	}
	
	public String getStatusSchedule() {
		return statusSchedule;
	}
	
	public Date getEstDeliveryDate() {
		return estDeliveryDate;
	}
	
	public Date getDeliveryDate() {
		return deliveryDate;
	}
	
	public Date getSubmitDate() {
		return submitDate;
	}
	
	public Date getReturnDate() {
		return returnDate;
	}
	
	public Date getFabDate() {
		return fabDate;
	}
	
	public Integer getMaterialFabTime() {
		return materialFabTime;
	}
	
	public String getVendor() {
		return vendor;
	}
	
	public String getComments() {
		return comments;
	}
	
	public String getItemType() {
		return itemType;
	}
	
	public Integer getOpenItemCount() {
		return openItemCount;
	}
	
	public Boolean getImpactLeadTime() {
		return impactLeadTime;
	}
	
	public Date getApprovalDate() {
		return approvalDate;
	}
	
	public Date getReceiveDate() {
		return receiveDate;
	}
	
	public Date getActDeliveryDate() {
		return actDeliveryDate;
	}
	
	public Date getReqDeliveryDate() {
		return reqDeliveryDate;
	}
	
	public Boolean getInternalReviewPending() {
		return internalReviewPending;
	}
	
	public String getReqItemNo() {
		return reqItemNo;
	}
	
	public Boolean getCritical() {
		return critical;
	}
	
	public String getStatusCriticalIcon() {
		return statusCriticalIcon;
	}
	
	public Boolean getCurrent() {
		return current;
	}
	
	public Boolean getWarningItem() {
		return warningItem;
	}
	
	public Boolean getBuyOut() {
		return buyOut;
	}
	
	public Boolean getCloseOut() {
		return closeOut;
	}
	
	public String getCloseDispositionIcon() {
		return closeDispositionIcon;
	}
	
	public String getStatusIcon() {
		return statusIcon;
	}
	
	public String getStatusScheduleIcon() {
		return statusScheduleIcon;
	}
	
	public String getMaterialSection() {
		return materialSection;
	}
	
	public String getOriginCountry() {
		return originCountry;
	}
	
	public Integer getEstDeliveryAge() {
		return estDeliveryAge;
	}
	
	public NotesColor getDeliveryDateColor() {
		return deliveryDateColor;
	}
	
	public NotesColor getEstDeliveryDateColor() {
		return estDeliveryDateColor;
	}
	
	public NotesColor getSubmitDateColor() {
		return submitDateColor;
	}
	
	public NotesColor getReturnDateColor() {
		return returnDateColor;
	}
	
	public NotesColor getFabDateColor() {
		return fabDateColor;
	}
	
	public String getReqItemArticleNo() {
		return reqItemArticleNo;
	}
	
	public String getReqItemDesc() {
		return reqItemDesc;
	}
	
	public String getNeedReviewIcon() {
		return needReviewIcon;
	}
	
	public String getTaskId() {
		return taskId;
	}
	
	public Boolean getTaskProblem() {
		return taskProblem;
	}
	
	public String getExpVendorType() {
		return expVendorType;
	}
	
	public ExpVendorType getVendorType() {
		return vendorType;
	}
	
	public String getSubmitTo() {
		return submitTo;
	}
	
	public String getTransmitTo() {
		return transmitTo;
	}
	
	public int getReqItemSubmitDays() {
		return reqItemSubmitDays;
	}
	
	public String getExpVendorContact() {
		return expVendorContact;
	}
	
	public String getReqItemAnnotation() {
		return reqItemAnnotation;
	}
	
	public String getItemStatus() {
		return itemStatus;
	}
	
	public String getDocId() {
		return docId;
	}
	
	public void setMaterialArea(String materialArea) {
		this.materialArea = materialArea;
	}
	
	public void setMaterialDivision(String materialDivision) {
		this.materialDivision = materialDivision;
	}
	
	public void setExpItemDesc(String expItemDesc) {
		this.expItemDesc = expItemDesc;
	}
	
	public void setExpItemDocID(String expItemDocID) {
		this.expItemDocID = expItemDocID;
	}
	
	public void setForm(String form) {
		this.form = form;
	}
	
	public void setSpec(String spec) {
		this.spec = spec;
	}
	
	public void setRefNo(String refNo) {
		this.refNo = refNo;
	}
	
	public void setAttachments(Boolean attachments) {
		this.attachments = attachments;
	}
	
	public void setCloseDisposition(String closeDisposition) {
		this.closeDisposition = closeDisposition;
	}
	
	public void setDelegatedSubmit(String delegatedSubmit) {
		this.delegatedSubmit = delegatedSubmit;
	}
	
	public void setDelegatedSubmitIcon(String delegatedSubmitIcon) {
		this.delegatedSubmitIcon = delegatedSubmitIcon;
	}
	
	public void setDeferredSubmit(String deferredSubmit) {
		this.deferredSubmit = deferredSubmit;
	}
	
	public void setDeferredSubmitIcon(String deferredSubmitIcon) {
		this.deferredSubmitIcon = deferredSubmitIcon;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setTransactionAction(String transactionAction) {
		this.transactionAction = transactionAction;
	}
	
	public void setStatusShort(String statusShort) {
		this.statusShort = statusShort;
	}
	
	public void setStatusApproval(String statusApproval) {
		this.statusApproval = statusApproval;
	}
	
	public void setStatusApprovalIcon(String statusApprovalIcon) {
		this.statusApprovalIcon = statusApprovalIcon;
	}
	
	public void setStatusSchedule(String statusSchedule) {
		this.statusSchedule = statusSchedule;
	}
	
	public void setEstDeliveryDate(Date estDeliveryDate) {
		this.estDeliveryDate = estDeliveryDate;
	}
	
	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}
	
	public void setSubmitDate(Date submitDate) {
		this.submitDate = submitDate;
	}
	
	public void setReturnDate(Date returnDate) {
		this.returnDate = returnDate;
	}
	
	public void setFabDate(Date fabDate) {
		this.fabDate = fabDate;
	}
	
	public void setMaterialFabTime(Integer materialFabTime) {
		this.materialFabTime = materialFabTime;
	}
	
	public void setVendor(String vendor) {
		this.vendor = vendor;
	}
	
	public void setComments(String comments) {
		this.comments = comments;
	}
	
	public void setItemType(String itemType) {
		this.itemType = itemType;
	}
	
	public void setOpenItemCount(Integer openItemCount) {
		this.openItemCount = openItemCount;
	}
	
	public void setImpactLeadTime(Boolean impactLeadTime) {
		this.impactLeadTime = impactLeadTime;
	}
	
	public void setApprovalDate(Date approvalDate) {
		this.approvalDate = approvalDate;
	}
	
	public void setReceiveDate(Date receiveDate) {
		this.receiveDate = receiveDate;
	}
	
	public void setActDeliveryDate(Date actDeliveryDate) {
		this.actDeliveryDate = actDeliveryDate;
	}
	
	public void setReqDeliveryDate(Date reqDeliveryDate) {
		this.reqDeliveryDate = reqDeliveryDate;
	}
	
	public void setInternalReviewPending(Boolean internalReviewPending) {
		this.internalReviewPending = internalReviewPending;
	}
	
	public void setReqItemNo(String reqItemNo) {
		this.reqItemNo = reqItemNo;
	}
	
	public void setCritical(Boolean critical) {
		this.critical = critical;
	}
	
	public void setStatusCriticalIcon(String statusCriticalIcon) {
		this.statusCriticalIcon = statusCriticalIcon;
	}
	
	public void setCurrent(Boolean current) {
		this.current = current;
	}
	
	public void setWarningItem(Boolean warningItem) {
		this.warningItem = warningItem;
	}
	
	public void setBuyOut(Boolean buyOut) {
		this.buyOut = buyOut;
	}
	
	public void setCloseOut(Boolean closeOut) {
		this.closeOut = closeOut;
	}
	
	public void setCloseDispositionIcon(String closeDispositionIcon) {
		this.closeDispositionIcon = closeDispositionIcon;
	}
	
	public void setStatusIcon(String statusIcon) {
		this.statusIcon = statusIcon;
	}
	
	public void setStatusScheduleIcon(String statusScheduleIcon) {
		this.statusScheduleIcon = statusScheduleIcon;
	}
	
	public void setMaterialSection(String materialSection) {
		this.materialSection = materialSection;
	}
	
	public void setOriginCountry(String originCountry) {
		this.originCountry = originCountry;
	}
	
	public void setEstDeliveryAge(Integer estDeliveryAge) {
		this.estDeliveryAge = estDeliveryAge;
	}
	
	public void setDeliveryDateColor(NotesColor deliveryDateColor) {
		this.deliveryDateColor = deliveryDateColor;
	}
	
	public void setEstDeliveryDateColor(NotesColor estDeliveryDateColor) {
		this.estDeliveryDateColor = estDeliveryDateColor;
	}
	
	public void setSubmitDateColor(NotesColor submitDateColor) {
		this.submitDateColor = submitDateColor;
	}
	
	public void setReturnDateColor(NotesColor returnDateColor) {
		this.returnDateColor = returnDateColor;
	}
	
	public void setFabDateColor(NotesColor fabDateColor) {
		this.fabDateColor = fabDateColor;
	}
	
	public void setReqItemArticleNo(String reqItemArticleNo) {
		this.reqItemArticleNo = reqItemArticleNo;
	}
	
	public void setReqItemDesc(String reqItemDesc) {
		this.reqItemDesc = reqItemDesc;
	}
	
	public void setNeedReviewIcon(String needReviewIcon) {
		this.needReviewIcon = needReviewIcon;
	}
	
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	
	public void setTaskProblem(Boolean taskProblem) {
		this.taskProblem = taskProblem;
	}
	
	public void setExpVendorType(String expVendorType) {
		this.expVendorType = expVendorType;
	}
	
	public void setVendorType(ExpVendorType vendorType) {
		this.vendorType = vendorType;
	}
	
	public void setSubmitTo(String submitTo) {
		this.submitTo = submitTo;
	}
	
	public void setTransmitTo(String transmitTo) {
		this.transmitTo = transmitTo;
	}
	
	public void setReqItemSubmitDays(int reqItemSubmitDays) {
		this.reqItemSubmitDays = reqItemSubmitDays;
	}
	
	public void setExpVendorContact(String expVendorContact) {
		this.expVendorContact = expVendorContact;
	}
	
	public void setReqItemAnnotation(String reqItemAnnotation) {
		this.reqItemAnnotation = reqItemAnnotation;
	}
	
	public void setMaterialFabStartDate(Date materialFabStartDate) {
		this.materialFabStartDate = materialFabStartDate;
	}
	
	public void setItemStatus(String itemStatus) {
		this.itemStatus = itemStatus;
	}
	
	public void setDocId(String docId) {
		this.docId = docId;
	}
	
	/**
	 * Pairs this getter with the name "getFabricationActual" through the FormEquivalent
	 * annotation; the getter itself just returns the stored start date.
	 */
	@FormEquivalent("getFabricationActual")
	public Date getMaterialFabStartDate() {
		return materialFabStartDate;
	}
}
