/*
 * Orders maps by the value stored under one key, for sorting collections of row-like maps. With
 * TYPE_STRING, TYPE_DATE or TYPE_DOUBLE, values not of that type sort before values that are, and
 * two such values compare as equal. Any other pair must be two non-null Comparables, and every
 * failure surfaces as IllegalArgumentException.
 */
package net.pribeno.endeavour60.util;

import java.util.Comparator;
import java.util.Date;
import java.util.Map;

public class MapComparator implements Comparator<Map<?,?>> {
	private String key;
	/**
	 * Any value other than the three constants skips the type check and goes straight to the
	 * Comparable checks.
	 */
	private int dataType;
	
	public static final int TYPE_STRING = 1;
	public static final int TYPE_DATE = 2;
	public static final int TYPE_DOUBLE = 3;
	
	public MapComparator(final String key, final int dataType){
		setKey(key);
		setDataType(dataType);
	}
	
	public void setKey(final String key){
		this.key = key;
	}
	
	public void setDataType(final int dataType){
		this.dataType = dataType;
	}
	
	@Override
	public int compare(final Map<?, ?> o1, final Map<?, ?> o2) {
		final Object val1 = o1.get(key);
		final Object val2 =  o2.get(key);
		
		try{
			if (dataType == TYPE_DATE) {
				// If neither value is of the expected type, the two compare as equal.
				if (!(val1 instanceof Date)){ return (val2 instanceof Date) ? -1 : 0; }
				if (!(val2 instanceof Date)){ return 1; }
				
			} else if (dataType == TYPE_DOUBLE) {
				if (!(val1 instanceof Double)){ return (val2 instanceof Double) ? -1 : 0; }
				if (!(val2 instanceof Double)){ return 1; }
				
			} else if (dataType == TYPE_STRING) {
				if (!(val1 instanceof String)){ return (val2 instanceof String) ? -1 : 0; }
				if (!(val2 instanceof String)){ return 1; }
			}
			
			// Reached when the type code is unknown, or when both values passed their type check.
			if (val1 == null){
				throw new IllegalArgumentException("Cannot compare null object from first parameter.");
			}
			if (!(val1 instanceof Comparable)){
				throw new IllegalArgumentException("Cannot compare non-Comparable object from first parameter.");
			}
			if (val2 == null){
				throw new IllegalArgumentException("Cannot compare null object from second parameter.");
			}
			if (!(val2 instanceof Comparable)){
				throw new IllegalArgumentException("Cannot compare non-Comparable object from second parameter.");
			}
			@SuppressWarnings("unchecked")
			final
			Comparable<Object> compVal2 = (Comparable<Object>)val2;
			// compareTo can throw ClassCastException for mixed types under an unknown type code,
			// such as a String against an Integer. The catch wraps that, and it also re-wraps the
			// IllegalArgumentExceptions above, keeping their message but nesting them as the
			// cause.
			return ((Comparable<Object>)val1).compareTo(compVal2);
			
		}catch(final Exception e){
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}
}
