/*
 * Binds the COMPANYPROJECTIONS view named in the annotation, with subcategories enabled, to
 * ARAgingByJobEntry rows. Each row is a bean of one job's contract, billing, aging and retainage
 * figures plus a form name. The constructor forwards the category and then marks it nullable; the
 * other views here that take a category leave the base default. Nothing in the entry computes one
 * figure from another, and each is read and written as stored.
 */
package net.pribeno.endeavour60.views.pmprojectionsdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.COMPANYPROJECTIONS, viewName = "(ARByJob-Export)", subcategories = true)
public class ARAgingByJob extends BaseDominoView<ARAgingByJob.ARAgingByJobEntry> {
	/**
	 * This fixed id is independent of the entry's own.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Unlike the payment entries, the numbers here are primitives. An unset field reads 0, never
	 * null, so a missing column and a true zero look the same.
	 */
	public static class ARAgingByJobEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;
		private String projectNo;
		private String type;
		private double totalContract;
		/**
		 * Declared int, while ProjectionsByCompanyEntry declares the same-named column as double.
		 */
		private int pendingOwnerChangeOrders;
		private double totalContractPlus;
		private double authOwnChangeOrders;
		private double authorizedContractTotal;
		private double jtdBilledToDate;
		private double unbilled;
		/**
		 * Stored as given; the code does not fix whether it is a fraction or a percentage.
		 */
		private double pctBilled;
		private double currentDue;
		/**
		 * Each aging amount is its own field, and the entry holds no total across them, so callers
		 * must add them up themselves.
		 */
		private double amt1To30;
		private double amt31To60;
		private double amt90Plus;
		private double unpaidRetainage;
		private double retainTotal;

		private String form;

		public String getProjectNo() {
			return projectNo;
		}
		public String getType() {
			return type;
		}
		public double getTotalContract() {
			return totalContract;
		}
		public int getPendingOwnerChangeOrders() {
			return pendingOwnerChangeOrders;
		}
		public double getTotalContractPlus() {
			return totalContractPlus;
		}
		public double getAuthOwnChangeOrders() {
			return authOwnChangeOrders;
		}
		public double getAuthorizedContractTotal() {
			return authorizedContractTotal;
		}
		public double getJtdBilledToDate() {
			return jtdBilledToDate;
		}
		public double getUnbilled() {
			return unbilled;
		}
		public double getPctBilled() {
			return pctBilled;
		}
		public double getCurrentDue() {
			return currentDue;
		}
		public double getAmt1To30() {
			return amt1To30;
		}
		public double getAmt31To60() {
			return amt31To60;
		}
		public double getAmt90Plus() {
			return amt90Plus;
		}
		public double getUnpaidRetainage() {
			return unpaidRetainage;
		}
		public double getRetainTotal() {
			return retainTotal;
		}
		public String getForm() {
			return form;
		}
		public void setProjectNo(final String projectNo) {
			this.projectNo = projectNo;
		}
		public void setType(final String type) {
			this.type = type;
		}
		public void setTotalContract(final double totalContract) {
			this.totalContract = totalContract;
		}
		public void setPendingOwnerChangeOrders(final int pendingOwnerChangeOrders) {
			this.pendingOwnerChangeOrders = pendingOwnerChangeOrders;
		}
		public void setTotalContractPlus(final double totalContractPlus) {
			this.totalContractPlus = totalContractPlus;
		}
		public void setAuthOwnChangeOrders(final double authOwnChangeOrders) {
			this.authOwnChangeOrders = authOwnChangeOrders;
		}
		public void setAuthorizedContractTotal(final double authorizedContractTotal) {
			this.authorizedContractTotal = authorizedContractTotal;
		}
		public void setJtdBilledToDate(final double jtdBilledToDate) {
			this.jtdBilledToDate = jtdBilledToDate;
		}
		public void setUnbilled(final double unbilled) {
			this.unbilled = unbilled;
		}
		public void setPctBilled(final double pctBilled) {
			this.pctBilled = pctBilled;
		}
		public void setCurrentDue(final double currentDue) {
			this.currentDue = currentDue;
		}
		public void setAmt1To30(final double amt1To30) {
			this.amt1To30 = amt1To30;
		}
		public void setAmt31To60(final double amt31To60) {
			this.amt31To60 = amt31To60;
		}
		public void setAmt90Plus(final double amt90Plus) {
			this.amt90Plus = amt90Plus;
		}
		public void setUnpaidRetainage(final double unpaidRetainage) {
			this.unpaidRetainage = unpaidRetainage;
		}
		public void setRetainTotal(final double retainTotal) {
			this.retainTotal = retainTotal;
		}
		public void setForm(final String form) {
			this.form = form;
		}

	}

	public ARAgingByJob(final String category) {
		super(category);
		// This can only run after super returns, so the base constructor sees the category before
		// it is marked nullable.
		this.setCategoryNullable(true);
	}

}
