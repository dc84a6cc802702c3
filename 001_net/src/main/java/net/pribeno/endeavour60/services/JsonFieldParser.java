package net.pribeno.endeavour60.services;

/**
 * Interface to obtain the values for JSON fields
 *
 */
public interface JsonFieldParser {
	
	/**
	 * Get the value according to the Class (and subclass) and the field name
	 * 
	 * @param clazz the {@link Class}
	 * @param fieldName the name of the field defined in the Class
	 * @return the value of the field
	 */
	public Object getValue(Class<?> clazz, String fieldName);

}
