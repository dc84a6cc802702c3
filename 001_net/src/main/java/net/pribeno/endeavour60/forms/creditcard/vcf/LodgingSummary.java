/*
 * Holds the fields of one lodging summary record as a plain serializable bean. Each annotated
 * field is bound through the jakarta.nosql @Column annotation to a column whose name is a number
 * string, and the object has only getters and setters, with no checks or conversions of its own.
 * The transaction key is the one instance field with no column, so it has to be assigned through
 * setTransactionKey, and getKey returns it. The account, posting date, reference, sequence and key
 * accessors override members of the implemented interfaces. Those interfaces are shared with the
 * other record classes here.
 */
package net.pribeno.endeavour60.forms.creditcard.vcf;

import jakarta.nosql.mapping.Column;

import java.io.Serializable;
import java.util.Date;

/**
 * Code 9 Lodging Summary
 * 
 * Record containing Lodging Summary data
 */
public class LodgingSummary implements Serializable, ExtendedData, VCFLineItem {
	/**
	 * Fixed at 1, so Java serialization reports no version mismatch when fields are later added or
	 * removed; fields absent from an older serialized copy just take their default values.
	 */
	private static final long serialVersionUID = 1L;

	@Column("2")
	private String accountNumber; // Account Number
	
	@Column("3")
	private Date postingDate; // Date of posting
	
	@Column("4")
	private String transactionRefNo; // Transaction Reference Number
	
	@Column("5")
	private String sequenceNumber; // sequence number
	
	private String transactionKey;

	/**
	 * Being primitive, it starts as false and can never be null, so an indicator that was never
	 * set looks the same as one set to false.
	 */
	@Column("6")
	private boolean noShow; // no show indicator
	
	@Column("7")
	private Date checkInDate; // check in date
	
	/**
	 * This and the other amounts are primitive doubles. Each starts at 0.0 and cannot be null, so
	 * an amount that was never set reads the same as a zero charge. Binary doubles also hold
	 * decimal cents only approximately: 0.1 + 0.2 gives 0.30000000000000004.
	 */
	@Column("8")
	private double dailyRoomRate; // daily room rate
	
	@Column("9")
	private double otherCharges; // other charges
	
	@Column("10")
	private double taxAmount; // Total Tax Amount
	
	@Column("11")
	private double foodCharges; // Food Charges 
	
	@Column("12")
	private double prepaidExpenses; // prepaid expenses 
	
	@Column("13")
	private double cashAdvances; // cash advances 
	
	@Column("14")
	private double valetParkingCharges; // valet parking charges 
	
	@Column("15")
	private double miniBarCharges; // mini bar charges 
	
	@Column("16")
	private double laundryCharges; // laundry charges 
	
	@Column("17")
	private double telephoneCharges; // telephone charges 
	
	@Column("18")
	private double giftShopPurchases; // gift shop purchases 
	
	@Column("19")
	private double movieCharges; // movie charges 
	
	@Column("20")
	private double businessCentreCharges; // business centre charges 
	
	@Column("21")
	private double healthClubCharges; // health club charges 
	
	/**
	 * Held as a double like the charge amounts, so any code value is kept as a number rather than
	 * text; a leading zero, for example, cannot be represented.
	 */
	@Column("22")
	private double extraChargeCode; // extra charge code 
	
	@Column("23")
	private double roomTaxAmount; // room tax amount 
	
	@Column("24")
	private int lodgingNights; // lodging nights 
	
	@Column("25")
	private double nonRoomCharges; // non-room charges 
	
	@Column("26")
	private String messageId; // message id

	@Column("27")
	private String purchaseId; //purchase id

	/**
	 * Column "28" is the highest name used in this class. Names run from "2" to "28" with no gaps,
	 * and transactionKey sits outside that range.
	 */
	@Column("28")
	private double sourceAmount; // source amount

	/**
	 * This getter overrides an interface member, as do the posting date, reference number,
	 * sequence number and transaction key accessors. These identifying fields therefore read the
	 * same way across every record class that implements those interfaces.
	 */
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

