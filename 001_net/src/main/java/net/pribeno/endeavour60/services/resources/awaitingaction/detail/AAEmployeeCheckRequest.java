/*
 * Summarises an employee check request awaiting approval, and through the nested AAExpenseItem its
 * expense items. The outer doLoadDocument copies the header fields. When detail lists are
 * requested, it builds one entry per expense item by going back through AADetail.findDetail. Both
 * classes take the assignee from the EmployeeName item.
 */
package net.pribeno.endeavour60.services.resources.awaitingaction.detail;

import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.EmployeeCheckRequest;
import net.pribeno.endeavour60.forms.ExpenseItem;

import org.garvovo.domino.Document;

/**
 * findDetail creates this class for check-request forms from any database other than DbKey.FIELD.
 */
public class AAEmployeeCheckRequest extends AADetail {
	private static final long serialVersionUID = 1L;

	/**
	 * Awaiting-action expense item.
	 * Contains SOME info about an expense item awaiting approval.
	 * @see net.pribeno.endeavour60.forms.ExpenseItem
	 */
	public static class AAExpenseItem extends AADetail {
		private static final long serialVersionUID = 1L;

		private String description;
		private String projectNo;
		private String costCode;
		private double amount;

		/* (non-Javadoc)
		 * @see net.pribeno.endeavour60.services.resources.awaitingaction.detail.AADetail#doLoadDocument(net.pribeno.endeavour60.forms.CMSDocument, boolean)
		 */
		@Override
		public void doLoadDocument(final CMSDocument cmsDocument, final boolean useDetailLists) {
			// The cast throws ClassCastException for a document that is not an ExpenseItem;
			// findDetail logs it and returns null.
			final ExpenseItem expItem = (ExpenseItem) cmsDocument;

			this.description = expItem.getDescription();
			this.projectNo = expItem.getProjectNo();
			this.costCode = expItem.getCostCode();
			this.amount = expItem.getAmount();
		}

		public String getDescription() {
			return description;
		}

		public String getProjectNo() {
			return projectNo;
		}

		public String getCostCode() {
			return costCode;
		}

		public double getAmount() {
			return amount;
		}

		/* (non-Javadoc)
		 * @see net.pribeno.endeavour60.services.resources.awaitingaction.detail.AADetail#loadAssignedTo(net.pribeno.endeavour60.forms.CMSDocument)
		 */
		@Override
		public String loadAssignedTo(final CMSDocument cmsDocument) {
			String assignedTo;

			// Empty string when there is no backing document, otherwise the EmployeeName item.
			final Document doc = cmsDocument.getDocument();
			if (doc == null) {
				assignedTo = "";
			} else {
				assignedTo = doc.getItemValueString("EmployeeName");
			}

			return assignedTo;
		}

	}

	private String description;
	private String invoiceNo;
	private String type;
	private List<AAExpenseItem> itemList;

	@Override
	public void doLoadDocument(final CMSDocument cmsDocument, final boolean useDetailLists) {
		// Load the member variables
		final EmployeeCheckRequest cr = (EmployeeCheckRequest) cmsDocument;

		this.description = cr.getDescription();
		this.invoiceNo = cr.getInvoiceNo();
		this.type = cr.getType();

		// Load detail lists...
		this.itemList = new ArrayList<AAExpenseItem>();
		// The list is created even when useDetailLists is false, so after a load getItemList
		// returns an empty list rather than null.
		if (useDetailLists) {
			for (final ExpenseItem item : cr.getExpenseItemList()) {
				// Each item goes through the full factory path, shared fields plus its own
				// doLoadDocument, with detail lists on. The cast relies on the item's form
				// resolving to AAExpenseItem in findDetail.
				final AAExpenseItem expItem = (AAExpenseItem) AADetail.findDetail(item, true);
				itemList.add(expItem);
			}
		}
	}

	public String getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public List<AAExpenseItem> getItemList() {
		return itemList;
	}

	/* (non-Javadoc)
	 * @see net.pribeno.endeavour60.services.resources.awaitingaction.detail.AADetail#loadAssignedTo(net.pribeno.endeavour60.forms.CMSDocument)
	 */
	@Override
	public String loadAssignedTo(final CMSDocument cmsDocument) {
		String assignedTo;

		// Same EmployeeName lookup as the nested class; an empty string without a backing
		// document.
		final Document doc = cmsDocument.getDocument();
		if (doc == null) {
			assignedTo = "";
		} else {
			assignedTo = doc.getItemValueString("EmployeeName");
		}

		return assignedTo;
	}
}
