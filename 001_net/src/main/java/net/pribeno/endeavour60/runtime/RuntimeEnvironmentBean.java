package net.pribeno.endeavour60.runtime;

import jakarta.enterprise.context.RequestScoped;
import jakarta.enterprise.inject.Produces;
import jakarta.inject.Named;

/**
 * This is a request-scoped bean that produces the current RuntimeEnvironment
 * and its ServerInfo.
 * 
 * <p>
 * The name of the produced RuntimeEnvironment is "RuntimeEnvironment".
 * </p>
 *
 */
@RequestScoped
public class RuntimeEnvironmentBean {

	/**
	 * This is exposed under the name "RuntimeEnvironment", which resolveVariable can look up.
	 */
	@Produces
	@Named("RuntimeEnvironment")
	public RuntimeEnvironment getRuntimeEnvironment() {
		return RuntimeEnvironment.current();
	}

	@Produces
	public ServerInfo getServerInfo() {
		// The result is computed once per request because the bean is request-scoped.
		return RuntimeEnvironment.current().getServerInfo();
	}
}
