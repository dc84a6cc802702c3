/*
 * Represents PCO rows that also feed a dashboard. The view binds to its export view through a
 * shared name constant. PcoEntry both stores values and answers the DashboardContributor.Entry
 * calls, mostly by returning its own fields or fixed values. Several dashboard getters are
 * aliases, so changing area, phase or quoteAmount also changes what the dashboard methods report.
 */
package net.pribeno.endeavour60.views.contractdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.dashboard.DashboardContributor;
import net.pribeno.endeavour60.forms.icons.Form;
import net.pribeno.endeavour60.forms.icons.FormIcon;
import net.pribeno.endeavour60.services.annotations.ParentView;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Subcategories are on, and the view name comes from the constant below rather than a literal.
 */
@BackingDominoView(dbKey=DbKey.CONTRACT, viewName=Pcos.VIEW_NAME, subcategories=true)
public class Pcos extends BaseDominoView<Pcos.PcoEntry> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * BackingDominoView on the class and ParentView on PcoEntry both use this constant, so the two
	 * annotations always name the same view.
	 */
	public static final String VIEW_NAME = "(PCO-Export)";

	/**
	 * The category is forwarded as given to the base view.
	 */
	public Pcos(String category) {
		super(category);
	}
	
	/**
	 * Apart from the form, icon and count, every dashboard value comes from one of the fields
	 * below or is null.
	 */
	@ParentView(name=Pcos.VIEW_NAME)
	public static class PcoEntry extends AbstractDataViewEntry implements DashboardContributor.Entry {

		private static final long serialVersionUID = 1L;
		
		private String status;
		private String pcoNo;
		private Boolean attachment;
		private String name;
		private Boolean reviewed;
		private Boolean costImpact;
		private Boolean scheduleImpact;
		private Double quoteAmount;
		private String area;
		private String phase;
		

		/**
		 * No responsible person is stored, so this returns null, as do getActionDate and
		 * getVendorName. Dashboard callers must accept null for all three.
		 */
		@Override
		public String getResponsible() {
			return null;
		}

		/**
		 * The subcategory is the phase field, so setPhase also changes what getSubcategory
		 * returns.
		 */
		@Override
		public String getSubcategory() {
			return phase;
		}

		/**
		 * The pattern puts pcoNo first and name second, with " - " between them. How a null part
		 * appears is left to NullUtil.format.
		 */
		@Override
		public String getDescription() {
			return NullUtil.format("{0} - {1}", pcoNo, name);
		}

		/**
		 * This returns quoteAmount, the same value as getQuoteAmount.
		 */
		@Override
		public Double getAmount() {
			return quoteAmount;
		}

		@Override
		public Date getActionDate() {
			return null;
		}

		/**
		 * The form code is the fixed string "PCC" for every entry, matching Form.PCC used for the
		 * icon below.
		 */
		@Override
		public String getForm() {
			return "PCC";
		}

		/**
		 * This is always 1, so each entry contributes a count of one.
		 */
		@Override
		public Integer getCount() {
			return 1;
		}

		/**
		 * This returns the area field, the same value as getArea.
		 */
		@Override
		public String getSubdescription() {
			return area;
		}
		
		@Override
		public String getVendorName() {
			return null;
		}
		
		public Boolean getReviewed() {
			return reviewed;
		}
		
		public void setReviewed(Boolean reviewed) {
			this.reviewed = reviewed;
		}
		
		/**
		 * The icon HTML is built from Form.PCC and the CSS class "form-icon-pa-size". It is the
		 * same for every entry, whatever its fields hold.
		 */
		@Override
		public String getFormIcon() {
			return FormIcon.getIconAsHtml(Form.PCC, "form-icon-pa-size");
		}
		public String getPhase(){
			return phase;
		}
		public void setPhase(String phase){
			this.phase = phase;
		}

		/**
		 * This satisfies the interface's status getter but just returns the stored field.
		 */
		@Override
		public String getStatus() {
			return status;
		}

		public String getPcoNo() {
			return pcoNo;
		}

		public Boolean getAttachment() {
			return attachment;
		}

		public String getName() {
			return name;
		}

		public Boolean getCostImpact() {
			return costImpact;
		}

		public Boolean getScheduleImpact() {
			return scheduleImpact;
		}

		public Double getQuoteAmount() {
			return quoteAmount;
		}

		public String getArea() {
			return area;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setPcoNo(String pcoNo) {
			this.pcoNo = pcoNo;
		}

		public void setAttachment(Boolean attachment) {
			this.attachment = attachment;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setCostImpact(Boolean costImpact) {
			this.costImpact = costImpact;
		}

		public void setScheduleImpact(Boolean scheduleImpact) {
			this.scheduleImpact = scheduleImpact;
		}

		public void setQuoteAmount(Double quoteAmount) {
			this.quoteAmount = quoteAmount;
		}

		public void setArea(String area) {
			this.area = area;
		}


	}

}
