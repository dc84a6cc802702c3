// Stand-in for org.garvovo.xsp.cdi.ext.CDIContainerLocator (XPages Jakarta EE/CDI bridge, not served).
package org.garvovo.xsp.cdi.ext;

public interface CDIContainerLocator {
}
