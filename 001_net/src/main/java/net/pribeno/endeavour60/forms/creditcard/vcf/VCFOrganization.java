package net.pribeno.endeavour60.forms.creditcard.vcf;

import jakarta.nosql.mapping.Column;

import java.io.Serializable;

import lombok.Data;

/**
 * One organization line (record type 10), keyed by its hierarchy node.
 */
@Data
public class VCFOrganization implements Serializable, VCFLineItem {
	private static final long serialVersionUID = 1L;

	@Column("2")
	private String companyId;
	@Column("3")
	private String hierarchyNode;

	@Override
	public String getKey() {
		// Keyed by hierarchy node only, not by company id, so the same node under two companies
		// gives the same key.
		return getHierarchyNode();
	}
}
