package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.annotations.UsesDatabaseRoles;
import net.pribeno.endeavour60.forms.annotation.FormInfo;

/**
 * Company records live in the REF database and are read only here.
 */
@UsesDatabaseRoles (dbKey = DbKey.REF)
@FormInfo( formName = "Company", dbKey = DbKey.REF, editable = false, removable = false)
public class Company extends AbstractCompany {

	private static final long serialVersionUID = 1L;
	
	// Column names map these fields to the stored item names.
	@Column ("NVoicePayID")
	private String nvoicePayId;
	
	@Column ("NVoicePayURL")
	private String nvoicePayUrl;
	
	public Company() {
		super();
	}

	public Company(Document document) {
		super(document);
	}

	public String getNvoicePayId() {
		return nvoicePayId;
	}

	public String getNvoicePayUrl() {
		return nvoicePayUrl;
	}

	public void setNvoicePayId(String nvoicePayId) {
		this.nvoicePayId = nvoicePayId;
	}

	public void setNvoicePayUrl(String nvoicePayUrl) {
		this.nvoicePayUrl = nvoicePayUrl;
	}

	/**
	 * A company record is where the company cache reads number and name from: its number is kept
	 * as given, and its name is not looked up (a new company is not in the cache yet).
	 */
	@Override
	public void setCompanyNo(String companyNo) {
		this.companyNo = companyNo;
	}

}
