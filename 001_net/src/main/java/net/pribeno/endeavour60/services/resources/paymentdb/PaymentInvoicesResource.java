/*
 * Serves the payment invoices view at /payments/invoiceList, with every endpoint inherited from
 * BaseViewResource typed to this view and entry.
 */
package net.pribeno.endeavour60.services.resources.paymentdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.paymentdb.PaymentInvoices;

@Path("/payments/invoiceList")
public class PaymentInvoicesResource
	extends BaseViewResource<PaymentInvoices, PaymentInvoices.PaymentInvoiceEntry>
{

}
