package net.pribeno.endeavour60.external;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

public enum TodoUtil {
	;
	/**
	 * Create a logical UNID from a natural key, so that documents can be found by that logical UNID
	 * @param naturalKey
	 * @return the 32 character upper-case hex UNID, or null if it could not be created
	 */
	public static String createLogicalUnid(String naturalKey) {
		String unid;
		try {
			// MD5 of the UTF-8 key gives 128 bits, which is 32 hex digits once padded.
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte [] digest = md.digest(naturalKey.getBytes("UTF-8"));
			BigInteger bigInt = new BigInteger(1, digest);
			unid = bigInt.toString(16);
			// BigInteger drops leading zeros; a digest beginning 0x0A gives 31 digits and needs
			// one '0'.
			if (unid.length() < 32) {
				int zerosToPad = 32 - unid.length();
				final StringBuilder unidPad = new StringBuilder(32);
				for (int i = 0; i < zerosToPad; i++) {
					unidPad.append('0');
				}
				unidPad.append(unid);
				unid = unidPad.toString();
			}
			unid = unid.toUpperCase(Locale.US);
		} catch (Exception e) {
			// Returns null on failure, including a null key.
			unid = null;
		}
		return unid;
	}
}
