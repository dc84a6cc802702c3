/*
 * Reads the line items of an invoice as read-only, non-removable records. getDetail resolves the
 * invoice's key from its DocID item, falling back to its universal ID. It opens the
 * "(Web-InvoiceDetails)" view in the invoice's own database and wraps every document in that key's
 * category. Each wrapped document is loaded through doLoadDocument, which reads quantity, price,
 * description and cost code and derives the amount. Failures are logged rather than thrown, so
 * callers always get a list, possibly empty or partial.
 */
package net.pribeno.endeavour60.forms;

import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@FormInfo(formName = "InvoiceDetail", dbKey = DbKey.PAYMENT, editable = false, removable = false )
public class PaymentInvoiceDetail extends CMSReadOnlyDocument {
	private static final long serialVersionUID = 1L;

	public static final String FORM = "InvoiceDetail";

	/**
	 * Returns a new list on every call, built in view order.
	 */
	public static List<PaymentInvoiceDetail> getDetail(org.garvovo.domino.Document invoice) {
		List<PaymentInvoiceDetail> itemList = new ArrayList<>();
		try {
			// A null invoice yields an empty list rather than an exception.
			if (invoice == null)
				return itemList;
			String docId = invoice.getItemValueString("DocID");
			// Details are categorised by DocID when the invoice has one. Otherwise the universal
			// ID is used as the category key.
			if (EndeavourStrings.isEmpty(docId)) {
				docId = invoice.getUniversalID();
			}
			// Fails through assertNotEmpty when the invoice has no parent database. The catch
			// below then logs the failure and returns the empty list.
			Database db = EndeavourUtil.assertNotEmpty(invoice.getParentDatabase(),
                PaymentInvoiceDetail.class, "invoice.parentDatabase");
			View view = EndeavourUtil.getView(db, "(Web-InvoiceDetails)");
			// Only documents under the category equal to docId are visited. An unknown key gives
			// no entries, and the loop does not run.
			ViewNavigator viewNav = view.createViewNavFromCategory(docId);
			viewNav.setCacheGuidance(400);
			ViewEntry viewEntry = viewNav.getFirstDocument();
			while (viewEntry != null) {
				Document doc = viewEntry.getDocument();
				PaymentInvoiceDetail detail = new PaymentInvoiceDetail(doc);
				itemList.add(detail);
				viewEntry = viewNav.getNextDocument();
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
		return itemList;
	}

	/**
	 * Deprecated. Leaves every detail field at its default until a document is loaded.
	 */
	@Deprecated
	public PaymentInvoiceDetail() {
		super();
	}

	public PaymentInvoiceDetail(Document doc) {
		super(doc);
	}

	/**
	 * These fields are not mapped columns. They are filled only by doLoadDocument.
	 */
	private int qty;
	private double price;
	private double amount;
	private String description;
	private String costCode;

	@Override
	protected void doInitialize() {
	}

	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
		qty = doc.getItemValueInteger("InvoiceDetailQty");
		price = doc.getItemValueDouble("InvoiceDetailPrice");
		// Amount is derived, not read from the document. The int quantity is widened to double,
		// e.g. 3 times 2.5 gives 7.5.
		amount = qty * price;
		description = doc.getItemValueString("InvoiceDetailDesc");
		costCode = doc.getItemValueString("CostCode");
	}

	public int getQty() {
		return qty;
	}

	public double getPrice() {
		return price;
	}

	public double getAmount() {
		return amount;
	}

	public String getDescription() {
		return description;
	}

	public String getCostCode() {
		return costCode;
	}

}
