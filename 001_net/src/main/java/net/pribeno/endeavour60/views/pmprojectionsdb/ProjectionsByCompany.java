/*
 * Defines a typed view of company projection rows in the COMPANYPROJECTIONS database. Each
 * ProjectionsByCompanyEntry holds one project's contract, change-order, cost, profit, billing and
 * cash-flow figures as doubles, alongside its type-company and project text. There are two
 * construction paths. The public no-argument one relies on the annotation and is marked Empty for
 * service construction. The protected one names the database, view, category and entry class
 * explicitly and turns on nullable categories and categories. ProjectionsByProjectNo reuses the
 * entry and the protected path against its own view.
 */
package net.pribeno.endeavour60.views.pmprojectionsdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

/**
 * Empty matches the no-argument constructor below, while ProjectionsByProjectNo declares Category
 * to match its one-argument constructor.
 */
@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.COMPANYPROJECTIONS, viewName = "(ProjectionsByCompany-Export)")
public class ProjectionsByCompany extends BaseDominoView<ProjectionsByCompany.ProjectionsByCompanyEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * All numbers are primitive doubles defaulting to 0.0, so a row missing a column reads as zero
	 * rather than null.
	 */
	public static class ProjectionsByCompanyEntry extends AbstractDataViewEntry {
		private static final long serialVersionUID = 1L;

		private String typeCompany;
		private String project;
		private double totalContract;
		/**
		 * Declared double here, though ARAgingByJobEntry holds the same-named column as int.
		 */
		private double pendingOwnerChangeOrders;

		private double totalContractPlus;
		private double authorizedOwnerChangeOrders;
		private double authorizedContractTotal;
		private double estimatedCost;

		private double estimatedProfit;
		private double anticipatedProfit;
		private double jtdBilledToDate;
		private double actCostToDate;

		private double unbilled;
		private double estCostToComplete;
		private double cashFlowRec;
		private double cashFlowPaid;

		/**
		 * cashFlow, earnedFee and cashFlowLessEarnedFee are separate stored values and no method
		 * derives one from the others. For example, setting earnedFee leaves cashFlowLessEarnedFee
		 * as it was.
		 */
		private double cashFlow;
		private double earnedFee;
		private double cashFlowLessEarnedFee;

		public String getTypeCompany() {
			return typeCompany;
		}
		public String getProject() {
			return project;
		}
		public double getTotalContract() {
			return totalContract;
		}
		public double getPendingOwnerChangeOrders() {
			return pendingOwnerChangeOrders;
		}
		public double getTotalContractPlus() {
			return totalContractPlus;
		}
		public double getAuthorizedOwnerChangeOrders() {
			return authorizedOwnerChangeOrders;
		}
		public double getAuthorizedContractTotal() {
			return authorizedContractTotal;
		}
		public double getEstimatedCost() {
			return estimatedCost;
		}
		public double getEstimatedProfit() {
			return estimatedProfit;
		}
		public double getAnticipatedProfit() {
			return anticipatedProfit;
		}
		public double getJtdBilledToDate() {
			return jtdBilledToDate;
		}
		public double getActCostToDate() {
			return actCostToDate;
		}
		public double getUnbilled() {
			return unbilled;
		}
		public double getEstCostToComplete() {
			return estCostToComplete;
		}
		public double getCashFlowRec() {
			return cashFlowRec;
		}
		public double getCashFlowPaid() {
			return cashFlowPaid;
		}
		public double getCashFlow() {
			return cashFlow;
		}
		public double getEarnedFee() {
			return earnedFee;
		}
		public double getCashFlowLessEarnedFee() {
			return cashFlowLessEarnedFee;
		}
		public void setTypeCompany(final String typeCompany) {
			this.typeCompany = typeCompany;
		}
		public void setProject(final String project) {
			this.project = project;
		}
		public void setTotalContract(final double totalContract) {
			this.totalContract = totalContract;
		}
		public void setPendingOwnerChangeOrders(final double pendingOwnerChangeOrders) {
			this.pendingOwnerChangeOrders = pendingOwnerChangeOrders;
		}
		public void setTotalContractPlus(final double totalContractPlus) {
			this.totalContractPlus = totalContractPlus;
		}
		public void setAuthorizedOwnerChangeOrders(final double authorizedOwnerChangeOrders) {
			this.authorizedOwnerChangeOrders = authorizedOwnerChangeOrders;
		}
		public void setAuthorizedContractTotal(final double authorizedContractTotal) {
			this.authorizedContractTotal = authorizedContractTotal;
		}
		public void setEstimatedCost(final double estimatedCost) {
			this.estimatedCost = estimatedCost;
		}
		public void setEstimatedProfit(final double estimatedProfit) {
			this.estimatedProfit = estimatedProfit;
		}
		public void setAnticipatedProfit(final double anticipatedProfit) {
			this.anticipatedProfit = anticipatedProfit;
		}
		public void setJtdBilledToDate(final double jtdBilledToDate) {
			this.jtdBilledToDate = jtdBilledToDate;
		}
		public void setActCostToDate(final double actCostToDate) {
			this.actCostToDate = actCostToDate;
		}
		public void setUnbilled(final double unbilled) {
			this.unbilled = unbilled;
		}
		public void setEstCostToComplete(final double estCostToComplete) {
			this.estCostToComplete = estCostToComplete;
		}
		public void setCashFlowRec(final double cashFlowRec) {
			this.cashFlowRec = cashFlowRec;
		}
		public void setCashFlowPaid(final double cashFlowPaid) {
			this.cashFlowPaid = cashFlowPaid;
		}
		public void setCashFlow(final double cashFlow) {
			this.cashFlow = cashFlow;
		}
		public void setEarnedFee(final double earnedFee) {
			this.earnedFee = earnedFee;
		}
		public void setCashFlowLessEarnedFee(final double cashFlowLessEarnedFee) {
			this.cashFlowLessEarnedFee = cashFlowLessEarnedFee;
		}

	}

	/**
	 * Only the implicit super() runs here, so the setCategoryNullable and setAllowCategories calls
	 * of the protected constructor do not happen on this path.
	 */
	public ProjectionsByCompany() {
	}

	protected ProjectionsByCompany(@NonNull final String viewName, @Nullable final String category) {
		super(DbKey.COMPANYPROJECTIONS, viewName, category, ProjectionsByCompanyEntry.class);
		// Both flags are set after super returns, so the base constructor runs before they take
		// effect.
		this.setCategoryNullable(true);
		this.setAllowCategories(true);
	}
}
