/*
 * Holds one fleet product record as a mutable bean whose fields map to columns named "2" to "11"
 * through jakarta.nosql @Column. It shares the ExtendedData identifying getters with the card and
 * travel-leg records. It satisfies VCFLineItem through getKey, which returns the transaction key.
 */
package net.pribeno.endeavour60.forms.creditcard.vcf;

import jakarta.nosql.mapping.Column;

import java.io.Serializable;
import java.util.Date;

public class FleetProduct implements Serializable, ExtendedData, VCFLineItem {
	
	private static final long serialVersionUID = 1L;

	@Column("2")
	private String accountNumber;
	
	@Column("3")
	private Date postingDate;

	@Column("4")
	private String transactionRefNo;

	@Column("5")
	private String sequenceNumber;

	/**
	 * A second sequence number in column "6", separate from the ExtendedData sequenceNumber in
	 * "5"; getSequenceNumber returns only the latter.
	 */
	@Column("6")
	private String itemSequenceNumber;
	
	/**
	 * Unmapped, as in the other record classes; getKey returns null until setTransactionKey has
	 * run.
	 */
	private String transactionKey;
	
	@Column("7")
	private String productCode;
	
	@Column("8")
	private String messageId;
	
	@Column("9")
	private String purchaseId;
	
	@Column("10")
	private double sourceAmount;
	
	@Column("11")
	private Date transactionDate;
	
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

	public String getItemSequenceNumber() {
		return itemSequenceNumber;
	}

	public void setItemSequenceNumber(String itemSequenceNumber) {
		this.itemSequenceNumber = itemSequenceNumber;
	}

	@Override
	public String getTransactionKey() {
		return transactionKey;
	}

	@Override
	public void setTransactionKey(String transactionKey) {
		this.transactionKey = transactionKey;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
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

	public double getSourceAmount() {
		return sourceAmount;
	}

	public void setSourceAmount(double sourceAmount) {
		this.sourceAmount = sourceAmount;
	}

	public Date getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(Date transactionDate) {
		this.transactionDate = transactionDate;
	}

	/**
	 * Returns getTransactionKey, so the VCFLineItem key and the ExtendedData key are always the
	 * same value.
	 */
	@Override
	public String getKey() {
		return getTransactionKey();
	}

}
