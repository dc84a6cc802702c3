/*
 * Builds recipient records, either from a document's named items or from a name and email address,
 * and both factory methods set "email" as the authentication method. In the first case the client
 * user ID comes from the document's DocID item. In the second it is an MD5-based hash of the name
 * plus the email, so the same pair always gives the same ID. Neither factory method sets the
 * return URL, which is left to the caller.
 */
package net.pribeno.endeavour60.docusign.json;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.MessageDigest;

import net.pribeno.endeavour60.util.NullUtil;

public class Recipient implements Serializable {

	private static final long serialVersionUID = 1L;
	private String authenticationMethod;
	private String email;
	private String returnUrl;
	private String userName;
	private String clientUserId;

	public static Recipient getRecipient(org.garvovo.domino.Document doc) {
		Recipient recipient = new Recipient();
		recipient.setAuthenticationMethod("email");
		String form = doc.getItemValueString("Form");
		// The Form item decides which item holds the email address. For any other form, including
		// an empty one, only the authentication method is set, and name, email and client ID stay
		// null.
		if ("Contact".equalsIgnoreCase(form)) {
			recipient.setUserName(doc.getItemValueString("FullName"));
			recipient.setEmail(doc.getItemValueString("MailAddress"));
			recipient.setClientUserId(doc.getItemValueString("DocID"));
		} else if ("Employee".equalsIgnoreCase(form)) {
			recipient.setUserName(doc.getItemValueString("FullName"));
			recipient.setEmail(doc.getItemValueString("Email"));
			recipient.setClientUserId(doc.getItemValueString("DocID"));
		}
		return recipient;
	}

	/**
	 * Returns a recipient with a clientId based on the provided name and email
	 * address.
	 */
	public static Recipient getRecipient(String name, String email) {
		Recipient recipient = new Recipient();
		recipient.setAuthenticationMethod("email");
		recipient.setUserName(name);
		recipient.setEmail(email);
		recipient.setClientUserId(getClientUserId(name, email));
		return recipient;
	}

	/**
	 * Returns a clientUserId derived from the MD5 hash of the name and email
	 * address, as 32 hex digits. Falls back to the email address if hashing
	 * fails.
	 */
	public static String getClientUserId(String name, String email) {
		try {
			StringBuilder userIdSeed = new StringBuilder();
			// The two parts are joined with no separator, so only their combined text affects the
			// hash.
			userIdSeed.append(name);
			userIdSeed.append(email);
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(userIdSeed.toString().getBytes());
			byte digest[] = md.digest();
			// Signum 1 reads the digest as a positive number. Its hex form drops leading zeros, so
			// a digest whose first byte is 0x0A prints 31 digits, and the loop below pads it back
			// to 32.
			StringBuilder userId = NullUtil.stringBuilder(new BigInteger(1, digest).toString(16));
			while (userId.length() < 32) {
				userId.insert(0, "0");
			}
			return userId.toString();

		} catch (Exception e) {
			return email;
		}
	}

	public String getAuthenticationMethod() {
		return authenticationMethod;
	}

	public void setAuthenticationMethod(String authenticationMethod) {
		this.authenticationMethod = authenticationMethod;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getClientUserId() {
		return clientUserId;
	}

	public void setClientUserId(String clientUserId) {
		this.clientUserId = clientUserId;
	}

}
