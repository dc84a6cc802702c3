/*
 * Serves document attachments over REST under /attachment: multipart uploads that add or replace a
 * file, listing the files of one field, streaming a file with optional thumbnail scaling, and
 * deleting a file. Each endpoint first resolves the dbKey text through DbKey.valueForPath and
 * raises IllegalArgumentException when nothing matches. Uploads hand a temporary file to
 * FileUtils.uploadFile and delete it in a finally block. Streaming and deleting share
 * getAttachment, which scans the document's rich text items for a matching attachment. Streaming
 * sends an ETag and last-modified date, so a client whose cached copy is still current gets the
 * precondition response instead of the file.
 */
package net.pribeno.endeavour60.services.resources;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.parameters.RequestBody;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMultipart;
import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.CacheControl;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.EntityTag;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Request;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.FileDownload;
import net.pribeno.endeavour60.services.util.FileUtils;
import net.pribeno.endeavour60.services.util.MimeMultipartParameters;
import net.pribeno.endeavour60.util.EndeavourImages;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.apache.tika.Tika;
import org.apache.tika.mime.MimeTypeException;
import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.Item;
import org.garvovo.domino.RichTextItem;

@Path("/attachment")
public class DocumentAttachmentResource {
	/**
	 * Describes the multipart form for the OpenAPI requestBody only. The upload methods read the
	 * same part names through MimeMultipartParameters and do not bind to this class.
	 */
	public static class DocumentAttachmentPayload {
		@Schema(description = "The file to upload", required = true)
		public String file;
		@Schema(description = "The UNID of the document to attach to", required = true, example = "4B8813B7802370D48525861100600C7E")
		public String unid;
		@Schema(description = "The database key for the document", required = true, example = "ProjectDB")
		public String dbKey;
		@Schema(description = "The rich text field name to attach the file to. If left blank it defaults to Attachments.", defaultValue = "Attachments")
		public String field;
	}

	public static final String PATH = "/attachment";
	/**
	 * A single Tika instance is shared across all requests. It is used only to guess a MIME type
	 * from a file name when the platform probe gives nothing useful.
	 */
	public static Tika tika = new Tika();
	/**
	 * JAX-RS injects the current request here; it is used to evaluate the client's conditional
	 * headers against the ETag and modified date when streaming.
	 */
	@Context
	Request request;

	@POST
	@Path("/upload")
	@Tag(name = "Attachments")
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Attach a file to a document", description = "Attach a file to a document", requestBody = @RequestBody(content = @Content(schema = @Schema(implementation = DocumentAttachmentPayload.class))))
	public List<FileDownload> post(MimeMultipart bimp) throws MimeTypeException, MessagingException, IOException {
		// Declared outside the try so the finally block can delete the temporary upload. It stays
		// null if parsing fails before the file part is read, and then there is nothing to clean
		// up.
		java.nio.file.Path file = null;

		try {
			MimeMultipartParameters params = MimeMultipartParameters.get(bimp);
			String dbPath = params.getTextNotEmpty("dbKey");
			DbKey dbKey = DbKey.valueForPath(dbPath)
					.orElseThrow(() -> new IllegalArgumentException("Unable to find DbKey for path: " + dbPath));
			String unid = params.getTextNotEmpty("unid");
			// The field part is optional; when it is absent, null is passed on to
			// FileUtils.uploadFile.
			String fieldName = params.getText("field")
					.orElse(null);

			file = params.getFileNotNull("file");

			// The final false is the only difference from put, which passes true to get the
			// replacing behaviour its operation describes.
			return FileUtils.uploadFile(dbKey, unid, fieldName, file, false);
		} finally {
			if (file != null) {
				FileUtils.cleanUpTempFiles(file);
			}
		}
	}

	@PUT
	@Path("/upload")
	@Tag(name = "Attachments")
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Attach a file to a document", description = "Attach a file to a document, replacing any existing same-named file", requestBody = @RequestBody(content = @Content(schema = @Schema(implementation = DocumentAttachmentPayload.class))))
	public List<FileDownload> put(MimeMultipart bimp) throws MimeTypeException, MessagingException, IOException {
		java.nio.file.Path file = null;

		try {
			MimeMultipartParameters params = MimeMultipartParameters.get(bimp);
			String dbPath = params.getTextNotEmpty("dbKey");
			DbKey dbKey = DbKey.valueForPath(dbPath)
					.orElseThrow(() -> new IllegalArgumentException("Unable to find DbKey for path: " + dbPath));
			String unid = params.getTextNotEmpty("unid");
			String fieldName = params.getText("field")
					.orElse(null);

			file = params.getFileNotNull("file");

			return FileUtils.uploadFile(dbKey, unid, fieldName, file, true);
		} finally {
			if (file != null) {
				FileUtils.cleanUpTempFiles(file);
			}
		}
	}

