/*
 * Holds one vendor forecast record as a form bound to the PAYMENT database key. It carries string
 * references to related records, vendor and contract text, a billing period, three currency
 * amounts and a pay-app status, each persisted as a mapped column. Values arrive through the
 * setters or through the Document constructor handed to CMSDocument, and leave through the getters
 * unchanged. The only derived value is the company text built from inherited company fields.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

@UsesRoutineContext
@FormInfo(formName = "VendorForecast", dbKey = DbKey.PAYMENT)
public class VendorForecast extends CMSDocument {
	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The setters assign the ValidDocID fields exactly as given, so the constraint is not checked
	 * at the moment a value is set.
	 */
	@Column
	@ValidDocID
	private String ownerSummaryDocId;

	@Column
	@ValidDocID
	private String vendorDocId;

	@Column
	@ValidDocID
	private String vendorContractDocId;

	@Column
	private String vendorName;

	@Column
	private String vendorContractNo;

	@Column
	private String vendorContractName;

	@Column
	@ValidDocID
	private String ownerBillingPeriodDocId;

	@Column
	private String ownerBillingPeriod;

	/**
	 * The three amounts are primitive doubles, so an unset amount reads as 0.0 rather than null;
	 * each is persisted through CurrencyConverter and carries the Currency constraint.
	 */
	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double payappPaymentAmt;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double payappRequestAmt;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double forecastGrossAmt;

	@Column
	private String vendorPayAppStatus;

	public VendorForecast() {
		super();
	}

	/**
	 * Hands the Document to the CMSDocument constructor; this body sets none of the fields
	 * declared here.
	 */
	public VendorForecast(Document document) {
		super(document);
	}

	/**
	 * Fills {0} with getCompanyNo() and {1} with getCompanyName(), so the two inherited values
	 * come back joined by a spaced hyphen, for example number 7 and name North give "7 - North";
	 * how a null part renders is left to NullUtil.format.
	 */
	public String getCompanyText() {
		return NullUtil.format("{0} - {1}", getCompanyNo(), getCompanyName());
	}

	public String getOwnerSummaryDocId() {
		return ownerSummaryDocId;
	}

	public String getVendorDocId() {
		return vendorDocId;
	}

	public String getVendorContractDocId() {
		return vendorContractDocId;
	}

	public String getVendorName() {
		return vendorName;
	}

	public String getVendorContractNo() {
		return vendorContractNo;
	}

	public String getVendorContractName() {
		return vendorContractName;
	}

	public String getOwnerBillingPeriodDocId() {
		return ownerBillingPeriodDocId;
	}

	public String getOwnerBillingPeriod() {
		return ownerBillingPeriod;
	}

	public double getPayappPaymentAmt() {
		return payappPaymentAmt;
	}

	public double getPayappRequestAmt() {
		return payappRequestAmt;
	}

	public double getForecastGrossAmt() {
		return forecastGrossAmt;
	}

	public String getVendorPayAppStatus() {
		return vendorPayAppStatus;
	}

	public void setOwnerSummaryDocId(String ownerSummaryDocId) {
		this.ownerSummaryDocId = ownerSummaryDocId;
	}

	public void setVendorDocId(String vendorDocId) {
		this.vendorDocId = vendorDocId;
	}

	public void setVendorContractDocId(String vendorContractDocId) {
		this.vendorContractDocId = vendorContractDocId;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public void setVendorContractNo(String vendorContractNo) {
		this.vendorContractNo = vendorContractNo;
	}

	public void setVendorContractName(String vendorContractName) {
		this.vendorContractName = vendorContractName;
	}

	public void setOwnerBillingPeriodDocId(String ownerBillingPeriodDocId) {
		this.ownerBillingPeriodDocId = ownerBillingPeriodDocId;
	}

	public void setOwnerBillingPeriod(String ownerBillingPeriod) {
		this.ownerBillingPeriod = ownerBillingPeriod;
	}

	public void setPayappPaymentAmt(double payappPaymentAmt) {
		this.payappPaymentAmt = payappPaymentAmt;
	}

	public void setPayappRequestAmt(double payappRequestAmt) {
		this.payappRequestAmt = payappRequestAmt;
	}

	public void setForecastGrossAmt(double forecastGrossAmt) {
		this.forecastGrossAmt = forecastGrossAmt;
	}

	public void setVendorPayAppStatus(String vendorPayAppStatus) {
		this.vendorPayAppStatus = vendorPayAppStatus;
	}

}
