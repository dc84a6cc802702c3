/*
 * Holds one vendor notice as a form bound to the CONTRACT database key. It carries IDs of the
 * related owner summary, owner phase, vendor contract, parent vendor, vendor and pay sub, the date
 * the notice was received, display text for those records, a preliminary flag, a description, an
 * amount and a contract approval status. Fields are mapped columns filled through the setters or
 * through the Document constructor passed to CMSDocument. The one computed value is the form
 * title, which overrides the inherited getFormTitle and builds a label from the received date and
 * the description.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.persistence.BooleanYesNoConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

@UsesRoutineContext
@FormInfo(formName = "VendorNotice", dbKey = DbKey.CONTRACT)
public class VendorNotice extends CMSDocument {
	/**
	 * Fixed serialization version; altering it breaks deserialization of instances serialized
	 * earlier.
	 */
	private static final long serialVersionUID = 1L;

	/*
	 * SURROGATE keys
	 */
	@Column
	@ValidDocID
	private String ownerSummaryDocID;

	@Column
	@ValidDocID
	private String ownerPhaseDocID;

	@Column
	@ValidDocID
	private String vendorContractDocID;

	@Column
	@ValidDocID
	private String vendorParentDocID;

	@Column
	@ValidDocID
	private String vendorDocID;

	@Column
	@ValidDocID
	private String vendorPaySubDocID;

	/**
	 * Kept as a java.util.Date; getFormTitle reads it in NullUtil.DEFAULT_ZONEID, while
	 * persistence goes through DocumentDateOnlyConverter.
	 */
	@Column
	@Convert(DocumentDateOnlyConverter.class)
	private Date vendorNoticeReceivedDate;

	// owner phase
	@Column
	private String ownerPhaseNo;

	@Column
	private String ownerPhaseName;

	// vendor contract
	@Column
	private String vendorContractNo;

	@Column
	private String vendorChgOrderNo;

	// vendor
	@Column
	private String vendorName;

	// vendor pay sub
	@Column
	private String vendorPaySubName;

	@Column
	private String vendorPaySubContact;

	@Column
	private String vendorPaySubPhone;

	// vendor notice
	@Column
	@Convert(BooleanYesNoConverter.class)
	private boolean vendorNoticePreliminary;

	@Column
	private String vendorNoticeDesc;

	/**
	 * Boxed Double starting at 0.0, so a new notice reads zero rather than null, but
	 * setVendorNoticeAmt accepts null and getVendorNoticeAmt then returns null.
	 */
	@Column
	private Double vendorNoticeAmt = Double.valueOf(0);

	@Column
	private ApprovalStatus vendorContractStatus;

	public VendorNotice() {
		super();
	}

	public VendorNotice(Document document) {
		super(document);
	}

	/*
	 * Getters
	 */

	@Override
	public String getFormTitle() {
		// Produces the received date in medium localized style, then " - ", then the description;
		// with no date set it is just the description. For example, a received date with
		// description D yields "<medium date> - D".
		StringBuilder title = new StringBuilder();
		Date date = getVendorNoticeReceivedDate();
		if (date != null) {
			// Medium style follows the default locale, so the same date prints differently on
			// hosts with different locale settings.
			DateTimeFormatter dtf = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
			// A Date is an instant, so its calendar day comes from converting it in
			// NullUtil.DEFAULT_ZONEID; an instant close to midnight can fall on a different day
			// than it would in another zone.
			LocalDate localDate = date.toInstant().atZone(NullUtil.DEFAULT_ZONEID).toLocalDate();
			title.append(dtf.format(localDate));
			title.append(" - ");
		}
		// StringBuilder appends a null description as the four characters null, so the title then
		// ends with that text.
		title.append(getVendorNoticeDesc());
		return title.toString();
	}

	public String getOwnerPhaseNo() {
		return ownerPhaseNo;
	}

	public String getOwnerPhaseName() {
		return ownerPhaseName;
	}

	public String getVendorContractNo() {
		return vendorContractNo;
	}

	public String getVendorChgOrderNo() {
		return vendorChgOrderNo;
	}

	public String getVendorName() {
		return vendorName;
	}

	public String getVendorPaySubName() {
		return vendorPaySubName;
	}

	public String getVendorPaySubContact() {
		return vendorPaySubContact;
	}

	public String getVendorPaySubPhone() {
		return vendorPaySubPhone;
	}

	public String getOwnerSummaryDocID() {
		return ownerSummaryDocID;
	}

	public String getOwnerPhaseDocID() {
		return ownerPhaseDocID;
	}

	public String getVendorContractDocID() {
		return vendorContractDocID;
	}

	public String getVendorParentDocID() {
		return vendorParentDocID;
	}

	public String getVendorDocID() {
		return vendorDocID;
	}

	public String getVendorPaySubDocID() {
		return vendorPaySubDocID;
	}

	public Date getVendorNoticeReceivedDate() {
		return vendorNoticeReceivedDate;
	}

	public boolean isVendorNoticePreliminary() {
		return vendorNoticePreliminary;
	}

	public String getVendorNoticeDesc() {
		return vendorNoticeDesc;
	}

	public Double getVendorNoticeAmt() {
		return vendorNoticeAmt;
	}

	public ApprovalStatus getVendorContractStatus() {
		return vendorContractStatus;
	}

	/*
	 * Setters
	 */

	public void setOwnerPhaseNo(String ownerPhaseNo) {
		this.ownerPhaseNo = ownerPhaseNo;
	}

	public void setOwnerPhaseName(String ownerPhaseName) {
		this.ownerPhaseName = ownerPhaseName;
	}

	public void setVendorContractNo(String vendorContractNo) {
		this.vendorContractNo = vendorContractNo;
	}

	public void setVendorChgOrderNo(String vendorChgOrderNo) {
		this.vendorChgOrderNo = vendorChgOrderNo;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public void setVendorPaySubName(String vendorPaySubName) {
		this.vendorPaySubName = vendorPaySubName;
	}

	public void setVendorPaySubContact(String vendorPaySubContact) {
		this.vendorPaySubContact = vendorPaySubContact;
	}

	public void setVendorPaySubPhone(String vendorPaySubPhone) {
		this.vendorPaySubPhone = vendorPaySubPhone;
	}

	public void setOwnerSummaryDocID(String ownerSummaryDocID) {
		this.ownerSummaryDocID = ownerSummaryDocID;
	}

	public void setOwnerPhaseDocID(String ownerPhaseDocID) {
		this.ownerPhaseDocID = ownerPhaseDocID;
	}

	public void setVendorContractDocID(String vendorContractDocID) {
		this.vendorContractDocID = vendorContractDocID;
	}

	public void setVendorParentDocID(String vendorParentDocID) {
		this.vendorParentDocID = vendorParentDocID;
	}

	public void setVendorDocID(String vendorDocID) {
		this.vendorDocID = vendorDocID;
	}

	public void setVendorPaySubDocID(String vendorPaySubDocID) {
		this.vendorPaySubDocID = vendorPaySubDocID;
	}

	/**
	 * Keeps the caller's Date object itself, so later mutation of that object changes both the
	 * stored value and the form title.
	 */
	public void setVendorNoticeReceivedDate(Date vendorNoticeReceivedDate) {
		this.vendorNoticeReceivedDate = vendorNoticeReceivedDate;
	}

	public void setVendorNoticePreliminary(boolean vendorNoticePreliminary) {
		this.vendorNoticePreliminary = vendorNoticePreliminary;
	}

	public void setVendorNoticeDesc(String vendorNoticeDesc) {
		this.vendorNoticeDesc = vendorNoticeDesc;
	}

	public void setVendorNoticeAmt(Double vendorNoticeAmt) {
		this.vendorNoticeAmt = vendorNoticeAmt;
	}

	public void setVendorContractStatus(ApprovalStatus vendorContractStatus) {
		this.vendorContractStatus = vendorContractStatus;
	}

}
