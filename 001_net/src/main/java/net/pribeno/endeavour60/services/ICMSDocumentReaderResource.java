package net.pribeno.endeavour60.services;

import jakarta.validation.constraints.NotEmpty;

import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Resource that reads {@link CMSDocument}s.
 *
 */
public interface ICMSDocumentReaderResource<T extends CMSDocument> {

	/**
	 * Fetches the document.
	 * @param id The document ID
	 * @param skipCache should we skip the cache when looking it up?
	 * @return The form data
	 * @throws CMSDocumentException if anything goes wrong
	 */
	T get(@NonNull
	@NotEmpty
	@ValidDocID String id,
			boolean skipCache
	) throws CMSDocumentException;
}
