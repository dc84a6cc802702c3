package net.pribeno.endeavour60.xsp.util;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.pribeno.endeavour60.util.BeanUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

public enum FilterUtils {
	;

	/**
	 * Performs a substring filter on a collection of objects against a list of object properties
	 * @param searchQuery a value to search for, case-insensitively
	 * @param objects a Collection of objects to filter
	 * @param properties a Collection of property names to match against the query
	 * @return a List of results
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> substringFilter(String searchQuery, Collection<T> objects, Collection<String> properties) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		// A null query becomes an empty string through NullUtil before it is lowercased.
		final String lcase = NullUtil.toString(searchQuery).toLowerCase();
		
		// With an empty query, every object matches. A List input is returned as the same
		// instance, not a copy, and a null collection gives a new empty list.
		if(EndeavourStrings.isEmpty(searchQuery)) {
			return objects==null ? new ArrayList<T>()
					   			 : objects instanceof List ? (List<T>)objects : new ArrayList<T>(objects);
		}
		
		List<T> result = new ArrayList<>();
		// An object is added at most once, as soon as any one of its properties contains the
		// query. Input order is kept.
		for(T obj : objects) {
			for(String prop : properties) {
				// Property values go through NullUtil.toString before lowercasing, so a property
				// returned as null is compared in its string form.
				String propValue = NullUtil.toString(BeanUtil.getProperty(obj, prop)).toLowerCase();
				if(propValue.contains(lcase)) {
					result.add(obj);
					break;
				}
			}
		}
		return result;
	}
}
