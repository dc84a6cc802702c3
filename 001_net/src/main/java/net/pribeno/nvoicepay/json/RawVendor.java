/*
 * Builds one vendor record for an upload from a company document, copying office items into the
 * vendor address and accounting items into the remittance address. The vendor ID is whatever
 * follows the company-number prefix in a VendorNumber entry, and state items are cut at " - ". The
 * primary contact needs a second lookup: the project-team view is searched with the document's
 * OrgDocID joined to the project number, and the PaymentContactDocID item found there names a
 * contact document in the same database. The constructor never sets address2, address3,
 * vendorCustomerAccountNumber, remittanceAddress2 or remittanceAddress3, so they stay null unless
 * a setter is called. Each field has a getter and a setter.
 */
package net.pribeno.nvoicepay.json;

import java.io.Serializable;
import java.util.List;

import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;

public class RawVendor implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Item on the project-team document that holds the ID of the payment contact document.
	 */
	private final static String CONTACT_DOC_ID_FIELD = "PaymentContactDocID";
	
	private String vendorID;
	private String vendorName;
	private String address1;
	private String address2;
	private String address3;
	private String city;
	private String state;
	private String zip;
	private String country;
	private String taxNumber;
	private String vendorCustomerAccountNumber;
	private String remittanceContactName;
	private String remittanceAddress1;
	private String remittanceAddress2;
	private String remittanceAddress3;
	private String remittanceCity;
	private String remittanceState;
	private String remittanceZip;
	private String primaryContactPhoneNumber;
	private String primaryContactEmailAddress;
	private String primaryContactName;
	
	/**
	 * Reads every value at construction time, so doc must be non-null and the project-team and
	 * contact lookups must succeed; any failure propagates to the caller.
	 */
	public RawVendor(String companyNo, String projectNo, Document doc) {
            vendorID = lookupVendorID(companyNo, doc);
            vendorName = doc.getItemValueString("CompanyName");
            address1 = doc.getItemValueString("OfficeStreetAddress");
            city = doc.getItemValueString("OfficeCity");
            state = parseState(doc.getItemValueString("OfficeState"));
            zip = doc.getItemValueString("OfficeZip");
            country = doc.getItemValueString("OfficeCountry");
            taxNumber = doc.getItemValueString("Code");
            // The remittance contact name uses the same CompanyName item as vendorName.
            remittanceContactName = doc.getItemValueString("CompanyName");
            remittanceAddress1 = doc.getItemValueString("AcctStreetAddress");
            remittanceCity = doc.getItemValueString("AcctCity");
            remittanceState = parseState(doc.getItemValueString("AcctState"));
            remittanceZip = doc.getItemValueString("AcctZip");
            
            // get payment contact document
            Database db = EndeavourUtil.assertNotEmpty(doc.getParentDatabase(), this.getClass(), "doc.parentDatabase");
            View projectTeamView = EndeavourUtil.getView(db, "(ProjectTeamByOrgProjectNo)");
            // The key is OrgDocID with the project number appended with no separator, so OrgDocID
            // "A1" and project "P7" give "A1P7".
            StringBuilder sb = NullUtil.stringBuilder(doc.getItemValueString("OrgDocID"));
            sb.append(projectNo);
            // The true flag asks for an exact key match; if no document matches, ptDoc is null and
            // the next line throws.
            Document ptDoc = projectTeamView.getFirstDocumentByKey(sb.toString(), true);
            String contactDocId = EndeavourUtil.assertNotEmpty(ptDoc.getItemValueString(CONTACT_DOC_ID_FIELD),this,"ptDoc."+CONTACT_DOC_ID_FIELD);
            // The contact document is fetched from the same database as the company document.
            Document contactDoc = CMSDocumentUtil.getDocumentByDocId(contactDocId, db);
            primaryContactPhoneNumber = contactDoc.getItemValueString("OfficePhoneNumber");
            primaryContactEmailAddress = contactDoc.getItemValueString("MailAddress");
            primaryContactName = contactDoc.getItemValueString("FullName");
	}
        
        /**
         * Keeps the text before the first " - ", so "CA - California" gives "CA"; a value without
         * that separator is returned unchanged.
         */
        private String parseState(String state) {
            int pos = state.indexOf(" - ");
            if (pos>=0) {
                return state.substring(0,pos);
            }
            return state;
        }
	
	/**
	 * Returns the rest of the first VendorNumber entry that starts with the company number and a
	 * hyphen, or null for a null doc or when no entry matches.
	 */
	private String lookupVendorID(String companyNo, Document doc) {
            if (doc==null) {
                return null;
            }
            List<String> vendorNoList = NullUtil.getItemValues(doc, "VendorNumber", String.class);
            // The trailing hyphen keeps company "12" from matching "123-9"; entry "12-4471"
            // matches the key "12-" and yields "4471".
            String key = NullUtil.stringBuilder(companyNo).append("-").toString();
            for(String vendorNo : vendorNoList) {
                // Entries are checked in item order, so if several entries carry the same company
                // prefix, the first one wins.
                if (vendorNo.startsWith(key)) {
                    return vendorNo.substring(key.length());
                }
            }
            return null;
	}


	public String getVendorID() {
		return vendorID;
	}


	public String getVendorName() {
		return vendorName;
	}


	public String getAddress1() {
		return address1;
	}


	public String getAddress2() {
		return address2;
	}


	public String getAddress3() {
		return address3;
	}


	public String getCity() {
		return city;
	}


	public String getState() {
		return state;
	}


	public String getZip() {
		return zip;
	}


	public String getCountry() {
		return country;
	}


	public String getTaxNumber() {
		return taxNumber;
	}


	public String getVendorCustomerAccountNumber() {
		return vendorCustomerAccountNumber;
	}


	public String getRemittanceContactName() {
		return remittanceContactName;
	}


	public String getRemittanceAddress1() {
		return remittanceAddress1;
	}


	public String getRemittanceAddress2() {
		return remittanceAddress2;
	}


	public String getRemittanceAddress3() {
		return remittanceAddress3;
	}


	public String getRemittanceCity() {
		return remittanceCity;
	}


	public String getRemittanceState() {
		return remittanceState;
	}


	public String getRemittanceZip() {
		return remittanceZip;
	}


	public String getPrimaryContactPhoneNumber() {
		return primaryContactPhoneNumber;
	}


	public String getPrimaryContactEmailAddress() {
		return primaryContactEmailAddress;
	}


	public String getPrimaryContactName() {
		return primaryContactName;
	}


	public void setVendorID(String vendorID) {
		this.vendorID = vendorID;
	}


	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}


	public void setAddress1(String address1) {
		this.address1 = address1;
	}


	public void setAddress2(String address2) {
		this.address2 = address2;
	}


	public void setAddress3(String address3) {
		this.address3 = address3;
	}


	public void setCity(String city) {
		this.city = city;
	}


	public void setState(String state) {
		this.state = state;
	}


	public void setZip(String zip) {
		this.zip = zip;
	}


	public void setCountry(String country) {
		this.country = country;
	}


	public void setTaxNumber(String taxNumber) {
		this.taxNumber = taxNumber;
	}


	public void setVendorCustomerAccountNumber(String vendorCustomerAccountNumber) {
		this.vendorCustomerAccountNumber = vendorCustomerAccountNumber;
	}


	public void setRemittanceContactName(String remittanceContactName) {
		this.remittanceContactName = remittanceContactName;
	}


	public void setRemittanceAddress1(String remittanceAddress1) {
		this.remittanceAddress1 = remittanceAddress1;
	}


	public void setRemittanceAddress2(String remittanceAddress2) {
		this.remittanceAddress2 = remittanceAddress2;
	}


	public void setRemittanceAddress3(String remittanceAddress3) {
		this.remittanceAddress3 = remittanceAddress3;
	}


	public void setRemittanceCity(String remittanceCity) {
		this.remittanceCity = remittanceCity;
	}


	public void setRemittanceState(String remittanceState) {
		this.remittanceState = remittanceState;
	}


	public void setRemittanceZip(String remittanceZip) {
		this.remittanceZip = remittanceZip;
	}


	public void setPrimaryContactPhoneNumber(String primaryContactPhoneNumber) {
		this.primaryContactPhoneNumber = primaryContactPhoneNumber;
	}


	public void setPrimaryContactEmailAddress(String primaryContactEmailAddress) {
		this.primaryContactEmailAddress = primaryContactEmailAddress;
	}


	public void setPrimaryContactName(String primaryContactName) {
		this.primaryContactName = primaryContactName;
	}
	
}
