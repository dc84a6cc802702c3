package net.pribeno.endeavour60.services.resources.riskdb;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.InjuryProperty;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

/**
 * REST endpoints for Incident documents stored in the RISK database, plus the option lists used by
 * the Incident form.
 */
@Path("/risk/incident")
public class IncidentResource		implements ICMSDocumentResource<InjuryProperty>
{
	/**
	 * Get a list of genders and sex for an Incident.  This returns a list of
	 * genders suitable for populating a select control.
	 * <br>
	 * @return list of genders with a select2 compatible format
	 */
	@GET
	@Tags({ @Tag(name="Database: Risk Management"), @Tag(name="Form: Incident") })
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/sexList")
	@Operation(summary = "Get a list of genders for an Incident suitable for a select widget",
		description = "Get a list of genders for an Incident suitable for a select widget"
	)
	public List<SelectOption> getSexList() {
		// The codes "M" and "F" are what the form stores; only the labels are translated.
		return Arrays.asList(
			new SelectOption("M", Translation.translate("male")),
			new SelectOption("F", Translation.translate("female"))
		);
	}

	/**
	 * Get a list the type of treatment received for an Incident.  This returns a list of
	 * treatment types suitable for populating a select control.
	 * <br>
	 * @return list of treatments with a select2 compatible format
	 */
	@GET
	@Tags({ @Tag(name="Database: Risk Management"), @Tag(name="Form: Incident") })
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/treatmentList")
	@Operation(summary = "Get a list of treatment options for an Incident suitable for a select widget",
		description = "Get a list of treatment options for an Incident suitable for a select widget"
	)
	public List<SelectOption> getTreatmentList() {
		// "F" and "M" are also used as sexList codes, but here they mean first aid and medical.
		// The codes are distinct only within each list.
		return Arrays.asList(
			new SelectOption("F", Translation.translate("firstAid")),
			new SelectOption("M", Translation.translate("medical"))
		);
	}

	/**
	 * Get a list of the types of entities that can be injured.  This returns a list of
	 * injured party types suitable for populating a select control.
	 * <br>
	 * @return list of injured party types with a select2 compatible format
	 */
	@GET
	@Tags({ @Tag(name="Database: Risk Management"), @Tag(name="Form: Incident") })
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/injuredPartyList")
	@Operation(summary = "Get a list of injured party types suitable for a select widget",
		description = "Get a list of injured party types suitable for a select widget"
	)
	public List<SelectOption> getInjuredPartyList() {
		//convert the injured party types to a list of SelectOption objects
		List<SelectOption> itemList = new ArrayList<>();

		// Options follow the enum's declaration order, and the option value is the enum constant
		// name. Renaming a constant therefore changes the stored value.
		for (InjuryProperty.InjuredParty injuredParty : InjuryProperty.InjuredParty.values()) {
			SelectOption item = new SelectOption(injuredParty.name(), injuredParty.toText());
			itemList.add(item);
		}

		return itemList;
	}

