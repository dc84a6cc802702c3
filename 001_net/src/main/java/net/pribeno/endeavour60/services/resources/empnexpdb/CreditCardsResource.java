/*
 * Serves the CreditCards view and single Credit Card documents under /employees/creditCards. View
 * endpoints come from BaseViewResource, bound to CreditCards and CreditCards.CreditCardEntry. Each
 * ICMSDocumentResource method here hands straight to an inherited helper: get goes to getForm,
 * post to updateDocument, create to createDocument, and both delete overloads to deleteForm.
 * getDbKey and getFormClass fix the database as EMPEXP and the form type as CreditCard. The class
 * holds no fields, so no state is kept between calls.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.employee.CreditCard;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.empexpdb.CreditCards;

import org.eclipse.jdt.annotation.NonNull;

@Path("/employees/creditCards")
public class CreditCardsResource extends BaseViewResource<CreditCards, CreditCards.CreditCardEntry> implements ICMSDocumentResource<CreditCard> {
	
	/**
	 * Mapped to GET /employees/creditCards/get. Because this override carries its own JAX-RS
	 * annotations, any annotations on the interface method are ignored rather than merged. meta is
	 * false when the query parameter is absent.
	 */
	@Override
	@GET
	@Tags({@Tag(name="Database: Employees and Expense"), @Tag(name = "Form: Credit Card")})
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/get")
	@Operation(summary="Get the details of a Credit Card",
	description = "Get the details of a Credit Card"
	)
	public CreditCard get(
			@QueryParam("unid")
			@Parameter(description="The UNID of the Credit Card", required = true, example="4B8813B7802370D48525861100600C7E")
			@NotEmpty @ValidDocID
			final @NonNull String unid,
			@QueryParam("meta")
			@Parameter(description="Whether to load additional document metadata")
			boolean meta
			) throws CMSDocumentException {
		return getForm(unid, meta);
	}
	
	/**
	 * POST /employees/creditCards/post takes the whole CreditCard as a JSON string in the
	 * url-encoded form field json and passes it to updateDocument.
	 */
	@Override
	@POST
	@Tags({@Tag(name="Database: Employees and Expense"), @Tag(name = "Form: Credit Card")})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/post")
	@Operation(summary="Update an existing Credit Card",
	description = "Update an existing Credit Card"
	)
	public NewDocumentResponse post(
		@FormParam("json")
		@Schema(description="The JSON representation of a Credit Card")
		@Parameter(required=true, schema=@Schema(implementation=CreditCard.class))
		@NotEmpty
		final @NonNull String json) throws CMSDocumentException {
		return updateDocument(json);
	}
	
	/**
	 * POST /employees/creditCards/create uses the same json form field as post, but routes it to
	 * createDocument instead.
	 */
	@Override
	@POST
	@Tags({@Tag(name="Database: Employees and Expense"), @Tag(name = "Form: Credit Card")})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/create")
	@Operation(summary="Create a new Credit Card",
	description = "Create a new Credit Card")
	public NewDocumentResponse create(
			@FormParam("json")
			@Schema(description="The JSON representation of a Credit Card")
			@Parameter(required=true, schema=@Schema(implementation=CreditCard.class))
			@NotEmpty
			final @NonNull String json) throws CMSDocumentException {
		return createDocument(json);
	}
	
	/**
	 * Carries no JAX-RS annotations of its own, so any HTTP mapping it has comes from the
	 * interface declaration.
	 */
	@Override
	public StatusResponse delete(
		final @NonNull @NotEmpty @ValidDocID String unid
		) throws CMSDocumentException {
		return deleteForm(unid);
	}

	/**
	 * Same as the single-argument delete, but also forwards reason to deleteForm; reason has no
	 * constraints and may be null.
	 */
	@Override
	public StatusResponse delete(
			final @NonNull @NotEmpty @ValidDocID String unid, String reason
			) throws CMSDocumentException {
		return deleteForm(unid, reason);
	}

	/**
	 * Returns the fixed EMPEXP key for every instance.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.EMPEXP;
	}

	@Override
	public Class<@NonNull CreditCard> getFormClass() {
		return CreditCard.class;
	}
	
}
