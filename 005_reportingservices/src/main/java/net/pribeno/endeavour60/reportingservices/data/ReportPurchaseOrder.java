/*
 * Extends the purchase order form with two report values, a subtotal and an approval status name,
 * which are copied from the base form each time a document is loaded.
 */
package net.pribeno.endeavour60.reportingservices.data;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.forms.PurchaseOrder;
import net.pribeno.endeavour60.forms.annotation.FormInfo;

import org.eclipse.jdt.annotation.NonNull;

@FormInfo(dbKey = DbKey.FIELD, formName = "PurchaseOrder")
public class ReportPurchaseOrder extends PurchaseOrder {

	private static final long serialVersionUID = 1L;
	double subTotalAmount;
	String approvalStatusText;
	
	/**
	 * A new, unloaded form starts with a subtotal of 0.0 and the status text "Draft".
	 */
	public ReportPurchaseOrder() {
		super();
		this.setSubTotalAmount(0.0);
		this.setApprovalStatusText("Draft");
	}

	/**
	 * Throws IllegalArgumentException naming the document's unid when the base constructor leaves
	 * the form unloaded.
	 */
	public ReportPurchaseOrder(Document document) {
		super(document);
		if (!isLoaded()) {
			throw new IllegalArgumentException("Can not load document " + document.getUnid());
		}
	}

	public double getSubTotalAmount() {
		return subTotalAmount;
	}

	public void setSubTotalAmount(double subTotalAmount) {
		this.subTotalAmount = subTotalAmount;
	}

	public String getApprovalStatusText() {
		return approvalStatusText;
	}

	public void setApprovalStatusText(String approvalStatusText) {
		this.approvalStatusText = approvalStatusText;
	}

	@Override
	protected void doLoadDocument(org.garvovo.domino.@NonNull Document doc) {
		// The base load must run first, because the two copies below read what it has just loaded.
		super.doLoadDocument(doc);
		this.setSubTotalAmount(super.getSubtotalAmount());
		this.setApprovalStatusText(super.getApprovalStatus().getStatus().getStatusName());
	}
	
	
}
