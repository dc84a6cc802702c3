/*
 * Returns the CSI Standard text for a project area. It finds the value in the project database's
 * "(MaterialAreaLookup)" view, keyed on the project number joined to the area name.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;

@Path("/projects/area")
public class AreaResource {

  @Path("/csiStandard")
  @GET
  @Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Project Area") })
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Get the CSI Standard for a project", description = "Get the CSI Standard for a project")
  public String getCsiStandard(
    @QueryParam("projectNo") @Parameter(
        required = true,
        description = "The project to get the CSI Standard for",
        example = "1917-026"
    ) @NotEmpty @NonNull final String projectNo,
    @QueryParam("area") @Parameter(
        description = "Get the CSI Standard for an area on a project if provided",
        example = "Main"
    ) final String areaParam
  ) {
    // A blank or missing area falls back to "Main", so a call with only a projectNo looks up the
    // project's main area.
    final String area = EndeavourStrings.isEmpty(areaParam)
        ? "Main"
        : areaParam;
    
    final View view = DbKey.PROJECT.getView("(MaterialAreaLookup)");
    // The key is joined with no separator. For example, "1917-026" and "Main" give "1917-026Main",
    // so the view's keys must use that same joined form.
    final String key = NullUtil.stringBuilder(projectNo)
        .append(area)
        .toString();
    // Only the first entry for the key is read; any other entries with the same key are ignored.
    final ViewEntry entry = view.getFirstEntryByKey(key, true);
    // No lookup entry for this project/area is treated like an empty column value
    return NullUtil.toString(entry == null ? null : entry.getColumnValue("$_CSIStandard", String.class));
  }
}
