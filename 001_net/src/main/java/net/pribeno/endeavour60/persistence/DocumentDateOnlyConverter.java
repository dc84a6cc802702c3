/*
 * Saves a Date as a Domino DateTime built from the document's session, with setAnyTime clearing
 * the time so only the date is kept. A null value writes null, and reading calls
 * CMSDocumentUtil.getItemValueDate with true.
 */
package net.pribeno.endeavour60.persistence;

import java.util.Date;

import net.pribeno.endeavour60.forms.CMSDocumentUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;

/**
 * A date that does not have time information
 *
 */
public class DocumentDateOnlyConverter implements DocumentContextConverter<Date, DateTime> {

	@Override
	public @Nullable DateTime convertToDatabaseColumn(@NonNull final Document doc, @NonNull final String itemName,
			final Date value) {
		if (value == null) {
			return null;
		}
		// The DateTime has to come from the session that owns the document, because Domino creates
		// DateTime objects through a Session.
		final DateTime dateTime = doc.getAncestorSession( ).createDateTime(value);
		dateTime.setAnyTime( );
		return dateTime;
	}

	@Override
	public @Nullable Date convertToEntityAttribute(@NonNull final Document doc, @NonNull final String itemName,
			final Class<Date> clazz) {
		return CMSDocumentUtil.getItemValueDate(doc, itemName, true);
	}

}
