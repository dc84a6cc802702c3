package net.pribeno.endeavour60.forms.creditcard.vcf;

import jakarta.nosql.mapping.Column;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * One billing period line (record type 11), keyed by the period that card transactions name.
 */
@Data
public class VCFPeriod implements Serializable, VCFLineItem {
	private static final long serialVersionUID = 1L;

	@Column("2")
	private String companyId;
	@Column("3")
	private String period;
	@Column("4")
	private Date startDate;
	@Column("5")
	private Date endDate;

	@Override
	public String getKey() {
		// Keyed by period only, so companyId and the start and end dates play no part in the key.
		return getPeriod();
	}
}
