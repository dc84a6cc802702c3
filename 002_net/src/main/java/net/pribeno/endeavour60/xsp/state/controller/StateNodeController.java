/*
 * Declares a serializable contract for supplying a state node title, with non-null defaults for
 * parameters, returns and fields.
 */
package net.pribeno.endeavour60.xsp.state.controller;

import java.io.Serializable;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

/**
 * <code>StateNodeController</code> interface.<br>
 */
@NonNullByDefault({DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD})
public interface StateNodeController extends Serializable {
	
	// The basic implementation returns null.
	@Nullable String getStateNodeTitle();
	
}
