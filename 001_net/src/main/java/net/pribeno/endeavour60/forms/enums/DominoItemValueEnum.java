/*
 * Reads an enum constant back from the text stored in a Domino item: fromDominoDocument takes the
 * item as a string, and fromText matches it to a constant, falling back to the enum's own default.
 */
package net.pribeno.endeavour60.forms.enums;

import java.util.Objects;
import java.util.stream.Stream;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

public interface DominoItemValueEnum<E extends Enum<E>> {

	public String getItemValue();
	public @NonNull E getDefault();
	
	@SuppressWarnings("unchecked")
	public static <T> @NonNull T getDefault(final Class<T> clazz) {
		// Uses the first constant's getDefault, so clazz must be an enum with at least one
		// constant.
		return (@NonNull T) ((DominoItemValueEnum<?>) Objects.requireNonNull(clazz.getEnumConstants())[0]).getDefault();
	}
	
	@SuppressWarnings("unchecked")
	public static <T extends Enum<?> & DominoItemValueEnum<?>> T fromDominoDocument(final Document doc, final String itemName, final Class<?> clazz) {
		return (T) fromText(doc.getItemValueString(itemName), clazz);
	}
	
    public static DominoItemValueEnum<?> fromText(final String value, final Class<?> clazz) {
    	final @NonNull DominoItemValueEnum<?> [] itemValueList = (DominoItemValueEnum<?>[]) Objects.requireNonNull(clazz.getEnumConstants());
        // The first match by stored value or by constant name wins; for CloseOutCoverOption, "R"
        // gives Cover_Required and "X" gives Standard.
        return Stream.of(itemValueList)
                .filter(item -> item.getItemValue().equals(value) || ((Enum<?>)item).name().equals(value))
                .findFirst()
                .orElseGet(() -> (DominoItemValueEnum<?>) getDefault(clazz));
    }
}
