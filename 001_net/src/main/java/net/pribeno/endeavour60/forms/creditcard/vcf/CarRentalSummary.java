/*
 * Holds one car rental summary record: no-show flag, vehicle class, renter, corporate id, return
 * location, message and purchase ids, rental rates, charges, tax, dates and days rented. All of
 * these are read from numerically named @Column columns. It shares the identifying getters and the
 * transactionKey scheme with CarRentalDetail. transactionKey is set only through setTransactionKey
 * and is returned by getKey. The class only stores values: no charge is summed into totalTax or
 * sourceAmount, and nothing is checked against checkOutDate or daysRented.
 */
package net.pribeno.endeavour60.forms.creditcard.vcf;

import jakarta.nosql.mapping.Column;

import java.io.Serializable;
import java.util.Date;

public class CarRentalSummary implements Serializable, ExtendedData, VCFLineItem {

	/**
	 * Fixing the version keeps older serialized summaries readable when fields are added; the new
	 * fields start at their defaults.
	 */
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
	 * No column fills this field, so it stays null, and getKey returns null, until
	 * setTransactionKey runs.
	 */
	private String transactionKey; // not a column; assigned through setTransactionKey

	/**
	 * A primitive boolean, so a missing value reads as false rather than as unknown.
	 */
	@Column("6")
	private boolean noShow;

	/**
	 * Declaration order does not follow column order here. For example, classCode is "13",
	 * renterName "15", returnLocation "20" and corporateId "23". When adding a field, check the
	 * whole list of names so that no two fields share a column.
	 */
	@Column("13")
	private String classCode;

	@Column("15")
	private String renterName;

	@Column("23")
	private String corporateId;

	@Column("20")
	private String returnLocation;

	@Column("26")
	private String messageId;

	@Column("27")
	private String purchaseId;

	@Column("24")
	private String extraChargeCode;

	/**
	 * dailyRentalRate is "7", while "8" and "9" belong to otherCharges and checkOutDate further
	 * down. Reordering declarations does not change the mapping, which depends only on these
	 * names.
	 */
	@Column("7")
	private double dailyRentalRate;

	@Column("10")
	private double weeklyRentalRate;

	/**
	 * Every charge is a primitive double, so an absent charge becomes 0.0 and takes part in
	 * arithmetic as a real zero.
	 */
	@Column("11")
	private double insuranceCharges;

	@Column("12")
	private double fuelCharges;

	@Column("14")
	private double oneWayDropOffCharges;

	@Column("16")
	private double autoTowing;

	@Column("17")
	private double regularMilageCharges;

	@Column("18")
	private double extraMilageCharges;

	@Column("19")
	private double lateReturnCharges;

	@Column("21")
	private double totalTax;

	@Column("22")
	private double telephoneCharges;

	@Column("8")
	private double otherCharges;

	/**
	 * sourceAmount and transactionDate are stored exactly as read and are not derived from the
	 * rates or charges above.
	 */
	@Column("28")
	private double sourceAmount;

	@Column("29")
	private Date transactionDate;

	@Column("9")
	private Date checkOutDate;

	/**
	 * A primitive int, so an unset value is 0, and no check ties it to checkOutDate or
	 * transactionDate.
	 */
	@Column("25")
	private int daysRented;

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

	@Override
	public String getTransactionKey() {
		return transactionKey;
	}

	@Override
	public void setTransactionKey(String transactionKey) {
		this.transactionKey = transactionKey;
	}

	public boolean isNoShow() {
		return noShow;
	}

	public void setNoShow(boolean noShow) {
		this.noShow = noShow;
	}

	public String getClassCode() {
		return classCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public String getRenterName() {
		return renterName;
	}

	public void setRenterName(String renterName) {
		this.renterName = renterName;
	}

	public String getCorporateId() {
		return corporateId;
	}

	public void setCorporateId(String corporateId) {
		this.corporateId = corporateId;
	}

	public String getReturnLocation() {
		return returnLocation;
	}

	public void setReturnLocation(String returnLocation) {
		this.returnLocation = returnLocation;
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

	public double getDailyRentalRate() {
		return dailyRentalRate;
	}

	public void setDailyRentalRate(double dailyRentalRate) {
		this.dailyRentalRate = dailyRentalRate;
	}

	public double getWeeklyRentalRate() {
		return weeklyRentalRate;
	}

	public void setWeeklyRentalRate(double weeklyRentalRate) {
		this.weeklyRentalRate = weeklyRentalRate;
	}

	public double getInsuranceCharges() {
		return insuranceCharges;
	}

	public void setInsuranceCharges(double insuranceCharges) {
		this.insuranceCharges = insuranceCharges;
	}

	public double getFuelCharges() {
		return fuelCharges;
	}

	public void setFuelCharges(double fuelCharges) {
		this.fuelCharges = fuelCharges;
	}

	public double getOneWayDropOffCharges() {
		return oneWayDropOffCharges;
	}

	public void setOneWayDropOffCharges(double oneWayDropOffCharges) {
		this.oneWayDropOffCharges = oneWayDropOffCharges;
	}

	public double getAutoTowing() {
		return autoTowing;
	}

	public void setAutoTowing(double autoTowing) {
		this.autoTowing = autoTowing;
	}

	public double getRegularMilageCharges() {
		return regularMilageCharges;
	}

	public void setRegularMilageCharges(double regularMilageCharges) {
		this.regularMilageCharges = regularMilageCharges;
	}

	public double getLateReturnCharges() {
		return lateReturnCharges;
	}

	public void setLateReturnCharges(double lateReturnCharges) {
		this.lateReturnCharges = lateReturnCharges;
	}

	public double getTotalTax() {
		return totalTax;
	}

	public void setTotalTax(double totalTax) {
		this.totalTax = totalTax;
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

	public Date getCheckOutDate() {
		return checkOutDate;
	}

	public void setCheckOutDate(Date checkOutDate) {
		this.checkOutDate = checkOutDate;
	}

	public int getDaysRented() {
		return daysRented;
	}

	public void setDaysRented(int daysRented) {
		this.daysRented = daysRented;
	}

	public String getExtraChargeCode() {
		return extraChargeCode;
	}

	public void setExtraChargeCode(String extraChargeCode) {
		this.extraChargeCode = extraChargeCode;
	}

	public double getExtraMilageCharges() {
		return extraMilageCharges;
	}

	public void setExtraMilageCharges(double extraMilageCharges) {
		this.extraMilageCharges = extraMilageCharges;
	}

	@Override
	public String getKey() {
		// Returns null until setTransactionKey has run, because the key comes from no column.
		return getTransactionKey();
	}

}
