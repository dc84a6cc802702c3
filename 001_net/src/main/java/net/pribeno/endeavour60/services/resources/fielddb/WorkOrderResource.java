/*
 * Exposes Work Order documents from the field database over REST. getFormClass and getDbKey tell
 * the ICMSDocumentResource helpers which form type and database to use. The get, update, create
 * and delete endpoints are thin wrappers that pass straight to those inherited helpers (getForm,
 * updateDocument, createDocument, deleteForm). Two extra endpoints work on a loaded WorkOrder: one
 * returns its cost lines, and the other runs the risk-limit approval.
 */
package net.pribeno.endeavour60.services.resources.fielddb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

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

import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.WorkOrder;
import net.pribeno.endeavour60.forms.fielddb.LineItem;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

@Path("/fieldAcct/workOrder")
public class WorkOrderResource implements ICMSDocumentResource<WorkOrder> {
	/**
	 * The inherited helpers rely on this class to know which form type they load and parse.
	 */
	@Override
	public Class<@NonNull WorkOrder> getFormClass() {
		return WorkOrder.class;
	}

	/**
	 * Ties every lookup, update, create and delete made by the inherited helpers to the field
	 * database.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.FIELD;
	}
	
	@Override
	@Tags({@Tag(name="Database: Project Expenses"), @Tag(name="Form: Work Order")})
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(
		summary = "Get the details of a Work Order",
		description = "Get the details of a Work Order"
	)
	public WorkOrder get(@QueryParam("unid") @Parameter(description = "The UNID or DocID of the Work Order", required=true, example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid, @QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta) throws CMSDocumentException {
		// The id may be either a UNID or a DocID, as @ValidDocID allows. The meta flag is false
		// when the query parameter is absent.
		return getForm(unid, meta);
	}
	
	@Override
	@Tags({@Tag(name="Database: Project Expenses"), @Tag(name="Form: Work Order")})
	@POST
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(
			summary = "Updates an existing Work Order",
			description = "Updates an existing Work Order"
    )
	public NewDocumentResponse post(@FormParam("json") @Schema(description = "The JSON representation of the Work Order") @Parameter(required=true, schema = @Schema(implementation = WorkOrder.class)) @NotEmpty @NonNull String json) throws CMSDocumentException {
		// POST on the base path updates an existing Work Order from its JSON; creating a new one
		// uses /create below.
		return updateDocument(json);
	}
	
	@Override
	@Tags({@Tag(name="Database: Project Expenses"), @Tag(name="Form: Work Order")})
	@POST
	@Path("/create")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(
			summary = "Creates a new Work Order",
			description = "Creates a new Work Order"
    )
	public NewDocumentResponse create(@FormParam("json") @Schema(description = "The JSON representation of the Work Order") @Parameter(required=true, schema = @Schema(implementation = WorkOrder.class)) @NotEmpty @NonNull String json) throws CMSDocumentException {
		// Shares its JSON format with post, but hands it to the creation helper instead of the
		// update helper.
		return createDocument(json);
	}
	
	@Override
	@Tags({@Tag(name="Database: Project Expenses"), @Tag(name="Form: Work Order")})
	@DELETE
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{unid}")
	@Operation(
			summary = "Deletes a Work Order",
			description = "Deletes a Work Order"
    )
	public StatusResponse delete(@PathParam("unid") @Schema(description = "The UNID of the Work Order") @Parameter(example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
		// Deletes without a reason; the two-segment path below carries one.
		return deleteForm(unid);
	}
	
	@Override
	@Tags({@Tag(name="Database: Project Expenses"), @Tag(name="Form: Work Order")})
	@DELETE
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{unid}/{reason}")
	@Operation(
			summary = "Deletes a Work Order with a given reason",
			description = "Deletes a Work Order with a given reason"
	)
	public StatusResponse delete(@PathParam("unid") @Schema(description = "The UNID of the Work Order") @Parameter(example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid, @PathParam("reason") @Schema(description = "The reason the Work Order is being deleted") @Parameter(example = "Lorem Ipsum") String reason) throws CMSDocumentException {
		// The reason travels as a path segment, so it must be URL-encoded by the caller.
		return deleteForm(unid, reason);
	}
	
	@GET
	@Tags({@Tag(name="Database: Project Expenses"), @Tag(name="Form: Work Order")})
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/itemList")
	@Operation(
		summary = "Get the itemized list of costs from a Work Order",
		description = "Get the itemized list of costs from a Work Order"
	)
	public List<LineItem> getItemList(@QueryParam("unid") @Parameter(description = "The UNID of the Work Order", required=true, example="4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
		// Loads the whole Work Order and returns only its line items. If the document cannot be
		// loaded, the CMSDocumentException from getForm propagates.
		return getForm(unid).getItemList();
	}
	
	@POST
	@Tags({@Tag(name="Database: Project Expenses"), @Tag(name="Form: Purchase Order")})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
    	summary = "Approves a Work Order over the Risk limit",
    	description = "Approves a Work Order over the Risk limit"
    )
    @Path("/riskApprove")
    public NewDocumentResponse riskApprove(
		@FormParam("docId")
		@Schema(description = "The DocID of the Work Order")
		@Parameter(required=true)
		@NotEmpty
		@ValidDocID
		@NonNull String docId
	) {
		// Unlike the other endpoints, this one looks the document up directly by DocID. An empty
		// result becomes an IllegalArgumentException rather than a CMSDocumentException.
		WorkOrder wo = CMSDocument.get(docId, WorkOrder.class)
			.orElseThrow(() -> new IllegalArgumentException("No document could be found that matches this docId!"));
		// riskApprove reports through its boolean whether the approval was saved. Either branch
		// returns the document, so the caller gets a response even when the save fails.
		if(wo.riskApprove()) {
			return NewDocumentResponse.create(wo);
		} else {
			return NewDocumentResponse.error(wo, "Could not save Work Order!");
		}
	}
}
