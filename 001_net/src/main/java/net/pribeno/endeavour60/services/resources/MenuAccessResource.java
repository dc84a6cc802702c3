/*
 * Reports the current user's menu permissions from MenuAccess, either for one MenuAccessKey named
 * in the path or as a map over every key offered to the user's type. Internal and external users
 * draw their keys from separate lists, and the map is filled in key-name order so the JSON comes
 * out alphabetically.
 */
package net.pribeno.endeavour60.services.resources;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import net.pribeno.endeavour60.MenuAccess;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;

@Path("/menuAccess")
public class MenuAccessResource {
	
	@GET
	@Tag(name="Access")
	@Path("/{key}")
	@Produces(MediaType.APPLICATION_JSON)
    @Operation(
        summary = "See if the current user has access for a particular operation",
        description = "See if the current user has access for a particular operation"
    )
	public boolean get(
		@NotEmpty
		@PathParam("key")
		@Parameter(description = "The key or operation to check")
		@NonNull String key
	) {
		MenuAccess menuAccess = MenuAccess.getMenuAccess();
		try {
			// valueOf needs the exact constant name, case included; an unknown name raises
			// IllegalArgumentException, which is logged at FINE and rethrown wrapped, so the
			// caller gets an error rather than false.
			boolean access = menuAccess.getValue(MenuAccessKey.valueOf(key));
			return access;
		} catch (Exception e) {
			EndeavourUtil.logMessage(Level.FINE, key + " not found in MenuAccessKey!", e);
			throw new RuntimeException(e);
		}
	}

	@GET
	@Tag(name="Access")
	@Path("/access")
	@Produces("application/json")
    @Operation(
        summary = "Get the access map for the current user",
        description = "Get the access map for the current user"
    )
	public Map<String,Boolean> get() {
		// LinkedHashMap keeps the sorted insertion order in the JSON, so keys B and A come out as
		// A then B.
		Map<String,Boolean> access = new LinkedHashMap<>();
		MenuAccess menuAccess = MenuAccess.getMenuAccess();
		UserInfo userInfo = UserInfo.getUserInfo();
		List<MenuAccessKey> keyList = userInfo.isExternalUser() ? MenuAccessKey.getExternalList() : MenuAccessKey.getInternalList();
		keyList.stream().sorted( Comparator.comparing(Enum::name))
			.forEach( key -> {
				access.put(key.name(), menuAccess.getValue(key));
			});
		
		return access;
	}
}
