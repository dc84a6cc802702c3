/*
 * Exposes two read-only JSON endpoints under /access that answer access questions for the current
 * user about a database named by a key. Both methods first turn the path's key text into a DbKey.
 * One checks a single named role through CMSFieldRoutines. The other asks the resolved Database
 * for every role held by the user name from RoutineContext. Neither keeps state between calls.
 */
package net.pribeno.endeavour60.services.resources;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.validation.constraints.ValidDBKey;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;

@Path( "/access" )
public class ACLResource {

	/**
	 * Find if a user has an ACL role for a Database
	 */
	@Tag(name="Access")
	@Path( "/acl/{dbKey}/{role}" )
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Find if a user has an ACL role for a Database",description="Given a database key and a role return if the current user has this access.")
	@ApiResponse(description="Object describing whether the user has access", content = @Content(mediaType = MediaType.APPLICATION_JSON, schema = @Schema(implementation = StatusResponse.class)))
	public boolean getAclRole(
			@NotEmpty @ValidDBKey @PathParam("dbKey") @Parameter(description="The database key for the database",example="ProjectDB") @NonNull final String dbKeyText,
			@NotEmpty @PathParam("role") @Parameter(description="The name of the ACL role",example="Administrator") @NonNull final String roleText
	) {
		// The key text has already passed @ValidDBKey, and valueForKey maps it to the DbKey that
		// the role check runs against.
		final DbKey dbKey = DbKey.valueForKey( dbKeyText );
		final ACLRole role = ACLRole.valueOf( roleText );
		return CMSFieldRoutines.hasRole( dbKey, role );
	}
	
	/**
	 * Return a list of roles for the current user for a given database
	 */
	@Tag(name="Access")
	@Path( "/acl/{dbKey}" )
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Return a list of roles for the current user for a given database",description="Given a database key return the list of roles the current user has for that database.")
	public List<String> getAclRoleList(
			@NotEmpty @ValidDBKey @PathParam("dbKey") @Parameter(description="The database key for the database",example="ProjectDB") @NonNull final String dbKeyText
	) {
		// Unlike getAclRole, this endpoint goes from the DbKey to its Database and queries it
		// directly instead of routing through CMSFieldRoutines.
		final Database db = DbKey.valueForKey( dbKeyText ).getDatabase();
		// The user name comes from RoutineContext, not from any request parameter.
		return db.queryAccessRoles( RoutineContext.getUserName() );
	}
}
