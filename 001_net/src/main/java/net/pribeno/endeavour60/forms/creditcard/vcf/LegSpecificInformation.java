/*
 * Holds one travel-leg record as a mutable bean: leg and coupon numbers, origin and destination
 * airport codes, carrier, fare, stopover and ticket details, and departure and arrival dates and
 * times, each mapped to a column through jakarta.nosql @Column. It exposes the same ExtendedData
 * identifying fields as the card and fleet records. Through getKey it returns its unmapped
 * transaction key.
 */
package net.pribeno.endeavour60.forms.creditcard.vcf;

import jakarta.nosql.mapping.Column;

import java.io.Serializable;
import java.util.Date;

public class LegSpecificInformation implements Serializable, ExtendedData, VCFLineItem {
	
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
	 * Not mapped to a column; it must be assigned through setTransactionKey, and until then getKey
	 * returns null.
	 */
	private String transactionKey;
	
	/**
	 * Primitive int, as are couponNumber, departureTime and arrivalTime, so a missing value reads
	 * as 0 rather than null.
	 */
	@Column("6")
	private int legNumber;
	
	/**
	 * Origin uses column "17" while destination uses "7", so the two airport codes are not
	 * adjacent columns even though the fields are.
	 */
	@Column("17")
	private String origAirportCode;
	
	@Column("7")
	private String destAirportCode;
	
	@Column("8")
	private String carrierCode;
	
	@Column("9")
	private String serviceClass;
	
	@Column("10")
	private String fareBasis;
	
	@Column("12")
	private String stopoverCode;
	
	@Column("13")
	private int couponNumber;
	
	@Column("14")
	private String carrierRefNo;

	@Column("18")
	private String conjunctionTicketNo;
	
	/**
	 * False by default, so a record with no value in column "27" reads as not international.
	 */
	@Column("27")
	private boolean international;
	
	/**
	 * messageId and purchaseId map to "19" and "20" here, not to the columns the fleet classes use
	 * for the same names.
	 */
	@Column("19")
	private String messageId;

	@Column("20")
	private String purchaseId;

	/**
	 * The travel date is a Date in column "11", while the departure time is a separate int in
	 * "15"; callers combine these, and arrivalDate with arrivalTime, themselves.
	 */
	@Column("11")
	private Date dateOfTravel;
	
	@Column("15")
	private int departureTime;

	@Column("28")
	private Date arrivalDate;
	
	@Column("16")
	private int arrivalTime;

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

	public int getLegNumber() {
		return legNumber;
	}

	public void setLegNumber(int legNumber) {
		this.legNumber = legNumber;
	}

	public String getOrigAirportCode() {
		return origAirportCode;
	}

	public void setOrigAirportCode(String origAirportCode) {
		this.origAirportCode = origAirportCode;
	}

	public String getDestAirportCode() {
		return destAirportCode;
	}

	public void setDestAirportCode(String destAirportCode) {
		this.destAirportCode = destAirportCode;
	}

	public String getCarrierCode() {
		return carrierCode;
	}

	public void setCarrierCode(String carrierCode) {
		this.carrierCode = carrierCode;
	}

	public String getServiceClass() {
		return serviceClass;
	}

	public void setServiceClass(String serviceClass) {
		this.serviceClass = serviceClass;
	}

	public String getFareBasis() {
		return fareBasis;
	}

	public void setFareBasis(String fareBasis) {
		this.fareBasis = fareBasis;
	}

	public int getCouponNumber() {
		return couponNumber;
	}

	public void setCouponNumber(int couponNumber) {
		this.couponNumber = couponNumber;
	}

	public String getCarrierRefNo() {
		return carrierRefNo;
	}

	public void setCarrierRefNo(String carrierRefNo) {
		this.carrierRefNo = carrierRefNo;
	}

	public String getConjunctionTicketNo() {
		return conjunctionTicketNo;
	}

	public void setConjunctionTicketNo(String conjunctionTicketNo) {
		this.conjunctionTicketNo = conjunctionTicketNo;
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

	public Date getDateOfTravel() {
		return dateOfTravel;
	}

	public void setDateOfTravel(Date dateOfTravel) {
		this.dateOfTravel = dateOfTravel;
	}

	public int getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(int departureTime) {
		this.departureTime = departureTime;
	}

	public Date getArrivalDate() {
		return arrivalDate;
	}

	public void setArrivalDate(Date arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	public int getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(int arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public String getStopoverCode() {
		return stopoverCode;
	}

	public void setStopoverCode(String stopoverCode) {
		this.stopoverCode = stopoverCode;
	}

	public boolean isInternational() {
		return international;
	}

	public void setInternational(boolean international) {
		this.international = international;
	}

	/**
	 * Gives VCFLineItem callers the transaction key, which is whatever setTransactionKey last
	 * stored.
	 */
	@Override
	public String getKey() {
		return getTransactionKey();
	}

}
