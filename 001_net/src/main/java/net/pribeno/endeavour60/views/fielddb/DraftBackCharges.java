/*
 * Turns draft back charges from the (DraftBackCharges-Export) view of the CONTRACT database into a
 * project-analysis contributor. The constructor gives the base class the database key, a view name
 * looked up from the entry class, and the entry class itself. The category used for lookups comes
 * from the current user's project number each time getCategory is called. Each row is a
 * DraftBackChargeEntry bean that also serves as a dashboard entry.
 */
package net.pribeno.endeavour60.views.fielddb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.dashboard.DashboardContributor;
import net.pribeno.endeavour60.forms.icons.Form;
import net.pribeno.endeavour60.forms.icons.FormIcon;
import net.pribeno.endeavour60.services.annotations.ParentView;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.awaitingaction.AbstractProjectAnalysis;

import org.eclipse.jdt.annotation.NonNull;

@BackingDominoView(
		dbKey = DbKey.CONTRACT,
		viewName = DraftBackCharges.VIEW_NAME
)
public class DraftBackCharges extends AbstractProjectAnalysis<DraftBackCharges.@NonNull DraftBackChargeEntry> {
	public static final String VIEW_NAME = "(DraftBackCharges-Export)";
	private static final long serialVersionUID = 1L;

	/**
	 * Attaches VIEW_NAME to the entry class, and the constructor obtains the view name from this
	 * class through DataViewEntry.getViewName instead of naming it again, so this annotation and
	 * the class annotation both read VIEW_NAME.
	 */
	@ParentView(name=VIEW_NAME)
	public static class DraftBackChargeEntry extends AbstractDataViewEntry implements DashboardContributor.Entry {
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

		@Override public String getResponsible() { return null; }
		@Override public String getSubcategory() { return null; }
		@Override public Date getActionDate() { return bcDate; }
		@Override public String getForm() { return "BackCharge"; }
		/**
		 * Each draft counts as one item, so 3 drafts contribute a count of 3.
		 */
		@Override public Integer getCount() { return 1; }
		/**
		 * Unlike BackCharges, the reference is exposed as the dashboard subdescription instead of
		 * null.
		 */
		@Override public String getSubdescription() { return reference; }
		@Override public String getFormIcon() { return FormIcon.getIconAsHtml(Form.BackCharge, "form-icon-pa-size"); }
		@Override public String getVendorName() { return vendor; }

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
		public void setDescription(String description) {
			this.description = description;
		}
		@Override public Double getAmount() { return amount; }
		@Override public String getStatus() { return status; }
		@Override public String getDescription() { return description; }
	}

	public DraftBackCharges() {
		super(DbKey.CONTRACT, DataViewEntry.getViewName(DraftBackChargeEntry.class), DraftBackChargeEntry.class);
	}
	
	@Override
	public String getName() {
		// Translates the draftBackCharges key on each call rather than caching the result.
		return Translation.translate("draftBackCharges");
	}

	@Override
	public String getIdentifier() {
		// A fixed identifier, independent of the translated name, so it stays the same across
		// languages.
		return "DraftBackCharges";
	}

	@Override
	protected String getCategory() {
		// Read from the current user's info on each call, so different users get their own project
		// as the category, and a null project number passes straight through.
		return UserInfo.getUserInfo().getProjectNo();
	}
}
