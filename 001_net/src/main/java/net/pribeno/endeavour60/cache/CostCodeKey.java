package net.pribeno.endeavour60.cache;

import java.io.Serializable;
import java.util.Objects;

import lombok.Getter;

/**
 * Key of a cached cost code list: what kind of list, and the project number or contract doc Id
 * it is for (empty for the master records). Keys with the same type and value are equal.
 */
@Getter
public class CostCodeKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private final CostCodeKeyType type;
	private final String key;

	public CostCodeKey(final CostCodeKeyType type, final String key) {
		this.type = type;
		this.key = key;
	}

	@Override
	public boolean equals(final Object o) {
		// Enum types compare by identity and keys with Objects.equals, so two null keys are equal.
		// hashCode uses the same two fields.
		return o instanceof CostCodeKey && type == ((CostCodeKey) o).type && Objects.equals(key, ((CostCodeKey) o).key);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, key);
	}

	@Override
	public String toString() {
		return type + ":" + key; //$NON-NLS-1$
	}
}
