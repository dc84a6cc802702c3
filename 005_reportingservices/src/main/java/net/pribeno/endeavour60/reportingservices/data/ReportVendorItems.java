/*
 * Maps rows of the ReportVendorItem view in the CONTRACT database to flat vendor item entries. The
 * constructor's category argument is passed unchanged to the base view. Each entry field is bound
 * by annotation to one view column, covering contract, change order and item identifiers, CCR
 * details, cost coding, project and vendor names, and amounts. Unlike the contract view entries,
 * every field here also has a public setter, so values read from a row can be replaced afterwards.
 */
package net.pribeno.endeavour60.reportingservices.data;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * The type parameter ties each row of this view to VendorItemEntry.
 */
@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "ReportVendorItem")
public class ReportVendorItems extends BaseDominoView<ReportVendorItems.VendorItemEntry> {

	private static final long serialVersionUID = 1L;

	public ReportVendorItems(String category) {
		super(category);
	}

	/**
	 * One view row. The annotation, not the field name, decides the column; for example, the field
	 * ccrDocID reads the column CCRDocID.
	 */
	public static class VendorItemEntry extends AbstractDataViewEntry {

		private static final long serialVersionUID = 1L;

		/**
		 * Identifies the contract, change order and item the row belongs to. DocID below is a
		 * separate column from VendorContractDocID.
		 */
		@FieldDataSource(columnName = "VendorContractNo")
		private String vendorContractNo;
		@FieldDataSource(columnName = "VendorContractDocID")
		private String vendorContractDocID;

		@FieldDataSource(columnName = "VendorChgOrderNo")
		private String vendorChgOrderNo;
		@FieldDataSource(columnName = "VendorItemNo")
		private String vendorItemNo;
		@FieldDataSource(columnName = "DocID")
		private String docID;
		@FieldDataSource(columnName = "Author")
		private String author;
		/**
		 * Typed as java.util.Date, unlike the contract view entry, which keeps its date column as
		 * a String.
		 */
		@FieldDataSource(columnName = "Date")
		private Date date;

		/**
		 * Eight CCR columns, all held as text.
		 */
		@FieldDataSource(columnName = "CCRDocID")
		private String ccrDocID;
		@FieldDataSource(columnName = "CCRItemDocID")
		private String ccrItemDocID;
		@FieldDataSource(columnName = "CCRItemName")
		private String ccrItemName;
		@FieldDataSource(columnName = "CCRItemNo")
		private String ccrItemNo;
		@FieldDataSource(columnName = "CCRName")
		private String ccrName;
		@FieldDataSource(columnName = "CCRNo")
		private String ccrNo;
		@FieldDataSource(columnName = "CCRStatus")
		private String ccrStatus;
		@FieldDataSource(columnName = "CCRType")
		private String ccrType;

		/**
		 * Cost coding columns. Quantity and unit are boxed Double, so they stay null until filled
		 * and need a null check before any arithmetic.
		 */
		@FieldDataSource(columnName = "CostCode")
		private String costCode;
		@FieldDataSource(columnName = "CostDesc")
		private String costDesc;
		@FieldDataSource(columnName = "CostPhase")
		private String costPhase;
		@FieldDataSource(columnName = "CostQty")
		private Double costQty;
		@FieldDataSource(columnName = "CostType")
		private String costType;
		@FieldDataSource(columnName = "CostUnit")
		private Double costUnit;

		/**
		 * Project, contract and vendor descriptors, one text field per column.
		 */
		@FieldDataSource(columnName = "ProjectName")
		private String projectName;
		@FieldDataSource(columnName = "VendorContractName")
		private String vendorContractName;
		@FieldDataSource(columnName = "VendorContractSection")
		private String vendorContractSection;
		@FieldDataSource(columnName = "VendorContractStatus")
		private String vendorContractStatus;
		@FieldDataSource(columnName = "VendorContractType")
		private String vendorContractType;
		@FieldDataSource(columnName = "VendorDocID")
		private String vendorDocID;

		/**
		 * No value here is computed from another. For example, VendorItemAmt is read as its own
		 * column, not as units times unit cost.
		 */
		@FieldDataSource(columnName = "VendorItemAmt")
		private Double vendorItemAmt;
		@FieldDataSource(columnName = "VendorItemDesc")
		private String vendorItemDesc;
		@FieldDataSource(columnName = "VendorName")
		private String vendorName;
		@FieldDataSource(columnName = "VendorNo")
		private String vendorNo;
		@FieldDataSource(columnName = "VendorParentDocID")
		private String vendorParentDocID;
		@FieldDataSource(columnName = "VendorItemUnits")
		private Double vendorItemUnits;
		@FieldDataSource(columnName = "VendorItemUnitCost")
		private Double vendorItemUnitCost;

		/**
		 * Each getter returns its field as stored, including null for any column not filled.
		 */
		public String getVendorContractNo() {
			return vendorContractNo;
		}

		public String getVendorContractDocID() {
			return vendorContractDocID;
		}

		public String getVendorChgOrderNo() {
			return vendorChgOrderNo;
		}

		public String getVendorItemNo() {
			return vendorItemNo;
		}

		public String getDocID() {
			return docID;
		}

		public String getAuthor() {
			return author;
		}

		public Date getDate() {
			return date;
		}

		public String getCcrDocID() {
			return ccrDocID;
		}

