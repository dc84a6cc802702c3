/*
 * Serves the PaymentInvoiceItems view at /payments/invoiceDetailList, with all request handling
 * inherited from the generic BaseViewResource base class.
 */
package net.pribeno.endeavour60.services.resources.paymentdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.paymentdb.PaymentInvoiceItems;

@Path("/payments/invoiceDetailList")
public class PaymentInvoiceItemsResource extends BaseViewResource<PaymentInvoiceItems, PaymentInvoiceItems.PaymentInvoiceItemEntry> {
}
