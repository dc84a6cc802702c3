/*
 * Runtime-visible marker annotation with no members, for fields and type uses; no validator is
 * attached to it.
 */
package net.pribeno.endeavour60.validation.constraints;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({
	ElementType.FIELD,
	ElementType.TYPE_USE
})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface Currency {
}
