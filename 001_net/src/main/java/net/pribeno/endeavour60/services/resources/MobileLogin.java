/*
 * Lets a mobile client check whether its session is signed in and obtain a signed token for its
 * user name. The login check is open to anonymous callers: it returns success false with no data
 * for an anonymous session, otherwise success true with the runtime user name as FullName and the
 * UserInfo full name as CommonName. LoginResult and LoginData are immutable holders, serialized
 * through their getters and the JSON property names on the fields.
 */
package net.pribeno.endeavour60.services.resources;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.security.PermitAll;
import jakarta.json.bind.annotation.JsonbProperty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.time.Duration;

import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.services.JWTPayloadFields;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;
import net.pribeno.endeavour60.util.json.JsonField;

import org.garvovo.domino.Session;

@Path("/mobileLogin")
public class MobileLogin {
	public static class LoginResult {
		private final boolean success;
		private final LoginData data;
		
		public LoginResult(boolean success, LoginData data) {
			this.success = success;
			this.data = data;
		}
		
		public boolean isSuccess() {
			return success;
		}

		public LoginData getData() {
			return data;
		}
	}
	
	public static class LoginData {
		/**
		 * Always true for every instance.
		 */
		private final boolean isValid = true;
		
		@JsonField("FullName")
		@JsonbProperty("FullName")
		private final String fullName;
		
		@JsonField("CommonName")
		@JsonbProperty("CommonName")
		private final String commonName;
		
		public LoginData(String fullName, String commonName) {
			this.fullName = fullName;
			this.commonName = commonName;
		}

		public boolean isValid() {
			return isValid;
		}

		public String getFullName() {
			return fullName;
		}

		public String getCommonName() {
			return commonName;
		}
	}
	
	@Tag(name = "Mobile")
	@GET
	@Produces("application/json")
	@PermitAll
    @Operation(
        summary = "Determine if a user is logged in or not",
        description = "Determine if a user is logged in or not, returning some basic user information if they are"
    )
	public LoginResult get() {
		Session session = EndeavourUtil.getSession();
		if(session.isAnonymous()) {
			return new LoginResult(false, null);
		} else {
			// FullName takes the runtime user name and CommonName takes UserInfo.getFullName;
			// clients reading these fields depend on that pairing.
			String fullName = RuntimeEnvironment.current().getUserName();
			UserInfo userInfo = UserInfo.getUserInfo();
			String commonName = userInfo.getFullName();
			LoginData data = new LoginData(fullName, commonName);
			return new LoginResult(true, data);
		}
	}
	
	@Tag(name = "Mobile")
	@POST
	@Path("/jwt")
	@Produces(MediaType.TEXT_PLAIN)
    @Operation(
        summary = "Create a JWT",
        description = "Create a JWT"
    )
	public String createJwt() {
		String name = RuntimeEnvironment.current().getUserName();
		// The token carries the runtime user name, is signed with the secret from JWTPayloadFields
		// and expires four hours after creation.
		return EndeavourJson.createAuthenticationToken(name, JWTPayloadFields.getSecret(), Duration.ofHours(4));
	}
}
