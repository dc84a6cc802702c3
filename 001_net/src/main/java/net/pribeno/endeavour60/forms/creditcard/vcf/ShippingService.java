/*
 * Holds the fields of one shipping service record as a serializable bean with getters and setters
 * only, and no checks or conversions. Annotated fields bind through jakarta.nosql @Column to
 * columns named "2" through "26", in declaration order. The exception is transactionKey, which has
 * no column. Besides the account, posting date, reference and sequence fields shared with the
 * other record classes, this record has an item sequence number in column "6", which moves the
 * message id to "7". getKey returns the transaction key, so callers must assign it with
 * setTransactionKey first.
 */
package net.pribeno.endeavour60.forms.creditcard.vcf;

import jakarta.nosql.mapping.Column;

import java.io.Serializable;
import java.util.Date;

/**
 * Code 21 (Logistics)
 * 
 * Record containing shipping service data
 */
public class ShippingService implements Serializable, ExtendedData, VCFLineItem {
	/**
	 * Kept at 1, so serialized copies stay readable when fields change; any missing field gets its
	 * default value.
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
	
	/**
	 * A second sequence, held as text like sequenceNumber, so these values compare as strings:
	 * "10" sorts before "9".
	 */
	@Column("6")
	private String itemSequenceNumber; //item sequence number
	
	/**
	 * Not bound to any column, so it stays null until setTransactionKey runs, and getKey returns
	 * null until then.
	 */
	private String transactionKey;
	
	@Column("7")
	private String messageId; // message id

	@Column("8")
	private String shippingCourierName; // shipping courier name
	
	@Column("9")
	private String trackingNumber; // tracking Number
	
	@Column("10")
	private Date pickupDate; // pickup date 
	
	/**
	 * Zip and country codes are kept as String, so leading zeros and letters survive exactly as
	 * given.
	 */
	@Column("11")
	private String originZipCode; // origin zip code 
	
	@Column("12")
	private String originCountryCode; // origin country code 
	
	@Column("13")
	private String destZipCode; // destination zip code 
	
	@Column("14")
	private String destCountryCode; // destination country code 
	
	@Column("15")
	private String customerRefNumber; // customer reference number 
	
	/**
	 * A primitive int count, 0 until set, so an unset count reads as zero packages.
	 */
	@Column("16")
	private int numberOfPackages; // number of packages
	
	/**
	 * Amounts are primitive doubles that start at 0.0, so an unset net, tax or discount amount
	 * reads as zero and cannot be told apart from a real zero.
	 */
	@Column("17")
	private double netAmount; // net amount
	
	@Column("18")
	private double taxAmount; // tax amount
	
	@Column("19")
	private double discountAmount; // discount amount
	
	@Column("20")
	private String serviceDescription; // service description 
	
	@Column("21")
	private String unitOfMeasure; // unit of measure
	
	/**
	 * A bare double with no unit of its own; unitOfMeasure holds the text that goes with it, so
	 * the two are read together.
	 */
	@Column("22")
	private double weight; // weight

	@Column("23")
	private String originSenderName; // origin Sender Name 

	@Column("24")
	private String originAddress; // origin Address 

	@Column("25")
	private String destReceiverName; // destination Receiver Name 
	
	@Column("26")
	private String destAddress; // destination Address 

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

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getShippingCourierName() {
		return shippingCourierName;
	}

	public void setShippingCourierName(String shippingCourierName) {
		this.shippingCourierName = shippingCourierName;
	}

	public String getTrackingNumber() {
		return trackingNumber;
	}

	public void setTrackingNumber(String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}

	public String getCustomerRefNumber() {
		return customerRefNumber;
	}

	public void setCustomerRefNumber(String customerRefNumber) {
		this.customerRefNumber = customerRefNumber;
	}

	public int getNumberOfPackages() {
		return numberOfPackages;
	}

	public void setNumberOfPackages(int numberOfPackages) {
		this.numberOfPackages = numberOfPackages;
	}

	public double getNetAmount() {
		return netAmount;
	}

	public void setNetAmount(double netAmount) {
		this.netAmount = netAmount;
	}

	public double getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(double taxAmount) {
		this.taxAmount = taxAmount;
	}

	public double getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(double discountAmount) {
		this.discountAmount = discountAmount;
	}

	public String getServiceDescription() {
		return serviceDescription;
	}

	public void setServiceDescription(String serviceDescription) {
		this.serviceDescription = serviceDescription;
	}

	public String getUnitOfMeasure() {
		return unitOfMeasure;
	}

	public void setUnitOfMeasure(String unitOfMeasure) {
		this.unitOfMeasure = unitOfMeasure;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public Date getPickupDate() {
		return pickupDate;
	}

	public void setPickupDate(Date pickupDate) {
		this.pickupDate = pickupDate;
	}

	public String getOriginZipCode() {
		return originZipCode;
	}

	public void setOriginZipCode(String originZipCode) {
		this.originZipCode = originZipCode;
	}

	public String getOriginCountryCode() {
		return originCountryCode;
	}

	public void setOriginCountryCode(String originCountryCode) {
		this.originCountryCode = originCountryCode;
	}

	public String getOriginSenderName() {
		return originSenderName;
	}

	public void setOriginSenderName(String originSenderName) {
		this.originSenderName = originSenderName;
	}

	public String getOriginAddress() {
		return originAddress;
	}

	public void setOriginAddress(String originAddress) {
		this.originAddress = originAddress;
	}

	public String getDestZipCode() {
		return destZipCode;
	}

	public void setDestZipCode(String destZipCode) {
		this.destZipCode = destZipCode;
	}

	public String getDestCountryCode() {
		return destCountryCode;
	}

	public void setDestCountryCode(String destCountryCode) {
		this.destCountryCode = destCountryCode;
	}

	public String getDestReceiverName() {
		return destReceiverName;
	}

	public void setDestReceiverName(String destReceiverName) {
		this.destReceiverName = destReceiverName;
	}

	public String getDestAddress() {
		return destAddress;
	}

	public void setDestAddress(String destAddress) {
		this.destAddress = destAddress;
	}

	/**
	 * Returns the transaction key through its getter, so the result is null until
	 * setTransactionKey has been called.
	 */
	@Override
	public String getKey() {
		return getTransactionKey();
	}
}
