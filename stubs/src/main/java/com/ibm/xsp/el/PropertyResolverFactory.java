// Stand-in for com.ibm.xsp.el.PropertyResolverFactory (XPages runtime, not served).
package com.ibm.xsp.el;

public interface PropertyResolverFactory {
}
