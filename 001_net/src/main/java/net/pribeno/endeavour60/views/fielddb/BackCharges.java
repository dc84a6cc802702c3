/*
 * Exposes back-charge rows from the (BackCharges-Export) view of the CONTRACT database as
 * BackChargeEntry beans that can also feed the dashboard. VIEW_NAME is read by both the class
 * annotation and the entry's @ParentView, so changing it moves both together. The dashboard
 * getters return stored fields or fixed values, and nothing is computed beyond that.
 */
package net.pribeno.endeavour60.views.fielddb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.dashboard.DashboardContributor;
import net.pribeno.endeavour60.forms.icons.Form;
import net.pribeno.endeavour60.forms.icons.FormIcon;
import net.pribeno.endeavour60.services.annotations.ParentView;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(
		dbKey = DbKey.CONTRACT,
		viewName = BackCharges.VIEW_NAME
)
public class BackCharges extends BaseDominoView<BackCharges.BackChargeEntry> {
	public static final String VIEW_NAME = "(BackCharges-Export)";
    private static final long serialVersionUID = 1L;

	/**
	 * Names the same view on the entry class itself, so code holding only the entry type has the
	 * view name at hand.
	 */
	@ParentView(name=VIEW_NAME)
	public static class BackChargeEntry extends AbstractDataViewEntry implements DashboardContributor.Entry {
		private static final long serialVersionUID = 1L;

		private String vendor;
		private String orderNo;
		private Date bcDate;
		private Boolean attachments;
		private Double amount;
		private String status;
		private String contractNo;
		private String chgOrderNo;
		private String reference;
		private String description;

		/**
		 * For this entry the responsible and subcategory dashboard values are always null.
		 */
		@Override public String getResponsible() { return null; }
		@Override public String getSubcategory() { return null; }
		/**
		 * The back-charge date doubles as the dashboard action date, so a null bcDate gives a null
		 * action date.
		 */
		@Override public Date getActionDate() { return bcDate; }
		@Override public String getForm() { return "BackCharge"; }
		/**
		 * Each row counts as exactly one item, so a dashboard total over 7 rows is 7.
		 */
		@Override public Integer getCount() { return 1; }
		@Override public String getSubdescription() { return null; }
		@Override public String getVendorName() { return vendor; }
		/**
		 * Builds the icon HTML on every call from the BackCharge form icon with the
		 * form-icon-pa-size class.
		 */
		@Override public String getFormIcon() { return FormIcon.getIconAsHtml(Form.BackCharge, "form-icon-pa-size"); }

		public String getVendor() { return vendor; }
		public String getOrderNo() { return orderNo; }
		public Date getBcDate() { return bcDate; }
		public Boolean getAttachments() { return attachments; }
		public String getContractNo() { return contractNo; }
		public String getChgOrderNo() { return chgOrderNo; }
		public String getReference() { return reference; }

		public void setVendor(String vendor) { this.vendor = vendor; }
		public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
		public void setBcDate(Date bcDate) { this.bcDate = bcDate; }
		public void setAttachments(Boolean attachments) { this.attachments = attachments; }
		public void setAmount(Double amount) { this.amount = amount; }
		public void setStatus(String status) { this.status = status; }
		public void setContractNo(String contractNo) { this.contractNo = contractNo; }
		public void setChgOrderNo(String chgOrderNo) { this.chgOrderNo = chgOrderNo; }
		public void setReference(String reference) { this.reference = reference; }
		public void setDescription(String description) { this.description = description; }
		/**
		 * These three getters satisfy the dashboard interface and also serve as the plain bean
		 * getters.
		 */
		@Override public Double getAmount() { return amount; }
		@Override public String getStatus() { return status; }
		@Override public String getDescription() { return description; }
	}

	/**
	 * The project number is passed to the base view as its category.
	 */
	public BackCharges(String projectNo) { super(projectNo); }
}
