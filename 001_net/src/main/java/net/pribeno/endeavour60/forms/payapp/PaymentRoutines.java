/*
 * Static helpers for vendor payment applications. loadDocument copies a payment document's items,
 * change orders and sworn items into a Payment, along with the company and architect names from
 * the related project. getSubContractors lists subcontractor names for a contract from a lookup
 * view. getViewStatus and getViewIconClass turn a raw view entry's status column into a display
 * status and an icon class. The methods share no state, and getViewIconClass builds on
 * getViewStatus so both read the status the same way.
 */
package net.pribeno.endeavour60.forms.payapp;

import java.util.ArrayList;
import java.util.Collections;

import net.pribeno.endeavour60.Approval;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.forms.ApprovalStatus;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;

public class PaymentRoutines {
	/**
	 * Load a passed-in payment object with data from its document
	 * @param payment
	 * @param doc
	 */
	public static void loadDocument(Payment payment, Document doc) {
		payment.setAppNo(doc.getItemValueString("VendorPayAppNo"));
		payment.setAppDate(CMSDocumentUtil.getItemValueDate(doc, "VendorPayAppDate", true));		
		payment.setBillingPeriod(doc.getItemValueString("OwnerBillingPeriod"));
		payment.setPeriodDate(CMSDocumentUtil.getItemValueDate(doc, "VendorPayAppPeriodDate", true));
		payment.setDescription(doc.getItemValueString("ContractName"));
		payment.setContractDocId(doc.getItemValueString("VendorContractDocID"));
		payment.setRetainBillingText(doc.getItemValueString("RetainBilling"));
		// The flag is derived from the text just stored, so only the exact string "Yes" yields
		// true; "yes" or an empty item gives false.
		payment.setRetainBilling("Yes".equals(payment.getRetainBillingText()));
		payment.setJointCheckText(doc.getItemValueString("JointCheck"));
		payment.setJointCheck("Yes".equals(payment.getJointCheckText()));
		payment.setChangeOrders(ChangeOrder.getChangeOrders(doc));
		payment.setContractTotal(doc.getItemValueDouble("ContractTotal"));
		payment.setChgOrderTotal(doc.getItemValueDouble("ChgOrderTotal"));
		payment.setContractSum(doc.getItemValueDouble("ContractSum"));
		payment.setCompleteTotal(doc.getItemValueDouble("CompleteTotal"));
		payment.setCompletePercent(doc.getItemValueDouble("CompletePercent"));
		payment.setRetainWorkTotal(doc.getItemValueDouble("RetainWorkTotal"));
		payment.setRetainMaterialTotal(doc.getItemValueDouble("RetainMaterialTotal"));
		payment.setRetainPaid(doc.getItemValueDouble("RetainPaid"));
		payment.setRetainTotal(doc.getItemValueDouble("RetainTotal"));
		payment.setEarnedTotal(doc.getItemValueDouble("EarnedTotal"));
		payment.setPreviousTotal(doc.getItemValueDouble("PreviousTotal"));
		payment.setCurrentPayment(doc.getItemValueDouble("CurrentPayment"));
		payment.setBalanceToFinish(doc.getItemValueDouble("BalanceToFinish"));
		payment.setInvoicingTerms(doc.getItemValueString("ContractInvoicingTerms"));
		ApprovalStatus status = ApprovalStatus.getApprovalStatus(doc);
		payment.setApprovalStatus(status);
		String signStatus = doc.getItemValueString("SignStatus");
		payment.setSignStatus(signStatus);
		// Display status is the approval status text, followed by " / " and the sign status only
		// when the sign status is non-empty; e.g. a status printing as "Approved" with sign status
		// "Signed" gives "Approved / Signed", while an empty sign status gives just "Approved".
		StringBuilder displayStatus = NullUtil.stringBuilder(status.toString());
		if (signStatus != null && !signStatus.isEmpty()) {
			displayStatus.append(" / ");
			displayStatus.append(signStatus);
		}
		payment.setDisplayStatus(displayStatus.toString());
		// The company and architect names come from the project document, found in the shared
		// project cache by this payment's project number, not from the payment document itself.
		String projectNo = doc.getItemValueString("ProjectNo");
		ProjectCache projectCache = ProjectCache.getProjectCache();
		Project project = projectCache.getProjectByNo(projectNo);
		Document projectDoc = project.getDocument();
		payment.setGcName(projectDoc.getItemValueString("CompanyName"));
		payment.setArchitectName(projectDoc.getItemValueString("ProjectArchitect"));
		// Sworn items are looked up by the DocID item value rather than by the document object.
		String docId = doc.getItemValueString("DocID");
		payment.setSwornItems(SwornItem.getSwornItems(docId));
	}

