/*
 * Names the transmittal reference keys. Each constant returns DbKey.EXTRANS and its fixed string
 * through the Key interface.
 */
package net.pribeno.endeavour60.references;

import net.pribeno.endeavour60.DbKey;

/**
 * Expediting Transmittal Keys
 */
public enum ExpedTransKeys implements net.pribeno.endeavour60.references.Key {
	DefaultTransmitFrom("DefaultTransmitFrom"),
	TransmitAction("TransmitAction"),
	TransmitAttach("TransmitAttach"),
	TransmittalCoverForm("TransmittalCoverForm"),
	TransmittalPackage_Transitem("TransmittalPackage-Transitem"),
	TransmittalPackage_Transmittal("TransmittalPackage-Transmittal"),
	TransmitVia("TransmitVia"),
	;
	private final String key;

	ExpedTransKeys(String key) {
		this.key = key;
	}

	@Override
	public DbKey getDbKey() {
		// The DbKey constant is EXTRANS. The same "DefaultTransmitFrom" string also appears in
		// FieldKeys, where it is paired with DbKey.FIELD instead.
		return DbKey.EXTRANS;
	}

	@Override
	public String getReferenceKey() {
		return key;
	}
}
