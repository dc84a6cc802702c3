/*
 * Lets EL expressions read and write entries of a SimpleMap, so that ${m.key} goes to the map's
 * own getValue, getType, setValue and isReadOnly.
 */
package net.pribeno.endeavour60.el;

import jakarta.el.ELContext;
import jakarta.el.ELResolver;

import java.beans.FeatureDescriptor;
import java.util.Collections;
import java.util.Iterator;

import net.pribeno.endeavour60.model.SimpleMap;

public class EL3SimpleMapResolver extends ELResolver {

	@Override
	public Object getValue(final ELContext context, final Object base, final Object property) {
		// Marking the property resolved before delegating stops the resolver chain here, even if
		// the map returns null for the key.
		if (base instanceof SimpleMap) {
			context.setPropertyResolved(true);
			return ((SimpleMap) base).getValue(property);
		}
		// For any other base the property stays unresolved, so the chain goes on to the next
		// resolver.
		return null;
	}

	@Override
	public Class<?> getType(final ELContext context, final Object base, final Object property) {
		if (base instanceof SimpleMap) {
			context.setPropertyResolved(true);
			return ((SimpleMap) base).getType(property);
		}
		return null;
	}

	@Override
	public void setValue(final ELContext context, final Object base, final Object property, final Object value) {
		if (base instanceof SimpleMap) {
			context.setPropertyResolved(true);
			((SimpleMap) base).setValue(property, value);
		}

	}

	@Override
	public boolean isReadOnly(final ELContext context, final Object base, final Object property) {
		if (base instanceof SimpleMap) {
			context.setPropertyResolved(true);
			return ((SimpleMap) base).isReadOnly(property);
		}
		return false;
	}

	/**
	 * No properties are listed for tools, since the map's keys are not enumerated.
	 */
	@Override
	public Iterator<FeatureDescriptor> getFeatureDescriptors(final ELContext context, final Object base) {
		return Collections.emptyIterator();
	}

	/**
	 * Null means no single common key type is declared.
	 */
	@Override
	public Class<?> getCommonPropertyType(final ELContext context, final Object base) {
		return null;
	}

}
