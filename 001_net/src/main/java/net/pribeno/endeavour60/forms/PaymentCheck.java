/*
 * Maps a payment-database record of the "Check" form onto typed fields through @Column. Its check
 * date goes through a document date-time converter, and its amount goes through a currency
 * converter with a @Currency constraint. The record is marked non-removable. Constructors accept
 * either document type and pass it to the superclass. The check fields can be read and written,
 * while the vendor fields only have getters. Three descriptive getters join a number with a name
 * for display.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;

import org.garvovo.domino.Document;

@FormInfo(formName = "Check", dbKey = DbKey.PAYMENT, removable = false )
public class PaymentCheck extends CMSDocument {
	private static final long serialVersionUID = 1L;

	public static final String FORM = "Check";

	@Column
	private String VendorContractNo;
	@Column
	private String VendorName;
	@Column
	private String VendorNo;
	@Column
	private String VendorPayAppNo;

	@Column
	private String CheckNo;
	@Column
	@Convert(DocumentDateTimeConverter.class)
	private Date CheckDate;
	@Column
	private String CheckRecipient;
	@Column
	private String CheckPayee2;
	/**
	 * A primitive double, so the amount reads as 0.0 until a value is stored or mapped, and it can
	 * never be null.
	 */
	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double CheckAmt;

	/**
	 * Two constructors cover the two Document types the superclass accepts. The no-argument one
	 * suits mapping frameworks.
	 */
	public PaymentCheck(Document doc) {
		super(doc);
	}

	public PaymentCheck(net.pribeno.endeavour60.Document doc) {
		super(doc);
	}

	public PaymentCheck() {
		super();
	}

	/**
	 * companyNo and companyName are inherited from CMSDocument. They are joined with one space by
	 * the "{0} {1}" pattern, e.g. 12 and Main Office give "12 Main Office".
	 */
	public String getCompanyDescr() {
		return NullUtil.format("{0} {1}", companyNo, companyName);
	}

	public String getProjectDescr() {
		return NullUtil.format("{0} {1}", projectNo, projectName);
	}

	/**
	 * Pairs the contract number with the vendor name, not the vendor number, e.g. "C-7 Smith
	 * Paving".
	 */
	public String getVendorContractDescr() {
		return NullUtil.format("{0} {1}", VendorContractNo, VendorName);
	}

	public String getCheckNo() {
		return CheckNo;
	}

	public void setCheckNo(String checkNo) {
		CheckNo = checkNo;
	}

	public Date getCheckDate() {
		return CheckDate;
	}

	public void setCheckDate(Date checkDate) {
		CheckDate = checkDate;
	}

	public String getCheckRecipient() {
		return CheckRecipient;
	}

	public void setCheckRecipient(String checkRecipient) {
		CheckRecipient = checkRecipient;
	}

	public String getCheckPayee2() {
		return CheckPayee2;
	}

	public void setCheckPayee2(String checkPayee2) {
		CheckPayee2 = checkPayee2;
	}

	public double getCheckAmt() {
		return CheckAmt;
	}

	public void setCheckAmt(double checkAmt) {
		CheckAmt = checkAmt;
	}

	/**
	 * The vendor fields have getters but no setters here, so they change only through column
	 * mapping or reflection.
	 */
	public String getVendorContractNo() {
		return VendorContractNo;
	}

	public String getVendorName() {
		return VendorName;
	}

	public String getVendorNo() {
		return VendorNo;
	}

	public String getVendorPayAppNo() {
		return VendorPayAppNo;
	}

}
