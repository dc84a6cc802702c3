/*
 * Holds one vendor joint check as a form bound to the CONTRACT database key. It carries IDs and
 * display text for an owner, its summary and phase, a vendor contract and change order, a parent
 * vendor, a vendor and a pay sub, plus the check's date, number and amount. Each field is a mapped
 * column; values come in through the setters or through the Document constructor passed to
 * CMSDocument and go out through the getters unchanged. Names and numbers sit beside each ID as
 * separate columns, and nothing in the class keeps them in step with the ID they accompany.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

@UsesRoutineContext
@FormInfo(formName = "VendorJointCheck", dbKey = DbKey.CONTRACT)
public class VendorJointCheck extends CMSDocument {
	/**
	 * Fixed serialization version; altering it breaks deserialization of instances serialized
	 * earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Setters assign the ValidDocID fields as given; in this class the constraint is only an
	 * annotation, and no method here checks it.
	 */
	@Column
	@ValidDocID
	private String ownerDocId;

	@Column
	private String ownerName;

	@Column
	private String customerNo;

	@Column
	@ValidDocID
	private String ownerSummaryDocId;

	@Column
	@ValidDocID
	private String ownerPhaseDocId;

	@Column
	private String ownerPhaseNo;

	@Column
	private String ownerPhaseName;

	@Column
	@ValidDocID
	private String vendorContractDocId;

	@Column
	private String vendorContractNo;

	@Column
	private String vendorChgOrderNo;

	@Column
	@ValidDocID
	private String vendorParentDocId;

	@Column
	@ValidDocID
	private String vendorDocId;

	@Column
	private String vendorName;

	@Column
	@ValidDocID
	private String vendorPaySubDocId;

	@Column
	private String vendorPaySubName;

	/**
	 * The setter keeps whatever time of day the Date carries; only the persisted form passes
	 * through DocumentDateOnlyConverter.
	 */
	@Column
	@Convert(DocumentDateOnlyConverter.class)
	private Date vendorJointCheckDate;

	@Column
	private String vendorJointCheckNo;

	/**
	 * Primitive double, so a new instance reads 0.0 until set; persisted through CurrencyConverter
	 * and marked with the Currency constraint.
	 */
	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double vendorJointCheckAmt;

	public VendorJointCheck() {
		super();
	}

	/**
	 * Passes the Document to the CMSDocument constructor; this body sets no field of its own.
	 */
	public VendorJointCheck(Document document) {
		super(document);
	}

	public String getOwnerDocId() {
		return ownerDocId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getCustomerNo() {
		return customerNo;
	}

	public String getOwnerSummaryDocId() {
		return ownerSummaryDocId;
	}

	public String getOwnerPhaseDocId() {
		return ownerPhaseDocId;
	}

	public String getOwnerPhaseNo() {
		return ownerPhaseNo;
	}

	public String getOwnerPhaseName() {
		return ownerPhaseName;
	}

	public String getVendorContractDocId() {
		return vendorContractDocId;
	}

	public String getVendorContractNo() {
		return vendorContractNo;
	}

	public String getVendorChgOrderNo() {
		return vendorChgOrderNo;
	}

	public String getVendorParentDocId() {
		return vendorParentDocId;
	}

	public String getVendorDocId() {
		return vendorDocId;
	}

	public String getVendorName() {
		return vendorName;
	}

	public String getVendorPaySubDocId() {
		return vendorPaySubDocId;
	}

	public String getVendorPaySubName() {
		return vendorPaySubName;
	}

	/**
	 * Returns the stored Date object itself, so a caller that mutates the result changes this
	 * form's value.
	 */
	public Date getVendorJointCheckDate() {
		return vendorJointCheckDate;
	}

	public String getVendorJointCheckNo() {
		return vendorJointCheckNo;
	}

	public double getVendorJointCheckAmt() {
		return vendorJointCheckAmt;
	}

	public void setOwnerDocId(String ownerDocId) {
		this.ownerDocId = ownerDocId;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public void setCustomerNo(String customerNo) {
		this.customerNo = customerNo;
	}

	public void setOwnerSummaryDocId(String ownerSummaryDocId) {
		this.ownerSummaryDocId = ownerSummaryDocId;
	}

	public void setOwnerPhaseDocId(String ownerPhaseDocId) {
		this.ownerPhaseDocId = ownerPhaseDocId;
	}

	public void setOwnerPhaseNo(String ownerPhaseNo) {
		this.ownerPhaseNo = ownerPhaseNo;
	}

	public void setOwnerPhaseName(String ownerPhaseName) {
		this.ownerPhaseName = ownerPhaseName;
	}

	public void setVendorContractDocId(String vendorContractDocId) {
		this.vendorContractDocId = vendorContractDocId;
	}

	public void setVendorContractNo(String vendorContractNo) {
		this.vendorContractNo = vendorContractNo;
	}

	public void setVendorChgOrderNo(String vendorChgOrderNo) {
		this.vendorChgOrderNo = vendorChgOrderNo;
	}

	public void setVendorParentDocId(String vendorParentDocId) {
		this.vendorParentDocId = vendorParentDocId;
	}

	public void setVendorDocId(String vendorDocId) {
		this.vendorDocId = vendorDocId;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public void setVendorPaySubDocId(String vendorPaySubDocId) {
		this.vendorPaySubDocId = vendorPaySubDocId;
	}

	public void setVendorPaySubName(String vendorPaySubName) {
		this.vendorPaySubName = vendorPaySubName;
	}

	/**
	 * Stores the caller's Date reference as is, so later changes the caller makes to that Date
	 * object show through the getter.
	 */
	public void setVendorJointCheckDate(Date vendorJointCheckDate) {
		this.vendorJointCheckDate = vendorJointCheckDate;
	}

	public void setVendorJointCheckNo(String vendorJointCheckNo) {
		this.vendorJointCheckNo = vendorJointCheckNo;
	}

	public void setVendorJointCheckAmt(double vendorJointCheckAmt) {
		this.vendorJointCheckAmt = vendorJointCheckAmt;
	}

}
