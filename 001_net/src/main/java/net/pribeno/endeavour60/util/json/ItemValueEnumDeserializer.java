/*
 * Reads enum values from JSON strings. DominoItemValueEnum subtypes are looked up through their
 * own text, other enums by constant name, and JSON null yields null.
 */
package net.pribeno.endeavour60.util.json;

import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.json.JsonValue.ValueType;
import jakarta.json.bind.serializer.DeserializationContext;
import jakarta.json.bind.serializer.JsonbDeserializer;
import jakarta.json.stream.JsonParser;

import java.lang.reflect.Type;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;

import org.eclipse.jdt.annotation.Nullable;

/**
 * A JSON-B deserializer for enums, reading {@link DominoItemValueEnum} types
 * by their text
 */
public enum ItemValueEnumDeserializer implements JsonbDeserializer<Enum> {
	INSTANCE;

	@Override
	public Enum deserialize(@Nullable final JsonParser parser, @Nullable final DeserializationContext ctx, final Type rtType) {
		JsonValue val = parser.getValue();
		if (val == null || val.getValueType() == ValueType.NULL) {
			return null;
		}
		// The cast treats rtType as a plain Class.
		if (DominoItemValueEnum.class.isAssignableFrom((Class<?>) rtType)) {
			return (Enum) DominoItemValueEnum.fromText(((JsonString) val).getString(), (Class) rtType);
		}
		// Enum.valueOf needs the exact constant name, so "red" against a constant RED throws
		// IllegalArgumentException.
		return Enum.valueOf((Class<Enum>) rtType, ((JsonString) val).getString());
	}

}
