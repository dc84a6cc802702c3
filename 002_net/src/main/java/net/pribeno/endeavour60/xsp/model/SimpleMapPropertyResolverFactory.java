package net.pribeno.endeavour60.xsp.model;

import com.ibm.xsp.el.PropertyResolverFactory;

import javax.faces.el.PropertyResolver;

import net.pribeno.endeavour60.model.SimpleMap;

/**
 * Factory that provides a property resolver for {@link SimpleMap} objects
 *
 */
public class SimpleMapPropertyResolverFactory implements PropertyResolverFactory {

	@Override
	public PropertyResolver getPropertyResolver(Object value) {
		// Returning null lets other resolvers handle anything that is not a SimpleMap.
		if(value instanceof SimpleMap) {
			return SimpleMapPropertyResolver.instance;
		}
		return null;
	}

}
