/*
 * Maps rows of a contract database view to VendorContractSummaryEntry objects that hold one text
 * field plus six amount totals, with BaseDominoView doing the view work. Unlike the category views
 * beside it, the class declares no constructor, so only the implicit no-argument one exists and no
 * category is passed to the base; the ServiceDefaultConstructor annotation with type Empty matches
 * that. Entry values go in and out only through setters and getters that copy them straight
 * across.
 */
package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(
		dbKey = DbKey.CONTRACT,
		viewName = "(VendorContractsByProjectNo-Export)")
public class VendorContractSummaries extends BaseDominoView<VendorContractSummaries.VendorContractSummaryEntry> {
	private static final long serialVersionUID = 1L;
	
	public static class VendorContractSummaryEntry extends AbstractDataViewEntry {
	    private static final long serialVersionUID = 1L;
	
		/**
		 * The only text field in the entry. The six Double totals after it are boxed, so a total
		 * that was never set reads back as null rather than 0.0 and must be checked before any
		 * arithmetic.
		 */
		private String projectTotalsText;
		private Double amountTotals;
		private Double subcontractAmtTotals;
		private Double purchaseAmtTotals;
		private Double proposedAmtTotals;
		private Double approvedAmtTotals;
		private Double costAmtTotals;

		public String getProjectTotalsText() {
			return projectTotalsText;
		}

		public Double getAmountTotals() {
			return amountTotals;
		}

		public Double getSubcontractAmtTotals() {
			return subcontractAmtTotals;
		}

		public Double getPurchaseAmtTotals() {
			return purchaseAmtTotals;
		}

		public Double getProposedAmtTotals() {
			return proposedAmtTotals;
		}

		public Double getApprovedAmtTotals() {
			return approvedAmtTotals;
		}

		public Double getCostAmtTotals() {
			return costAmtTotals;
		}

		public void setProjectTotalsText(String projectTotalsText) {
			this.projectTotalsText = projectTotalsText;
		}

		public void setAmountTotals(Double amountTotals) {
			this.amountTotals = amountTotals;
		}

		public void setSubcontractAmtTotals(Double subcontractAmtTotals) {
			this.subcontractAmtTotals = subcontractAmtTotals;
		}

		public void setPurchaseAmtTotals(Double purchaseAmtTotals) {
			this.purchaseAmtTotals = purchaseAmtTotals;
		}

		public void setProposedAmtTotals(Double proposedAmtTotals) {
			this.proposedAmtTotals = proposedAmtTotals;
		}

		public void setApprovedAmtTotals(Double approvedAmtTotals) {
			this.approvedAmtTotals = approvedAmtTotals;
		}

		public void setCostAmtTotals(Double costAmtTotals) {
			this.costAmtTotals = costAmtTotals;
		}		
	}
}
