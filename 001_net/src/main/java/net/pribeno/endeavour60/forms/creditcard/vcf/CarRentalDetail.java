/*
 * Holds one car rental detail line. It is tied to a transaction by account number, posting date,
 * reference number and sequence numbers, and its charges are doubles read from numerically named
 * @Column columns. transactionKey is the only field filled solely by setTransactionKey, and getKey
 * returns it, so a caller must assign the key after mapping and before using the record as a keyed
 * VCFLineItem.
 */
package net.pribeno.endeavour60.forms.creditcard.vcf;

import jakarta.nosql.mapping.Column;

import java.io.Serializable;
import java.util.Date;

public class CarRentalDetail implements Serializable, ExtendedData, VCFLineItem {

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

	private String transactionKey; // not a column; assigned through setTransactionKey

	/**
	 * Charges are primitive doubles, so an unset column leaves 0.0 rather than null.
	 */
	@Column("7")
	private double dailyRentalRate;

	@Column("8")
	private double insuranceCharges;

	@Column("9")
	private double autoTowing;

	@Column("10")
	private double extraMilageCharges;

	@Column("11")
	private double telephoneCharges;

	@Column("12")
	private double otherCharges;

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
		// Marked @Override, so code holding the record only through an implemented interface can
		// still assign its key once the mapped fields are in place.
		this.transactionKey = transactionKey;
	}

	public double getDailyRentalRate() {
		return dailyRentalRate;
	}

	public void setDailyRentalRate(double dailyRentalRate) {
		this.dailyRentalRate = dailyRentalRate;
	}

	public double getInsuranceCharges() {
		return insuranceCharges;
	}

	public void setInsuranceCharges(double insuranceCharges) {
		this.insuranceCharges = insuranceCharges;
	}

	public double getAutoTowing() {
		return autoTowing;
	}

	public void setAutoTowing(double autoTowing) {
		this.autoTowing = autoTowing;
	}

	public double getExtraMilageCharges() {
		return extraMilageCharges;
	}

	public void setExtraMilageCharges(double extraMilageCharges) {
		this.extraMilageCharges = extraMilageCharges;
	}

	public double getTelephoneCharges() {
		return telephoneCharges;
	}

	public void setTelephoneCharges(double telephoneCharges) {
		this.telephoneCharges = telephoneCharges;
	}

	public double getOtherCharges() {
		return otherCharges;
	}

	public void setOtherCharges(double otherCharges) {
		this.otherCharges = otherCharges;
	}

	@Override
	public String getKey() {
		// Returns null until setTransactionKey has been called, because no column fills the key.
		return getTransactionKey();
	}
	
}
