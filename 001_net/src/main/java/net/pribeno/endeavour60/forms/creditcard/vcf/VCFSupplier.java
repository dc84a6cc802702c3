/*
 * Holds one supplier record whose string fields are bound to numbered columns through @Column
 * keys, with plain getters and setters for each. As a VCFLineItem, it reports its MPS id as its
 * key. Column keys 1, 16, 18, 19 and 21 to 28 are not mapped by this class.
 */
package net.pribeno.endeavour60.forms.creditcard.vcf;

import jakarta.nosql.mapping.Column;

import java.io.Serializable;

public class VCFSupplier implements Serializable, VCFLineItem {
	private static final long serialVersionUID = 1L;

	/**
	 * The column keys are numeric strings, so each field binds to a column by number, not by its
	 * own name. The order of the fields in this class does not set the column order.
	 */
	@Column("2")
	private String acquirerBin;
	@Column("3")
	private String supplierName;
	@Column("4")
	private String supplierCity;
	@Column("5")
	private String supplierState;
	@Column("6")
	private String supplierCountryCode;
	@Column("7")
	private String supplierPostalCode;
	/**
	 * This field maps to column 9 while the next field takes column 8, so which column each value
	 * fills depends only on the keys.
	 */
	@Column("9")
	private String supplierAddress;
	@Column("8")
	private String merchantCategoryCode;
	@Column("10")
	private String mpsId;
	@Column("11")
	private String businessLegalName;
	@Column("12")
	private String dbaName;
	@Column("13")
	private String mailingAddress;
	/**
	 * Unlike the other fields, this name starts with a capital letter. Its accessors are still
	 * getDunBradstreetNumber and setDunBradstreetNumber, and the setter can assign without this.
	 * because its parameter differs in case.
	 */
	@Column("14")
	private String DunBradstreetNumber;
	@Column("15")
	private String incorporationStatusCode;
	@Column("17")
	private String taxIdNumber;
	@Column("20")
	private String supplierPhoneNumber;
	
	/**
	 * The keys jump from column 20 to 29, so no column in between is read into this class.
	 */
	@Column("29")
	private String supplierEmail;

	public String getAcquirerBin() {
		return acquirerBin;
	}

	public void setAcquirerBin(String acquirerBin) {
		this.acquirerBin = acquirerBin;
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

	public String getSupplierAddress() {
		return supplierAddress;
	}

	public void setSupplierAddress(String supplierAddress) {
		this.supplierAddress = supplierAddress;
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

	public String getBusinessLegalName() {
		return businessLegalName;
	}

	public void setBusinessLegalName(String businessLegalName) {
		this.businessLegalName = businessLegalName;
	}

	public String getDbaName() {
		return dbaName;
	}

	public void setDbaName(String dbaName) {
		this.dbaName = dbaName;
	}

	public String getMailingAddress() {
		return mailingAddress;
	}

	public void setMailingAddress(String mailingAddress) {
		this.mailingAddress = mailingAddress;
	}

	public String getDunBradstreetNumber() {
		return DunBradstreetNumber;
	}

	public void setDunBradstreetNumber(String dunBradstreetNumber) {
		DunBradstreetNumber = dunBradstreetNumber;
	}

	public String getIncorporationStatusCode() {
		return incorporationStatusCode;
	}

	public void setIncorporationStatusCode(String incorporationStatusCode) {
		this.incorporationStatusCode = incorporationStatusCode;
	}

	public String getTaxIdNumber() {
		return taxIdNumber;
	}

	public void setTaxIdNumber(String taxIdNumber) {
		this.taxIdNumber = taxIdNumber;
	}

	public String getSupplierPhoneNumber() {
		return supplierPhoneNumber;
	}

	public void setSupplierPhoneNumber(String supplierPhoneNumber) {
		this.supplierPhoneNumber = supplierPhoneNumber;
	}

	/**
	 * The key is the MPS id alone. It stays null until setMpsId is called, and no other field
	 * affects it.
	 */
	@Override
	public String getKey() {
		return getMpsId();
	}

	public String getSupplierEmail() {
		return supplierEmail;
	}

	public void setSupplierEmail(String supplierEmail) {
		this.supplierEmail = supplierEmail;
	}
}
