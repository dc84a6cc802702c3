// Stand-in for com.ibm.xsp.el.PropertyResolverFactory (XPages runtime, not served): supplies the property resolver
// for the values it knows, null for the others.
package com.ibm.xsp.el;

import javax.faces.el.PropertyResolver;

public interface PropertyResolverFactory {
	PropertyResolver getPropertyResolver(Object value);
}
