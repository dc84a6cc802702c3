/*
 * Exposes single Purchase Order documents in the Field database over REST: read, update, create
 * and delete, an HTML field listing, a risk approval step, and two read-only views of a loaded
 * order, its line items and its cost-code breakdown. Most handlers hand off directly to helpers
 * inherited through ICMSDocumentResource, which getFormClass and getDbKey bind to PurchaseOrder
 * and DbKey.FIELD. riskApprove works differently: it loads the order by DocID through CMSDocument
 * directly and reports the outcome as a NewDocumentResponse.
 */
package net.pribeno.endeavour60.services.resources.fielddb;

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

import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.PurchaseOrder;
import net.pribeno.endeavour60.forms.fielddb.CostCodeBreakdown;
import net.pribeno.endeavour60.forms.fielddb.LineItem;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/fieldAcct/purchaseOrder")
public class PurchaseOrderResource implements ICMSDocumentResource<PurchaseOrder> {

	@GET
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Purchase Order") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get the details of a Purchase Order", description = "Get the details of a Purchase Order")
	@Override
	public PurchaseOrder get(
			@QueryParam("unid") @Parameter(description = "The UNID or DocID of the Purchase Order", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
			@QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta)
			throws CMSDocumentException {
		// This lookup's parameter is described as accepting either a UNID or a DocID, unlike the
		// other unid parameters in this class. An absent meta arrives as false.
		return getForm(unid, meta);
	}

	@POST
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Purchase Order") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Updates an existing Purchase Order", description = "Updates an existing Purchase Order")
	@Override
	public NewDocumentResponse post(
			@FormParam("json") @Schema(description = "The JSON representation of the Purchase Order") @Parameter(required = true, schema = @Schema(implementation = PurchaseOrder.class)) @NotEmpty @NonNull String json)
			throws CMSDocumentException {
		// The order to update is identified only through the JSON body, because that is all the
		// inherited update helper receives.
		return updateDocument(json);
	}
	
	@Path("/fields")
	@GET
	@Produces(MediaType.TEXT_HTML)
	public String formFields() {
		// Lists PurchaseOrder's fields as HTML straight from the class, with no document lookup.
		return FormFieldData.toHtml(PurchaseOrder.class);
	}
	
	// TODO might want to move this over to an ICMSDocument child interface if it starts to become a problem
	@GET
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Purchase Order") })
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/itemList")
	@Operation(summary = "Get the itemized list of costs from a Purchase Order", description = "Get the itemized list of costs from a Purchase Order")
	public List<LineItem> getItemList(
			@QueryParam("unid") @Parameter(description = "The UNID of the Purchase Order", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid)
			throws CMSDocumentException {
		// Each call loads the whole order just to return its items, so the list comes from the
		// loaded form and not from a separate view.
		PurchaseOrder po = getForm(unid);
		return po.getItemList();
	}

	@GET
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Purchase Order") })
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/costBreakdown")
	@Operation(summary = "Get the cost breakdown by cost code of a Purchase Order", description = "Get the cost breakdown by cost code of a Purchase Order")
	public List<CostCodeBreakdown> getCostBreakdown(
			@QueryParam("unid") @Parameter(description = "The UNID of the Purchase Order", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid)
			throws CMSDocumentException {
		PurchaseOrder po = getForm(unid);
		// Does the same per-request load as getItemList and returns the breakdown the loaded order
		// supplies.
		return po.getCostCodeBreakdown();
	}

	@POST
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Purchase Order") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Creates a new Purchase Order", description = "Creates a new Purchase Order")
	@Path("/create")
	@Override
	public NewDocumentResponse create(
			@FormParam("json") @Schema(description = "The JSON representation of the Purchase Order") @Parameter(required = true, schema = @Schema(implementation = PurchaseOrder.class)) @NotEmpty @NonNull String json)
			throws CMSDocumentException {
		// Takes the same json form parameter as post but is served at /create, so creation and
		// update stay on separate paths.
		return createDocument(json);
	}

	@Override
	public StatusResponse delete(@NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
		// The delete overloads carry no JAX-RS annotations in this class, so any routing they have
		// comes from the interface declarations.
		return deleteForm(unid);
	}

	@Override
	public StatusResponse delete(@NotEmpty @ValidDocID @NonNull String unid, String reason)
			throws CMSDocumentException {
		// reason has no constraints, unlike unid, and is passed on to deleteForm as given.
		return deleteForm(unid, reason);
	}

	@Override
	public Class<@NonNull PurchaseOrder> getFormClass() {
		return PurchaseOrder.class;
	}

	@Override
	public @NonNull DbKey getDbKey() {
		// DbKey.FIELD is the database that every inherited helper call above works against.
		return DbKey.FIELD;
	}
	
	/**
	 * Approves a Purchase Order that is over the Risk limit
	 */
	@POST
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Purchase Order") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Approves a Purchase Order over the Risk limit", description = "Approves a Purchase Order over the Risk limit")
	@Path("/riskApprove")
	public NewDocumentResponse riskApprove(@FormParam("docId") @Schema(description = "The DocID of the Purchase Order") @Parameter(required = true) @NotEmpty @ValidDocID @NonNull String docId) {
		// Looks the order up by DocID through CMSDocument rather than the inherited getForm. When
		// nothing matches, the supplier throws an IllegalArgumentException itself, and that
		// exception leaves the method.
		PurchaseOrder po = CMSDocument.get(docId, PurchaseOrder.class).orElseThrow(() -> {
			throw new IllegalArgumentException("No document could be found that matches this docId!"); //$NON-NLS-1$
		});

		// The form's riskApprove returns a boolean, and false is answered as a failed save. The
		// reply is still a NewDocumentResponse, built as an error that carries the order and a
		// fixed message.
		if (po.riskApprove()) {
			return NewDocumentResponse.create(po);
		} else {
			return NewDocumentResponse.error(po, "Could not save Purchase Order!"); //$NON-NLS-1$
		}
	}

}
