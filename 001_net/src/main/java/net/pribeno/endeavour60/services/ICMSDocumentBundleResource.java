package net.pribeno.endeavour60.services;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMultipart;
import jakarta.validation.constraints.NotEmpty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.function.Function;

import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.payload.AbstractChildParentPayload;
import net.pribeno.endeavour60.services.util.FormParsingUtils;
import net.pribeno.endeavour60.services.util.MimeMultipartParameters;

import org.apache.tika.mime.MimeTypeException;
import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

/**
 * Resource that accepts one or more {@link CMSDocument} definitions
 *
 */
public interface ICMSDocumentBundleResource<P extends CMSDocument, T extends AbstractChildParentPayload<?, ?>> {
	/**
	 * Processes JSON and returns back a {@link NewDocumentResponse}.
	 */
	NewDocumentResponse createBundle(
			@NonNull
			@NotEmpty
			String json
	) throws CMSDocumentException;

	/**
	 * Processes JSON and returns back a {@link NewDocumentResponse}.
	 * This supports attachments.
	 */
	NewDocumentResponse createBundleWithAttachments(MimeMultipart multipartData) throws CMSDocumentException, IOException, MimeTypeException, MessagingException;

	/**
	 * @return The payload class that is processed by this endpoint.
	 */
	@NonNull Class<@NonNull T> getPayloadClass();

	/**
	 * Base implementation for creating JSON bundled documents
	 * @param payload The JSON payload describing the parent document and any associated items
	 * @param responseGenerator How to generate the response.
	 * @return A document response
	 * @throws CMSDocumentException If anything goes wrong
	 */
	default NewDocumentResponse createBundleFromJson(@NotEmpty @NonNull String payload, Function<T, P> responseGenerator) throws CMSDocumentException {
		// Saves the parsed payload before the response is built; a missing or unparsable payload
		// fails through requireNonNull before anything is saved.
		AbstractChildParentPayload<?, ?> rawPayload = Objects.requireNonNull(FormParsingUtils.parseBundle(payload, getPayloadClass()));
		rawPayload.save();

		// parseBundle is given getPayloadClass(), which is typed Class<T>, so this cast holds as
		// long as parseBundle returns an instance of that class.
		@SuppressWarnings("unchecked")
		T cast = (T) rawPayload;
		return NewDocumentResponse.create(responseGenerator.apply(cast));
	}

	/**
	 * Base implementation for creating JSON bundled documents
	 * @param multipartData The multipart form data
	 * @param responseGenerator How to generate the response.
	 * @return A document response
	 * @throws CMSDocumentException If anything goes wrong
	 */
	default NewDocumentResponse createBundleFromMimeMultipart(MimeMultipart multipartData, Function<T, P> responseGenerator) throws MimeTypeException, MessagingException, IOException, CMSDocumentException {
		MimeMultipartParameters parser = MimeMultipartParameters.get(multipartData);
		// The actual document data is in JSON format.
		String json = parser.getTextNotEmpty("json"); //$NON-NLS-1$

		// Convert to a Java Object
		AbstractChildParentPayload<?, ?> rawPayload = Objects.requireNonNull(FormParsingUtils.parseBundle(json, getPayloadClass()));
		// The payload must be saved first so that its parent has a backing document to attach
		// files to.
		rawPayload.save();
		CMSDocument parent = rawPayload.getParent();

		// Add all the file attachments to the form.
		Document rawDoc = parent.getDocumentNonnull();
		// Every part named "file" is attached to the "Attachments" item under its own file name;
		// if there are no file parts, nothing is attached but the document is still saved again.
		parser.getFileList("file").orElseGet(ArrayList::new).forEach(file -> { //$NON-NLS-1$
			CMSDocumentUtil.uploadFileFromDiskUnchecked(rawDoc, "Attachments", file, file.getFileName().toString(), false); //$NON-NLS-1$
		});
		// A second save is needed because the attachments are added after the payload save above.
		rawDoc.save(true, false); // Save the document with its attachments
		@SuppressWarnings("unchecked")
		T cast = (T) rawPayload;
		return NewDocumentResponse.create(responseGenerator.apply(cast));
	}
}