	/**
	 * Get an ArrayList of all the subcontractors associated with the current contract,
	 * sorted, with "Contractor" always first
	 * @return (non-null)
	 */
	public static @NonNull ArrayList<String> getSubContractors(String contractDocId) {
		// The list is created before the try so that a failure still returns a non-null list,
		// holding whatever was added before the exception.
		ArrayList<String> subContractors = new ArrayList<String>();
		try {
			View view = DbKey.CONTRACT.getView("(SubContractorsByContractDocId)");
			ViewEntryCollection vec = view.getAllEntriesByKey(contractDocId);
			for (ViewEntry viewEntry : vec) {
				// Column index 1 of the lookup view holds the subcontractor name; blank or
				// whitespace-only names are skipped, while duplicates are kept.
				String subName = (String) viewEntry.getColumnValues().get(1);
				if (subName != null && !subName.trim().isEmpty()) {
					subContractors.add(subName);
				}
			}
			Collections.sort(subContractors);
			// Contractor is inserted at the front only when absent; if the view already returned
			// it, it stays at its sorted position. Example: entries Zeta and Acme sort to Acme,
			// Zeta and then become Contractor, Acme, Zeta.
			if (!subContractors.contains("Contractor")) {
				subContractors.add(0, "Contractor");
			}
		} catch (Exception e) {
			// Errors are logged, not rethrown, so callers cannot tell an empty result from a
			// failed lookup.
			EndeavourUtil.logException(e);
		}
		return subContractors;
	}
	
	/**
	 * Supports in a view...
	 * Get Approval Status for a view entry from its status column.
	 * Rejected entries are shown as Proposed; on any failure Draft is returned.
	 * @param xspViewEntry
	 * @return status
	 */
	public static String getViewStatus(lotus.domino.ViewEntry xspViewEntry) {
		String status;
		try {
			org.garvovo.domino.impl.WrapperFactory wf = new org.garvovo.domino.impl.WrapperFactory();
			org.garvovo.domino.ViewEntry viewEntry =
					wf.fromLotus(xspViewEntry, org.garvovo.domino.ViewEntry.SCHEMA, null);
			// The status is read from column index 5; a missing column or a non-string value
			// throws and falls to the Draft default below.
			status = (String) viewEntry.getColumnValues().get(5);
			if (Approval.isRejected(status)) {
				status = "Proposed";
			}
		} catch (Exception e) {
			status = "Draft";
		}
		return status;
	}

	/**
	 * Supports in a view...
	 * 
	 * Graphic to use in viewNavText to represent record stages in
	 * the approval process.
	 * 
	 * @param xspViewEntry
	 * @return iconClass
	 */
	public static String getViewIconClass(lotus.domino.ViewEntry xspViewEntry) {
		String iconClass;
		try {
			org.garvovo.domino.impl.WrapperFactory wf = new org.garvovo.domino.impl.WrapperFactory();
			org.garvovo.domino.ViewEntry viewEntry =
					wf.fromLotus(xspViewEntry, org.garvovo.domino.ViewEntry.SCHEMA, null);
			// The wrapped entry is handed to getViewStatus, so rejected statuses map to Proposed
			// and failures to Draft before the icon class is chosen.
			String status = getViewStatus(viewEntry);
			iconClass = Approval.getIconClass(status);
		} catch (Exception e) {
			// If wrapping or the icon lookup throws, the icon for Draft is used, matching the
			// status that getViewStatus falls back to.
			iconClass = Approval.getIconClass("Draft");
		}
		return iconClass;
	}
}
