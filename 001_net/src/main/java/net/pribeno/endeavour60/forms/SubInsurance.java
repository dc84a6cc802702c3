/*
 * Maps a subcontractor insurance document in the risk database to an editable form object. Fields
 * are filled two ways: @Column fields go through the annotated persistence mapping, and the others
 * are read by hand in doLoadDocument and written back by doSaveDocument. After loading, each of
 * the GL, auto, excess and WC coverages gets an ACTIVE, WARNING or EXPIRED status from its expiry
 * date and a configurable warning window. isWarning folds project, bond, contract and compliance
 * flags into one alert. The nested Tier2Sub type lists the second-tier subcontractors filed under
 * the same project and contract, fetched lazily on first request.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.annotations.DateOnly;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.contract.InsuranceType;
import net.pribeno.endeavour60.persistence.BooleanYesNoConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.references.RiskKeys;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@FormInfo(dbKey = DbKey.RISK, formName = "SubContractor")
public class SubInsurance extends CMSDocument {
	private static final long serialVersionUID = 1L;

	public static final String FORM = "SubContractor";
	/**
	 * Fallback warning window when the InsWarningDays risk key has no number. With 30, a coverage
	 * expiring in 20 days is WARNING and one expiring in 30 days is ACTIVE.
	 */
	public static final int DEFAULT_INS_WARNING_DAYS = 30;

	@Column("ContractVendor")
	private String subcontractorName;
	@Column
	private String contractNo;
	/**
	 * Not mapped; set in doLoadDocument and shared by all four fromDate calls, so every coverage
	 * uses the same window.
	 */
	private int warningDays;

	@Column("ContractGLExpires")
	@Convert(DocumentDateOnlyConverter.class)
	@DateOnly
	private Date glExpiration;
	@Column("ContractGLAmount")
	private double glAmount;
	@Column("ContractGLCarrier")
	private String glCarrier;
	/**
	 * The four status fields are computed only during doLoadDocument, and the expiry-date setters
	 * never recompute them.
	 */
	private InsuranceStatus glStatus;

	@Column("ContractAutoExpires")
	@Convert(DocumentDateOnlyConverter.class)
	@DateOnly
	private Date autoExpiration;
	@Column("ContractAutoAmount")
	private double autoAmount;
	@Column("ContractAutoCarrier")
	private String autoCarrier;
	private InsuranceStatus autoStatus;

	@Column("ContractExcessExpires")
	@Convert(DocumentDateOnlyConverter.class)
	@DateOnly
	private Date excessExpiration;
	@Column("ContractExcessAmount")
	private double excessAmount;
	private String excessCarrier;
	private InsuranceStatus excessStatus;

	private Date wcExpiration;
	private double wcAmount;
	private String wcCarrier;
	private InsuranceStatus wcStatus;

	/**
	 * These flags are stored as "Yes"/"No" text items; any other value, including an empty item or
	 * "yes", loads as false.
	 */
	private boolean additionallyInsured;
	private boolean workComplete;
	private boolean projectSafetyCompliance;
	private boolean waiverOfSubrogation;
	private boolean hazaradousCommunications;

	/**
	 * verified mirrors the InsStatus item; verifiedBy and verifiedDate come from InsVerifiedBy and
	 * InsVerifiedDate.
	 */
	private boolean verified;
	private String verifiedBy;
	private Date verifiedDate;

	private String agencyName;
	private String agencyAddress;
	private String agencyLocation;
	private String agencyContact;
	private String agencyPhone;
	private String agencyFax;

	/**
	 * wrap and wrapType have getters but no setters, and doSaveDocument does not write them, so
	 * they stay as loaded.
	 */
	private boolean wrap;
	private InsuranceType wrapType;
	private String wrapPolicyNo;
	private String jobsiteStatus;
	private boolean enrolled;
	private Date enrolledDate;
	private String wrapComments;
	private String projectStatus;
	private String contractBond;
	private boolean contractBondReceived;
	private boolean contractSigned;

	/**
	 * Unlike the other flags, this one is true only for the exact item value "Y".
	 */
	private boolean warnStatus;

	/**
	 * Null until getTier2SubList first runs, then holds the cached list for the life of this
	 * object.
	 */
	private List<Tier2Sub> tier2SubList;

	public SubInsurance() {}

	public SubInsurance(Document document) {
		super(document);
	}

	public static enum InsuranceStatus {
		ACTIVE, WARNING, EXPIRED;

		/**
		 * A null date is EXPIRED, and a date before today is EXPIRED. A date before today plus
		 * warningDays is WARNING, and anything later is ACTIVE. With 30 days: yesterday is
		 * EXPIRED, today and 29 days out are WARNING, and exactly 30 days out is ACTIVE because
		 * isAfter is strict.
		 */
		public static InsuranceStatus fromDate(Date date, int warningDays) {
			if (date == null) {
				return EXPIRED;
			}
			LocalDate insDate = EndeavourDates.getLocalDate(date);
			LocalDate today = LocalDate.now();
			// If the date converts to null, both checks are skipped and the result falls through
			// to ACTIVE.
			if (insDate != null && today.isAfter(insDate)) {
				return EXPIRED;
			}

			final LocalDate warningDate = today.plusDays(warningDays);
			if (insDate != null && warningDate.isAfter(insDate)) {
				return WARNING;
			}

			return ACTIVE;
		}
	}

	@Override
	protected void doLoadDocument(final org.garvovo.domino.Document doc) {

		excessAmount = doc.getItemValueDouble("ContractExcessAmount");
		excessCarrier = doc.getItemValueString("ContractExcessCarrier");

		wcExpiration = CMSDocumentUtil.getItemValueDate(doc, "ContractWrkCompExpires", true);
		wcAmount = doc.getItemValueDouble("ContractWrkCompAmount");
		wcCarrier = doc.getItemValueString("ContractWrkCompCarrier");

		additionallyInsured = "Yes".equals(doc.getItemValueString("ContractAddInsured"));
		workComplete = "Yes".equals(doc.getItemValueString("ContractOnSite"));
		projectSafetyCompliance = "Yes".equals(doc.getItemValueString("SafetyCompliance"));
		waiverOfSubrogation = "Yes".equals(doc.getItemValueString("WaiverSub1"));
		hazaradousCommunications = "Yes".equals(doc.getItemValueString("ContractHazComm"));

		verified = "Yes".equals(doc.getItemValueString("InsStatus"));
		verifiedBy = doc.getItemValueString("InsVerifiedBy");
		verifiedDate = CMSDocumentUtil.getItemValueDate(doc, "InsVerifiedDate", true);

		agencyName = doc.getItemValueString("AgencyName");
		agencyAddress = doc.getItemValueString("AgencyAddress");
		String city = doc.getItemValueString("AgencyCity");
		String state = doc.getItemValueString("AgencyState");
		String zip = doc.getItemValueString("AgencyZip");

		// The location exists only as this composed value; the separate city, state and zip items
		// are not kept.
		agencyLocation = Organization.buildLocation(city, state, zip);
		agencyContact = doc.getItemValueString("AgentName");
		agencyPhone = doc.getItemValueString("AgencyPhone");
		agencyFax = doc.getItemValueString("AgencyFax");

		wrap = "Yes".equals(doc.getItemValueString("WRAP"));
		wrapType = InsuranceType.fromValue(doc.getItemValueString("InsuranceType"));
		wrapPolicyNo = doc.getItemValueString("WRAP_WCPolicyNo");
		jobsiteStatus = doc.getItemValueString("WRAP_Jobsite");
		enrolled = "Yes".equals(doc.getItemValueString("Enrolled"));
		enrolledDate = CMSDocumentUtil.getItemValueDate(doc, "WRAP_EnrolledDate", true);
		wrapComments = doc.getItemValueString("WRAP_Comments");

		// Uses the InsWarningDays risk key when it holds a number, else 30. intValue drops any
		// fractional part.
		warningDays = Objects.requireNonNull(RiskKeys.InsWarningDays.number().orElse(DEFAULT_INS_WARNING_DAYS))
				.intValue();
		// All four statuses are evaluated against today's date at load time, so a long-lived
		// object can show stale statuses.
		glStatus = InsuranceStatus.fromDate(glExpiration, warningDays);
		autoStatus = InsuranceStatus.fromDate(autoExpiration, warningDays);
		excessStatus = InsuranceStatus.fromDate(excessExpiration, warningDays);
		wcStatus = InsuranceStatus.fromDate(wcExpiration, warningDays);

		projectStatus = doc.getItemValueString("ProjectStatus");
		contractBond = doc.getItemValueString("ContractBond");
		contractBondReceived = "Yes".equals(doc.getItemValueString("ContractBondRecvd"));
		contractSigned = "Yes".equals(doc.getItemValueString("ContractSigned"));

		warnStatus = "Y".equals(doc.getItemValueString("WarnStatus"));
	}

	/**
	 * Concatenates contract number and vendor, e.g. "C12" and "Vendor" give "C12 - Vendor"; a null
	 * part appears as "null".
	 */
	@Override
	public String getFormTitle() {
		return getContractNo() + " - " + getSubcontractorName();
	}

	@Override
	protected void doSaveDocument(final org.garvovo.domino.Document doc) {
		doc.replaceItemValue("SafetyCompliance", projectSafetyCompliance ? "Yes" : "No");
		doc.replaceItemValue("ContractHazComm", hazaradousCommunications ? "Yes" : "No");
		// The other edited fields that have no @Column mapping are written back to the items they
		// are loaded from; the agency location is only built from the city, state and zip items.
		doc.replaceItemValue("ContractExcessCarrier", excessCarrier);
		doc.replaceItemValue("ContractWrkCompExpires", wcExpiration);
		doc.replaceItemValue("ContractWrkCompAmount", wcAmount);
		doc.replaceItemValue("ContractWrkCompCarrier", wcCarrier);
		doc.replaceItemValue("ContractAddInsured", additionallyInsured ? "Yes" : "No");
		doc.replaceItemValue("ContractOnSite", workComplete ? "Yes" : "No");
		doc.replaceItemValue("WaiverSub1", waiverOfSubrogation ? "Yes" : "No");
		doc.replaceItemValue("InsStatus", verified ? "Yes" : "No");
		doc.replaceItemValue("InsVerifiedBy", verifiedBy);
		doc.replaceItemValue("InsVerifiedDate", verifiedDate);
		doc.replaceItemValue("AgencyName", agencyName);
		doc.replaceItemValue("AgencyAddress", agencyAddress);
		doc.replaceItemValue("AgentName", agencyContact);
		doc.replaceItemValue("AgencyPhone", agencyPhone);
		doc.replaceItemValue("AgencyFax", agencyFax);
		doc.replaceItemValue("WRAP_WCPolicyNo", wrapPolicyNo);
		doc.replaceItemValue("WRAP_Jobsite", jobsiteStatus);
		doc.replaceItemValue("Enrolled", enrolled ? "Yes" : "No");
		doc.replaceItemValue("WRAP_EnrolledDate", enrolledDate);
		doc.replaceItemValue("WRAP_Comments", wrapComments);
	}

	/**
	 * True only while the project status is "In Progress" (ignoring case) and work is not
	 * complete. It then needs at least one unmet requirement: a "Bonded" contract whose bond is
	 * not received, an unsigned contract, the WarnStatus flag, or a missing additional-insured,
	 * safety-compliance, waiver or verification flag. Coverage expiry statuses are not part of
	 * this test.
	 */
	public boolean isWarning() {
	    // Check if workComplete first
	    // Bonded v. None/other logic
	    // Check Warn WarnStatus flag
	    // Other calculated fields
		return "In Progress".equalsIgnoreCase(getProjectStatus())
		    && ! isWorkComplete()
		    && (("Bonded".equals(getContractBond()) && ! isContractBondReceived())
		        || !isContractSigned()
		        || isWarnStatus()
		        || !isAdditionallyInsured()
		        || !isProjectSafetyCompliance()
		        || !isWaiverOfSubrogation()
		        || !isVerified()
		        );
	}

	/**
	 * Fetches on first call using the inherited project number and this contract number; later
	 * calls return the same list even if the underlying documents change.
	 */
	public List<Tier2Sub> getTier2SubList() {
		if (tier2SubList == null) {
			tier2SubList = Tier2Sub.getTier2SubList(getProjectNo(), contractNo);
		}

		return tier2SubList;
	}

	public String getSubcontractorName() {
		return subcontractorName;
	}

	public String getContractNo() {
		return contractNo;
	}

	public int getWarningDays() {
		return warningDays;
	}

	public Date getGlExpiration() {
		return glExpiration;
	}


	public void setGlExpiration(Date glExpiration) {
		this.glExpiration = glExpiration;
	}

	public double getGlAmount() {
		return glAmount;
	}

	public void setGlAmount(double glAmount) {
		this.glAmount = glAmount;
	}

	public String getGlCarrier() {
		return glCarrier;
	}


	public void setGlCarrier(String glCarrier) {
		this.glCarrier = glCarrier;
	}


	public InsuranceStatus getGlStatus() {
		return glStatus;
	}


	public Date getAutoExpiration() {
		return autoExpiration;
	}


	public void setAutoExpiration(Date autoExpiration) {
		this.autoExpiration = autoExpiration;
	}


	public double getAutoAmount() {
		return autoAmount;
	}


	public void setAutoAmount(double autoAmount) {
		this.autoAmount = autoAmount;
	}


	public String getAutoCarrier() {
		return autoCarrier;
	}


	public void setAutoCarrier(String autoCarrier) {
		this.autoCarrier = autoCarrier;
	}


	public InsuranceStatus getAutoStatus() {
		return autoStatus;
	}

	public Date getExcessExpiration() {
		return excessExpiration;
	}


	public void setExcessExpiration(Date excessExpiration) {
		this.excessExpiration = excessExpiration;
	}


	public double getExcessAmount() {
		return excessAmount;
	}


	public void setExcessAmount(double excessAmount) {
		this.excessAmount = excessAmount;
	}


	public String getExcessCarrier() {
		return excessCarrier;
	}


	public void setExcessCarrier(String excessCarrier) {
		this.excessCarrier = excessCarrier;
	}


	public InsuranceStatus getExcessStatus() {
		return excessStatus;
	}


	public Date getWcExpiration() {
		return wcExpiration;
	}


	public void setWcExpiration(Date wcExpiration) {
		this.wcExpiration = wcExpiration;
	}


	public double getWcAmount() {
		return wcAmount;
	}


	public void setWcAmount(double wcAmount) {
		this.wcAmount = wcAmount;
	}


	public String getWcCarrier() {
		return wcCarrier;
	}


	public void setWcCarrier(String wcCarrier) {
		this.wcCarrier = wcCarrier;
	}


	public InsuranceStatus getWcStatus() {
		return wcStatus;
	}


	public boolean isAdditionallyInsured() {
		return additionallyInsured;
	}


	public void setAdditionallyInsured(boolean additionallyInsured) {
		this.additionallyInsured = additionallyInsured;
	}


	public boolean isWorkComplete() {
		return workComplete;
	}


	public void setWorkComplete(boolean workComplete) {
		this.workComplete = workComplete;
	}


	public boolean isProjectSafetyCompliance() {
		return projectSafetyCompliance;
	}


	public void setProjectSafetyCompliance(boolean projectSafetyCompliance) {
		this.projectSafetyCompliance = projectSafetyCompliance;
	}


	public boolean isWaiverOfSubrogation() {
		return waiverOfSubrogation;
	}


	public void setWaiverOfSubrogation(boolean waiverOfSubrogation) {
		this.waiverOfSubrogation = waiverOfSubrogation;
	}


	public boolean isHazaradousCommunications() {
		return hazaradousCommunications;
	}


	public void setHazaradousCommunications(boolean hazaradousCommunications) {
		this.hazaradousCommunications = hazaradousCommunications;
	}


	public boolean isVerified() {
		return verified;
	}


	public void setVerified(boolean verified) {
		this.verified = verified;
	}


	public String getVerifiedBy() {
		return verifiedBy;
	}


	public void setVerifiedBy(String verifiedBy) {
		this.verifiedBy = verifiedBy;
	}


	public Date getVerifiedDate() {
		return verifiedDate;
	}


	public void setVerifiedDate(Date verifiedDate) {
		this.verifiedDate = verifiedDate;
	}


	public String getAgencyName() {
		return agencyName;
	}


	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}


	public String getAgencyAddress() {
		return agencyAddress;
	}


	public void setAgencyAddress(String agencyAddress) {
		this.agencyAddress = agencyAddress;
	}


	public String getAgencyLocation() {
		return agencyLocation;
	}


	public void setAgencyLocation(String agencyLocation) {
		this.agencyLocation = agencyLocation;
	}


	public String getAgencyContact() {
		return agencyContact;
	}


	public void setAgencyContact(String agencyContact) {
		this.agencyContact = agencyContact;
	}


	public String getAgencyPhone() {
		return agencyPhone;
	}


	public void setAgencyPhone(String agencyPhone) {
		this.agencyPhone = agencyPhone;
	}


	public String getAgencyFax() {
		return agencyFax;
	}


	public void setAgencyFax(String agencyFax) {
		this.agencyFax = agencyFax;
	}


	public boolean isWrap() {
		return wrap;
	}

	public InsuranceType getWrapType() {
		return wrapType;
	}


	public String getWrapPolicyNo() {
		return wrapPolicyNo;
	}


	public void setWrapPolicyNo(String wrapPolicyNo) {
		this.wrapPolicyNo = wrapPolicyNo;
	}


	public String getJobsiteStatus() {
		return jobsiteStatus;
	}


	public void setJobsiteStatus(String jobsiteStatus) {
		this.jobsiteStatus = jobsiteStatus;
	}


	public boolean isEnrolled() {
		return enrolled;
	}


	public void setEnrolled(boolean enrolled) {
		this.enrolled = enrolled;
	}


	public Date getEnrolledDate() {
		return enrolledDate;
	}


	public void setEnrolledDate(Date enrolledDate) {
		this.enrolledDate = enrolledDate;
	}


	public String getWrapComments() {
		return wrapComments;
	}


	public void setWrapComments(String wrapComments) {
		this.wrapComments = wrapComments;
	}


	public String getProjectStatus() {
		return projectStatus;
	}


	public String getContractBond() {
		return contractBond;
	}


	public boolean isContractBondReceived() {
		return contractBondReceived;
	}


	public boolean isContractSigned() {
		return contractSigned;
	}

	public boolean isWarnStatus() {
		return warnStatus;
	}


	@FormInfo(
	    dbKey = DbKey.RISK,
	    formName = "Tier2Sub")
	public static class Tier2Sub extends CMSDocument {
		private static final long serialVersionUID = 1L;

		@Column
		private String contractNo;

		@Column("ContractVendor")
		private String vendorName;

		@Column
		private String subNo;
		@Column
		private String subName;
		@Column
		private String subAddress;
		@Column
        private String subCity;
		@Column
        private String subState;
		@Column
        private String subZip;
		@Column("OrgDocID")
		@ValidDocID
		private String subDocId;

		@Column("SubContact")
		private String contactName;
		@Column
		private String contactPhone;
		@Column
		private String contactEmail;
		@Column
		@ValidDocID
		private String contactDocId;

		@Column("SubAmount")
		private double amount;

		@Column("EstStartDate")
		private Date startDate;
		@Column("EstFinishDate")
		private Date finishDate;

		/**
		 * Stored through BooleanYesNoConverter rather than the hand-written "Yes" comparisons used
		 * in SubInsurance.
		 */
		@Column
		@Convert(BooleanYesNoConverter.class)
		private boolean enrolled;

		@Column("WCPolicyNo")
		private String policyNo;

		public Tier2Sub() {}

		public Tier2Sub(Document document) {
			super(document);
		}

		/**
		 * Builds the category key "<projectNo>-<contractNo>", e.g. "P100-C12". It walks that
		 * category of the (Tier2SubsByContract) view and loads each entry's document by UNID as a
		 * Tier2Sub, keeping view order.
		 */
		public static List<Tier2Sub> getTier2SubList(String projectNo, String contractNo) {

            List<Tier2Sub> subList = new ArrayList<>();
            final String tier2Key = NullUtil.format("{0}-{1}", projectNo, contractNo);

            View view = DbKey.RISK.getView("(Tier2SubsByContract)");
            ViewNavigator viewNav = view.createViewNavFromCategory(tier2Key);
            // Tunes the navigator's entry caching for this full sequential pass over the category.
            viewNav.setCacheGuidance(400);
            for (ViewEntry viewEntry : viewNav) {
                String unid = viewEntry.getUniversalID();
                // Each entry causes a separate document load, so the cost grows with the number of
                // entries in the category.
                Tier2Sub sub = CMSDocument.get(unid, Tier2Sub.class).get();
                subList.add(sub);
            }

			return subList;
		}

		public String getContractNo() {
			return contractNo;
		}

		public String getVendorName() {
			return vendorName;
		}

		public String getSubNo() {
			return subNo;
		}

		public String getSubName() {
			return subName;
		}

		public String getSubAddress() {
			return subAddress;
		}

		public String getSubCity() {
			return subCity;
		}

		public String getSubState() {
			return subState;
		}

		public String getSubZip() {
			return subZip;
		}

		public String getSubDocId() {
			return subDocId;
		}

		public String getContactName() {
			return contactName;
		}

		public String getContactPhone() {
			return contactPhone;
		}

		public String getContactEmail() {
			return contactEmail;
		}

		public String getContactDocId() {
			return contactDocId;
		}

		public double getAmount() {
			return amount;
		}

		public Date getStartDate() {
			return startDate;
		}

		public Date getFinishDate() {
			return finishDate;
		}

		public boolean isEnrolled() {
			return enrolled;
		}

		public String getPolicyNo() {
			return policyNo;
		}

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setStartDate(Date startDate) {
            this.startDate = startDate;
        }

        public void setFinishDate(Date finishDate) {
            this.finishDate = finishDate;
        }

        public void setEnrolled(boolean enrolled) {
            this.enrolled = enrolled;
        }

        public void setPolicyNo(String policyNo) {
            this.policyNo = policyNo;
        }
	}
}