	/**
	 * Unlike the other setters, this one overrides an interface member, which is how outside code
	 * assigns the key that the column mapping leaves unset.
	 */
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

	public Date getCheckInDate() {
		return checkInDate;
	}

	public void setCheckInDate(Date checkInDate) {
		this.checkInDate = checkInDate;
	}

	public double getDailyRoomRate() {
		return dailyRoomRate;
	}

	public void setDailyRoomRate(double dailyRoomRate) {
		this.dailyRoomRate = dailyRoomRate;
	}

	public double getOtherCharges() {
		return otherCharges;
	}

	public void setOtherCharges(double otherCharges) {
		this.otherCharges = otherCharges;
	}

	public double getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(double taxAmount) {
		this.taxAmount = taxAmount;
	}

	public double getFoodCharges() {
		return foodCharges;
	}

	public void setFoodCharges(double foodCharges) {
		this.foodCharges = foodCharges;
	}

	public double getPrepaidExpenses() {
		return prepaidExpenses;
	}

	public void setPrepaidExpenses(double prepaidExpenses) {
		this.prepaidExpenses = prepaidExpenses;
	}

	public double getCashAdvances() {
		return cashAdvances;
	}

	public void setCashAdvances(double cashAdvances) {
		this.cashAdvances = cashAdvances;
	}

	public double getValetParkingCharges() {
		return valetParkingCharges;
	}

	public void setValetParkingCharges(double valetParkingCharges) {
		this.valetParkingCharges = valetParkingCharges;
	}

	public double getMiniBarCharges() {
		return miniBarCharges;
	}

	public void setMiniBarCharges(double miniBarCharges) {
		this.miniBarCharges = miniBarCharges;
	}

	public double getLaundryCharges() {
		return laundryCharges;
	}

	public void setLaundryCharges(double laundryCharges) {
		this.laundryCharges = laundryCharges;
	}

	public double getTelephoneCharges() {
		return telephoneCharges;
	}

	public void setTelephoneCharges(double telephoneCharges) {
		this.telephoneCharges = telephoneCharges;
	}

	public double getGiftShopPurchases() {
		return giftShopPurchases;
	}

	public void setGiftShopPurchases(double giftShopPurchases) {
		this.giftShopPurchases = giftShopPurchases;
	}

	public double getMovieCharges() {
		return movieCharges;
	}

	public void setMovieCharges(double movieCharges) {
		this.movieCharges = movieCharges;
	}

	public double getBusinessCentreCharges() {
		return businessCentreCharges;
	}

	public void setBusinessCentreCharges(double businessCentreCharges) {
		this.businessCentreCharges = businessCentreCharges;
	}

	public double getHealthClubCharges() {
		return healthClubCharges;
	}

	public void setHealthClubCharges(double healthClubCharges) {
		this.healthClubCharges = healthClubCharges;
	}

	public double getExtraChargeCode() {
		return extraChargeCode;
	}

	public void setExtraChargeCode(double extraChargeCode) {
		this.extraChargeCode = extraChargeCode;
	}

	public double getRoomTaxAmount() {
		return roomTaxAmount;
	}

	public void setRoomTaxAmount(double roomTaxAmount) {
		this.roomTaxAmount = roomTaxAmount;
	}

	public int getLodgingNights() {
		return lodgingNights;
	}

	public void setLodgingNights(int lodgingNights) {
		this.lodgingNights = lodgingNights;
	}

	public double getNonRoomCharges() {
		return nonRoomCharges;
	}

	public void setNonRoomCharges(double nonRoomCharges) {
		this.nonRoomCharges = nonRoomCharges;
	}

	public double getSourceAmount() {
		return sourceAmount;
	}

	public void setSourceAmount(double sourceAmount) {
		this.sourceAmount = sourceAmount;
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

	/**
	 * Delegates to getTransactionKey instead of reading the field directly, so a subclass that
	 * overrides that getter changes the key too. The result is null until setTransactionKey has
	 * run.
	 */
	@Override
	public String getKey() {
		return getTransactionKey();
	}
}
