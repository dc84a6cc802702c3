/*
 * Serves the payment invoices-by-vendor view at /payments/invoiceList/byVendor, with all behaviour
 * inherited from BaseViewResource typed to this view and its entry.
 */
package net.pribeno.endeavour60.services.resources.paymentdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.paymentdb.PaymentInvoicesByVendor;

@Path("/payments/invoiceList/byVendor")
public class PaymentInvoicesByVendorResource
	extends BaseViewResource<PaymentInvoicesByVendor, PaymentInvoicesByVendor.PaymentInvoiceByVendorEntry>
{

}
