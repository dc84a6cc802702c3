/*
 * Saves only the time of day of a Date. The DateTime built from the document's session has its
 * date cleared with setAnyDate, a null value writes null, and reading calls
 * CMSDocumentUtil.getItemValueDate with false.
 */
package net.pribeno.endeavour60.persistence;

import java.util.Date;

import net.pribeno.endeavour60.forms.CMSDocumentUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;

public class DocumentTimeOnlyConverter implements DocumentContextConverter<Date, DateTime> {

	@Override
	public @Nullable DateTime convertToDatabaseColumn(@NonNull final Document doc, @NonNull final String itemName,
			final Date value) {
		if (value == null) {
			return null;
		}
		final DateTime dateTime = doc.getAncestorSession( ).createDateTime(value);
		dateTime.setAnyDate( );
		return dateTime;
	}

	@Override
	public @Nullable Date convertToEntityAttribute(@NonNull final Document doc, @NonNull final String itemName,
			final Class<Date> clazz) {
		return CMSDocumentUtil.getItemValueDate(doc, itemName, false);
	}

}
