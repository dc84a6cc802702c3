package net.pribeno.endeavour60.util.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is used to map one JSon field to one getter
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface JsonField {

	// The value is required when used, but the visibility strategies check only whether the
	// annotation is present.
	String value();

}
