package net.pribeno.endeavour60.services.resteasy;

import org.garvovo.xsp.jakartaee.discovery.ComponentEnabledLocator;

/**
 * This is a simple implementation of {@link ComponentEnabledLocator} that exposes all
 * components to the current application.
 */
public class EndeavourComponentEnabledLocator implements ComponentEnabledLocator {

	@Override
	public boolean isActive() {
		// Always active, and every component ID is enabled, including null.
		return true;
	}
	
	@Override
	public boolean isComponentEnabled(final String componentId) {
		return true;
	}

}
