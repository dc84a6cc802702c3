package net.pribeno.endeavour60.services;

import net.pribeno.endeavour60.references.RefKeys;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;

/**
 * The JSON Web Token (JWT) payload fields
 *
 */
public enum JWTPayloadFields {
	
	/**
	 * The Organization
	 */
	Organization,	
	
	/**
	 * The User Name
	 */
	UserName,
	
	/**
	 * The Role
	 */
	UserRole,
	
	/**
	 * The User Type
	 */
	UserType;
	
	/**
	 * Get the issuer of the JWT token
	 * 
	 * @return "Endeavour"
	 */
	public static @NonNull String getIssuer() {
		return "Endeavour";
	}
	
	/**
	 * Returns the schema for the authorisation header
	 *
	 * @return "Bearer"
	 */
	public static @NonNull String getSchema() {
		return "Bearer";
	}
	
	/**
	 * The header field
	 *
	 * @return "Authorization"
	 */
	public static @NonNull String getHeader() {
		return "Authorization";
	}
	
	/**
	 * Get the secret to use to sign the payload
	 *
	 * @return {@link String}
	 * @throws IllegalStateException if no secret has been defined
	 */
	public static @NonNull String getSecret() {
		// The secret comes from the ServicesActAsSecret reference key; if it is not configured
		// every call throws IllegalStateException, so signing and verifying fail.
		return NullUtil.toString(RefKeys.ServicesActAsSecret.text().orElseThrow(() -> new IllegalStateException("No secret defined for JWT!")));
	}			
	
}
