/*
 * Serves, as JSON, the map that FormIcon.exportList produces, which the endpoint describes as icon
 * names keyed by form name, with no parameters or filtering.
 */
package net.pribeno.endeavour60.services.resources;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;

import java.util.Map;

import net.pribeno.endeavour60.forms.icons.FormIcon;

@Path("/formIconList")
public class FormIconResource {
	@Tag(name = "Icon")
	@GET
	@Produces("application/json")
    @Operation(
        summary = "Get a list of FA icons used by forms",
        description = "Return a map of FA icons keyed by the form name"
    )
	public Map<String,String> getList() {
		return FormIcon.exportList();
	}
}
