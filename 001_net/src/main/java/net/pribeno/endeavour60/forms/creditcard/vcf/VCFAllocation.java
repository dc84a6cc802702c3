/*
 * Maps a numbered-column allocation record onto typed fields through jakarta.nosql @Column labels,
 * with getters and setters for each. It uses the same labels 2 to 6 for the shared identifying
 * fields as the other line-item classes, then uses its own labels for the allocation data. The key
 * returned by getKey comes from a field that no column fills, so it must be set by the caller.
 */
package net.pribeno.endeavour60.forms.creditcard.vcf;

import jakarta.nosql.mapping.Column;

import java.io.Serializable;
import java.util.Date;

public class VCFAllocation implements Serializable, ExtendedData, VCFLineItem {

	private static final long serialVersionUID = 1L;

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

	/**
	 * Unmapped, so it is null until setTransactionKey assigns it, and getKey depends on it.
	 */
	private String transactionKey;

	/**
	 * Labels jump from 6 to 9 and later to 17, so columns 7, 8 and 13 to 16 are not read into this
	 * class at all.
	 */
	@Column("9")
	private String accountCode;

	@Column("10")
	private String costCentreDescription;

	/**
	 * A primitive double, so an allocation with no amount reads as 0.0.
	 */
	@Column("11")
	private double amount;

	/**
	 * Held as a whole-number int, so a fractional share such as 33.5 cannot be stored here.
	 */
	@Column("12")
	private int percentage;

	@Column("17")
	private Date allocatedDate;

	@Override
	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(final String accountNumber) {
		this.accountNumber = accountNumber;
	}

	@Override
	public Date getPostingDate() {
		return postingDate;
	}

	public void setPostingDate(final Date postingDate) {
		this.postingDate = postingDate;
	}

	@Override
	public String getTransactionRefNo() {
		return transactionRefNo;
	}

	public void setTransactionRefNo(final String transactionRefNo) {
		this.transactionRefNo = transactionRefNo;
	}

	@Override
	public String getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(final String sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public String getItemSequenceNumber() {
		return itemSequenceNumber;
	}

	public void setItemSequenceNumber(final String itemSequenceNumber) {
		this.itemSequenceNumber = itemSequenceNumber;
	}

	@Override
	public String getTransactionKey() {
		return transactionKey;
	}

	@Override
	public void setTransactionKey(final String transactionKey) {
		this.transactionKey = transactionKey;
	}

	public String getAccountCode() {
		return accountCode;
	}

	public void setAccountCode(final String accountCode) {
		this.accountCode = accountCode;
	}

	public String getCostCentreDescription() {
		return costCentreDescription;
	}

	public void setCostCentreDescription(final String costCentreDescription) {
		this.costCentreDescription = costCentreDescription;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(final double amount) {
		this.amount = amount;
	}

	public Date getAllocatedDate() {
		return allocatedDate;
	}

	public void setAllocatedDate(final Date allocatedDate) {
		this.allocatedDate = allocatedDate;
	}

	public int getPercentage() {
		return percentage;
	}

	public void setPercentage(final int percentage) {
		this.percentage = percentage;
	}

	/**
	 * Returns the transaction key, so the result is null until setTransactionKey has been called.
	 */
	@Override
	public String getKey() {
		return getTransactionKey();
	}

}
