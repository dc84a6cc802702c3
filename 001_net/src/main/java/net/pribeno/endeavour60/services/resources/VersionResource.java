/*
 * Builds a diagnostic JSON map with user, server and git sections plus the system classpath. It
 * reads from injected collaborators: the session, the database, the version and SCM beans, and a
 * named runtime environment. The user section depends on the database only when one was injected.
 */
package net.pribeno.endeavour60.services.resources;

import com.darwino.domino.napi.enums.ACLLevel;
import com.darwino.domino.napi.enums.DominoEnumUtil;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.security.PermitAll;
import jakarta.inject.Inject;
import jakarta.inject.Named;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.util.LinkedHashMap;
import java.util.Map;

import net.pribeno.endeavour60.beans.SCMInfoBean;
import net.pribeno.endeavour60.beans.VersionBean;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;

import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;
import org.garvovo.domino.Session;

/**
 * Provides version and user information for the current app.
 */
@Path("version")
@PermitAll
public class VersionResource {
	@Inject
	Session session;
	/**
	 * May be null, which get() checks before reading access details.
	 */
	@Inject
	Database database;
	@Inject
	VersionBean versionBean;
	@Inject
	SCMInfoBean scmInfo;
	@Inject
	@Named("RuntimeEnvironment")
	RuntimeEnvironment runtimeEnvironment;

	@SuppressWarnings("null")
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Tag(name = "Miscellaneous")
	@Operation(summary = "Version and user information for the current app")
	public Map<String, Object> get() {
		// LinkedHashMap keeps the JSON keys in insertion order.
		Map<String, Object> result = new LinkedHashMap<>();

		Map<String, Object> user = new LinkedHashMap<>();
		// The nested map goes into result before it is filled, so the puts made later through the
		// same reference still appear in the output.
		result.put("user", user);

		user.put("name", runtimeEnvironment.getUserName());
		// Evaluates the @UserNamesList formula in the session, which yields the name variants,
		// groups and roles of the current user.
		user.put("namesList", session.evaluate(" @UserNamesList "));

		// the database may not be available
		if (database != null) {
			int accessLevel = database.getCurrentAccessLevel();
			@Nullable
			ACLLevel level = DominoEnumUtil.valueOf(ACLLevel.class, accessLevel);
			user.put("accessLevel", level);
			user.put("userAccess", database.queryAccessPrivilegesEx(session.getEffectiveUserName()));
		}

		Map<String, Object> server = new LinkedHashMap<>();
		result.put("server", server);

		// Copies the entries of getServerInfo into the server section instead of nesting that map.
		server.putAll(versionBean.getServerInfo());

		Map<String, Object> git = new LinkedHashMap<>();
		result.put("git", git);
		git.put("branch", scmInfo.getBranch());
		git.put("closestTag", scmInfo.getClosestTag());
		git.put("commitsSinceClosestTag", scmInfo.getClosestTagCommitCount());
		git.put("commitInfo", scmInfo.getCommitInfo());
		git.put("buildInfo", scmInfo.getBuildInfo());

		result.put("systemClassPath", versionBean.getActiveSystemClasspath());
		return result;
	}

}
