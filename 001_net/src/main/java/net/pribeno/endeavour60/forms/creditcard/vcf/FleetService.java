/*
 * Holds one fleet service record as a mutable bean: fuel and non-fuel quantities, costs and tax,
 * plus service and odometer details, each mapped to a numbered column through jakarta.nosql
 * @Column. Its amount fields also carry @ItemStorage(precision=4) from the xsp NoSQL mapping
 * extension. Like the other record classes, it exposes the ExtendedData identifying fields and
 * returns its unmapped transaction key from getKey.
 */
package net.pribeno.endeavour60.forms.creditcard.vcf;

import jakarta.nosql.mapping.Column;

import java.io.Serializable;
import java.util.Date;

import org.garvovo.xsp.nosql.mapping.extension.ItemStorage;

public class FleetService implements Serializable, ExtendedData, VCFLineItem {
	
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
	 * No column; callers must set it with setTransactionKey before getKey is used, or the key is
	 * null.
	 */
	private String transactionKey;
	
	/**
	 * An int, so an unset purchase type reads as 0, the same as a stored 0.
	 */
	@Column("6")
	private int purchaseType;
	
	@Column("7")
	private String fuelType;
	
	@Column("8")
	private String fuelUnitOfMeasure;
	
	@Column("9")
	@ItemStorage(precision=4)
	private double quantity;
	
	@Column("10")
	@ItemStorage(precision=4)
	private double unitCost;
	
	@Column("11")
	@ItemStorage(precision=4)
	private double grossAmount;
	
	@Column("12")
	@ItemStorage(precision=4)
	private double netAmount;
	
	@Column("13")
	@ItemStorage(precision=4)
	private double nonFuelGrossAmount;
	
	@Column("14")
	@ItemStorage(precision=4)
	private double nonFuelNetAmount;
	
	/**
	 * Column "16" follows "14" because odometerReading, declared further down, takes "15".
	 */
	@Column("16")
	@ItemStorage(precision=4)
	private double vatTaxRate;
	
	@Column("17")
	@ItemStorage(precision=4)
	private double fuelTaxAmount;
	
	@Column("18")
	@ItemStorage(precision=4)
	private double nonFuelTaxAmount;
	
	@Column("19")
	private String serviceType;
	
	/**
	 * Stored as text, not as a number, so the reading keeps whatever form the source column holds.
	 */
	@Column("15")
	private String odometerReading;
	
	/**
	 * The same property names as in FleetProduct map to different columns here ("22" and "43"
	 * against "8" and "9"), so column names belong to each record type and cannot be copied
	 * between classes.
	 */
	@Column("22")
	private String messageId;
	
	@Column("43")
	private String purchaseId;
	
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

	public int getPurchaseType() {
		return purchaseType;
	}

	public void setPurchaseType(int purchaseType) {
		this.purchaseType = purchaseType;
	}

	public String getFuelType() {
		return fuelType;
	}

	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}

	public String getFuelUnitOfMeasure() {
		return fuelUnitOfMeasure;
	}

	public void setFuelUnitOfMeasure(String fuelUnitOfMeasure) {
		this.fuelUnitOfMeasure = fuelUnitOfMeasure;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public double getUnitCost() {
		return unitCost;
	}

	public void setUnitCost(double unitCost) {
		this.unitCost = unitCost;
	}

	public double getGrossAmount() {
		return grossAmount;
	}

	public void setGrossAmount(double grossAmount) {
		this.grossAmount = grossAmount;
	}

	public double getNetAmount() {
		return netAmount;
	}

	public void setNetAmount(double netAmount) {
		this.netAmount = netAmount;
	}

	public double getNonFuelGrossAmount() {
		return nonFuelGrossAmount;
	}

	public void setNonFuelGrossAmount(double nonFuelGrossAmount) {
		this.nonFuelGrossAmount = nonFuelGrossAmount;
	}

	public double getNonFuelNetAmount() {
		return nonFuelNetAmount;
	}

	public void setNonFuelNetAmount(double nonFuelNetAmount) {
		this.nonFuelNetAmount = nonFuelNetAmount;
	}

	public double getVatTaxRate() {
		return vatTaxRate;
	}

	public void setVatTaxRate(double vatTaxRate) {
		this.vatTaxRate = vatTaxRate;
	}

	public double getFuelTaxAmount() {
		return fuelTaxAmount;
	}

	public void setFuelTaxAmount(double fuelTaxAmount) {
		this.fuelTaxAmount = fuelTaxAmount;
	}

	public double getNonFuelTaxAmount() {
		return nonFuelTaxAmount;
	}

	public void setNonFuelTaxAmount(double nonFuelTaxAmount) {
		this.nonFuelTaxAmount = nonFuelTaxAmount;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getOdometerReading() {
		return odometerReading;
	}

	public void setOdometerReading(String odometerReading) {
		this.odometerReading = odometerReading;
	}

	public String getPurchaseId() {
		return purchaseId;
	}

	public void setPurchaseId(String purchaseId) {
		this.purchaseId = purchaseId;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	/**
	 * Returns getTransactionKey, giving VCFLineItem callers the same key that ExtendedData
	 * exposes.
	 */
	@Override
	public String getKey() {
		return getTransactionKey();
	}

}
