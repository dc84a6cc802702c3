/*
 * Streams a JPEG made from an image attached in a document's rich text field, optionally scaled
 * down so its longer edge fits a given size. The document is looked up before the response is
 * built. The attachment is extracted to a temporary file, decoded, re-encoded as JPEG and written
 * only when the container writes the body. A finally block deletes the temporary file whether or
 * not those steps succeed.
 */
package net.pribeno.endeavour60.services.resources;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.Level;

import javax.imageio.ImageIO;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.services.util.FileUtils;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.RichTextItem;

@Path("/picture")
public class ScalePicture {

	@GET
	@Produces("image/jpeg")
	@Tag(name = "Attachments")
	@Operation(summary = "Scale an image attached to a document", description = "Scale an image attached to a document")
	public Response getPicture(@QueryParam("dbKey") @Parameter(description = "The database key the document resides in", example = "ProjectDB") @NotEmpty final String dbKeyText, @QueryParam("unid") @Parameter(description = "The unid of the document", example = "4B8813B7802370D48525861100600C7E") @NotEmpty @NonNull final String unid, @QueryParam("fieldName") @Parameter(description = "The rich text field name that image resides in", example = "Body") final String fieldName, @QueryParam("fileName") @Parameter(description = "The name of the image file", required = true) @NotEmpty final String fileName, @QueryParam("maxEdge") @Parameter(description = "The maximum size of the image height or width. If not provided the image is not scaled.") final String maxEdgeText) {
		final String attachFieldName = EndeavourStrings.isEmpty(fieldName) ? "Attachments" : fieldName;
		final DbKey dbKey = DbKey.valueForKey(dbKeyText);
		final Document doc = dbKey.getDocumentByUNID(unid);

		// A missing or empty maxEdge becomes 0, which turns scaling off. A non-numeric value
		// throws NumberFormatException here, before any output stream exists.
		final int maxEdge = (maxEdgeText == null) || maxEdgeText.isEmpty() ? 0 : Integer.parseInt(maxEdgeText, 10);

		final StreamingOutput streamingOutput = (outputStream) -> {
			java.nio.file.Path pictureFile = null;
			try {
				final RichTextItem rtItem = CMSDocumentUtil.getRichTextItem(doc, attachFieldName);
				@SuppressWarnings("unchecked")
				final List<EmbeddedObject> attachList = rtItem.getEmbeddedObjects();

				for (final EmbeddedObject attachment : attachList) {
					// The first attachment whose source or name equals fileName, ignoring case, is
					// used; the break skips any later matches.
					if (fileName.equalsIgnoreCase(attachment.getSource()) || fileName.equalsIgnoreCase(attachment.getName())) {
						pictureFile = FileUtils.createTempFile("picture", ".jpg"); //$NON-NLS-1$ //$NON-NLS-2$
						final String picturePath = pictureFile.toString();
						// The newly created temp file is removed, so the path is empty when
						// extractFile writes to it.
						Files.deleteIfExists(pictureFile);
						attachment.extractFile(picturePath);
						break;
					}
				}

				// A missing attachment gives a not-found response before any bytes are written; a
				// failed extraction is only logged and reading fails below.
				if (pictureFile == null) {
					EndeavourUtil.logMessage(Level.WARNING, "Count not find file " + fileName); //$NON-NLS-1$
					throw new NotFoundException();
				} else if (!Files.exists(pictureFile)) {
					EndeavourUtil.logMessage(Level.WARNING, "Error writing temp file to disk!"); //$NON-NLS-1$
				}

				final BufferedImage image;
				try (InputStream is = Files.newInputStream(pictureFile)) {
					image = ImageIO.read(is);
				}

				// Scaling only ever shrinks. A maxEdge of 0, or one at least as large as the
				// longer edge, keeps the original size, but the image is still re-encoded as JPEG.
				if ((maxEdge > 0) && (maxEdge < Math.max(image.getHeight(), image.getWidth()))) {
					final int height;
					final int width;

					final float origHeight = image.getHeight();
					final float origWidth = image.getWidth();
					// The longer side becomes maxEdge and the other side keeps the ratio. For
					// example, width 2000, height 1000 and maxEdge 500 take the else branch with
					// scale 0.5, giving 500 by 250. A square image also takes the else branch.
					if (origHeight > origWidth) {
						final float scale = origWidth / origHeight;

						height = maxEdge;
						width = Math.round(maxEdge * scale);
					} else {
						final float scale = origHeight / origWidth;

						height = Math.round(maxEdge * scale);
						width = maxEdge;
					}

					// TYPE_INT_RGB has no alpha channel, which matches the JPEG output.
					final BufferedImage scaledImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
					final Graphics2D graphics2d = scaledImage.createGraphics();
					graphics2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
					graphics2d.drawImage(image, 0, 0, width, height, null);

					// The whole encoded image is buffered in memory and then written in one call.
					final ByteArrayOutputStream baos = new ByteArrayOutputStream();
					ImageIO.write(scaledImage, "jpg", baos); //$NON-NLS-1$
					baos.flush();
					outputStream.write(baos.toByteArray());
					baos.close();
				} else {
					final ByteArrayOutputStream baos = new ByteArrayOutputStream();
					ImageIO.write(image, "jpg", baos); //$NON-NLS-1$
					baos.flush();
					outputStream.write(baos.toByteArray());
					baos.close();
				}
			} finally {
				// Runs on every exit from the stream, including the not-found throw and decoding
				// failures.
				FileUtils.deltree(pictureFile);
			}
		};

		final Response.ResponseBuilder builder = Response.ok(streamingOutput);
		builder.type(MediaType.APPLICATION_OCTET_STREAM_TYPE).header("Content-Type", "image/jpeg"); //$NON-NLS-1$
		return builder.build();
	}
}
