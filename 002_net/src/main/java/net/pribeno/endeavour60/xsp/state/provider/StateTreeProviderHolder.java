/*
 * Pairs a state tree provider with the moment it was wrapped, so callers can judge its age.
 */
package net.pribeno.endeavour60.xsp.state.provider;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * <code>StateTreeProviderHolder</code> holds refreshed moment of a StateTreeProvider.<br>
 */
@NonNullByDefault({DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD})
public class StateTreeProviderHolder {
	
	private final long refreshed;
	private final StateTreeProvider provider;

	public StateTreeProviderHolder(StateTreeProvider provider) {
		this.provider = provider;
		// Set once in epoch milliseconds; the field is final, so recording a later refresh needs a
		// new holder.
		this.refreshed = System.currentTimeMillis();
	}

	public StateTreeProvider getProvider() {
		return provider;
	}

	public long getRefreshed() {
		return refreshed;
	}


}
