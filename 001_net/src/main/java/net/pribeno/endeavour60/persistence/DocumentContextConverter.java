package net.pribeno.endeavour60.persistence;

import jakarta.nosql.mapping.AttributeConverter;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Document;

/**
 * Converters that need to use a Domino Document to do the conversion.
 * 
 *
 */
public interface DocumentContextConverter<T, S> extends AttributeConverter<T, S> {
	/**
	 * Disabling AC conversion routines. The underlying routines are not called.
	 */
	@SuppressWarnings("null")
	@Override
	default S convertToDatabaseColumn(final T attribute) {
		// The single-argument methods throw, so these converters must be called through the
		// Document overloads below.
		throw new UnsupportedOperationException( );
	}

	@SuppressWarnings("null")
	@Override
	default T convertToEntityAttribute(final S dbData) {
		throw new UnsupportedOperationException( );
	}

	/**
	 * The returned value is what is stored in the item; null when there is nothing to write.
	 */
	@Nullable
	S convertToDatabaseColumn(@NonNull Document doc, @NonNull String itemName, T value);

	@Nullable
	T convertToEntityAttribute(@NonNull Document doc, @NonNull String itemName, Class<T> clazz);

}
