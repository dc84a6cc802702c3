// Stand-in for org.garvovo.xsp.jakartaee.discovery.ComponentEnabledLocator (XPages Jakarta EE/CDI bridge, not served).
package org.garvovo.xsp.jakartaee.discovery;

public interface ComponentEnabledLocator {
}
