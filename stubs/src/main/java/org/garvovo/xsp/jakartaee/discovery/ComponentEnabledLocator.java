// Stand-in for org.garvovo.xsp.jakartaee.discovery.ComponentEnabledLocator (XPages Jakarta EE bridge, not served):
// a service telling which Jakarta EE components are enabled for the current application.
package org.garvovo.xsp.jakartaee.discovery;

public interface ComponentEnabledLocator {
	/** Whether this locator has a say for the current application. */
	boolean isActive();

	boolean isComponentEnabled(String componentId);
}
