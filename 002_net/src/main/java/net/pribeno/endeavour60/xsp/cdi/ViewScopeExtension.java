package net.pribeno.endeavour60.xsp.cdi;

import jakarta.enterprise.event.Observes;
import jakarta.enterprise.inject.spi.AfterBeanDiscovery;
import jakarta.enterprise.inject.spi.Extension;

/**
 * Registers the context of {@link ViewScoped} beans with the CDI container.
 */
public class ViewScopeExtension implements Extension {
	/**
	 * AfterBeanDiscovery is the CDI event for adding contexts. Without this, the container has no
	 * context for the ViewScoped scope.
	 */
	public void addViewScope(@Observes final AfterBeanDiscovery event) {
		event.addContext(new ViewScopeContext());
	}
}
