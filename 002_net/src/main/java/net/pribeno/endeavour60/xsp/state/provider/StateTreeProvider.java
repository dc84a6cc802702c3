/*
 * Declares a source of the state tree; its service name is the interface's fully qualified class
 * name.
 */
package net.pribeno.endeavour60.xsp.state.provider;

import net.pribeno.endeavour60.xsp.state.StateNode;

import org.eclipse.jdt.annotation.NonNull;

/**
 * <code>StateTreeProvider</code> interface.<br>
 */
public interface StateTreeProvider {

	String PROVIDER_SERVICE_NAME = StateTreeProvider.class.getName(); //$NON-NLS-1$
	
	@NonNull StateNode getStateTree() throws Exception;
	
}
