// Stand-in for the field annotation telling how an entity field is stored in its document's item
// (org.garvovo.xsp.nosql.mapping.extension.ItemStorage): written on creation, on update, and decimal places kept.
package org.garvovo.xsp.nosql.mapping.extension;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ItemStorage {
	boolean insertable() default true;

	boolean updatable() default true;

	/** Decimal places of a number; 0 leaves it as it is. */
	int precision() default 0;
}
