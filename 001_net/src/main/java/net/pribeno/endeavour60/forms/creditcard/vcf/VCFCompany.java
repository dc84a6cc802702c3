package net.pribeno.endeavour60.forms.creditcard.vcf;

import jakarta.nosql.mapping.Column;

import java.io.Serializable;

import lombok.Data;

/**
 * One company line (record type 6), keyed by the company id.
 */
@Data
public class VCFCompany implements Serializable, VCFLineItem {
	private static final long serialVersionUID = 1L;

	@Column("2")
	private String companyId;
	@Column("3")
	private String companyName;

	@Override
	public String getKey() {
		// Keyed by company id alone; the company name plays no part in the key.
		return getCompanyId();
	}
}
