package net.pribeno.endeavour60.services;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.QueryParam;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormParsingUtils;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Interface for Form Response Classes
 *
 * @param <T> the form type
 */
public interface ICMSDocumentResource<T extends CMSDocument> {

	/**
	 * Get the Class for the Form object
	 *
	 * @return Class<?>
	 */
	public abstract Class<@NonNull T> getFormClass();

	/**
	 * Get the Key for the Database
	 *
	 * @return {@link DbKey}
	 */
	public abstract @NonNull DbKey getDbKey();

	/**
	 * GET operation
	 *
	 * @param unidParam The UNID of the Document
	 * @param meta      Whether to load additional document metadata
	 * @return the Document
	 * @throws CMSDocumentException
	 */
	public abstract T get(@QueryParam("unid") @Parameter(description = "The UNID of the Document", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unidParam,
			@QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta) throws CMSDocumentException;

	/**
	 * POST operation
	 *
	 * @param jsonParam String containing JSON form
	 * @return {@link NewDocumentResponse}
	 * @throws CMSDocumentException
	 */
	public abstract NewDocumentResponse post(@FormParam("json") @Schema(description = "The JSON representation of the Document") @Parameter(required = true, schema = @Schema(implementation = CMSDocument.class)) @NotEmpty @NonNull String jsonParam) throws CMSDocumentException;

	/**
	 * Create the Document (PUT), provides the same functionality as POST
	 *
	 * @param jsonParam String containing JSON form
	 * @return {@link NewDocumentResponse}
	 * @throws CMSDocumentException
	 */
	public abstract NewDocumentResponse create(@FormParam("json") @Schema(description = "The JSON representation of the Document") @Parameter(required = true, schema = @Schema(implementation = CMSDocument.class)) @NotEmpty @NonNull String jsonParam) throws CMSDocumentException;

	/**
	 * Delete operation
	 *
	 * @param unidParam The path param
	 * @return {@link StatusResponse}
	 * @throws CMSDocumentException
	 */
	public abstract StatusResponse delete(@PathParam("unid") @Schema(description = "The UNID of the Document") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unidParam) throws CMSDocumentException;

	/**
	 * Delete operation
	 *
	 * @param unidParam The path param
	 * @param reason    The reason for the delete operation
	 * @return {@link StatusResponse}
	 * @throws CMSDocumentException
	 */
	public abstract StatusResponse delete(@PathParam("unid") @Schema(description = "The UNID of the Document") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unidParam, @PathParam("reason") @Schema(description = "The reason for deleting the Document") String reason) throws CMSDocumentException;

	/**
	 * Perform the delete
	 *
	 * @param unid   The UNID or DocID
	 * @param reason The deletion reason
	 * @return {@link StatusResponse}
	 * @throws CMSDocumentException
	 */
	default StatusResponse deleteForm(@NotEmpty @NonNull String unid, String reason) throws CMSDocumentException {
		// An empty or null reason selects the overload without a reason, so deleteForm(unid) and
		// deleteForm(unid, "") behave the same.
		DbKey dbKey = getDbKey();
		boolean success;

		Class<T> formClass = Objects.requireNonNull(getFormClass());

		if (EndeavourStrings.isEmpty(reason)) {
			success = FormParsingUtils.deleteForm(dbKey, unid, formClass);
		} else {
			success = FormParsingUtils.deleteForm(dbKey, unid, formClass, reason);
		}

		// A false result from FormParsingUtils is reported as an unsuccessful status with a
		// translated message, not thrown; exceptions from the delete still propagate as
		// CMSDocumentException.
		return success ? StatusResponse.success()
				: StatusResponse.unsuccessful(Translation.translate("failedToDeleteTheDocument", unid, dbKey.name()));
	}

	/**
	 * Delete the document
	 *
	 * @param unid The UNID or DocID
	 * @return {@link StatusResponse}
	 * @throws CMSDocumentException
	 */
	default StatusResponse deleteForm(@NotEmpty @NonNull String unid) throws CMSDocumentException {
		return deleteForm(unid, null);
	}

	/**
	 * Get the actual Form
	 *
	 * @param unid The UNID or DocID
	 * @param meta Whether to load the document metadata
	 * @return The {@link CMSDocument}
	 */
	default T getForm(@NotEmpty @NonNull String unid,
			boolean meta) throws CMSDocumentException {

		// The lookup accepts either a DocID or a UNID; a null result fails here with
		// NullPointerException rather than returning null to the caller.
		T form = CMSDocument.getByDocIdOrUnid(unid, getDbKey(), Objects.requireNonNull(getFormClass()));

		Objects.requireNonNull(form);

		// Metadata is loaded only on request; getDocMeta is called for its side effect on the form
		// and its return value is ignored.
		if (meta) {
			form.getDocMeta();
		}

		return form;
	}

	/**
	 * Get the actual Form
	 *
	 * @param unid The UNID or DocID
	 * @return The {@link CMSDocument}
	 */
	default T getForm(@NotEmpty @NonNull String unid)
			throws CMSDocumentException {
		return getForm(unid, false);
	}

	/**
	 * Update a Document via an AJAX POST
	 *
	 * @param json the JSON representation of the Document
	 * @return {@link NewDocumentResponse}
	 * @throws CMSDocumentException
	 */
	default NewDocumentResponse updateDocument(@NotEmpty @NonNull String json) throws CMSDocumentException {
		return updateDocument(json, null);
	}

	/**
	 * Update a Document via an AJAX POST
	 *
	 * @param json      the JSON representation of the Document
	 * @param operation A {@link Consumer} for post-creation operations
	 * @return {@link NewDocumentResponse}
	 * @throws CMSDocumentException
	 */
	default NewDocumentResponse updateDocument(
			@NotEmpty @NonNull String json, Consumer<T> operation)
			throws CMSDocumentException {
		// Without a post-creation operation the utility builds the response itself; with one, the
		// updated form is returned so the response is built here after the operation has run.
		if (operation == null) {
			return FormParsingUtils.updateDocument(json, Objects.requireNonNull(getFormClass()));
		} else {
			T form = FormParsingUtils.updateDocumentExt(json, Objects.requireNonNull(getFormClass()), operation);
			return NewDocumentResponse.create(form);
		}
	}

	/**
	 * Create a Document
	 *
	 * @param json the JSON representation of the Document
	 * @return {@link NewDocumentResponse}
	 * @throws CMSDocumentException
	 */
	default NewDocumentResponse createDocument(@NotEmpty @NonNull String json) throws CMSDocumentException {
		return FormParsingUtils.createFromJson(json, getFormClass());
	}

	/**
	 * Update multiple documents with the same values
	 *
	 * @param idListText a comma-separated list of ids
	 * @param json       the JSON containing the updates to make
	 * @param operation  a {@link Consumer} to be applied
	 * @return the overall {@link StatusResponse}
	 * @throws CMSDocumentException
	 * @throws IllegalArgumentException
	 */
	default StatusResponse updateMulti(@NonNull String idListText, @NonNull String json, Consumer<T> operation)
			throws CMSDocumentException {

		// Ids are split on commas and each one is trimmed before lookup, so "A, B" finds both A
		// and B.
		@SuppressWarnings("null")
		@NonNull
		List<@NonNull String> idList = Arrays.asList(EndeavourStrings.split(idListText, ','));

		// Each document is updated in turn with no rollback: if a later id is missing, the
		// IllegalArgumentException is thrown after earlier documents have already been saved.
		for (String id : idList) {

			Class<T> formClass = Objects.requireNonNull(getFormClass());
			@SuppressWarnings("null")
			@NonNull
			List<@NonNull String> fields = new ArrayList<>();
			// fields is passed empty, so what getData fills into it is not used here.
			CMSDocument data = CMSDocument.getData(id.trim(), formClass, fields)
					.orElseThrow(() -> new IllegalArgumentException("Could not find document for " + id));

			try (StringReader stringReader = new StringReader(json);
					JsonReader jsonReader = Json.createReader(stringReader);) {

				// The shared JSON is parsed again for every id, so each document gets a fresh
				// copy; it must be a JSON object or readObject throws.
				JsonObject jsonObj = jsonReader.readObject();
				// unid and docId from the found document are added after the supplied values,
				// overriding any unid or docId in the JSON so each update targets the document in
				// the list.
				JsonObjectBuilder jsonData = Json.createObjectBuilder(jsonObj).add("unid", data.getUnid()).add("docId",
						data.getDocId());
				String itemJson = jsonData.build().toString();
				updateDocument(itemJson, operation);

			}

		}

		return StatusResponse.success();
	}

}
