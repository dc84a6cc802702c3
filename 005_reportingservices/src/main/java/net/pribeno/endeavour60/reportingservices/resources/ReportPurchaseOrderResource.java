/*
 * Returns a purchase order for reporting as JSON, looked up by doc id or UNID in the FIELD
 * database, with its document metadata loaded on request.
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
import net.pribeno.endeavour60.reportingservices.data.ReportPurchaseOrder;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Exposed at /purchaseOrder; unid is required and must be a valid doc id.
 */
@Path("/purchaseOrder")
public class ReportPurchaseOrderResource {
	
	@GET
	@Produces("application/json")
	public ReportPurchaseOrder get(
			@QueryParam("unid")
			@NotEmpty
			@ValidDocID
			@Parameter(description = "The DocID or the UNID of the Purchase Order", required = true, example = "4B8813B7802370D48525861100600C7E")
			@NonNull String unid,
			@QueryParam("meta")
			@Parameter(description = "Whether to load additional document metadata")
			boolean meta) throws CMSDocumentException {
		ReportPurchaseOrder po = CMSDocument.getByDocId(unid, DbKey.FIELD, ReportPurchaseOrder.class);
		
		// The result of getDocMeta is discarded; the call is made only for its effect on the
		// returned object.
		if (meta)
			po.getDocMeta();
		
		return po;
	}
	
}
