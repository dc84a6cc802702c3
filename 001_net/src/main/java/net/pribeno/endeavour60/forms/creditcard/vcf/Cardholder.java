package net.pribeno.endeavour60.forms.creditcard.vcf;

import jakarta.nosql.mapping.Column;

import java.io.Serializable;

import lombok.Data;

/**
 * One cardholder line (record type 4), keyed by the cardholder id that card account lines name.
 */
@Data
public class Cardholder implements Serializable, VCFLineItem {
	private static final long serialVersionUID = 1L;

	/**
	 * Columns are named by number; this class maps only 2, 3, 5 and 6.
	 */
	@Column("2")
	private String companyId;
	@Column("3")
	private String cardholderId;
	@Column("5")
	private String firstName;
	@Column("6")
	private String lastName;

	@Override
	public String getKey() {
		// The key is the cardholder id alone, so two lines with the same id share one key.
		return getCardholderId();
	}
}
