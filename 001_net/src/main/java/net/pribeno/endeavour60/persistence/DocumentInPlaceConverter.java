package net.pribeno.endeavour60.persistence;

import jakarta.nosql.mapping.AttributeConverter;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Document;

/**
 * Converters that need to use a Domino Document to do the conversion and want the source document to be updated
 * with the contents of the entity.
 * 
 * This is a minor variation on {@link DocumentContextConverter}: the converter writes to the document itself instead
 * of returning a value.
 * 
 *
 */
public interface DocumentInPlaceConverter<T> extends AttributeConverter<T, Object> {

	@SuppressWarnings("null")
	@Override
	default Object convertToDatabaseColumn(final T attribute) {
		// The single-argument methods throw; callers must use the Document overloads, which write
		// directly to the document.
		throw new UnsupportedOperationException( );
	}

	@SuppressWarnings("null")
	@Override
	default T convertToEntityAttribute(final Object dbData) {
		throw new UnsupportedOperationException( );
	}

	/**
	 * Writes straight into the document and returns nothing, unlike the context converter.
	 */
	void convertToDatabaseColumn(@NonNull Document doc, @NonNull String itemName, T value);

	@Nullable
	T convertToEntityAttribute(@NonNull Document doc, @NonNull String itemName, Class<T> clazz);

}
