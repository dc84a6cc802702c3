/*
 * Binds an Invoice parent and its InvoiceDetail list to the shared save flow; both fields start as
 * new objects, and since children are required an untouched payload throws on save() before the
 * invoice is saved.
 */
package net.pribeno.endeavour60.services.resources.payload;

import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.forms.payapp.Invoice;
import net.pribeno.endeavour60.forms.payapp.InvoiceDetail;

import org.eclipse.jdt.annotation.NonNull;

public class PaymentInvoiceBundlePayload extends AbstractChildParentPayload<Invoice, InvoiceDetail> {
	@Override
	public @NonNull Invoice getParent() {
		return invoice;
	}

	@Override
	public void setParent(@NonNull Invoice parent) {
		this.invoice = parent;
	}

	@Override
	public @NonNull List<InvoiceDetail> getChildren() {
		return invoiceDetailList;
	}

	@Override
	public void setChildren(@NonNull List<InvoiceDetail> children) {
		this.invoiceDetailList = children;
	}

	/**
	 * True, so linkChildren sets ignorePostSave on every InvoiceDetail before it is saved.
	 */
	@Override
	public boolean isIgnorePostSave() {
		return true;
	}

	@Override
	public boolean isRequireChildren() {
		return true;
	}

	private @NonNull Invoice invoice = new Invoice();
	private @NonNull List<InvoiceDetail> invoiceDetailList = new ArrayList<>();
}
