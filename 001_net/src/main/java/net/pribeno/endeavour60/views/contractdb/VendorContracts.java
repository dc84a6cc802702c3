/*
 * Maps rows of the contract database's vendor contract view to VendorContractEntry objects, with
 * subcategories switched on in the binding annotation. The entry is a bean of boxed and String
 * fields covering project, vendor, contract, change order amounts and signing status. It
 * implements ISelect2Item, so toSelect2Item can turn a row into a value/label pair. The
 * constructor takes a project number as the category and then switches on the base view's
 * category-nullable setting. VendorContracts2cat reuses this same entry class for another view.
 */
package net.pribeno.endeavour60.views.contractdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.ISelect2Item;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * View for VendorContract data entries
 *  
 */
@BackingDominoView(
		dbKey = DbKey.CONTRACT,
		viewName = "(VendorContracts-Export)",
		subcategories = true)
public class VendorContracts extends BaseDominoView<VendorContracts.VendorContractEntry> {
	private static final long serialVersionUID = 1L;
	
	/**
	 * This entry type is also the row type of VendorContracts2cat, so a field change here affects
	 * both views.
	 */
	public static class VendorContractEntry extends AbstractDataViewEntry implements ISelect2Item {
	    private static final long serialVersionUID = 1L;

	    private String projectNo;
		private String projectText;
		private String vendor;
		private String contractNo;
		private String chgOrderNo;
		/**
		 * changeOrder and chgOrderNo are separate fields and nothing here ties them together, so a
		 * row may carry a change order number while the flag is false or null.
		 */
		private Boolean changeOrder;
		private String contractSection;
		private Boolean attachments;
		/**
		 * Amounts are stored as given. revisedAmt is not computed from contractAmt and chgOrderAmt
		 * here, so any relation among the three comes from the view data.
		 */
		private Double contractAmt;
		private Double chgOrderAmt;
		private Double revisedAmt;
		
		private Date contractDate;
		private String contractName;
		private String status;
		private String sovStatus;
		private Integer uploadFlag;
		private String signStatus;
		private String docuSignStatus;
		private String envelopeId;
		private String contractType;
		/**
		 * Used as the item value in toSelect2Item, so it is the key a selection carries.
		 */
		private String contractDocId;
		private String description;
		private String vendorDocId;
		
		public String getProjectNo() {
			return projectNo;
		}
		public String getProjectText() {
			return projectText;
		}
		public String getVendor() {
			return vendor;
		}
		public String getContractNo() {
			return contractNo;
		}
		public String getChgOrderNo() {
			return chgOrderNo;
		}
		public Boolean getChangeOrder() {
			return changeOrder;
		}
		public String getContractSection() {
			return contractSection;
		}
		public Boolean getAttachments() {
			return attachments;
		}
		public Double getContractAmt() {
			return contractAmt;
		}
		public Double getChgOrderAmt() {
			return chgOrderAmt;
		}
		public Double getRevisedAmt() {
			return revisedAmt;
		}
		public Date getContractDate() {
			return contractDate;
		}
		public String getContractName() {
			return contractName;
		}
		public String getStatus() {
			return status;
		}
		public String getSovStatus() {
			return sovStatus;
		}
		public Integer getUploadFlag() {
			return uploadFlag;
		}
		public String getSignStatus() {
			return signStatus;
		}
		
		public String getDocuSignStatus() {
			return docuSignStatus;
		}
		public String getEnvelopeId() {
			return envelopeId;
		}
		public String getContractType() {
			return contractType;
		}
		public void setProjectNo(String projectNo) {
			this.projectNo = projectNo;
		}
		public void setProjectText(String projectText) {
			this.projectText = projectText;
		}
		public void setVendor(String vendor) {
			this.vendor = vendor;
		}
		public void setContractNo(String contractNo) {
			this.contractNo = contractNo;
		}
		public void setChgOrderNo(String chgOrderNo) {
			this.chgOrderNo = chgOrderNo;
		}
		public void setChangeOrder(Boolean changeOrder) {
			this.changeOrder = changeOrder;
		}
		public void setContractSection(String contractSection) {
			this.contractSection = contractSection;
		}
		public void setAttachments(Boolean attachments) {
			this.attachments = attachments;
		}
		public void setContractAmt(Double contractAmt) {
			this.contractAmt = contractAmt;
		}
		public void setChgOrderAmt(Double chgOrderAmt) {
			this.chgOrderAmt = chgOrderAmt;
		}
		public void setRevisedAmt(Double revisedAmt) {
			this.revisedAmt = revisedAmt;
		}
		public void setContractDate(Date contractDate) {
			this.contractDate = contractDate;
		}
		public void setContractName(String contractName) {
			this.contractName = contractName;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public void setSovStatus(String sovStatus) {
			this.sovStatus = sovStatus;
		}
		public void setUploadFlag(Integer uploadFlag) {
			this.uploadFlag = uploadFlag;
		}
		public void setSignStatus(String signStatus) {
			this.signStatus = signStatus;
		}
		public void setDocuSignStatus(String docuSignStatus) {
			this.docuSignStatus = docuSignStatus;
		}
		public void setEnvelopeId(String envelopeId) {
			this.envelopeId = envelopeId;
		}
		public void setContractType(String contractType) {
			this.contractType = contractType;
		}
		public String getContractDocId() {
			return contractDocId;
		}
		public String getDescription() {
			return description;
		}
		public void setContractDocId(String contractDocId) {
			this.contractDocId = contractDocId;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getVendorDocId() {
			return vendorDocId;
		}
		public void setVendorDocId(String vendorDocId) {
			this.vendorDocId = vendorDocId;
		}
		/**
		 * The value is contractDocId and the label joins contractNo and vendor with " - ". For
		 * example, contractNo "C-104" and vendor "Vendor A" give the label "C-104 - Vendor A". How
		 * a null part is rendered is left to NullUtil.format.
		 */
		@Override
		public Select2Item toSelect2Item() {
			return Select2Item.createFromValueLabel(this.contractDocId, 
					NullUtil.format("{0} - {1}", this.contractNo, this.vendor));
		}
	}

	/**
	 * Switches on the category-nullable setting after the base constructor has received projectNo.
	 * None of the other views in this package set it, so this is the only one here that changes
	 * the base default.
	 */
	public VendorContracts(String projectNo) {
		super(projectNo);
		this.setCategoryNullable(true);
	}
}