		public String getCcrItemDocID() {
			return ccrItemDocID;
		}

		public String getCcrItemName() {
			return ccrItemName;
		}

		public String getCcrItemNo() {
			return ccrItemNo;
		}

		public String getCcrName() {
			return ccrName;
		}

		public String getCcrNo() {
			return ccrNo;
		}

		public String getCcrStatus() {
			return ccrStatus;
		}

		public String getCcrType() {
			return ccrType;
		}

		public String getCostCode() {
			return costCode;
		}

		public String getCostDesc() {
			return costDesc;
		}

		public String getCostPhase() {
			return costPhase;
		}

		public Double getCostQty() {
			return costQty;
		}

		public String getCostType() {
			return costType;
		}

		public Double getCostUnit() {
			return costUnit;
		}

		public String getProjectName() {
			return projectName;
		}

		public String getVendorContractName() {
			return vendorContractName;
		}

		public String getVendorContractSection() {
			return vendorContractSection;
		}

		public String getVendorContractStatus() {
			return vendorContractStatus;
		}

		public String getVendorContractType() {
			return vendorContractType;
		}

		public String getVendorDocID() {
			return vendorDocID;
		}

		public Double getVendorItemAmt() {
			return vendorItemAmt;
		}

		public String getVendorItemDesc() {
			return vendorItemDesc;
		}

		public String getVendorName() {
			return vendorName;
		}

		public String getVendorNo() {
			return vendorNo;
		}

		public String getVendorParentDocID() {
			return vendorParentDocID;
		}

		public Double getVendorItemUnits() {
			return vendorItemUnits;
		}

		public Double getVendorItemUnitCost() {
			return vendorItemUnitCost;
		}

		/**
		 * Each setter replaces one field with no checks, so passing null clears a value.
		 */
		public void setVendorContractNo(String vendorContractNo) {
			this.vendorContractNo = vendorContractNo;
		}

		public void setVendorContractDocID(String vendorContractDocID) {
			this.vendorContractDocID = vendorContractDocID;
		}

		public void setVendorChgOrderNo(String vendorChgOrderNo) {
			this.vendorChgOrderNo = vendorChgOrderNo;
		}

		public void setVendorItemNo(String vendorItemNo) {
			this.vendorItemNo = vendorItemNo;
		}

		public void setDocID(String docID) {
			this.docID = docID;
		}

		public void setAuthor(String author) {
			this.author = author;
		}

		public void setDate(Date date) {
			this.date = date;
		}

		public void setCcrDocID(String ccrDocID) {
			this.ccrDocID = ccrDocID;
		}

		public void setCcrItemDocID(String ccrItemDocID) {
			this.ccrItemDocID = ccrItemDocID;
		}

		public void setCcrItemName(String ccrItemName) {
			this.ccrItemName = ccrItemName;
		}

		public void setCcrItemNo(String ccrItemNo) {
			this.ccrItemNo = ccrItemNo;
		}

		public void setCcrName(String ccrName) {
			this.ccrName = ccrName;
		}

		public void setCcrNo(String ccrNo) {
			this.ccrNo = ccrNo;
		}

		public void setCcrStatus(String ccrStatus) {
			this.ccrStatus = ccrStatus;
		}

		public void setCcrType(String ccrType) {
			this.ccrType = ccrType;
		}

		public void setCostCode(String costCode) {
			this.costCode = costCode;
		}

		public void setCostDesc(String costDesc) {
			this.costDesc = costDesc;
		}

		public void setCostPhase(String costPhase) {
			this.costPhase = costPhase;
		}

		/**
		 * The numeric setters accept null, which the matching getter then returns as is.
		 */
		public void setCostQty(Double costQty) {
			this.costQty = costQty;
		}

		public void setCostType(String costType) {
			this.costType = costType;
		}

		public void setCostUnit(Double costUnit) {
			this.costUnit = costUnit;
		}

		public void setProjectName(String projectName) {
			this.projectName = projectName;
		}

		public void setVendorContractName(String vendorContractName) {
			this.vendorContractName = vendorContractName;
		}

		public void setVendorContractSection(String vendorContractSection) {
			this.vendorContractSection = vendorContractSection;
		}

		public void setVendorContractStatus(String vendorContractStatus) {
			this.vendorContractStatus = vendorContractStatus;
		}

		public void setVendorContractType(String vendorContractType) {
			this.vendorContractType = vendorContractType;
		}

		public void setVendorDocID(String vendorDocID) {
			this.vendorDocID = vendorDocID;
		}

		public void setVendorItemAmt(Double vendorItemAmt) {
			this.vendorItemAmt = vendorItemAmt;
		}

		public void setVendorItemDesc(String vendorItemDesc) {
			this.vendorItemDesc = vendorItemDesc;
		}

		public void setVendorName(String vendorName) {
			this.vendorName = vendorName;
		}

		public void setVendorNo(String vendorNo) {
			this.vendorNo = vendorNo;
		}

		public void setVendorParentDocID(String vendorParentDocID) {
			this.vendorParentDocID = vendorParentDocID;
		}

		public void setVendorItemUnits(Double vendorItemUnits) {
			this.vendorItemUnits = vendorItemUnits;
		}

		public void setVendorItemUnitCost(Double vendorItemUnitCost) {
			this.vendorItemUnitCost = vendorItemUnitCost;
		}
	}
}
