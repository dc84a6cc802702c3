/*
 * Converts a Date to a Domino DateTime that keeps both date and time, created from the document's
 * session, and reads it back with CMSDocumentUtil.getItemValueDateTime and toJavaDate.
 */
package net.pribeno.endeavour60.persistence;

import java.util.Date;

import net.pribeno.endeavour60.forms.CMSDocumentUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;

public class DocumentDateTimeConverter implements DocumentContextConverter<Date, DateTime> {

	@Override
	public @Nullable DateTime convertToDatabaseColumn(@NonNull final Document doc, @NonNull final String itemName,
			final Date value) {
		if (value == null) {
			return null;
		}
		final DateTime dateTime = doc.getAncestorSession( ).createDateTime(value);
		return dateTime;
	}

	@Override
	public @Nullable Date convertToEntityAttribute(@NonNull final Document doc, @NonNull final String itemName,
			final Class<Date> clazz) {
		final DateTime dateTime = CMSDocumentUtil.getItemValueDateTime(doc, itemName);
		// A missing date value from getItemValueDateTime becomes a null Date, which matches how a
		// null Date is written as null.
		if (dateTime == null) {
			return null;
		}
		return dateTime.toJavaDate( );
	}



}
