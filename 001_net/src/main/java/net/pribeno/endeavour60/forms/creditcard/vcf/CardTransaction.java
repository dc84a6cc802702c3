/*
 * Holds one card transaction record as a mutable bean whose fields map to numbered columns through
 * jakarta.nosql @Column, with a getter and setter for each. It implements ExtendedData for the
 * identifying fields it shares with the fleet and travel-leg records, and VCFLineItem through
 * getKey, which returns the transaction key. The transaction key is the only instance field
 * without a column annotation, so whatever builds these objects must set it through
 * setTransactionKey; until then getKey returns null.
 */
package net.pribeno.endeavour60.forms.creditcard.vcf;

import jakarta.nosql.mapping.Column;

import java.io.Serializable;
import java.util.Date;

public class CardTransaction implements Serializable, ExtendedData, VCFLineItem {
	
	/**
	 * Fixed so the JVM does not derive a version id from the class shape; adding or removing
	 * fields keeps the id, and default Java serialization matches fields by name when reading
	 * older streams.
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
	
	@Column("6")
	private String period;
	
	@Column("7")
	private String acquiringBin;

	@Column("49")
	private String authorizationNo;

	private String transactionKey;
	
	@Column("33")
	private String description;
	
	@Column("9")
	private String supplierName;

	@Column("10")
	private String supplierCity;

	@Column("11")
	private String supplierState;
	
	@Column("12")
	private String supplierCountryCode;
	
	@Column("13")
	private String supplierPostalCode;
	
	/**
	 * Primitive double, so an unset amount reads as 0.0 and cannot be told apart from a real zero;
	 * the same holds for billingAmount, taxAmount and disputeAmount.
	 */
	@Column("14")
	private double sourceAmount;
	
	@Column("16")
	private String sourceCurrencyCode;
	
	/**
	 * Mapped to column "15" although declared after sourceCurrencyCode ("16"); when editing, keep
	 * the annotation values in step with the data, not the field order.
	 */
	@Column("15")
	private double billingAmount;
	
	@Column("20")
	private String billingCurrencyCode;
	
	@Column("21")
	private double taxAmount;
	
	/**
	 * Defaults to false, so a missing flag reads the same as an explicit false.
	 */
	@Column("35")
	private boolean taxAmountIncluded;

	@Column("22")
	private double disputeAmount;

	@Column("17")
	private String merchantCategoryCode;

	@Column("40")
	private String mpsId;

	@Column("18")
	private String transactionTypeCode;

	@Column("19")
	private Date transactionDate;
	
	/**
	 * Kept as text beside the Date-typed transactionDate rather than merged into it, so a caller
	 * needing one moment must combine the two.
	 */
	@Column("34")
	private String transactionTime;
	
	@Column("53")
	private Date statementDate;
	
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

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getAcquiringBin() {
		return acquiringBin;
	}

	public void setAcquiringBin(String acquiringBin) {
		this.acquiringBin = acquiringBin;
	}

	@Override
	public String getTransactionKey() {
		return transactionKey;
	}

	/**
	 * Declared by ExtendedData, so code that only knows that interface can assign the key for any
	 * of the record classes.
	 */
	@Override
	public void setTransactionKey(String transactionKey) {
		this.transactionKey = transactionKey;
	}
	
	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getSupplierCity() {
		return supplierCity;
	}

	public void setSupplierCity(String supplierCity) {
		this.supplierCity = supplierCity;
	}

	public String getSupplierState() {
		return supplierState;
	}

	public void setSupplierState(String supplierState) {
		this.supplierState = supplierState;
	}

	public String getSupplierCountryCode() {
		return supplierCountryCode;
	}

	public void setSupplierCountryCode(String supplierCountryCode) {
		this.supplierCountryCode = supplierCountryCode;
	}

	public String getSupplierPostalCode() {
		return supplierPostalCode;
	}

	public void setSupplierPostalCode(String supplierPostalCode) {
		this.supplierPostalCode = supplierPostalCode;
	}

	public double getSourceAmount() {
		return sourceAmount;
	}

	public void setSourceAmount(double sourceAmount) {
		this.sourceAmount = sourceAmount;
	}

	public String getSourceCurrencyCode() {
		return sourceCurrencyCode;
	}

	public void setSourceCurrencyCode(String sourceCurrencyCode) {
		this.sourceCurrencyCode = sourceCurrencyCode;
	}

	public double getBillingAmount() {
		return billingAmount;
	}

	public void setBillingAmount(double billingAmount) {
		this.billingAmount = billingAmount;
	}

	public String getBillingCurrencyCode() {
		return billingCurrencyCode;
	}

	public void setBillingCurrencyCode(String billingCurrencyCode) {
		this.billingCurrencyCode = billingCurrencyCode;
	}

	public double getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(double taxAmount) {
		this.taxAmount = taxAmount;
	}

	public boolean isTaxAmountIncluded() {
		return taxAmountIncluded;
	}

	public void setTaxAmountIncluded(boolean taxAmountIncluded) {
		this.taxAmountIncluded = taxAmountIncluded;
	}

	public double getDisputeAmount() {
		return disputeAmount;
	}

	public void setDisputeAmount(double disputeAmount) {
		this.disputeAmount = disputeAmount;
	}

	public String getMerchantCategoryCode() {
		return merchantCategoryCode;
	}

	public void setMerchantCategoryCode(String merchantCategoryCode) {
		this.merchantCategoryCode = merchantCategoryCode;
	}

	public String getMpsId() {
		return mpsId;
	}

	public void setMpsId(String mpsId) {
		this.mpsId = mpsId;
	}

	public String getTransactionTypeCode() {
		return transactionTypeCode;
	}

	public void setTransactionTypeCode(String transactionTypeCode) {
		this.transactionTypeCode = transactionTypeCode;
	}

	public Date getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(Date transactionDate) {
		this.transactionDate = transactionDate;
	}

	public String getTransactionTime() {
		return transactionTime;
	}

	public void setTransactionTime(String transactionTime) {
		this.transactionTime = transactionTime;
	}

	public Date getStatementDate() {
		return statementDate;
	}

	public void setStatementDate(Date statementDate) {
		this.statementDate = statementDate;
	}

	public String getAuthorizationNo() {
		return authorizationNo;
	}

	public void setAuthorizationNo(String authorizationNo) {
		this.authorizationNo = authorizationNo;
	}

	/**
	 * Not declared in ExtendedData, so it comes from VCFLineItem or a type it extends; its result
	 * depends entirely on an earlier setTransactionKey call.
	 */
	@Override
	public String getKey() {
		return getTransactionKey();
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
}
