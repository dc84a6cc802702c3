/*
 * Carries the fields of one passenger itinerary record as a serializable bean with getters and
 * setters only. Annotated fields bind to columns named by number strings through jakarta.nosql
 * @Column. transactionKey is the one field without a column, and it must be set through
 * setTransactionKey before getKey returns anything but null. The column names do not follow
 * declaration order: messageId uses "18", purchaseId and sourceAmount use "20" and "21", and the
 * ticket issue date, leg count and e-ticket indicator use "28" to "30".
 */
package net.pribeno.endeavour60.forms.creditcard.vcf;

import jakarta.nosql.mapping.Column;

import java.io.Serializable;
import java.util.Date;

/**
 * Code 14 Passenger Itinerary
 * 
 * Record containing Passenger Itinerary data
 */
public class PassengerItinerary implements Serializable, ExtendedData, VCFLineItem {
	private static final long serialVersionUID = 1L;

	@Column("2")
	private String accountNumber; // Account Number
	
	@Column("3")
	private Date postingDate; // Date of posting
	
	@Column("4")
	private String transactionRefNo; // Transaction Reference Number
	
	@Column("5")
	private String sequenceNumber; // sequence number
	
	/**
	 * Not bound to any column, so it stays null until setTransactionKey is called, and getKey
	 * returns null until then.
	 */
	private String transactionKey;

	@Column("6")
	private Date departureDate; // Departure date
	
	@Column("7")
	private String travelAgencyCode; // Agency Code
	
	@Column("8")
	private String travelAgencyName; // Agency Name
	
	/**
	 * The indicators here are primitive ints, so each starts at 0 and cannot be null; an unset
	 * indicator looks the same as one explicitly set to 0.
	 */
	@Column("9")
	private int ticketIndicator; // Ticket indicator
	
	@Column("10")
	private String ticketNumber; // Ticket Number
	
	@Column("11")
	private String passengerName; // Passenger name
	
	@Column("12")
	private String exchangeTicketNumber; // Exchange ticket number
	
	/**
	 * Amounts are primitive doubles, 0.0 until set, so a missing exchange or fare amount cannot be
	 * told apart from a real zero.
	 */
	@Column("13")
	private double exchangeTicketAmount; // Exchange ticket amount
	
	@Column("14")
	private int internetIndicator; // Internet indicator
	
	@Column("15")
	private double totalFareAmount; // Total Fare Amount
	
	@Column("16")
	private double totalFeeAmount; // Total Fee Amount
	
	@Column("17")
	private double totalTaxAmount; // Total Tax Amount
	
	@Column("18")
	private String messageId; // message id

	/**
	 * Jumps from "18" to "28": no field in this class is bound to "19" or to "22" through "27".
	 */
	@Column("28")
	private Date ticketIssueDate; // ticket issue date
	
	@Column("29")
	private int numberOfLegs; // number of legs 
	
	@Column("30")
	private int eTicketIndicator; // e-ticket indicator
	
	/**
	 * Declared after the "28" to "30" fields but bound to "20"; the binding follows the annotation
	 * value, not the field's position in the class.
	 */
	@Column("20")
	private String purchaseId; //purchase id
	
	@Column("21")
	private double sourceAmount; // Source Amount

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

	public int getTicketIndicator() {
		return ticketIndicator;
	}

	public void setTicketIndicator(int ticketIndicator) {
		this.ticketIndicator = ticketIndicator;
	}

	public int getInternetIndicator() {
		return internetIndicator;
	}

	public void setInternetIndicator(int internetIndicator) {
		this.internetIndicator = internetIndicator;
	}

	/**
	 * The accessor names keep a lowercase e after get and set, matching the field
	 * eTicketIndicator. Renaming them changes the property name seen by any code that finds
	 * properties through accessor names.
	 */
	public int geteTicketIndicator() {
		return eTicketIndicator;
	}

	public void seteTicketIndicator(int eTicketIndicator) {
		this.eTicketIndicator = eTicketIndicator;
	}

	public Date getTicketIssueDate() {
		return ticketIssueDate;
	}

	public void setTicketIssueDate(Date ticketIssueDate) {
		this.ticketIssueDate = ticketIssueDate;
	}

	public int getNumberOfLegs() {
		return numberOfLegs;
	}

	public void setNumberOfLegs(int numberOfLegs) {
		this.numberOfLegs = numberOfLegs;
	}

	public Date getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(Date departureDate) {
		this.departureDate = departureDate;
	}

	public String getTravelAgencyCode() {
		return travelAgencyCode;
	}

	public void setTravelAgencyCode(String travelAgencyCode) {
		this.travelAgencyCode = travelAgencyCode;
	}

	public String getTravelAgencyName() {
		return travelAgencyName;
	}

	public void setTravelAgencyName(String travelAgencyName) {
		this.travelAgencyName = travelAgencyName;
	}

	public String getTicketNumber() {
		return ticketNumber;
	}

	public void setTicketNumber(String ticketNumber) {
		this.ticketNumber = ticketNumber;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public String getExchangeTicketNumber() {
		return exchangeTicketNumber;
	}

	public void setExchangeTicketNumber(String exchangeTicketNumber) {
		this.exchangeTicketNumber = exchangeTicketNumber;
	}

	public double getExchangeTicketAmount() {
		return exchangeTicketAmount;
	}

	public void setExchangeTicketAmount(double exchangeTicketAmount) {
		this.exchangeTicketAmount = exchangeTicketAmount;
	}

	public double getTotalFareAmount() {
		return totalFareAmount;
	}

	public void setTotalFareAmount(double totalFareAmount) {
		this.totalFareAmount = totalFareAmount;
	}

	public double getTotalFeeAmount() {
		return totalFeeAmount;
	}

	public void setTotalFeeAmount(double totalFeeAmount) {
		this.totalFeeAmount = totalFeeAmount;
	}

	public double getTotalTaxAmount() {
		return totalTaxAmount;
	}

	public void setTotalTaxAmount(double totalTaxAmount) {
		this.totalTaxAmount = totalTaxAmount;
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

	/**
	 * Returns the transaction key, so it is null until setTransactionKey has been called on this
	 * record.
	 */
	@Override
	public String getKey() {
		return getTransactionKey();
	}
}
