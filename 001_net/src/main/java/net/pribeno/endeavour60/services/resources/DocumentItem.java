/*
 * Serializable bean pairing a document UNID with a description. Besides JavaBean getters and
 * setters, it has fluent setters that return this, so calls chain, e.g. new
 * DocumentItem().unid(u).description(d).
 */
package net.pribeno.endeavour60.services.resources;

import java.io.Serializable;

public class DocumentItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String unid;
	private String description;

	public String getUnid() {
		return unid;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}

	public DocumentItem unid(String unid) {
		this.unid = unid;
		return this;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public DocumentItem description(String description) {
		this.description = description;
		return this;
	}

}
