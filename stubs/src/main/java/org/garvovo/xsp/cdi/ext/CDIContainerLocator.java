// Stand-in for org.garvovo.xsp.cdi.ext.CDIContainerLocator (XPages Jakarta EE bridge, not served): a service
// naming the bundle whose CDI container the current application uses.
package org.garvovo.xsp.cdi.ext;

public interface CDIContainerLocator {
	String getBundleId();
}
