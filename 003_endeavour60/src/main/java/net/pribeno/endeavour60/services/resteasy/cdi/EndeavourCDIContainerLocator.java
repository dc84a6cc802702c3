/*
 * Points CDI container lookup at the net.pribeno.endeavour60.xsp bundle, with priority 50.
 */
package net.pribeno.endeavour60.services.resteasy.cdi;

import jakarta.annotation.Priority;

import org.garvovo.xsp.cdi.ext.CDIContainerLocator;

@Priority(50)
public class EndeavourCDIContainerLocator implements CDIContainerLocator {
	
	@Override
	public String getBundleId() {
		return "net.pribeno.endeavour60.xsp";
	}
}
