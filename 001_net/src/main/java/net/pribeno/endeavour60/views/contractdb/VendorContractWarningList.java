/*
 * Lists subcontractor insurance warning rows from the contract database and offers each row to the
 * dashboard through DashboardContributor.Entry. The no-argument constructor gives
 * AbstractProjectAnalysis the database key, the view name and the entry class. getName and
 * getIdentifier give the list its translated title and its fixed key. Each
 * VendorContractWarningEntry carries the view's columns as plain fields, while most dashboard
 * methods return fixed values, so only the subcategory, vendor name, description and
 * subdescription vary from row to row.
 */
package net.pribeno.endeavour60.views.contractdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.dashboard.DashboardContributor;
import net.pribeno.endeavour60.forms.icons.Form;
import net.pribeno.endeavour60.forms.icons.FormIcon;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.awaitingaction.AbstractProjectAnalysis;

/**
 * Supports handling of SubcontractorInsurance forms
 * 
 */
@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = VendorContractWarningList.VIEW_NAME)
public class VendorContractWarningList extends AbstractProjectAnalysis<VendorContractWarningList.VendorContractWarningEntry> {
	private static final long serialVersionUID = 1L;
	/**
	 * Shared by the BackingDominoView annotation and the constructor, so both always name the same
	 * view, and changing it here changes both.
	 */
	public static final String VIEW_NAME = "(InsuranceWarningList-Export)";

	public VendorContractWarningList() {
		super(DbKey.CONTRACT, VIEW_NAME, VendorContractWarningEntry.class);
	}

	/**
	 * SubcontractorInsurance data
	 * 
	 */
	
	public static class VendorContractWarningEntry extends AbstractDataViewEntry
			implements DashboardContributor.Entry {
	    private static final long serialVersionUID = 1L;

		private String subcategory;
		private String projectNo;
		private String contractNo;
		private String vendorName;
		private String insuranceType;
		private String enrolled;

		private String gl;
		/**
		 * Integer, unlike the String columns around it, so it is null when never set.
		 */
		private Integer glDays; 

		private String auto;
		private String excess;
		private String wc;
		private String pollution;
		private String professional;
		private String addIns;
		private String ws;
		private String verified;
		private String reasons;
		
		/**
		 * The interface methods below that read no field return fixed values: no responsible
		 * person, action date or status, and an amount of 0.0, so every row contributes 0.0 as its
		 * amount.
		 */
		@Override
		public String getResponsible() {
			return null;
		}

		@Override
		public String getSubcategory() {
			return this.subcategory;
		}
		
		/**
		 * Built by string concatenation, so a null insuranceType gives the text "Insurance Type:
		 * null".
		 */
		@Override
		public String getDescription() {
			return "Insurance Type: " + this.insuranceType;
		}

		@Override
		public Double getAmount() {
			return 0.0;
		}

		@Override
		public Date getActionDate() {
			return null;
		}

		@Override
		public String getStatus() {
			return null;
		}

		@Override
		public String getForm() {
			return "VendorContract";
		}

		/**
		 * Each row counts as exactly one warning.
		 */
		@Override
		public Integer getCount() {
			return 1;
		}

		/**
		 * Follows the same pattern as getDescription, so a null reasons value yields "Reasons:
		 * null".
		 */
		@Override
		public String getSubdescription() {
			return "Reasons: " + this.reasons;
		}

		@Override
		public void setSubcategory(String subcategory) {
			this.subcategory = subcategory;
		}

		/**
		 * Every row shows the same VendorContract icon, which matches the fixed form name returned
		 * by getForm.
		 */
		@Override
		public String getFormIcon() {
			return FormIcon.getIconAsHtml(Form.VendorContract, "form-icon-pa-size");
		}

		public String getProjectNo() {
			return projectNo;
		}

		public String getContractNo() {
			return contractNo;
		}

		public String getInsuranceType() {
			return insuranceType;
		}

		public String getEnrolled() {
			return enrolled;
		}

		public String getGl() {
			return gl;
		}

		public Integer getGlDays() {
			return glDays;
		}

		public String getAuto() {
			return auto;
		}

		public String getExcess() {
			return excess;
		}

		public String getWc() {
			return wc;
		}

		public String getPollution() {
			return pollution;
		}

		public String getProfessional() {
			return professional;
		}

		public String getAddIns() {
			return addIns;
		}

		public String getWs() {
			return ws;
		}

		public String getVerified() {
			return verified;
		}

		public String getReasons() {
			return reasons;
		}

		public void setProjectNo(String projectNo) {
			this.projectNo = projectNo;
		}

		public void setContractNo(String contractNo) {
			this.contractNo = contractNo;
		}

		public void setVendorName(String vendorName) {
			this.vendorName = vendorName;
		}

		public void setInsuranceType(String insuranceType) {
			this.insuranceType = insuranceType;
		}

		public void setEnrolled(String enrolled) {
			this.enrolled = enrolled;
		}

		public void setGl(String gl) {
			this.gl = gl;
		}

		public void setGlDays(Integer glDays) {
			this.glDays = glDays;
		}

		public void setAuto(String auto) {
			this.auto = auto;
		}

		public void setExcess(String excess) {
			this.excess = excess;
		}

		public void setWc(String wc) {
			this.wc = wc;
		}

		public void setPollution(String pollution) {
			this.pollution = pollution;
		}

		public void setProfessional(String professional) {
			this.professional = professional;
		}

		public void setAddIns(String addIns) {
			this.addIns = addIns;
		}

		public void setWs(String ws) {
			this.ws = ws;
		}

		public void setVerified(String verified) {
			this.verified = verified;
		}

		public void setReasons(String reasons) {
			this.reasons = reasons;
		}

		/**
		 * Implements the interface getter; setVendorName above is a plain setter with no interface
		 * counterpart.
		 */
		@Override
		public String getVendorName() {
			return vendorName;
		}
	}

	/**
	 * The title comes from a translation key, so it follows whatever text Translation resolves,
	 * while getIdentifier stays a constant string.
	 */
	@Override
	public String getName() {
		return Translation.translate("subcontractorInsurance");
	}

	@Override
	public String getIdentifier() {
		return "SubcontractorInsurance";
	}
}
