/*
 * Holds one lodging charge row of a VCF credit card file, filled by LineItemUtil.importLine, which
 * reads each @Column number as a 1-based position in the split CSV line. Every amount is a double
 * with two implied decimals because none carries ItemStorage, the two dates are read as MMddyyyy,
 * and strings are trimmed. Once every column is set, importLine copies the reference number into
 * the transaction key, which getKey returns as the item's key.
 */
package net.pribeno.endeavour60.forms.creditcard.vcf;

import jakarta.nosql.mapping.Column;

import java.io.Serializable;
import java.util.Date;

public class LodgingDetail implements Serializable, ExtendedData, VCFLineItem {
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
	 * Here the item sequence number is column 7, after dateOfCharge at column 6, whereas
	 * LineItemDetail reads its item sequence number from column 6.
	 */
	@Column("7")
	private String itemSequenceNumber;
	/*
	 * Not read from a column; filled in from the transaction reference number on import
	 */
	private String transactionKey;
	/**
	 * dateOfCharge and postingDate are parsed inside a try, so bad or missing text gives a null
	 * LocalDate rather than an exception.
	 */
	@Column("6")
	private Date dateOfCharge;
	/**
	 * messageId and purchaseId sit at columns 27 and 28, after all the charge columns; because
	 * Strings are read outside a try, a line with fewer than 28 columns makes importLine throw.
	 */
	@Column("27")
	private String messageId;
	@Column("28")
	private String purchaseId;
	/**
	 * The importer puts the decimal point before the last two digits, so text 0012000 becomes
	 * 00120.00 and is stored as 120.0; unparsable text stores 0.0.
	 */
	@Column("8")
	private double roomRate;
	/**
	 * Read the same way as the charges, so this rate is also scaled by two implied decimals.
	 */
	@Column("9")
	private double discountRate;
	@Column("10")
	private double foodCharges;
	@Column("11")
	private double cashAdvances;
	@Column("12")
	private double valetParkingCharges;
	@Column("13")
	private double miniBarCharges;
	@Column("14")
	private double laundryCharges;
	@Column("15")
	private double telephoneCharges;
	@Column("16")
	private double giftShopPurchases;
	@Column("17")
	private double movieCharges;
	@Column("18")
	private double businessCentreCharges;
	@Column("19")
	private double healthClubCharges;
	/**
	 * Each room tax in columns 20 to 23 is stored separately. Text of exactly two digits, such as
	 * 75, becomes .75, i.e. 0.75, while a single digit such as 5 cannot take the inserted point
	 * and stores 0.0.
	 */
	@Column("20")
	private double roomTaxAmount1;
	@Column("21")
	private double roomTaxAmount2;
	@Column("22")
	private double roomTaxAmount3;
	@Column("23")
	private double roomTaxAmount4;
	/**
	 * Read as an amount from column 24, while its description and code come as trimmed strings
	 * from columns 25 and 26.
	 */
	@Column("24")
	private double otherCharge;
	@Column("25")
	private String otherChargeDescription;
	@Column("26")
	private String otherChargeCode;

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

	/**
	 * Null until importLine sets it from getTransactionRefNo after all columns are read.
	 */
	@Override
	public String getTransactionKey() {
		return transactionKey;
	}

