/*
 * Describes a serializable search query stored by hash. Its key is the hex form of the built query
 * text's hashCode, so queries with the same text share a key.
 */
package net.pribeno.endeavour60.xsp.search;

import java.io.Serializable;

import net.pribeno.endeavour60.xsp.HashStorageObject;

public interface SearchQuery extends Serializable, HashStorageObject {
	public String getQuery();
	public void buildQuery();
	public String getLabel();
	public void setLabel(String label);

	public default String getQueryKey() {
		return Integer.toHexString(getQuery().hashCode());
	}

	@Override
	public default String getHashStorageKey() {
		return getQueryKey();
	}
}
