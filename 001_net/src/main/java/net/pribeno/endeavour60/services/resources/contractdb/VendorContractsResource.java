/*
 * Serves the vendor contract view through the inherited BaseViewResource endpoints. It adds one
 * listing that narrows the view to contracts whose DocuSign status is "Signed". That is the status
 * SignatureResource's internal branch requires before it issues an internal signer page. The
 * method takes the usual view query parameters for documentation, builds a ServiceRequestInfo from
 * the raw URI and headers, gets the list from the base class, adjusts it, and then renders it in
 * the requested output format.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.util.ServiceRequestInfo;
import net.pribeno.endeavour60.views.BaseView;
import net.pribeno.endeavour60.views.contractdb.VendorContracts;

/**
 * Vendor Contracts.
 * 
 */
@Path("/contracts/vendorContractList")
public class VendorContractsResource extends BaseViewResource<VendorContracts, VendorContracts.VendorContractEntry> {

	/**
	 * Return a list of contracts that are Ready for Signature.
	 * 
	 * @param uriInfo
	 * @param headers
	 * @param category
	 * @param filters
	 * @param outputType
	 * @param output
	 * @param simpleSearch
	 * @param simpleSearchFields
	 * @param query
	 * @param options
	 * @param totalFields
	 * @param toggledRows
	 * @param collapseByDefault
	 * @return the list of contracts in the requested output format
	 */
	@Path("/forInternalSignature")
	@GET
	@Tag(name = "Database: Contracts")
	@Tag(name = "Form: Vendor Contract")
	@Tag(name = "DocuSign")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get a list of Vendor Contracts ready for internal signature", description = "Get a list of Vendor Contracts ready for internal signature")
	@ApiResponse(description = "An array of vendor contracts", content = @Content(mediaType = MediaType.APPLICATION_JSON, array = @ArraySchema(schema = @Schema(implementation = VendorContracts.VendorContractEntry.class))))
	@SuppressWarnings("unchecked")
	public Response getForInternalSignature(
			@Context
			@Parameter(hidden = true)
			UriInfo uriInfo,
			@Context
			@Parameter(hidden = true)
			HttpHeaders headers,
			@QueryParam("projectNo")
			@Parameter(description = "Optionally filter Vendor Contracts for a given project", example = "1917-026")
			String category,
			@QueryParam("filters")
			@Parameter(description = "Filters for this search, column:=value delimited with ~")
			String filters,
			@QueryParam("outputType")
			@Parameter(description = "The output type, defaults to JSON and exlusive with output")
			String outputType,
			@QueryParam("output")
			@Parameter(description = "The output type, defaults to JSON and exlusive with outputType")
			String output,
			@QueryParam("simpleSearch")
			@Parameter(description = "A simple search on values in columns")
			String simpleSearch,
			@QueryParam("simpleSearchFields")
			@Parameter(description = "The columns to perform a simple search on")
			String simpleSearchFields,
			@QueryParam("query")
			@Parameter(description = "Execute a full text search on this view with the given query.  The database must be full text indexed.")
			String query,
			@QueryParam("options")
			@Parameter(description = "Options for the full text search, documentation currently not available")
			String options,
			@QueryParam("totalFields")
			@Parameter(description = "The numeric columns on which to calculate totals for")
			String totalFields,
			@QueryParam("toggledRows")
			@Parameter(description = "A list of row positions to toggle open for categorized views")
			String toggledRows,
			@QueryParam("collapseByDefault")
			@Parameter(description = "For a categorized view is the view collapsed by default, true or false", example = "false")
			String collapseByDefault) {	
		// The declared query parameters are never read directly in this method. Only uriInfo and
		// headers are passed on, together with this class so the request info is tied to this
		// resource.
		ServiceRequestInfo<VendorContracts.VendorContractEntry> requestInfo = ServiceRequestInfo.fromRequestInfo(this.getClass(), uriInfo, headers);
		// getList comes from BaseViewResource and is built from the same request info that is
		// later handed to toBrowser.
		BaseView<VendorContracts.VendorContractEntry> itemList = this.getList(requestInfo);
		// The projectNo query parameter is documented as an optional filter, and it is declared
		// here under the name category. This flag is set on the list before it is rendered.
		itemList.setCategoryNullable(true);
		// The filter is added after the list is built from the request, so it is applied on top of
		// any filters the caller supplied. It keeps only entries with docuSignStatus "Signed".
		itemList.addFilter("docuSignStatus", "Signed");
		// The output format is chosen from the request info, which is why the method returns a
		// Response rather than a typed list.
		return itemList.toBrowser(requestInfo);
	}
}
