/*
 * Exposes REST endpoints under /contracts/ownerContract to read, update, create and delete Owner
 * Contract documents, and to attach CCR documents to a contract. The get, post, create and delete
 * methods only forward to helpers inherited from ICMSDocumentResource (getForm, updateDocument,
 * createDocument, deleteForm). The getFormClass and getDbKey overrides bind this resource to the
 * OwnerContract form in DbKey.CONTRACT. addCCRs does its own work: it loads the contract and each
 * listed CCR, attaches the CCRs, recomputes the contract totals and saves the document once.
 * Parameter checks such as NotEmpty and ValidDocID are declared on the parameters themselves.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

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

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CCR;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.OwnerContract;
import net.pribeno.endeavour60.lsroutines.contracts.ContractRoutines;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

@Path("/contracts/ownerContract")
public class OwnerContractResource implements ICMSDocumentResource<OwnerContract> {

	/**
	 * Form-encoded POST to /addCCRs. It returns a success status only after the contract document
	 * has been saved. For example, unidList "A,B" loads CCR A and then CCR B, and adds each to the
	 * contract in that order. The totals are then recomputed once for both.
	 */
	@POST
	@Path("/addCCRs")
	@Tag(name = "Database: Contracts")
	@Tag(name = "Form: Owner Contract")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Associate CCRs with an Owner Contract", description = "Associate CCRs with an Owner Contract")
	public StatusResponse addCCRs(
			@FormParam("contractUnid") @NotEmpty @ValidDocID @Schema(description = "The UNID of the Owner Contract", example = "4B8813B7802370D48525861100600C7E") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NonNull String contractUnid,
			@FormParam("unidList") @NotEmpty @ValidDocIDList @Schema(description = "A comma delimited list of CCR UNIDs", example = "4B8813B7802370D48525861100600C7E") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") String unidListText) throws CMSDocumentException {
		// The contract is loaded with the same DbKey that is later used for the CCRs, so the
		// contract and every CCR are looked up in the contract database.
		OwnerContract contract = CMSDocument.getByUnid(contractUnid, DbKey.CONTRACT, OwnerContract.class, true);
		String[] unidList = EndeavourStrings.split(unidListText, ',');
		for (String unid : unidList) {
			// Any null or empty piece the split yields is skipped rather than looked up as a UNID.
			if (unid != null && !unid.isEmpty()) {
				CCR ccr = CMSDocument.getByUnid(unid, DbKey.CONTRACT, CCR.class, true);
				contract.addCcr(ccr);
			}
		}
		// Totals are recomputed only after the loop, so one pass covers every CCR added. This
		// happens before the save, so the saved document carries the new totals.
		Document doc = contract.getDocumentNonnull();
		ContractRoutines.updateOwnerContractTotalsDocument(doc);
		// The save is the only write call in this method, so an exception thrown earlier, for
		// example while loading a CCR, never reaches it. A false result becomes a RuntimeException
		// with the translated "saveFailed" message instead of an error status.
		if (doc.save(true, false)) {
			return StatusResponse.success();
		} else {
			throw new RuntimeException(Translation.translate("saveFailed"));
		}
	}

	/**
	 * Fixes the form type that the inherited document helpers work with to OwnerContract.
	 */
	@Override
	public Class<@NonNull OwnerContract> getFormClass() {
		return OwnerContract.class;
	}

	/**
	 * Every Owner Contract operation here uses the contract database.
	 */
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.CONTRACT;
	}

	/**
	 * GET on the base path. The unid and meta values come from the query string, and the read is
	 * delegated to the inherited getForm.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Tag(name = "Database: Contracts")
	@Tag(name = "Form: Owner Contract")
	@Operation(summary = "Get details of an Owner Contract", description = "Get details of an Owner Contract")
	@Override
	public OwnerContract get(@QueryParam("unid") @NotEmpty @ValidDocID @Parameter(description = "The UNID of the Owner Contract", required = true, example = "4B8813B7802370D48525861100600C7E") String unid, @QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta) throws CMSDocumentException {
		return getForm(unid, meta);
	}

	/**
	 * POST on the base path with no sub-path updates an existing contract from the JSON in the
	 * "json" form field. create below differs only in its /create path and the helper it calls.
	 */
	@POST
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Tag(name = "Database: Contracts")
	@Tag(name = "Form: Owner Contract")
	@Operation(summary = "Update an Owner Contract", description = "Update an Owner Contract")
	@Override
	public NewDocumentResponse post(@FormParam("json") @Schema(description = "The json object of the Owner Contract", implementation = OwnerContract.class) @Parameter(required = true, schema = @Schema(implementation = OwnerContract.class)) @NotEmpty String json) throws CMSDocumentException {
		return updateDocument(json);
	}

	@POST
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Tag(name = "Database: Contracts")
	@Tag(name = "Form: Owner Contract")
	@Path("/create")
	@Operation(summary = "Create an Owner Contract", description = "Create an Owner Contract")
	@Override
	public NewDocumentResponse create(@FormParam("json") @Schema(description = "The json object of the Owner Contract", implementation = OwnerContract.class) @Parameter(required = true, schema = @Schema(implementation = OwnerContract.class)) @NotEmpty String json) throws CMSDocumentException {
		return createDocument(json);
	}

	/**
	 * JAX-RS picks between the two DELETE routes by segment count: /{unid} comes here and
	 * /{unid}/{reason} goes to the overload below.
	 */
	@DELETE
	@Tag(name = "Database: Contracts")
	@Tag(name = "Form: Owner Contract")
	@Path("/{unid}")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Deletes an Owner Contract", description = "Deletes an Owner Contract")
	@Override
	public StatusResponse delete(@PathParam(value = "unid") @Schema(description = "The UNID of the Owner Contract") @Parameter(example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
		return deleteForm(unid);
	}

	/**
	 * The reason arrives as the last path segment, so it cannot itself contain an unencoded slash.
	 * It is passed unchanged to the two-argument deleteForm.
	 */
	@DELETE
	@Tag(name = "Database: Contracts")
	@Tag(name = "Form: Owner Contract")
	@Path("/{unid}/{reason}")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Deletes an Owner Contract with a given reason", description = "Deletes an Owner Contract with a given reason")
	@Override
	public StatusResponse delete(@PathParam(value = "unid") @Schema(description = "The UNID of the Owner Contract") @Parameter(example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid, @PathParam(value = "reason") @Schema(description = "The reason the Owner Contract is being deleted") @Parameter(example = "Lorem Ipsum") String reason) throws CMSDocumentException {
		return deleteForm(unid, reason);
	}

}
