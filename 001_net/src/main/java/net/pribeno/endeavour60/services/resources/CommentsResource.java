/*
 * Exposes REST endpoints under /comments that read and append internal comments on a document
 * found by a database key and a UNID or DocID. The two deprecated endpoints load the document as a
 * Comments form, while the two newer ones wrap the raw Document in CMSDocumentMeta. Every endpoint
 * first resolves the dbKey text through DbKey.valueForPath. The write endpoints add the comment,
 * persist it to the document and return the updated object as JSON.
 */
package net.pribeno.endeavour60.services.resources;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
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
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentMeta;
import net.pribeno.endeavour60.forms.Comments;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

@Path("/comments")
public class CommentsResource {
	/**
	 * Deprecated read. Optional.get() on the DbKey lookup throws NoSuchElementException when the
	 * key text matches nothing, unlike the IllegalArgumentException with the key text that the
	 * newer endpoints raise.
	 */
	@Deprecated
	@GET
	@Tag(name = "Comments")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get internal comments for a document", description = "Get internal comments for a document")
	public Comments get(
			@NotNull @NotEmpty @Parameter(description = "The database key for the document", example = "ProjectDB") @QueryParam("dbKey") @NonNull String dbKey,
			@NotNull @NotEmpty @Parameter(description = "The unid or DocID for the document", example = "4B8813B7802370D48525861100600C7E") @QueryParam("unid") @NonNull String unid)
			throws CMSDocumentException {
		return CMSDocument.getByDocIdOrUnid(unid, DbKey.valueForPath(dbKey)
				.get(), Comments.class);
	}

	@Deprecated
	@POST
	@Path("/addComment")
	@Tag(name = "Comments")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Operation(summary = "Add an internal comment to the document", description = "Add an internal comment to the document. The service will automatically add the user's name, date, and format them.")
	public Comments addComment(
			@NotNull @NotEmpty @Schema(description = "The database key for the document", example = "ProjectDB") @FormParam("dbKey") @NonNull String dbKey,
			@NotNull @NotEmpty @Schema(description = "The unid or DocID for the document", example = "4B8813B7802370D48525861100600C7E") @FormParam("unid") @NonNull String unid,
			@NotNull @NotEmpty @Schema(description = "The comment to add to the document", example = "Lorem Ipsum") @FormParam("comment") @NonNull String comment)
			throws CMSDocumentException {
		// The same Optional.get() lookup applies here, so an unknown dbKey fails before the
		// comment is added or anything is saved.
		Comments comments = CMSDocument.getByDocIdOrUnid(unid,
				DbKey.valueForPath(dbKey)
						.get(),
				Comments.class);
		comments.addComment(comment);
		// Saving has to come before the reload. The reload then refreshes the object from the
		// stored document, so the returned JSON shows the comments as persisted rather than only
		// the in-memory change.
		comments.saveDocument();
		comments.reloadDocument();
		return comments;
	}

	@GET
	@Path("/getDocumentComment")
	@Tag(name = "Comments")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get internal comments for a document", description = "Get internal comments for a document")
	public CMSDocumentMeta getDocumentComment(
			@NotNull @NotEmpty @Parameter(description = "The database key for the document", example = "ProjectDB") @QueryParam("dbKey") @NonNull String dbKeyText,
			@NotNull @NotEmpty @Parameter(description = "The unid or DocID for the document", example = "4B8813B7802370D48525861100600C7E") @QueryParam("unid") @NonNull String unid) {
		// An unknown key becomes an IllegalArgumentException naming the key text, so no document
		// lookup is attempted.
		DbKey dbKey = DbKey.valueForPath(dbKeyText)
				.orElseThrow(() -> new IllegalArgumentException("Could not find DbKey " + dbKeyText));
		// The unid text goes to the DocID-based lookup; the parameter description allows either a
		// UNID or a DocID.
		Document doc = dbKey.getDocumentByDocID(unid);

		CMSDocumentMeta comments = new CMSDocumentMeta(doc, dbKey);
		return comments;
	}

	@POST
	@Path("/addDocumentComment")
	@Tag(name = "Comments")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Operation(summary = "Add an internal comment to the document", description = "Add an internal comment to the document. The service will automatically add the user's name, date, and format them.")
	public CMSDocumentMeta addDocumentComment(
			@NotNull @NotEmpty @Schema(description = "The database key for the document", example = "ProjectDB") @FormParam("dbKey") @NonNull String dbKeyText,
			@NotNull @NotEmpty @ValidDocID @Schema(description = "The unid or DocID for the document", example = "4B8813B7802370D48525861100600C7E") @FormParam("unid") @NonNull String unid,
			@NotNull @NotEmpty @Schema(description = "The comment to add to the document", example = "Lorem Ipsum") @FormParam("comment") @NonNull String comment) {
		DbKey dbKey = DbKey.valueForPath(dbKeyText)
				.orElseThrow(() -> new IllegalArgumentException("Could not find DbKey " + dbKeyText));
		Document doc = dbKey.getDocumentByDocID(unid);
		CMSDocumentMeta comments = new CMSDocumentMeta(doc, dbKey);
		// The comment is first added to the in-memory meta object, then storeComments writes the
		// comment list into doc, and only the following save persists it. Skipping storeComments
		// would save the document without the new comment.
		comments.addComment(comment);
		comments.storeComments(doc);
		doc.save(true, false);
		return comments;
	}
}
