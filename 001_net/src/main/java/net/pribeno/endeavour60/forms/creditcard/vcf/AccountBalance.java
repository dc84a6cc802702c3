/*
 * Holds one account balance record whose fields are filled from columns with numeric-string names
 * through the Jakarta NoSQL @Column mapping. The public no-argument constructor and plain
 * getter/setter pairs let a mapper create the object and set each field. getKey exposes the
 * account number as the record's key through VCFLineItem.
 */
package net.pribeno.endeavour60.forms.creditcard.vcf;

import jakarta.nosql.mapping.Column;

import java.io.Serializable;
import java.util.Date;

public class AccountBalance implements Serializable, VCFLineItem {

	/**
	 * A fixed value stops Java serialization from deriving a version from the class shape. Adding
	 * a field therefore keeps earlier serialized forms readable, with the new field left at its
	 * default.
	 */
	private static final long serialVersionUID = 1L;

	@Column("2")
	private String accountNumber;

	@Column("3")
	private Date closingDate;

	@Column("4")
	private String period;

	/**
	 * Amounts are primitive doubles, so a column that is never set leaves 0.0, which cannot be
	 * told apart from a real zero balance.
	 */
	@Column("5")
	private double prevStatementBalance;

	@Column("6")
	private double statementBalance;

	@Column("7")
	private double creditLimit;

	@Column("8")
	private double amountDue;

	/**
	 * The count is also primitive, so an unset value reads as 0.
	 */
	@Column("9")
	private int pastDueCount;

	@Column("10")
	private double pastAmountDue;

	@Column("11")
	private double disputedAmount;

	@Column("12")
	private String  currencyCode;

	/**
	 * Column names jump from "12" to "28" here, so a new field must use a name that no field in
	 * this class already uses.
	 */
	@Column("28")
	private double lastPaymentAmount;

	@Column("29")
	private Date lastPaymentDate;

	@Column("30")
	private Date paymentDueDate;

	public AccountBalance() {

	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	/**
	 * Returns the stored Date object itself, so changing it from outside changes this record.
	 * Every Date getter in these classes works the same way.
	 */
	public Date getClosingDate() {
		return closingDate;
	}

	public void setClosingDate(Date closingDate) {
		this.closingDate = closingDate;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public double getPrevStatementBalance() {
		return prevStatementBalance;
	}

	public void setPrevStatementBalance(double prevStatementBalance) {
		this.prevStatementBalance = prevStatementBalance;
	}

	public double getStatementBalance() {
		return statementBalance;
	}

	public void setStatementBalance(double statementBalance) {
		this.statementBalance = statementBalance;
	}

	public double getCreditLimit() {
		return creditLimit;
	}

	public void setCreditLimit(double creditLimit) {
		this.creditLimit = creditLimit;
	}

	public double getAmountDue() {
		return amountDue;
	}

	public void setAmountDue(double amountDue) {
		this.amountDue = amountDue;
	}

	public int getPastDueCount() {
		return pastDueCount;
	}

	public void setPastDueCount(int pastDueCount) {
		this.pastDueCount = pastDueCount;
	}

	public double getPastAmountDue() {
		return pastAmountDue;
	}

	public void setPastAmountDue(double pastAmountDue) {
		this.pastAmountDue = pastAmountDue;
	}

	public double getDisputedAmount() {
		return disputedAmount;
	}

	public void setDisputedAmount(double disputedAmount) {
		this.disputedAmount = disputedAmount;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public double getLastPaymentAmount() {
		return lastPaymentAmount;
	}

	public void setLastPaymentAmount(double lastPaymentAmount) {
		this.lastPaymentAmount = lastPaymentAmount;
	}

	public Date getLastPaymentDate() {
		return lastPaymentDate;
	}

	public void setLastPaymentDate(Date lastPaymentDate) {
		this.lastPaymentDate = lastPaymentDate;
	}

	public Date getPaymentDueDate() {
		return paymentDueDate;
	}

	public void setPaymentDueDate(Date paymentDueDate) {
		this.paymentDueDate = paymentDueDate;
	}

	@Override
	public String getKey() {
		// Keys the record by account number, so the key is null until setAccountNumber has run,
		// and two balance records for the same account share a key.
		return getAccountNumber();
	}
	
	

}
