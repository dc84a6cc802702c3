/*
 * Saves an HTML string into a document item as a MIME entity with an HTML UTF-8 content type, and
 * reads it back as HTML through CMSDocumentUtil.getRichTextAsHtml.
 */
package net.pribeno.endeavour60.persistence;

import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Document;
import org.garvovo.domino.MIMEEntity;
import org.garvovo.domino.Session;
import org.garvovo.domino.Stream;

public class DocumentRichTextConverter implements DocumentInPlaceConverter<String> {

	@Override
	public void convertToDatabaseColumn(@NonNull final Document doc, @NonNull final String itemName, final String value) {
		if (value == null) {
			// A null value stores an empty plain item instead of a MIME part.
			doc.replaceItemValue(itemName, "");
		} else {
			// Removing any existing item first lets createMIMEEntity start a new item of that
			// name.
			if (EndeavourDominoUtil.hasItem(doc, itemName)) {
				doc.removeItem(itemName);
			}

			final Session session = doc.getAncestorSession( );
			final MIMEEntity body = doc.createMIMEEntity(itemName);
			final Stream stream = session.createStream( );
			stream.writeText(value);
			// 1725: MIME encoding ENC_NONE
			body.setContentFromText(stream, "text/html;charset=UTF-8", 1725);
			// The stream is closed once its text is in the entity, and closeMIMEEntities with true
			// then saves the MIME content to the item.
			stream.close( );
			doc.closeMIMEEntities(true, itemName);

		}

	}

	@Override
	public @Nullable String convertToEntityAttribute(@NonNull final Document doc, @NonNull final String itemName,
			final Class<String> clazz) {

		return CMSDocumentUtil.getRichTextAsHtml(doc, itemName);

	}

}
