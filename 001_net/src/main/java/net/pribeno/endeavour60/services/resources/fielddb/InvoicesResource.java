/*
 * Serves the invoice list over REST under /fieldAcct/invoiceList. The general view endpoints come
 * from BaseViewResource, and this class adds one sub-path that narrows the list to a single
 * document. The forDocument request validates the DocID, builds an InvoicesByDocument view keyed
 * by it, and hands paging and output format to that view's toBrowser, whose Response is returned
 * as is.
 */
package net.pribeno.endeavour60.services.resources.fielddb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.util.RequestRange;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.fielddb.Invoices;
import net.pribeno.endeavour60.views.fielddb.InvoicesByDocument;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Represents the list of invoices on a Field server
 *
 */
@Path("/fieldAcct/invoiceList")
public class InvoicesResource extends BaseViewResource<Invoices, Invoices.InvoiceEntry> {

	/**
	 * The reflection exceptions in the throws clause are not caught here, so any raised while
	 * building or rendering the view propagate to the JAX-RS runtime.
	 */
	@Path("/forDocument")
	@GET
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Field Invoice") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get a list of Invoices for a document", description = "Get a list of Invoices for a document")
	@ApiResponse(description = "An array of invoices", content = @Content(mediaType = MediaType.APPLICATION_JSON, array = @ArraySchema(schema = @Schema(implementation = Invoices.InvoiceEntry.class))))
	public Response getForDocument(
			@Context UriInfo uriInfo,
			@QueryParam("docId") @NotEmpty @ValidDocID @Parameter(description = "The DocID of the document you want invoices for", required = true, example = "4B8813B7802370D48525861100600C7E") @NonNull String docId,
			@QueryParam("output") String outputType, @HeaderParam("Range") String range,
			@QueryParam("start") String startParam, @QueryParam("count") String countParam)
			throws SecurityException, NoSuchMethodException, IllegalArgumentException, InstantiationException,
			IllegalAccessException, InvocationTargetException {

		// The view comes from ServicesUtil with the DocID as its key rather than from a direct
		// constructor call, so the list it returns is tied to that one document.
		InvoicesByDocument itemList = ServicesUtil.getViewObject(InvoicesByDocument.class, docId);
		// Paging can arrive as the Range header or as the start and count query parameters. All
		// three raw strings go to RequestRange together, and any of them is null when the client
		// omits it, as is outputType.
		return itemList.toBrowser(outputType, RequestRange.fromRequestParameters(range, startParam, countParam, Collections.emptyList()), Collections.EMPTY_LIST, null);
	}

}
