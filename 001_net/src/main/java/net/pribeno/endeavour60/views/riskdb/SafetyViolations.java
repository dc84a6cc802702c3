/*
 * Defines the row type for the safety violations export view in the risk database and exposes each
 * row as a dashboard entry. SafetyViolationEntry stores the violation date, violator, description,
 * inspector, status, comments and violator document id. Its DashboardContributor.Entry methods map
 * these onto generic dashboard columns. OpenSafetyViolations reads the same view and row class.
 */
package net.pribeno.endeavour60.views.riskdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.dashboard.DashboardContributor;
import net.pribeno.endeavour60.forms.icons.Form;
import net.pribeno.endeavour60.forms.icons.FormIcon;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey=DbKey.RISK, viewName="(SafetyViolations-Export)")
public class SafetyViolations extends BaseDominoView<SafetyViolations.SafetyViolationEntry> {

	private static final long serialVersionUID = 1L;

	public static class SafetyViolationEntry extends AbstractDataViewEntry implements DashboardContributor.Entry {

		private static final long serialVersionUID = 1L;

		private Date violationDate;
		private String violator;
		private String description;
		private String inspectedBy;
		private String status;
		private String comments;
		private String violatorDocId;
		
		/**
		 * A violation carries no responsible party or subcategory, so both dashboard columns are
		 * null for every entry.
		 */
		@Override
		public String getResponsible() {
			return null;
		}

		@Override
		public String getSubcategory() {
			return null;
		}

		/**
		 * Every violation counts as amount 0 and count 1, so dashboard totals give the number of
		 * violations with no money value.
		 */
		@Override
		public Double getAmount() {
			return 0D;
		}

		/**
		 * The dashboard action date is the date of the violation.
		 */
		@Override
		public Date getActionDate() {
			return violationDate;
		}

		/**
		 * A fixed form label, paired with the Form.Violation icon below.
		 */
		@Override
		public String getForm() {
			return "Violation";
		}

		@Override
		public Integer getCount() {
			return Integer.valueOf(1);
		}

		/**
		 * The comments fill the dashboard subdescription, and the violator fills the vendor
		 * column.
		 */
		@Override
		public String getSubdescription() {
			return comments;
		}

		@Override
		public String getVendorName() {
			return violator;
		}

		/**
		 * The icon HTML comes from FormIcon for the Violation form, with the same size class that
		 * notices use.
		 */
		@Override
		public String getFormIcon() {
			return FormIcon.getIconAsHtml(Form.Violation, "form-icon-pa-size");
		}

		public Date getViolationDate() {
			return violationDate;
		}

		public String getViolator() {
			return violator;
		}

		public String getInspectedBy() {
			return inspectedBy;
		}

		public String getComments() {
			return comments;
		}

		public String getViolatorDocId() {
			return violatorDocId;
		}

		public void setViolationDate(Date violationDate) {
			this.violationDate = violationDate;
		}

		public void setViolator(String violator) {
			this.violator = violator;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setInspectedBy(String inspectedBy) {
			this.inspectedBy = inspectedBy;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setComments(String comments) {
			this.comments = comments;
		}

		public void setViolatorDocId(String violatorDocId) {
			this.violatorDocId = violatorDocId;
		}

		/**
		 * description and status are read through the dashboard interface methods, which is why
		 * only setters for them appear among the plain accessors above.
		 */
		@Override
		public String getDescription() {
			return description;
		}

		@Override
		public String getStatus() {
			return status;
		}

	}

	/**
	 * The project number is the base constructor's single argument; no other constructor is
	 * declared.
	 */
	public SafetyViolations(String projectNo) {
		super(projectNo);
	}
	
}