	@Override
	public void setTransactionKey(final String transactionKey) {
		this.transactionKey = transactionKey;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(final String messageId) {
		this.messageId = messageId;
	}

	public String getPurchaseId() {
		return purchaseId;
	}

	public void setPurchaseId(final String purchaseId) {
		this.purchaseId = purchaseId;
	}

	public double getRoomRate() {
		return roomRate;
	}

	public void setRoomRate(final double roomRate) {
		this.roomRate = roomRate;
	}

	public double getDiscountRate() {
		return discountRate;
	}

	public void setDiscountRate(final double discountRate) {
		this.discountRate = discountRate;
	}

	public double getFoodCharges() {
		return foodCharges;
	}

	public void setFoodCharges(final double foodCharges) {
		this.foodCharges = foodCharges;
	}

	public double getCashAdvances() {
		return cashAdvances;
	}

	public void setCashAdvances(final double cashAdvances) {
		this.cashAdvances = cashAdvances;
	}

	public double getValetParkingCharges() {
		return valetParkingCharges;
	}

	public void setValetParkingCharges(final double valetParkingCharges) {
		this.valetParkingCharges = valetParkingCharges;
	}

	public double getMiniBarCharges() {
		return miniBarCharges;
	}

	public void setMiniBarCharges(final double miniBarCharges) {
		this.miniBarCharges = miniBarCharges;
	}

	public double getLaundryCharges() {
		return laundryCharges;
	}

	public void setLaundryCharges(final double laundryCharges) {
		this.laundryCharges = laundryCharges;
	}

	public double getTelephoneCharges() {
		return telephoneCharges;
	}

	public void setTelephoneCharges(final double telephoneCharges) {
		this.telephoneCharges = telephoneCharges;
	}

	public double getGiftShopPurchases() {
		return giftShopPurchases;
	}

	public void setGiftShopPurchases(final double giftShopPurchases) {
		this.giftShopPurchases = giftShopPurchases;
	}

	public double getMovieCharges() {
		return movieCharges;
	}

	public void setMovieCharges(final double movieCharges) {
		this.movieCharges = movieCharges;
	}

	public double getBusinessCentreCharges() {
		return businessCentreCharges;
	}

	public void setBusinessCentreCharges(final double businessCentreCharges) {
		this.businessCentreCharges = businessCentreCharges;
	}

	public double getHealthClubCharges() {
		return healthClubCharges;
	}

	public void setHealthClubCharges(final double healthClubCharges) {
		this.healthClubCharges = healthClubCharges;
	}

	public double getOtherCharge() {
		return otherCharge;
	}

	public void setOtherCharge(final double otherCharge) {
		this.otherCharge = otherCharge;
	}

	public String getOtherChargeDescription() {
		return otherChargeDescription;
	}

	public void setOtherChargeDescription(final String otherChargeDescription) {
		this.otherChargeDescription = otherChargeDescription;
	}

	/**
	 * Holds whatever EndeavourDates.getDate returns for a null LocalDate when column 6 was blank
	 * or not in MMddyyyy form.
	 */
	public Date getDateOfCharge() {
		return dateOfCharge;
	}

	public void setDateOfCharge(final Date dateOfCharge) {
		this.dateOfCharge = dateOfCharge;
	}

	public double getRoomTaxAmount1() {
		return roomTaxAmount1;
	}

	public void setRoomTaxAmount1(final double roomTaxAmount1) {
		this.roomTaxAmount1 = roomTaxAmount1;
	}

	public double getRoomTaxAmount2() {
		return roomTaxAmount2;
	}

	public void setRoomTaxAmount2(final double roomTaxAmount2) {
		this.roomTaxAmount2 = roomTaxAmount2;
	}

	public double getRoomTaxAmount3() {
		return roomTaxAmount3;
	}

	public void setRoomTaxAmount3(final double roomTaxAmount3) {
		this.roomTaxAmount3 = roomTaxAmount3;
	}

	public double getRoomTaxAmount4() {
		return roomTaxAmount4;
	}

	public void setRoomTaxAmount4(final double roomTaxAmount4) {
		this.roomTaxAmount4 = roomTaxAmount4;
	}

	public String getOtherChargeCode() {
		return otherChargeCode;
	}

	public void setOtherChargeCode(final String otherChargeCode) {
		this.otherChargeCode = otherChargeCode;
	}

	/**
	 * Keyed by the transaction key, so after import every lodging row with the same reference
	 * number shares one key.
	 */
	@Override
	public String getKey() {
		return getTransactionKey();
	}
}