	@GET
	@Tag(name = "Attachments")
	@Path("/list/{dbKey}/{unid}/{fieldName}")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get a list of attachments from a document for a specific field", description = "Get a list of attachments from a document for a specific field")
	public List<FileDownload> getAttachmentList(
			@PathParam("dbKey") @NotEmpty @Parameter(description = "The database key or database path of the document", example = "ProjectDB") @NonNull String dbPath,
			@PathParam("unid") @NotEmpty @ValidDocID @Parameter(description = "The unid of the document", example = "4B8813B7802370D48525861100600C7E") @NonNull String unid,
			@PathParam("fieldName") @NotEmpty @Parameter(description = "The name of the attachments field", example = "Attachments") String fieldName) {
		DbKey dbKey = DbKey.valueForPath(dbPath)
				.orElseThrow(() -> new IllegalArgumentException("Unable to find DbKey for path: " + dbPath));
		// Unlike the streaming and delete endpoints, this looks the document up through the DbKey
		// by UNID and lists files from the named field only.
		Document doc = dbKey.getDocumentByUNID(unid);
		return FileDownload.getFiles(doc, fieldName);
	}

	@GET
	@Tag(name = "Attachments")
	@Path("{dbKey}/{unid}/{attachmentName}/{displayName}")
	@Operation(summary = "Stream a file from a document.", description = "Stream a file from a document with a nicer name for the browser")
	public Response getWithDisplayName(
			@PathParam("dbKey") @NotEmpty @Parameter(description = "The database key or database path of the document", example = "ProjectDB") String dbPath,
			@PathParam("unid") @ValidDocID @Parameter(description = "The unid of the document", example = "4B8813B7802370D48525861100600C7E") String unid,
			@PathParam("attachmentName") @Parameter(description = "The name of the attachment") String attachmentName,
			@PathParam("displayName") @Parameter(description = "A name to display at the end of the browser like document.pdf") String displayName,
			@QueryParam("height") @Parameter(description = "If the file is an image a height for the image, useful for thumbnails") String heightText,
			@QueryParam("width") @Parameter(description = "If the file is an image a width for the image, useful for thumbnails") String widthText)
			throws IOException {
		EndeavourUtil.assertNotEmpty(dbPath, this, "dbKey");
		EndeavourUtil.assertNotEmpty(unid, this, "unid");
		EndeavourUtil.assertNotEmpty(attachmentName, this, "attachmentName");
		DbKey dbKey = DbKey.valueForPath(dbPath)
				.orElseThrow(() -> new IllegalArgumentException("Unable to find DbKey for path: " + dbPath));
		// Path segments do not turn '+' into a space, so names sent with '+' in place of spaces
		// are converted here before matching.
		String name = attachmentName.replace('+', ' ');

		EmbeddedObject att = getAttachment(dbKey, unid, name, displayName);
		// Scaling needs both width and height. When both are present, each must parse to a
		// positive number, so width=0 or a negative height gives 400 Bad Request before anything
		// is streamed.
		if (widthText != null && !widthText.isEmpty() && heightText != null && !heightText.isEmpty()
				&& (Integer.parseInt(widthText, 10) <= 0 || Integer.parseInt(heightText, 10) <= 0)) {
			throw new BadRequestException("Width and height must be positive");
		}
		Document doc = att.getAncestorDocument();
		Date modified = doc.getLastModifiedDate();
		// The tag hashes the database path, UNID, attachment name, the document's last-modified
		// time in milliseconds and the requested size. Editing the document or asking for another
		// thumbnail size therefore yields a different tag and bypasses a cached copy.
		EntityTag etag = new EntityTag(EndeavourStrings.md5(dbPath + unid + name + modified.getTime() + NullUtil.toString(heightText) + NullUtil.toString(widthText)));
		// Returns null when the request should proceed, or a builder already holding the
		// precondition response when the client's validators still match.
		Response.ResponseBuilder response = request.evaluatePreconditions(modified, etag);
		if (response == null) {
			// The client's cached copy is missing or stale
			String mimeType = Files.probeContentType(Paths.get(name));
			if (EndeavourStrings.isEmpty(mimeType) || "application/octet-stream".equals(mimeType)) {
				mimeType = tika.detect(name);
			}

			// build the complete response with a StreamingOutput
			response = Response.ok().tag(etag).type(mimeType).lastModified(modified)
					.entity((StreamingOutput) out -> {

						// The stream is opened only when JAX-RS writes the entity, after this
						// method has returned, and try-with-resources closes it on both branches.
						try (final InputStream is = att.getInputStream()) {
							if (widthText != null && !widthText.isEmpty() && heightText != null && !heightText.isEmpty()) {
								BufferedImage image = EndeavourImages.getBufferedImage(att.getName(), is);
								// Each requested dimension is capped at the source size, so
								// thumbnails never enlarge: asking 200x150 of a 1024x768 image
								// gives 200x150, while 2000x150 gives 1024x150. The image is
								// stretched into that box without keeping its aspect ratio, drawn
								// on an RGB canvas and written as JPEG.
								int width = Math.min(Integer.parseInt(widthText, 10), image.getWidth());
								int height = Math.min(Integer.parseInt(heightText, 10), image.getHeight());
								BufferedImage scaledImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
								Graphics2D graphics2d = scaledImage.createGraphics();
								graphics2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
								graphics2d.drawImage(image, 0, 0, width, height, null);
								ImageIO.write(scaledImage, "jpg", out);
							} else {
								EndeavourUtil.copyStream(is, out);
							}
						}
					});
		}

		// A max-age of one day (86400 seconds) is attached both to the full response and to the
		// precondition response.
		CacheControl cc = new CacheControl();
		cc.setMaxAge((int) TimeUnit.DAYS.toSeconds(1));

		return response.cacheControl(cc).build();
	}

