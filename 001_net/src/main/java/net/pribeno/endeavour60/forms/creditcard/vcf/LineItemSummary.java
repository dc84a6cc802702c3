/*
 * Holds one summary row of a VCF credit card file, filled by LineItemUtil.importLine from the
 * 1-based @Column positions of a split CSV line. Amounts carry two implied decimals because no
 * field has ItemStorage, and orderDate and postingDate are read as MMddyyyy. After import, the
 * transaction key is copied from the reference number and returned by getKey.
 */
package net.pribeno.endeavour60.forms.creditcard.vcf;

import jakarta.nosql.mapping.Column;

import java.io.Serializable;
import java.util.Date;

public class LineItemSummary implements Serializable, ExtendedData, VCFLineItem{
	private static final long serialVersionUID = 1L;

	@Column("2")
	private String accountNumber;
	@Column("3")
	private Date postingDate;
	@Column("4")
	private String transactionRefNo;
	@Column("5")
	private String sequenceNumber;
	/*
	 * Not read from a column; filled in from the transaction reference number on import
	 */
	private String transactionKey;
	@Column("6")
	private String messageId;
	/**
	 * Columns 1, 13, 15, 16 and 17 are not mapped by any field, so their text is ignored on
	 * import.
	 */
	@Column("18")
	private String purchaseId;
	/**
	 * Two implied decimals: text 00150 becomes 001.50, stored as 1.5; unparsable text stores 0.0.
	 */
	@Column("7")
	private double discountAmount;
	@Column("8")
	private double freightAmount;
	@Column("9")
	private double dutyAmount;
	/**
	 * Column 19 is the highest column read outside a try, so a line with fewer than 19 columns
	 * makes importLine throw.
	 */
	@Column("19")
	private double sourceAmount;
	@Column("10")
	private String destPostalCode;
	@Column("11")
	private String sourcePostalCode;
	@Column("12")
	private String destCountryCode;
	/**
	 * Read from column 14 as MMddyyyy, like postingDate; text in any other form becomes a null
	 * LocalDate before EndeavourDates.getDate converts it.
	 */
	@Column("14")
	private Date orderDate;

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

	/**
	 * Null until importLine copies the reference number into it.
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

	public double getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(double discountAmount) {
		this.discountAmount = discountAmount;
	}

	public double getFreightAmount() {
		return freightAmount;
	}

	public void setFreightAmount(double freightAmount) {
		this.freightAmount = freightAmount;
	}

	public double getDutyAmount() {
		return dutyAmount;
	}

	public void setDutyAmount(double dutyAmount) {
		this.dutyAmount = dutyAmount;
	}

	public double getSourceAmount() {
		return sourceAmount;
	}

	public void setSourceAmount(double sourceAmount) {
		this.sourceAmount = sourceAmount;
	}

	public String getDestPostalCode() {
		return destPostalCode;
	}

	public void setDestPostalCode(String destPostalCode) {
		this.destPostalCode = destPostalCode;
	}

	public String getSourcePostalCode() {
		return sourcePostalCode;
	}

	public void setSourcePostalCode(String sourcePostalCode) {
		this.sourcePostalCode = sourcePostalCode;
	}

	public String getDestCountryCode() {
		return destCountryCode;
	}

	public void setDestCountryCode(String destCountryCode) {
		this.destCountryCode = destCountryCode;
	}

	public Date getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(Date orderDate) {
		this.orderDate = orderDate;
	}

	/**
	 * Returns the transaction key rather than transactionRefNo; the two match after importLine but
	 * can differ if either is later set by hand.
	 */
	@Override
	public String getKey() {
		return getTransactionKey();
	}

}
