/*
 * Lenient Double reader that branches on the type of the parser's current value and never returns
 * null, so callers always receive a number.
 */
package net.pribeno.endeavour60.util.json;

import jakarta.json.JsonNumber;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.json.JsonValue.ValueType;
import jakarta.json.bind.serializer.DeserializationContext;
import jakarta.json.bind.serializer.JsonbDeserializer;
import jakarta.json.stream.JsonParser;

import java.lang.reflect.Type;

import org.eclipse.jdt.annotation.Nullable;

/**
 * A JSON-B deserializer for {@link Double} values that also accepts numeric
 * strings; null, empty and other values become 0
 */
public enum StringDoubleDeserializer implements JsonbDeserializer<Double> {
	INSTANCE;

	@Override
	public Double deserialize(final @Nullable JsonParser parser, final @Nullable DeserializationContext ctx, final @Nullable Type rtType) {
		JsonValue val = parser.getValue();
		if (val == null || val.getValueType() == ValueType.NULL) {
			return 0d;
		}
		if (val.getValueType() == ValueType.STRING) {
			if (((JsonString) val).getString().isEmpty()) {
				return 0d;
			}
			// Double.parseDouble ignores surrounding whitespace and accepts forms like "1e3"
			// (1000.0). Non-numeric text throws NumberFormatException instead of yielding 0.
			return Double.parseDouble(((JsonString) val).getString());
		}
		if (val.getValueType() == ValueType.NUMBER) {
			return ((JsonNumber) val).doubleValue();
		}
		// Booleans, arrays and objects all end up here, so true becomes 0.0.
		return 0d;
	}

}
