/*
 * Converts Class values to and from JSON strings holding the fully qualified class name. JSON null
 * and empty strings are read back as null.
 */
package net.pribeno.endeavour60.util.json;

import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.json.JsonValue.ValueType;
import jakarta.json.bind.serializer.DeserializationContext;
import jakarta.json.bind.serializer.JsonbDeserializer;
import jakarta.json.bind.serializer.JsonbSerializer;
import jakarta.json.bind.serializer.SerializationContext;
import jakarta.json.stream.JsonGenerator;
import jakarta.json.stream.JsonParser;

import java.lang.reflect.Type;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

public enum ClassObjectSerializer implements JsonbSerializer<Class>, JsonbDeserializer<Class> {
	INSTANCE;

	@Override
	public Class<?> deserialize(JsonParser parser, DeserializationContext ctx, Type rtType) {
		JsonValue val = parser.getValue();
		if (val == null || val.getValueType() == ValueType.NULL) {
			return null;
		}
		if (val.getValueType() == ValueType.STRING) {
			if (EndeavourStrings.isEmpty(((JsonString) val).getString())) {
				return null;
			}
		}
		// Only non-empty strings and non-string value types reach this point, and the cast here
		// treats the value as a string.
		String stringVal = NullUtil.toString(((JsonString) val).getString());
		try {
			// An unknown class name comes out as an unchecked RuntimeException that wraps the
			// ClassNotFoundException.
			return Class.forName(stringVal);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void serialize(Class obj, JsonGenerator generator, SerializationContext ctx) {
		if (obj == null) {
			generator.writeNull();
		} else {
			// getName gives the binary name, for example java.lang.String, which is the form
			// Class.forName accepts when reading the value back.
			generator.write(obj.getName());
		}

	}

}
