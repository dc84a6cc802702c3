/*
 * Returns one Transaction (TransItem) as JSON, looked up by UNID in the EXTRANS database, and can
 * optionally load its document metadata.
 */
package net.pribeno.endeavour60.services.resources.expeddb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.TransItem;
import net.pribeno.endeavour60.services.ICMSDocumentReaderResource;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Resource for handling Transactions (TransItems)
 *
 */
@Path("/expediting/transaction")
public class TransactionResource implements ICMSDocumentReaderResource<TransItem> {

	@GET 
	@Override
	@Tags({@Tag(name = "Database: Expediting"), @Tag(name = "Form: Transaction")})
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/get")
	@Operation(summary = "Get details of a Transaction (TransItem)", description = "Get details of a Transaction (TransItem)")
	public TransItem get(
			@QueryParam("unid") @Parameter(description = "The UNID of the Transaction", required = true, example = "4B8813B7802370D48525861100600C7E")
			@NotEmpty @ValidDocID @NonNull String unid,
			@QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta)
			throws CMSDocumentException {
		// The lookup is always made against DbKey.EXTRANS, whatever database the caller has in
		// mind, and the UNID has already been checked as non-empty and a valid DocID.
		TransItem item = CMSDocument.getByUnid(unid, DbKey.EXTRANS, TransItem.class, true);
		// getDocMeta is called only for its effect on the item and its return value is ignored, so
		// the serialized TransItem carries the metadata only when meta=true.
		if (meta) item.getDocMeta();
		return item;
	}
}
