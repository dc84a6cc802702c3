/*
 * Maps a LocalDateTime to a Domino DateTime that keeps date and time. It converts the value with
 * EndeavourDates.getDateTime and builds the DateTime from the document's session, and reads use
 * EndeavourDates.getLocalDateTime.
 */
package net.pribeno.endeavour60.persistence;

import java.time.LocalDateTime;

import net.pribeno.endeavour60.util.EndeavourDates;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;

public class DocumentLocalDateTimeConverter implements DocumentContextConverter<LocalDateTime, DateTime> {

	@Override
	public @Nullable DateTime convertToDatabaseColumn(final @NonNull Document doc, final @NonNull String itemName,
			final LocalDateTime value) {
		// A null value gives null and makes no session call, so nothing is created for an absent
		// date.
		if (value == null) {
			return null;
		}
		return doc.getAncestorSession( ).createDateTime(EndeavourDates.getDateTime(value));
	}

	@Override
	public @Nullable LocalDateTime convertToEntityAttribute(@NonNull final Document doc, @NonNull final String itemName,
			final Class<LocalDateTime> clazz) {
		return EndeavourDates.getLocalDateTime(doc, itemName);
	}
}
