/*
 * Maps a LocalDate to a Domino DateTime. EndeavourDates.getDate turns it into a Date, the
 * document's session builds the DateTime, and setAnyTime drops the time. Reading goes through
 * EndeavourDates.getLocalDate.
 */
package net.pribeno.endeavour60.persistence;

import java.time.LocalDate;

import net.pribeno.endeavour60.util.EndeavourDates;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;

public class DocumentLocalDateConverter implements DocumentContextConverter<LocalDate, DateTime> {

	@Override
	public @Nullable DateTime convertToDatabaseColumn(@NonNull final Document doc, @NonNull final String itemName,
			final LocalDate value) {
		if (value == null) {
			return null;
		}
		final DateTime result = doc.getAncestorSession( ).createDateTime(EndeavourDates.getDate(value));
		// Without setAnyTime the stored value would carry whatever time of day the converted Date
		// holds.
		result.setAnyTime( );
		return result;
	}

	@Override
	public @Nullable LocalDate convertToEntityAttribute(@NonNull final Document doc, @NonNull final String itemName,
			final Class<LocalDate> clazz) {
		return EndeavourDates.getLocalDate(doc, itemName);
	}
}
