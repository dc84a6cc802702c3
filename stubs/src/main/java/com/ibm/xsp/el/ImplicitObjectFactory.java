// Stand-in for com.ibm.xsp.el.ImplicitObjectFactory (XPages runtime, not served).
package com.ibm.xsp.el;

public interface ImplicitObjectFactory {
}
