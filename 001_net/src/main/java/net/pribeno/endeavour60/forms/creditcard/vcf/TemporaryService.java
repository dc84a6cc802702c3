/*
 * Holds one numbered-column record as typed fields, where the jakarta.nosql @Column annotations
 * tie each column label ("2" to "27") to a field and plain getters and setters expose them.
 * Accessors marked @Override satisfy the implemented ExtendedData and VCFLineItem interfaces,
 * while the rest are specific to this record type. The transaction key is the one field with no
 * column, so it must be assigned through setTransactionKey before getKey returns anything but
 * null. Numeric fields are primitives, so any that are never set read as 0 or 0.0 rather than
 * null.
 */
package net.pribeno.endeavour60.forms.creditcard.vcf;

import jakarta.nosql.mapping.Column;

import java.io.Serializable;
import java.util.Date;

public class TemporaryService implements Serializable, ExtendedData, VCFLineItem {

	/**
	 * Fixing the version at 1 lets Java serialization accept instances written before fields were
	 * added or removed, as long as the change is a compatible one.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The annotation value, not the declaration order, decides which column fills a field, so
	 * reordering declarations is harmless but editing a label remaps the data.
	 */
	@Column("2")
	private String accountNumber;

	@Column("3")
	private Date postingDate;

	@Column("4")
	private String transactionRefNo;

	@Column("5")
	private String sequenceNumber;

	@Column("6")
	private String itemSequenceNumber;

	private String transactionKey;

	@Column("7")
	private String messageId;

	@Column("8")
	private Date startDate;

	@Column("9")
	private Date endDate;

	@Column("10")
	private String costCenter;

	@Column("11")
	private String description;

	@Column("12")
	private String employeeName;

	@Column("13")
	private String employeeTaxId;

	/**
	 * Declared out of numeric order: across this class the labels 2 through 27 each appear exactly
	 * once, and a new field must not reuse one of them.
	 */
	@Column("22")
	private String requesterName;

	@Column("26")
	private String supervisorName;

	/**
	 * A primitive int, so a record that never sets it is indistinguishable from one that sets it
	 * to 0.
	 */
	@Column("14")
	private int rateIndicator;

	/**
	 * Amounts and hours are primitive doubles, so an unset value reads as 0.0 and cannot be told
	 * apart from an explicit zero.
	 */
	@Column("15")
	private double rate;

	@Column("16")
	private double regularHoursWorked;

	@Column("17")
	private double overtimeRate;

	@Column("18")
	private double overtimeHoursWorked;

	@Column("20")
	private double miscExpenseAmount;

	@Column("23")
	private double subtotalAmount;

	@Column("24")
	private double taxAmount;

	@Column("25")
	private double discountAmount;

	@Column("19")
	private String jobCode;

	@Column("21")
	private String miscExpenseIndicator;

	@Column("27")
	private String timeSheetNo;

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

	@Override
	public String getTransactionKey() {
		return transactionKey;
	}

	/**
	 * This is the only way the key is set, because the field carries no column mapping.
	 */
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

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(final Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(final Date endDate) {
		this.endDate = endDate;
	}

	public String getCostCenter() {
		return costCenter;
	}

	public void setCostCenter(final String costCenter) {
		this.costCenter = costCenter;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(final String employeeName) {
		this.employeeName = employeeName;
	}

	public String getEmployeeTaxId() {
		return employeeTaxId;
	}

	public void setEmployeeTaxId(final String employeeTaxId) {
		this.employeeTaxId = employeeTaxId;
	}

	public String getRequesterName() {
		return requesterName;
	}

	public void setRequesterName(final String requesterName) {
		this.requesterName = requesterName;
	}

	public String getSupervisorName() {
		return supervisorName;
	}

	public void setSupervisorName(final String supervisorName) {
		this.supervisorName = supervisorName;
	}

	public int getRateIndicator() {
		return rateIndicator;
	}

	public void setRateIndicator(final int rateIndicator) {
		this.rateIndicator = rateIndicator;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(final double rate) {
		this.rate = rate;
	}

	public double getRegularHoursWorked() {
		return regularHoursWorked;
	}

	public void setRegularHoursWorked(final double regularHoursWorked) {
		this.regularHoursWorked = regularHoursWorked;
	}

	public double getOvertimeRate() {
		return overtimeRate;
	}

	public void setOvertimeRate(final double overtimeRate) {
		this.overtimeRate = overtimeRate;
	}

	public double getOvertimeHoursWorked() {
		return overtimeHoursWorked;
	}

	public void setOvertimeHoursWorked(final double overtimeHoursWorked) {
		this.overtimeHoursWorked = overtimeHoursWorked;
	}

	public double getMiscExpenseAmount() {
		return miscExpenseAmount;
	}

	public void setMiscExpenseAmount(final double miscExpenseAmount) {
		this.miscExpenseAmount = miscExpenseAmount;
	}

	public double getSubtotalAmount() {
		return subtotalAmount;
	}

	public void setSubtotalAmount(final double subtotalAmount) {
		this.subtotalAmount = subtotalAmount;
	}

	public double getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(final double taxAmount) {
		this.taxAmount = taxAmount;
	}

	public double getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(final double discountAmount) {
		this.discountAmount = discountAmount;
	}

	public String getJobCode() {
		return jobCode;
	}

	public void setJobCode(final String jobCode) {
		this.jobCode = jobCode;
	}

	public String getMiscExpenseIndicator() {
		return miscExpenseIndicator;
	}

	public void setMiscExpenseIndicator(final String miscExpenseIndicator) {
		this.miscExpenseIndicator = miscExpenseIndicator;
	}

	public String getTimeSheetNo() {
		return timeSheetNo;
	}

	public void setTimeSheetNo(final String timeSheetNo) {
		this.timeSheetNo = timeSheetNo;
	}

	/**
	 * Delegates to getTransactionKey, so the key is null until setTransactionKey runs, and two
	 * items given the same transaction key return equal keys.
	 */
	@Override
	public String getKey() {
		return getTransactionKey();
	}

}
