/*
 * Lists the reference keys stored under DbKey.RISK. Each constant keeps the exact lookup string,
 * and value access comes from Key's default methods.
 */
package net.pribeno.endeavour60.references;

import net.pribeno.endeavour60.DbKey;

public enum RiskKeys implements Key {

	/**
	 * Each underscore in these names stands for a hyphen in the stored key, so Incident_Email_Test
	 * reads "Incident-Email-Test"; Key.getKey compares these strings character for character.
	 */
	Bond_Email_Agency("Bond-Email-Agency"),
	Bond_Email_Company("Bond-Email-Company"),
	BondTypes("BondTypes"),
	CertificateExpiration("CertificateExpiration"),
	ClaimCategories("ClaimCategories"),
	ContractReviewForms("ContractReviewForms"),
	GeneralContractors("GeneralContractors"),
	ImportSubcontractorStatus("ImportSubcontractorStatus"),
	Incident_Email_New("Incident-Email-New"),
	Incident_Email_Test("Incident-Email-Test"),
	InsWarningDays("InsWarningDays"),
	Jursidiction("Jursidiction"),
	LicenseTypes("LicenseTypes"),
	LienStatus("LienStatus"),
	LitigationStatus("LitigationStatus"),
	LigitationType("LigitationType"),
	Purposes("Purposes"),
	RenewalTracking("RenewalTracking"),
	SafetyViolations("SafetyViolations"),
	TaxReturnFrequency("TaxReturnFrequency"),
	TaxReturnTypes("TaxReturnTypes"),
	WarrentyCategories("WarrentyCategories");

	private final String key;

	private RiskKeys(final String key) {
		this.key = key;
	}

	@Override
	public DbKey getDbKey() {
		return DbKey.RISK;
	}

	@Override
	public String getReferenceKey() {
		return key;
	}
}
