package net.pribeno.endeavour60.beans;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourUtil;

/**
 * Where the REST services are reached: the context path that comes before the services
 * application path ("/endeavourservices60").
 */
@ApplicationScoped
@Named("servicesBean")
public class ServicesBean {

	public static ServicesBean get() {
		return EndeavourUtil.resolveBean(ServicesBean.class).orElseGet(ServicesBean::new);
	}

	/** The servlet context path of the current runtime, e.g. the database path on Domino. */
	public String getBaseServicePath() {
		// Read on every call rather than cached, so it follows whichever runtime is current. The
		// services application path is appended after it.
		return RuntimeEnvironment.current().getServletContextPath();
	}
}
