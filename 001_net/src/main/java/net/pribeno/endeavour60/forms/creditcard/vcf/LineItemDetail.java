/*
 * Holds one item-level row of a VCF credit card file, filled by LineItemUtil.importLine, which
 * reads each @Column number as a 1-based position in the split CSV line and converts the text
 * according to the field's type. Strings are trimmed, doubles get an implied decimal point, dates
 * are read as MMddyyyy, and the boolean is true only for 1. After all columns are set, importLine
 * copies the transaction reference number into the transaction key, which getKey returns.
 */
package net.pribeno.endeavour60.forms.creditcard.vcf;

import jakarta.nosql.mapping.Column;

import java.io.Serializable;
import java.util.Date;

import org.garvovo.xsp.nosql.mapping.extension.ItemStorage;

public class LineItemDetail implements Serializable, ExtendedData, VCFLineItem {
	private static final long serialVersionUID = 1L;

	/**
	 * Column 1 of the line is not mapped by any field here, and the numbers do not follow field
	 * order: purchaseId reads column 21 and vatTaxAmount reads column 13.
	 */
	@Column("2")
	private String accountNumber;
	@Column("3")
	private Date postingDate;
	@Column("4")
	private String transactionRefNo;
	@Column("5")
	private String sequenceNumber;
	@Column("6")
	private String itemSequenceNumber;
	/*
	 * Not read from a column; filled in from the transaction reference number on import
	 */
	private String transactionKey;

	@Column("7")
	private String messageId;
	@Column("21")
	private String purchaseId;
	@Column("8")
	private String itemCommodityCode;
	@Column("9")
	private String itemDescriptor;
	/**
	 * Precision 4 puts the decimal point before the last four digits, so text 00012500 becomes
	 * 0001.2500 and is stored as 1.25.
	 */
	@Column("10")
	@ItemStorage(precision = 4)
	private double quantity;
	@Column("11")
	@ItemStorage(precision = 4)
	private double unitCost;
	@Column("12")
	private String unitMeasure;
	/**
	 * With no ItemStorage annotation the importer uses two implied decimals, so text 001999
	 * becomes 0019.99, i.e. 19.99; text that fails to parse stores 0.0.
	 */
	@Column("17")
	private double itemDiscountAmount;
	@Column("18")
	private double itemTotalAmount;
	@Column("19")
	private String itemProductCode;
	@Column("20")
	private String serviceId;

	/**
	 * Column 22 is the highest column the importer reads outside a try, so a line with fewer than
	 * 22 columns makes importLine throw instead of returning an item.
	 */
	@Column("22")
	private double sourceAmount;

	/*
	 * Imported as true when the column holds 1
	 */
	@Column("28")
	private boolean salesTaxCharged;
	@Column("13")
	private double vatTaxAmount;

	@Override
	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	@Override
	public Date getPostingDate() {
		return postingDate;
	}

	/**
	 * Set by the importer from column 3 read as MMddyyyy; text that does not fit gives a null
	 * LocalDate to EndeavourDates.getDate.
	 */
	public void setPostingDate(Date postingDate) {
		this.postingDate = postingDate;
	}

	@Override
	public String getTransactionRefNo() {
		return transactionRefNo;
	}

	public void setTransactionRefNo(String transactionRefNo) {
		this.transactionRefNo = transactionRefNo;
	}

	@Override
	public String getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(String sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public String getItemSequenceNumber() {
		return itemSequenceNumber;
	}

	public void setItemSequenceNumber(String itemSequenceNumber) {
		this.itemSequenceNumber = itemSequenceNumber;
	}

	/**
	 * Null until importLine copies getTransactionRefNo into it; an item built by hand keeps null
	 * unless setTransactionKey is called.
	 */
	@Override
	public String getTransactionKey() {
		return transactionKey;
	}

	@Override
	public void setTransactionKey(String transactionKey) {
		this.transactionKey = transactionKey;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getPurchaseId() {
		return purchaseId;
	}

	public void setPurchaseId(String purchaseId) {
		this.purchaseId = purchaseId;
	}

	public String getItemCommodityCode() {
		return itemCommodityCode;
	}

	public void setItemCommodityCode(String itemCommodityCode) {
		this.itemCommodityCode = itemCommodityCode;
	}

	public String getItemDescriptor() {
		return itemDescriptor;
	}

	public void setItemDescriptor(String itemDescriptor) {
		this.itemDescriptor = itemDescriptor;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public double getUnitCost() {
		return unitCost;
	}

	public void setUnitCost(double unitCost) {
		this.unitCost = unitCost;
	}

	public String getUnitMeasure() {
		return unitMeasure;
	}

	public void setUnitMeasure(String unitMeasure) {
		this.unitMeasure = unitMeasure;
	}

	public double getItemDiscountAmount() {
		return itemDiscountAmount;
	}

	public void setItemDiscountAmount(double itemDiscountAmount) {
		this.itemDiscountAmount = itemDiscountAmount;
	}

	public double getItemTotalAmount() {
		return itemTotalAmount;
	}

	public void setItemTotalAmount(double itemTotalAmount) {
		this.itemTotalAmount = itemTotalAmount;
	}

	public String getItemProductCode() {
		return itemProductCode;
	}

	public void setItemProductCode(String itemProductCode) {
		this.itemProductCode = itemProductCode;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public double getSourceAmount() {
		return sourceAmount;
	}

	public void setSourceAmount(double sourceAmount) {
		this.sourceAmount = sourceAmount;
	}

	/**
	 * True only when column 28 parses as the integer 1; 0, 2, blank or non-numeric text all give
	 * false, and a line too short to reach column 28 also gives false rather than failing.
	 */
	public boolean isSalesTaxCharged() {
		return salesTaxCharged;
	}

	public void setSalesTaxCharged(boolean salesTaxCharged) {
		this.salesTaxCharged = salesTaxCharged;
	}

	public double getVatTaxAmount() {
		return vatTaxAmount;
	}

	public void setVatTaxAmount(double vatTaxAmount) {
		this.vatTaxAmount = vatTaxAmount;
	}

	/**
	 * Returns the transaction key, not transactionRefNo, so it is null for an item that neither
	 * importLine nor setTransactionKey has filled.
	 */
	@Override
	public String getKey() {
		return getTransactionKey();
	}

}
