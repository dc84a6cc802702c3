/*
 * Holds a project number and eight waiver-form flags, split by subcontractor or supplier, partial
 * or final, and conditional or unconditional. The project-number constructor sets every flag to
 * false. The document constructor sets each flag to true only when its item is exactly "Y". All
 * fields are final, so an instance never changes after construction.
 */
package net.pribeno.endeavour60.docusign.bridge;

import java.io.Serializable;

import org.garvovo.domino.Document;

/** Waiver form flags read from an owner summary document */
public class Waivers implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String projectNo;
	/**
	 * The four Sub flags come from the items ending in WaiverFormES without LowerTier, and the
	 * four Supplier flags come from the LowerTier items.
	 */
	private final boolean partialSubConditional;
	private final boolean finalSubConditional;
	private final boolean partialSubUnconditional;
	private final boolean finalSubUnconditional;
	private final boolean partialSupplierConditional;
	private final boolean finalSupplierConditional;
	private final boolean partialSupplierUnconditional;
	private final boolean finalSupplierUnconditional;
	
	/**
	 * Used when no owner summary document is available; every waiver flag is false.
	 */
	public Waivers(final String projectNo) {
		this.projectNo = projectNo;
		partialSubConditional = false;
		finalSubConditional = false;
		partialSubUnconditional = false;
		finalSubUnconditional = false;
		partialSupplierConditional = false;
		finalSupplierConditional = false;
		partialSupplierUnconditional = false;
		finalSupplierUnconditional = false;
	}
	
	public Waivers(final Document ownerSummaryDoc) {
		projectNo = ownerSummaryDoc.getItemValueString("ProjectNo");
		// The "Y".equals check is case-sensitive and works with null, so "y", "Yes", an empty
		// value or null all give false.
		partialSubConditional = "Y".equals(ownerSummaryDoc.getItemValueString("PartialWaiverFormES"));
		finalSubConditional = "Y".equals(ownerSummaryDoc.getItemValueString("FinalWaiverFormES"));
		// Items with the UC prefix feed the unconditional flags; the same names without UC feed
		// the conditional ones.
		partialSubUnconditional = "Y".equals(ownerSummaryDoc.getItemValueString("UCPartialWaiverFormES"));
		finalSubUnconditional = "Y".equals(ownerSummaryDoc.getItemValueString("UCFinalWaiverFormES"));
		// The supplier flags follow the same pattern, reading PartialLowerTier and FinalLowerTier
		// items and their UC variants.
		partialSupplierConditional = "Y".equals(ownerSummaryDoc.getItemValueString("PartialLowerTierWaiverFormES"));
		finalSupplierConditional = "Y".equals(ownerSummaryDoc.getItemValueString("FinalLowerTierWaiverFormES"));
		partialSupplierUnconditional = "Y".equals(ownerSummaryDoc.getItemValueString("UCPartialLowerTierWaiverFormES"));
		finalSupplierUnconditional = "Y".equals(ownerSummaryDoc.getItemValueString("UCFinalLowerTierWaiverFormES"));
	}

	/**
	 * @return the projectNo
	 */
	public String getProjectNo() {
		return projectNo;
	}

	/**
	 * @return the partialSubConditional
	 */
	public boolean isPartialSubConditional() {
		return partialSubConditional;
	}

	/**
	 * @return the finalSubConditional
	 */
	public boolean isFinalSubConditional() {
		return finalSubConditional;
	}

	/**
	 * @return the partialSubUnconditional
	 */
	public boolean isPartialSubUnconditional() {
		return partialSubUnconditional;
	}

	/**
	 * @return the finalSubUnconditional
	 */
	public boolean isFinalSubUnconditional() {
		return finalSubUnconditional;
	}
	
	/**
	 * @return the partialSupplierConditional
	 */
	public boolean isPartialSupplierConditional() {
		return partialSupplierConditional;
	}

	/**
	 * @return the finalSupplierConditional
	 */
	public boolean isFinalSupplierConditional() {
		return finalSupplierConditional;
	}

	/**
	 * @return the partialSupplierUnconditional
	 */
	public boolean isPartialSupplierUnconditional() {
		return partialSupplierUnconditional;
	}

	/**
	 * @return the finalSupplierUnconditional
	 */
	public boolean isFinalSupplierUnconditional() {
		return finalSupplierUnconditional;
	}	
	
}
