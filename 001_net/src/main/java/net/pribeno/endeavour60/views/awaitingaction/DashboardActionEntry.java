/*
 * Bean for one dashboard action row, filled through setters and read through the getters of the
 * dashboard entry interface. Its fields hold who is responsible, two descriptions, the vendor,
 * amount, action date, status, form, count, project number and subcategory. The form name is also
 * turned into an icon at the size used by AbstractDashboardActions.
 */
package net.pribeno.endeavour60.views.awaitingaction;

import java.util.Date;

import net.pribeno.endeavour60.dashboard.DashboardContributor;
import net.pribeno.endeavour60.forms.icons.FormIcon;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;

public class DashboardActionEntry extends AbstractDataViewEntry implements DashboardContributor.Entry {

	private static final long serialVersionUID=1L;
	
	private String responsible;
	private String subcategory;
	private String description;
	private String subdescription;
	private String vendorName;
	/**
	 * A boxed Double, so it stays null when no amount was set.
	 */
	private Double amount;
	private Date actionDate;
	private String status;
	private String form;
	/**
	 * A boxed Integer, so it stays null when no count was set.
	 */
	private Integer count;
	
	/**
	 * Annotated to take its value from the column named ProjectNo.
	 */
	@FieldDataSource(columnName="ProjectNo")
	private String projectNo;
	
	@Deprecated
	private String externalUrl;
	
	@Override
	public String getFormIcon() {
		// Passes form as it stands, null included, together with the "fa-2x" size from
		// AbstractDashboardActions, and returns the HTML that FormIcon builds.
		return FormIcon.getIconAsHtml(this.form,AbstractDashboardActions.FONT_SIZE);
	}
	
	public String getProjectNo() {
		return this.projectNo;
	}
	
	@Deprecated
	public String getExternalUrl() {
		return this.externalUrl;
	}
	
	public void setResponsible(String responsible) {
		this.responsible = responsible;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSubdescription(String subdescription) {
		this.subdescription = subdescription;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public void setActionDate(Date actionDate) {
		this.actionDate = actionDate;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setProjectNo(String projectNo) {
		this.projectNo = projectNo;
	}
	
	@Deprecated
	public void setExternalUrl(String externalUrl) {
		this.externalUrl = externalUrl;
	}

	@Override
	public String getResponsible() {
		return this.responsible;
	}

	@Override
	public String getSubcategory() {
		return this.subcategory;
	}
	
	@Override
	public void setSubcategory(String subcategory) {
		this.subcategory = subcategory;
	}
	
	@Override
	public String getDescription() {
		return this.description;
	}

	@Override
	public String getSubdescription() {
		return this.subdescription;
	}

	@Override
	public String getVendorName() {
		return this.vendorName;
	}

	@Override
	public Double getAmount() {
		return this.amount;
	}

	@Override
	public Date getActionDate() {
		return this.actionDate;
	}

	@Override
	public String getStatus() {
		return this.status;
	}
	
	@Override
	public String getForm() {
		return this.form;
	}
	
	@Override
	public Integer getCount() {
		return this.count;
	}
}
