package net.pribeno.endeavour60.services.resources.fielddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.fielddb.InvoicesByVendor;

/**
 * RESTful resources that accesses Invoices by Vendor data within an CMS database
 */
@Path("/fieldAcct/invoiceList/byVendor")
public class InvoicesByVendorResource extends BaseViewResource<InvoicesByVendor, InvoicesByVendor.InvoiceByVendorEntry> { }
