/*
 * Holds one card account record: cardholder id, account number, hierarchy node, lifecycle dates,
 * spending, transaction, daily and cash limits, and integer codes for card type, statement type,
 * corporate payment and status. Each field is filled from a numerically named @Column column
 * through the public no-argument constructor and setters. getKey keys the record by account number
 * for VCFLineItem users, so a card account and an account balance for the same account return
 * equal keys.
 */
package net.pribeno.endeavour60.forms.creditcard.vcf;

import jakarta.nosql.mapping.Column;

import java.io.Serializable;
import java.util.Date;

public class CardAccount implements Serializable, VCFLineItem {

	/**
	 * With a fixed version, serialized card accounts remain readable after fields are added; the
	 * new fields keep their defaults.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Here column "2" is the cardholder id and "3" the account number, whereas in AccountBalance
	 * "2" is the account number. The same column name therefore means a different field in each
	 * record type.
	 */
	@Column("2")
	private String cardholderId;

	@Column("3")
	private String accountNumber;

	@Column("4")
	private String hierarchyNode;

	@Column("5")
	private Date effectiveDate;

	@Column("6")
	private Date accountOpenDate;

	/**
	 * A Date reference, so an account with no close date leaves this null. Callers must check for
	 * null before comparing it.
	 */
	@Column("7")
	private Date accountCloseDate;

	@Column("8")
	private Date cardExpireDate;

	/**
	 * Codes are kept as primitive ints exactly as read. No range is checked, and an unset code
	 * reads as 0.
	 */
	@Column("9")
	private int cardType;

	/**
	 * Limits are primitive doubles, so a missing limit becomes 0.0 and cannot be told apart from
	 * an actual zero limit.
	 */
	@Column("10")
	private double spendingLimit;

	@Column("11")
	private int statementType;

	@Column("12")
	private Date lastRevisionDate;

	@Column("13")
	private double transactionLimit;

	@Column("14")
	private int corpPaymentIndicator;

	@Column("15")
	private String billingAccountNumber;

	@Column("16")
	private String defaultAccountCode;

	/**
	 * Column names skip "17" and "19", so a new field must pick a name no field here already uses.
	 */
	@Column("18")
	private double dailyLimit;

	@Column("20")
	private double cashLimit;

	@Column("21")
	private int statusCode;

	/**
	 * Kept as a String while statusCode is an int, so this one is compared with equals and the
	 * status code with ==.
	 */
	@Column("22")
	private String reasonStatusCode;

	@Column("23")
	private Date statusDate;

	/**
	 * Leaves every field at its Java default (null for String and Date, 0 for int, 0.0 for double)
	 * until the setters run.
	 */
	public CardAccount() {

	}

	public String getCardholderId() {
		return cardholderId;
	}

	public void setCardholderId(String cardholderId) {
		this.cardholderId = cardholderId;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getHierarchyNode() {
		return hierarchyNode;
	}

	public void setHierarchyNode(String hierarchyNode) {
		this.hierarchyNode = hierarchyNode;
	}

	public Date getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(Date effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public Date getAccountOpenDate() {
		return accountOpenDate;
	}

	public void setAccountOpenDate(Date accountOpenDate) {
		this.accountOpenDate = accountOpenDate;
	}

	public Date getAccountCloseDate() {
		return accountCloseDate;
	}

	public void setAccountCloseDate(Date accountCloseDate) {
		this.accountCloseDate = accountCloseDate;
	}

	public Date getCardExpireDate() {
		return cardExpireDate;
	}

	/**
	 * Returns the stored Date itself, so a caller that changes it changes this account.
	 */
	public void setCardExpireDate(Date cardExpireDate) {
		this.cardExpireDate = cardExpireDate;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public double getSpendingLimit() {
		return spendingLimit;
	}

	public void setSpendingLimit(double spendingLimit) {
		this.spendingLimit = spendingLimit;
	}

	public int getStatementType() {
		return statementType;
	}

	public void setStatementType(int statementType) {
		this.statementType = statementType;
	}

	public Date getLastRevisionDate() {
		return lastRevisionDate;
	}

	public void setLastRevisionDate(Date lastRevisionDate) {
		this.lastRevisionDate = lastRevisionDate;
	}

	public double getTransactionLimit() {
		return transactionLimit;
	}

	public void setTransactionLimit(double transactionLimit) {
		this.transactionLimit = transactionLimit;
	}

	public int getCorpPaymentIndicator() {
		return corpPaymentIndicator;
	}

	public void setCorpPaymentIndicator(int corpPaymentIndicator) {
		this.corpPaymentIndicator = corpPaymentIndicator;
	}

	public String getBillingAccountNumber() {
		return billingAccountNumber;
	}

	public void setBillingAccountNumber(String billingAccountNumber) {
		this.billingAccountNumber = billingAccountNumber;
	}

	public String getDefaultAccountCode() {
		return defaultAccountCode;
	}

	public void setDefaultAccountCode(String defaultAccountCode) {
		this.defaultAccountCode = defaultAccountCode;
	}

	public double getDailyLimit() {
		return dailyLimit;
	}

	public void setDailyLimit(double dailyLimit) {
		this.dailyLimit = dailyLimit;
	}

	public double getCashLimit() {
		return cashLimit;
	}

	public void setCashLimit(double cashLimit) {
		this.cashLimit = cashLimit;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getReasonStatusCode() {
		return reasonStatusCode;
	}

	public void setReasonStatusCode(String reasonStatusCode) {
		this.reasonStatusCode = reasonStatusCode;
	}

	public Date getStatusDate() {
		return statusDate;
	}

	public void setStatusDate(Date statusDate) {
		this.statusDate = statusDate;
	}

	@Override
	public String getKey() {
		// The key is null until setAccountNumber has been called.
		return getAccountNumber();
	}
	
}
