package net.pribeno.endeavour60.commons;

import net.pribeno.endeavour60.util.EndeavourStrings;

/**
 * Common set of values used for contract types
 * 
 */
public enum ContractType {
	SUBCONTRACT,
	PURCHASE_CONTRACT("Purchase Contract");

	private final String _title;

	/**
	 * The title is derived from the constant name through getProperCase.
	 */
	ContractType() {
		this._title = EndeavourStrings.getProperCase(name());
	}

	ContractType(String title) {
		// A blank title falls back to the proper-cased constant name.
		this._title = EndeavourStrings.isBlank(title) ? EndeavourStrings.getProperCase(name()) : title;
	}

	public String getTitle() {
		return _title;
	}

	/**
	 * Performs a case insensitive lookup
	 * 
	 * @param key The key used to get the value
	 * @return The value of this object, or null if not valid
	 */
	public static ContractType getValue(Object key) {
		if (null == key) {
			return null;
		}
		if (key instanceof ContractType) {
			return (ContractType) key;
		}
		// Matches constant names only, not titles, so "Purchase Contract" with its space returns
		// null.
		String ucKey = EndeavourStrings.getUpperCase(key);
		if (EndeavourStrings.isBlank(ucKey)) {
			return null;
		}
		try {
			ContractType result = ContractType.valueOf(ucKey);
			if (null == result) {
				return null;
			}
			return result;
		} catch (Exception e) {
			return null;
		}
	}
}
