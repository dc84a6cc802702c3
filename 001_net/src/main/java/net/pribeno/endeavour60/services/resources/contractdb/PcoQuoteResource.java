/*
 * Exposes PCO quote documents in the contracts database as REST endpoints under
 * /contracts/pcoQuote. Three batch endpoints split a comma-separated DocID list and pass it to
 * ContractRoutines, and a lookup asks Pcoquote for the next quote number. Reading, updating,
 * creating, bundle creation and deletion each delegate in one line to methods inherited from
 * ICMSDocumentResource and ICMSDocumentBundleResource. The class supplies those methods'
 * type-specific values through getFormClass, getDbKey and getPayloadClass. Both bundle endpoints
 * hand the parsed payload to postBundleProcessing, which joins the quote to its items, submits it
 * when flagged and saves it. The class declares no fields, so requests share no state held here.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.parameters.RequestBody;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMultipart;
import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.contract.Pcoquote;
import net.pribeno.endeavour60.lsroutines.contracts.ContractRoutines;
import net.pribeno.endeavour60.services.ICMSDocumentBundleResource;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.resources.payload.PcoQuoteBundlePayload;
import net.pribeno.endeavour60.services.resources.payload.PcoQuoteBundlePayloadWithAttachments;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;

import org.apache.tika.mime.MimeTypeException;
import org.eclipse.jdt.annotation.NonNull;

@Path("/contracts/pcoQuote")
public class PcoQuoteResource implements ICMSDocumentResource<Pcoquote>, 
		ICMSDocumentBundleResource<Pcoquote, PcoQuoteBundlePayload> {

	/**
	 * Marks every quote in the posted DocID list as used in one call to ContractRoutines.
	 */
	@POST
	@Path("/useSelected")
	@Tags({
		@Tag(name="Database: Contracts"),
		@Tag(name="Form: PCO Quote")
	})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(
			summary="Mark selected PCO Quotes as used",
			description="Mark selected PCO Quotes as used"
	)
	public StatusResponse useSelected(
		@FormParam("quoteDocIdList")
		@Schema(
			description="A comma delimeted list of PCO Quote DocIDs",
			example = "4B8813B7802370D48525861100600C7E"
		)
		@Parameter(required=true, example = "4B8813B7802370D48525861100600C7E")
		@NotEmpty
		@ValidDocIDList
		String quoteDocIdText
	) {
		// The text is split on commas and wrapped with Arrays.asList, which gives a fixed-size
		// list backed by the split array; for example "A1,B2" becomes ["A1","B2"].
		// EndeavourUtil.assertNotEmpty checks the list under the name quoteDocIdList before the
		// routine runs, and the routine receives whatever that call returns.
		List<String> quoteDocIdList = EndeavourUtil.assertNotEmpty(Arrays.asList(EndeavourStrings.split(quoteDocIdText, ',')), this, "quoteDocIdList");
		ContractRoutines.useSelectedPCCQuotes(quoteDocIdList);
		// Success is returned whenever the routine returns without throwing; nothing it produces
		// is inspected here.
		return StatusResponse.success();
	}

	/**
	 * Counterpart of useSelected that marks the listed quotes as do not use.
	 */
	@POST
	@Path("/doNotUseSelected")
	@Tags({
		@Tag(name="Database: Contracts"),
		@Tag(name="Form: PCO Quote")
	})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(
			summary="Mark selected PCO Quotes as do not use",
			description="Mark selected PCO Quotes as do not use"
	)
	public StatusResponse doNotUseSelected(
		@FormParam("quoteDocIdList")
		@Schema(
			description="A comma delimeted list of PCO Quote DocIDs",
			example = "4B8813B7802370D48525861100600C7E"
		)
		@Parameter(required=true, example = "4B8813B7802370D48525861100600C7E")
		@NotEmpty
		@ValidDocIDList
		String quoteDocIdText
	) {
		// Same parsing and check as useSelected, so both endpoints accept the same comma-separated
		// input.
		List<String> quoteDocIdList = EndeavourUtil.assertNotEmpty(Arrays.asList(EndeavourStrings.split(quoteDocIdText, ',')), this, "quoteDocIdList");
		ContractRoutines.doNotUseSelectedPCCQuotes(quoteDocIdList);
		return StatusResponse.success();
	}
	
	/**
	 * Copies every quote in the posted DocID list through ContractRoutines.
	 */
	@POST
	@Path("/copySelected")
	@Tags({
		@Tag(name="Database: Contracts"),
		@Tag(name="Form: PCO Quote")
	})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(
			summary="Make a copy of selected PCO Quotes",
			description="Make a copy of selected PCO Quotes"
	)
	public StatusResponse copySelected(
		@FormParam("quoteDocIdList")
		@Schema(
			description="A comma delimeted list of PCO Quote DocIDs",
			example = "4B8813B7802370D48525861100600C7E"
		)
		@Parameter(required=true, example = "4B8813B7802370D48525861100600C7E")
		@NotEmpty
		@ValidDocIDList
		String quoteDocIdText
	) throws CMSDocumentException {
		List<String> quoteDocIdList = EndeavourUtil.assertNotEmpty(Arrays.asList(EndeavourStrings.split(quoteDocIdText, ',')), this, "quoteDocIdList");
		// A CMSDocumentException from the copy is not caught here, so it leaves the endpoint in
		// place of the success response below.
		ContractRoutines.copySelectedPCCQuotesByUnid(quoteDocIdList);
		return StatusResponse.success();
	}
	
	@GET
	@Path("/nextQuoteNo")
	@Tags({
		@Tag(name="Database: Contracts"),
		@Tag(name="Form: PCO Quote")
	})
	@Operation(
			summary="Get the next quote number for a PCO given a projectNo and vendorDocId",
			description="Get the next quote number for a PCO given a projectNo and vendorDocId"
	)
	public Integer getNextQuoteNo(
		@QueryParam("projectNo")
		@NotEmpty
		@Parameter(
				description="The Project Number",
				required=true,
				example="1917-026"
		)
		final String projectNo,

		@QueryParam("vendorDocId")
		@NotEmpty
		@ValidDocID
		@Parameter(
			description="The VendorDocID",
			required=true,
			example = "4B8813B7802370D48525861100600C7E"
		)
		final String vendorDocId
	) {
		// The number comes directly from Pcoquote.nextQuoteNo for this project and vendor pair;
		// the endpoint adds nothing, so the boxed Integer it returns is what gets serialised.
		return Pcoquote.nextQuoteNo(projectNo, vendorDocId);
	}

	/**
	 * Required by ICMSDocumentResource; names Pcoquote as the form type for the inherited document
	 * operations.
	 */
	@Override
	public Class<@NonNull Pcoquote> getFormClass() {
		return Pcoquote.class;
	}
	
	/**
	 * The same contracts database key that PcoResource uses when it loads a PCO directly.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.CONTRACT;
	}

	@Override
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Tags({
		@Tag(name="Database: Contracts"),
		@Tag(name="Form: PCO Quote")
	})
	@Operation(
		summary="Get details of a PCO Quote",
		description="Get details of a PCO Quote"
	)
	public Pcoquote get(
		@QueryParam("unid")
		@NotEmpty
		@ValidDocID
		@Parameter(
			description="The UNID of the PCO Quote",
			required=true,
			example = "4B8813B7802370D48525861100600C7E"
		)
		final String unid,
		@QueryParam("meta")
		@Parameter(
			description="Whether to load additional document metadata"
		)
		boolean meta
	) throws CMSDocumentException {
		// Answers GET on the bare class path. A missing meta query parameter binds to false, and
		// both unid and the flag are passed unchanged to the inherited getForm.
		return getForm(unid, meta);
	}

	@Override
	@POST
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Tags({
		@Tag(name="Database: Contracts"),
		@Tag(name="Form: PCO Quote")
	})
	@Operation(
		summary="Update a PCO Quote",
		description="Update a PCO Quote"
	)
	public NewDocumentResponse post(
		@FormParam("json")
		@Schema(
			description="The json object of the PCO Quote",
			implementation = Pcoquote.class
		)
		@Parameter(
			required=true,
			schema = @Schema(implementation = Pcoquote.class)
		) @NotEmpty String json
	) throws CMSDocumentException {
		// Answers POST on the bare class path, because no @Path is set here; the JSON string goes
		// unparsed to the inherited updateDocument.
		return updateDocument(json);
	}

	@Override
	@POST
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Tags({
		@Tag(name="Database: Contracts"),
		@Tag(name="Form: PCO Quote")
	})
	@Path("/create")
	@Operation(
		summary="Create a PCO Quote",
		description="Create a PCO Quote"
	)
	public NewDocumentResponse create(
		@FormParam("json")
		@Schema(
			description="The json object of the PCO Quote",
			implementation = Pcoquote.class
		)
		@Parameter(
			required=true,
			schema = @Schema(implementation = Pcoquote.class)
		) @NotEmpty String json
	) throws CMSDocumentException {
		// Takes the same json form field as post, so only the /create path decides that
		// createDocument is called instead of updateDocument.
		return createDocument(json);
	}
	
	@Override
	@POST
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Tags({
		@Tag(name="Database: Contracts"),
		@Tag(name="Form: PCO Quote")
	})
	@Path("/createBundle")
	@Operation(
		summary="Create a PCO Quote and related PCO Quote Items",
		description="Create a PCO Quote and related PCO Quote Items"
	)
	public NewDocumentResponse createBundle(
		@FormParam("json")
		@Schema(
			description="The json object of the PCO Quote and its related PCO Quote Items. See PcoQuoteBundlePayload for details",
			implementation = PcoQuoteBundlePayload.class
		)
		@Parameter(
			required = true,
			schema = @Schema(implementation = PcoQuoteBundlePayload.class)
		) @NotEmpty String json
	) throws CMSDocumentException {
		// The inherited createBundleFromJson receives postBundleProcessing as a callback, and that
		// callback is where the quote and its items are joined and saved.
		return createBundleFromJson(json, this::postBundleProcessing);
	}

	@Override
	@POST
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Produces(MediaType.APPLICATION_JSON)
	@Tags({
		@Tag(name="Database: Contracts"),
		@Tag(name="Form: PCO Quote")
	})
	@Path("/createBundleWithAttachments")
	@Operation(
			summary="Create a PCO Quote and related PCO Quote Items and Attachments for the PCO Quote",
			description="Create a PCO Quote and related PCO Quote Items and Attachments for the PCO Quote",
			requestBody=@RequestBody(
				content = @Content(
						schema = @Schema(implementation = PcoQuoteBundlePayloadWithAttachments.class)
				)
			)
	)
	public NewDocumentResponse createBundleWithAttachments(MimeMultipart bimp) 
			throws CMSDocumentException, MimeTypeException, MessagingException, IOException {

		// Takes the whole multipart body rather than a form field. The inherited
		// createBundleFromMimeMultipart handles the body, and it gets the same callback as
		// createBundle, so both bundle paths end in the same post-processing.
		return createBundleFromMimeMultipart(bimp, this::postBundleProcessing);
	}
	
	@Override
	@DELETE
	@Tags({
		@Tag(name="Database: Contracts"),
		@Tag(name="Form: PCO Quote")
	})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(
		summary="Deletes a PCO Quote",
		description="Deletes a PCO Quote"
	)
	@Path("/{unid}")
	public StatusResponse delete(
			@PathParam(value="unid")
			@Schema(description="The UNID of the PCO Quote")
			@Parameter(
				required=true,
				example = "4B8813B7802370D48525861100600C7E"
			)
			@NotEmpty
			@ValidDocID
			@NonNull
			final String unid
	) throws CMSDocumentException {
		// Matched when the URL has one segment after the class path; a second segment selects the
		// overload below, which also passes a reason.
		return deleteForm(unid);
	}

	@Override
	@DELETE
	@Tags({
		@Tag(name="Database: Contracts"),
		@Tag(name="Form: PCO Quote")
	})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(
		summary="Deletes a PCO Quote with a given reason",
		description="Deletes a PCO Quote with a given reason"
	)
	@Path("/{unid}/{reason}")
	public StatusResponse delete(
			@PathParam(value="unid")
			@Schema(description="The UNID of the PCO Quote")
			@Parameter(
				required=true,
				example = "4B8813B7802370D48525861100600C7E"
			)
			@NotEmpty
			@ValidDocID
			@NonNull
			final String unid,
		@PathParam(value="reason")
		@Schema(description="The reason the PCO Quote is being deleted")
		final String reason
	) throws CMSDocumentException {
		// The reason comes from the second path segment and, unlike unid, carries no constraint
		// annotations before it reaches deleteForm.
		return deleteForm(unid, reason);
	}
	
	/**
	 * Callback for both bundle endpoints. The item list is set on the parent first, so submitQuote
	 * and saveDocument both run on a quote that already holds its items. submitQuote runs only
	 * when the quote's own submitted flag is set, while the save happens either way. The same
	 * quote object is then returned to the caller.
	 */
	private Pcoquote postBundleProcessing(PcoQuoteBundlePayload bundle) {
		Pcoquote quote = bundle.getParent();
		quote.setItemList(bundle.getChildren());
		if (quote.isSubmitted()) {
			quote.submitQuote();
		}
		quote.saveDocument();
		return quote;
	}

	/**
	 * Supplies the payload class required by ICMSDocumentBundleResource; it is the same type that
	 * postBundleProcessing accepts.
	 */
	@Override
	public @NonNull Class<@NonNull PcoQuoteBundlePayload> getPayloadClass() {
		return PcoQuoteBundlePayload.class;
	}

}
