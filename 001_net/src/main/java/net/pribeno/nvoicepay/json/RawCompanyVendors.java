/*
 * A mutable request body: setters fill the session key and the company ID, and addVendor appends
 * to a list that starts empty, so the list is never null unless it is replaced.
 */
package net.pribeno.nvoicepay.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Body of the UploadRawCompanyVendors request: the vendors of one company.
 */
public class RawCompanyVendors implements Serializable {
	private static final long serialVersionUID = 1L;

	private String sessionKey;
	private String companyID;
	private List<RawVendor> vendors = new ArrayList<>();

	public void addVendor(RawVendor vendor) {
		vendors.add(vendor);
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public String getCompanyID() {
		return companyID;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	/**
	 * Returns the live list and not a copy, so any change made through it changes this body.
	 */
	public List<RawVendor> getVendors() {
		return vendors;
	}
}
