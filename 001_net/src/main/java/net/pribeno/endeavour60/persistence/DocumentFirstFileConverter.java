package net.pribeno.endeavour60.persistence;

import net.pribeno.endeavour60.forms.FileDownload;

import org.garvovo.domino.Document;

/**
 * Used with a FileDownload item to represent the first file in an entity.
 * Writing this back out to the document is not supported - the document retains
 * this information
 *
 */
public class DocumentFirstFileConverter implements DocumentContextConverter<FileDownload, Void> {

	@Override
	public Void convertToDatabaseColumn(final Document doc, final String itemName, final FileDownload value) {
		// Always returns null: the file stays on the document and is never written from the
		// entity.
		return null;
	}

	@Override
	public FileDownload convertToEntityAttribute(final Document doc, final String itemName,
			final Class<FileDownload> clazz) {

		// The Domino document is wrapped in the application's own Document type before the first
		// file in the item is looked up.
		return FileDownload.getFirstItem(net.pribeno.endeavour60.Document.fromLotusDocument(doc), itemName);
	}
}
