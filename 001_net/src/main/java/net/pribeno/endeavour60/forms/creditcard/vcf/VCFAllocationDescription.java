/*
 * Carries a description line for an allocation, with identifying fields under the same column
 * labels 2 to 5 as the sibling line-item classes. Its key comes from a transaction key that has no
 * column mapping and must be set separately.
 */
package net.pribeno.endeavour60.forms.creditcard.vcf;

import jakarta.nosql.mapping.Column;

import java.io.Serializable;
import java.util.Date;

/**
 * This class contains the properties of an allocation description, mapped to
 * the columns of the VCF file record.
 */
public class VCFAllocationDescription implements Serializable, ExtendedData, VCFLineItem {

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
	 * Mapped to label 7 rather than the 6 used by the sibling classes, and no field here takes
	 * column 6.
	 */
	@Column("7")
	private String itemSequenceNumber;

	/**
	 * Not column-mapped, so it is null until setTransactionKey is called.
	 */
	private String transactionKey;

	@Column("8")
	private String description;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * Delegates to getTransactionKey, so it yields null until that key is set.
	 */
	@Override
	public String getKey() {
		return getTransactionKey();
	}

}
