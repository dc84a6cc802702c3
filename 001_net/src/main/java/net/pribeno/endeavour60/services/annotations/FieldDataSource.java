package net.pribeno.endeavour60.services.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation indicates where the data for a field comes from.
 * 
 * It appears on the field itself.
 * 
 *
 */
@Target( ElementType.FIELD )
@Retention( RetentionPolicy.RUNTIME )
public @interface FieldDataSource {
	
	/**
	 * Retrieve data from a named data method
	 * @return The name of the dataMethod.
	 */
	String dataMethod() default "";
	
	/**
	 * Unlike the string members, this flag has no empty-string default to test for. It is false
	 * unless set on the field, and it can be read by reflection because retention is RUNTIME.
	 */
	boolean richText() default false;
	
	/**
	 * Retrieve data from a column 
	 * @return The name of the column.
	 */
	String columnName() default "";
	
	/**
	 * Assign a particular value
	 * @return The static value for this field.
	 */
	String staticValue() default "";
	
	/**
	 * Indicates the precision in digits for any numeric fields.
	 * 
	 */
	int precision() default 2;
	
	/**
	 * Indicates the field is an Excel formula.
	 * 
	 */
	String excel() default "";
	
	/**
	 * The value for this field comes from an external service.
	 * 
	 */
	boolean external() default false;
}