	@GET
	@Tag(name = "Attachments")
	@Path("{dbKey}/{unid}/{attachmentName}")
	@Operation(summary = "Stream a file from a document.", description = "Stream a file from a document.")
	public Response get(@PathParam("dbKey") @NotEmpty @Parameter(description = "The database key or database path of the document", example = "ProjectDB") String dbKey,
			@PathParam("unid") @ValidDocID @Parameter(description = "The unid of the document", example = "4B8813B7802370D48525861100600C7E") String unid,
			@PathParam("attachmentName") @Parameter(description = "The name of the attachment") String attachmentName,
			@QueryParam("height") @Parameter(description = "If the file is an image a height for the image, useful for thumbnails") String heightText,
			@QueryParam("width") @Parameter(description = "If the file is an image a width for the image, useful for thumbnails") String widthText) throws IOException {
		// Delegates to getWithDisplayName with a null display name, for URLs that end at the
		// attachment name.
		return getWithDisplayName(dbKey, unid, attachmentName, null, heightText, widthText);
	}

	@DELETE
	@Tag(name = "Attachments")
	@Produces(MediaType.APPLICATION_JSON)
	@Path("{dbKey}/{unid}/{attachmentName}")
	@Operation(summary = "Delete a file from a document", description = "Delete a file from a document")
	public boolean delete(
			@PathParam("dbKey") @NotEmpty @Parameter(description = "The database key or database path of the document", example = "ProjectDB") String dbPath,
			@PathParam("unid") @ValidDocID @Parameter(description = "The unid of the document", example = "4B8813B7802370D48525861100600C7E") String unid,
			@PathParam("attachmentName") @Parameter(description = "The name of the attachment") String attachmentName) {
		EndeavourUtil.assertNotEmpty(dbPath, this, "dbKey");
		EndeavourUtil.assertNotEmpty(unid, this, "unid");
		EndeavourUtil.assertNotEmpty(attachmentName, this, "attachmentName");
		DbKey dbKey = DbKey.valueForPath(dbPath)
				.orElseThrow(() -> new IllegalArgumentException("Unable to find DbKey for path: " + dbPath));
		String name = attachmentName.replace('+', ' ');

		// The parent item and document are captured before remove(). The item is then updated and
		// compacted, and the document is saved so the removal is stored.
		EmbeddedObject att = getAttachment(dbKey, unid, name, null);
		RichTextItem item = att.getParent();
		Document doc = att.getParentDocument();
		att.remove();
		item.update();
		item.compact();
		doc.save();
		// Returns true for every completed deletion; a missing document or attachment surfaces as
		// an exception rather than false.
		return true;
	}

	/**
	 * Scans every rich text item's attachments in document order and ranks the matches. A source
	 * equal to name returns at once; otherwise the last attachment whose name equals name wins
	 * over any whose name equals displayName. With no match at all it throws NotFoundException,
	 * which JAX-RS maps to 404.
	 */
	private EmbeddedObject getAttachment(DbKey dbKey, String unid, String name, String displayName) {
		Database database = dbKey.getDatabase();
		// A missing document fails in assertNotEmpty before any item is scanned.
		Document doc = EndeavourUtil.assertNotEmpty(database.getDocumentByUNID(unid), this, "document for UNID " + unid);

		EmbeddedObject att = null;
		EmbeddedObject verySoftAtt = null;
		for (Item item : doc.getItems()) {
			if (item instanceof RichTextItem) {
				for (EmbeddedObject eo : ((RichTextItem) item).getEmbeddedObjects()) {
					if (eo.getType() == EmbeddedObject.EMBED_ATTACHMENT) {
						// Then we want to look inside

						if (EndeavourStrings.equals(
								eo.getSource(),
								name)) {
							// Exact match on the source name
							return eo;
						} else if (EndeavourStrings.equals(
								eo.getName(),
								name)) {
							// Match on the attachment name
							att = eo;
						} else if (EndeavourStrings.equals(
								eo.getName(),
								displayName)) {
							// Weakest match, on the display name
							verySoftAtt = eo;
						}
					}
				}
			}
		}

		if (att != null) {
			return EndeavourUtil.assertNotEmpty(
					att,
					this,
					"Attachment for name " + name);
		} else if (verySoftAtt != null) {
			return verySoftAtt;
		}
		throw new NotFoundException("Cannot find attachment " + name);
	}
}