	/**
	 * Returns an Incident given the UNID passed.
	 *
	 * <br>GET host/api/risk/incident?unid=xx
	 * @param unid
	 * 		The unique identifier of the Incident to retrieve.
	 * @param meta
	 * 		True if the complete document metadata should be returned
	 * @return		The requested Incident.
	 * @throws CMSDocumentException
	 */
	@GET
	@Tags({ @Tag(name="Database: Risk Management"), @Tag(name="Form: Incident") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get the details of the Incident",
		description = "Get the details of the Incident"
	)
	@Override
	public InjuryProperty get(
		@NotEmpty @ValidDocID @NonNull
		@QueryParam("unid")
		@Parameter(required=true,
			description = "The UNID of the Incident",
			example = "4B8813B7802370D48525861100600C7E"
		)		String unid,
		@QueryParam("meta")
		@Parameter(
			description = "Whether to load additional document metadata"
		)		boolean meta
	) throws CMSDocumentException
	{
		// Reading and metadata loading are handled by ICMSDocumentResource.getForm, using
		// getFormClass and getDbKey.
		return getForm(unid, meta);
	}

	/**
	 * Saves an Incident.  The unique identifier is contained within the
	 * document.
	 *
	 * <br>POST host/api/risk/incident
	 * @param jsonData
	 * 		The Incident as a JSON string.
	 * @return		The response describing the saved document.
	 * @throws CMSDocumentException
	 */
	@POST
	@Tags({ @Tag(name="Database: Risk Management"), @Tag(name="Form: Incident") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Update an existing Incident",
		description = "Update an existing Incident"
	)
	@Override
	public NewDocumentResponse post(
		@NotEmpty @NonNull @FormParam(value="json")
		@Schema(description = "The JSON representation of an Incident")
		@Parameter(required=true,
			schema = @Schema(implementation = InjuryProperty.class)
		)
		String jsonData
	) throws CMSDocumentException
	{
		// Updates the document identified by the UNID inside the JSON, so that UNID must already
		// exist.
		return updateDocument(jsonData);
	}

	/**
	 * Saves a new Incident.  The unique identifier is contained within the
	 * document.
	 *
	 * <br>POST host/api/risk/incident/create
	 * @param jsonData
	 * 		The Incident as a JSON string.
	 * @return		The response describing the created document.
	 * @throws CMSDocumentException
	 */
	@POST
	@Tags({ @Tag(name="Database: Risk Management"), @Tag(name="Form: Incident") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/create")
	@Operation(summary = "Create a new Incident",
		description = "Create a new Incident"
	)
	@Override
	public NewDocumentResponse create(
		@NotEmpty @NonNull @FormParam(value="json")
		@Schema(description = "The JSON representation of an Incident")
		@Parameter(required=true,
			schema = @Schema(implementation = InjuryProperty.class)
		)
		String jsonData
	) throws CMSDocumentException {
		// Creates a new document from the JSON; the identifier comes from within the document.
		return createDocument(jsonData);
	}

	/**
	 * Get HTML describing additional static fields for an Incident.
	 *
	 * <br>GET host/api/risk/incident/fields
	 * @return an HTML document of additional static field information.
	 */
	@Path("/fields")
	@GET
	@Produces(MediaType.TEXT_HTML)
	public String formFields() {
		// Builds the HTML from the InjuryProperty class itself, so field changes show up here
		// without edits to this method.
		return FormFieldData.toHtml(InjuryProperty.class);
	}

	/**
	 * Submit an Incident for review.  This sets the submitted flag of the document.
	 * @param unid
	 * 		The UNID of the proposed Incident.
	 * @return StatusResponse
	 * 			Returns a status response indicating success or failure.
	 * @throws CMSDocumentException
	 */
	@GET
	@Tags({ @Tag(name="Database: Risk Management"), @Tag(name="Form: Incident") })
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/submit")
	@Operation(summary = "Submit an Incident for review",
		description = "Submit an Incident for review"
	)
	public StatusResponse submit(
			@NotEmpty @ValidDocID @NonNull
			@QueryParam(value="unid")
			@Parameter(required=true,
				description = "The UNID of the Incident",
				example = "4B8813B7802370D48525861100600C7E",
				hidden = false
			)		String unid
	) throws CMSDocumentException {
		//Read the document
		final InjuryProperty incident = CMSDocument.getByUnid(unid, DbKey.RISK, InjuryProperty.class, true);

		//Set the flag to submitted
		incident.setSubmitted(true);
		// Success is returned after the submitted flag is set on the loaded object; this method
		// itself makes no separate save call.
		return StatusResponse.success();
	}

	/**
	 * This delete carries no JAX-RS method annotation here, unlike IssueResource, so it is
	 * reachable over HTTP only through annotations on the interface.
	 */
	@Override
	public StatusResponse delete(@NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
		return deleteForm(unid);
	}

	@Override
	public StatusResponse delete(@NotEmpty @ValidDocID @NonNull String unid, String reason) throws CMSDocumentException {
		return deleteForm(unid, reason);
	}

	@Override
	public Class<@NonNull InjuryProperty> getFormClass() {
		return InjuryProperty.class;
	}

	@Override
	@NonNull
	public DbKey getDbKey() {
		// Incidents live in the RISK database; the shared document helpers use this key.
		return DbKey.RISK;
	}
}
