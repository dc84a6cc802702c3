/*
 * Serves library documents over REST at /docLib/document: reading one by UNID, updating or
 * creating one from a JSON string sent in a form field, and deleting one with or without a reason.
 * The create, read, update and delete endpoints only pass their arguments on to getForm,
 * updateDocument, createDocument and deleteForm. These methods reach this class through
 * ICMSDocumentResource, which getFormClass and getDbKey answer with LibraryDocument and the DOCLIB
 * key. The other endpoints build SelectOption lists from the document type enum, from a document's
 * categories or from a project's folders, and render an HTML listing of the form's fields.
 */
package net.pribeno.endeavour60.services.resources.doclibdb;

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

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.LibraryDocument;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.doclib.Folders;

import org.eclipse.jdt.annotation.NonNull;

@Path("/docLib/document")
public class DocumentResource implements ICMSDocumentResource<LibraryDocument> {

	@Override
	@GET
	@Tag(name = "Document Library")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get the details of a Library Document", description = "Get the details of a Library Document")
	public LibraryDocument get(@QueryParam("unid") @Parameter(description = "The UNID of the Document", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
			@QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") boolean meta) throws CMSDocumentException {
		// meta is a primitive boolean, so a request that leaves out the meta query parameter loads
		// the document with meta set to false rather than failing.
		return getForm(unid, meta);
	}

	@Override
	@POST
	@Tag(name = "Document Library")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Update an existing Library Document", description = "Update an existing Library Document")
	public NewDocumentResponse post(@FormParam("json") @Schema(description = "The JSON representation of the LibraryDocument") @Parameter(required = true, schema = @Schema(implementation = LibraryDocument.class)) @NotEmpty @NonNull String json)
			throws CMSDocumentException {
		// Updating is a POST to the base path, while creating uses /create; both take the whole
		// document as JSON from the form field named json and pass the string on unparsed.
		return updateDocument(json);
	}

	@Override
	@Path("/create")
	@POST
	@Tag(name = "Document Library")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Create a new Library Document", description = "Create a new Library Document")
	public NewDocumentResponse create(@FormParam("json") @Schema(description = "The JSON representation of the LibraryDocument") @Parameter(required = true, schema = @Schema(implementation = LibraryDocument.class)) @NotEmpty @NonNull String json)
			throws CMSDocumentException {
		return createDocument(json);
	}

	@Path("/fields")
	@GET
	@Produces(MediaType.TEXT_HTML)
	public String formFields() {
		// Lists LibraryDocument's fields as an HTML page built by FormFieldData; no stored
		// document is read.
		return FormFieldData.toHtml(LibraryDocument.class);
	}

	@Path("/typeList")
	@GET
	@Tag(name = "Document Library")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get a list of document types available", description = "Get a list of document types available")
	public List<SelectOption> getTypeList() {
		// The enum is walked in declaration order, so the list holds one entry per constant in
		// that order; each constant's name fills both SelectOption arguments, so a constant named
		// A yields the option (A, A).
		List<SelectOption> itemList = new ArrayList<SelectOption>();

		for (LibraryDocument.DocumentType type : LibraryDocument.DocumentType.values()) {
			SelectOption item = new SelectOption(type.name(), type.name());
			itemList.add(item);
		}

		return itemList;
	}

	@Path("/categoryList")
	@GET
	@Tag(name = "Document Library")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get a category list for a specific document", description = "Get a category list for a specific document")
	public List<SelectOption> getCategoryList(@QueryParam("unid") @Parameter(description = "The UNID of the Document", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid)
			throws CMSDocumentException {
		// Each category string found for the given UNID becomes an option whose two arguments are
		// that same string, and an empty category list yields an empty JSON array.
		return LibraryDocument.getCategoryList(unid).stream().map(cat -> new SelectOption(cat, cat)).collect(Collectors.toList());
	}

	@Path("/folderList")
	@GET
	@Tag(name = "Document Library")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get a list of folders for a project", description = "Get a list of folders for a project")
	public List<SelectOption> getFolderList(@QueryParam("projectNo") @Parameter(description = "The project to get the folders from", required = true, example = "1917-026") @NotEmpty @NonNull String projectNo) {
		// A new Folders view is built for the project on every call, so this resource keeps no
		// folder data between requests.
		Folders folders = new Folders(projectNo);
		// Each folder entry maps to an option whose first argument is the entry's document ID and
		// whose second is its folder value.
		return folders.getData().stream().map(folder -> new SelectOption(folder.getDocId(), folder.getFolder())).collect(Collectors.toList());
	}

	@Override
	@DELETE
	@Tag(name = "Document Library")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Delete a given Library Document", description = "Delete a given Library Document")
	@Path("/{unid}")
	public StatusResponse delete(@PathParam("unid") @Schema(description = "The UNID of the Library Document") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
		// The single-segment path deletes without a reason; the two-segment variant below passes
		// one on.
		return deleteForm(unid);
	}

	@Override
	@DELETE
	@Tag(name = "Document Library")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Delete a given Library Document", description = "Delete a given Library Document")
	@Path("/{unid}/{reason}")
	public StatusResponse delete(@PathParam("unid") @Schema(description = "The UNID of the Library Document") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid, @PathParam("reason") @Schema(description = "The reason for deleting the Library Document") String reason)
			throws CMSDocumentException {
		// reason comes from the second path segment and, unlike unid, has no validation
		// annotations, so any segment text reaches deleteForm as it is.
		return deleteForm(unid, reason);
	}

	@Override
	public Class<@NonNull LibraryDocument> getFormClass() {
		// Ties the generic interface to LibraryDocument, the same class that the endpoints return
		// and name in their schemas.
		return LibraryDocument.class;
	}

	@Override
	public @NonNull DbKey getDbKey() {
		// Reports DOCLIB as this resource's database key to the interface.
		return DbKey.DOCLIB;
	}
}
