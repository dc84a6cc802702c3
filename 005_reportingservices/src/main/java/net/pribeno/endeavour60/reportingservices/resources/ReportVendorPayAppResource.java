/*
 * Returns a vendor pay app for reporting as JSON, looked up by doc id or UNID in the PAYMENT
 * database, and loads its metadata when meta is true. The object comes back as a
 * ReportVendorPayApp, so it carries the report fields derived when that class loads.
 */
package net.pribeno.endeavour60.reportingservices.resources;

import io.swagger.v3.oas.annotations.Parameter;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.reportingservices.data.ReportVendorPayApp;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path(ReportVendorPayAppResource.PATH)
public class ReportVendorPayAppResource {
	/**
	 * The path is a public constant so that it can be referred to from other code.
	 */
	public static final String PATH = "/vendorPayApp";
	
	@GET
	@Produces("application/json")
	public ReportVendorPayApp get(
			@QueryParam("unid")
			@NotEmpty
			@ValidDocID
			@Parameter(
					description = "The Doc ID or UNID of the Vendor Pay App",
					required = true,
					example = "4B8813B7802370D48525861100600C7E")
			@NonNull String unid,
			@QueryParam("meta")
			@Parameter(description = "Whether to load additional document metadata")
			boolean meta)
			throws CMSDocumentException {
		ReportVendorPayApp vendorPayApp = CMSDocument.getByDocId(unid, DbKey.PAYMENT, ReportVendorPayApp.class);
		
		// The result of getDocMeta is discarded; it is called only so the metadata is present on
		// the returned object.
		if (meta)
			vendorPayApp.getDocMeta();
		
		return vendorPayApp;
	}
}
