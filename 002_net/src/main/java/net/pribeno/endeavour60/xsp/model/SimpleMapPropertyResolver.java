/*
 * Lets expression language read and write SimpleMap values by key, casting the object to SimpleMap
 * and forwarding each key-based call to it. Index-based access is not supported: it answers with
 * type Object, a null value, writable, and a setter that does nothing.
 */
package net.pribeno.endeavour60.xsp.model;

import javax.faces.el.EvaluationException;
import javax.faces.el.PropertyNotFoundException;
import javax.faces.el.PropertyResolver;

import net.pribeno.endeavour60.model.SimpleMap;

/**
 * JSF property resolver that wraps {@link SimpleMap} objects.
 *
 */
public class SimpleMapPropertyResolver extends PropertyResolver {
	/**
	 * This is the single shared instance, and the factory in this package returns it for every
	 * SimpleMap value, so the resolver holds no per-call state.
	 */
	public static final SimpleMapPropertyResolver instance = new SimpleMapPropertyResolver();

	@SuppressWarnings("rawtypes")
	@Override
	public Class getType(Object simpleMap, Object key) throws EvaluationException, PropertyNotFoundException {
		// The cast throws ClassCastException for any object that is not a SimpleMap, so key-based
		// calls are only valid for SimpleMap values.
		return ((SimpleMap)simpleMap).getType(key);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public Class getType(Object simpleMap, int index) throws EvaluationException, PropertyNotFoundException {
		return Object.class;
	}
	
	@Override
	public Object getValue(Object simpleMap, Object key) throws EvaluationException, PropertyNotFoundException {
		return ((SimpleMap)simpleMap).getValue(key);
	}
	
	@Override
	public Object getValue(Object simpleMap, int index) throws EvaluationException, PropertyNotFoundException {
		return null;
	}
	
	@Override
	public boolean isReadOnly(Object simpleMap, Object key) throws EvaluationException, PropertyNotFoundException {
		return ((SimpleMap)simpleMap).isReadOnly(key);
	}
	
	@Override
	public boolean isReadOnly(Object simpleMap, int index) throws EvaluationException, PropertyNotFoundException {
		// Index access reports writable, although setting a value by index does nothing.
		return false;
	}
	
	@Override
	public void setValue(Object simpleMap, Object key, Object value) throws EvaluationException, PropertyNotFoundException {
		((SimpleMap)simpleMap).setValue(key, value);
	}
	
	@Override
	public void setValue(Object simpleMap, int index, Object value) throws EvaluationException, PropertyNotFoundException {
		// Do nothing
	}
}
