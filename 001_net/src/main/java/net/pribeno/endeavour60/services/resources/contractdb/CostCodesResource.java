/*
 * Serves cost code lists for projects as JSON through two endpoints. Each builds an optional
 * CostCodeFilter, starting from a per-form filter looked up in CostCodeCache when a form name is
 * given. It passes that filter, with the project number, to a fresh CostCodes instance that
 * produces the output. The GET endpoint renders one project's list to a JSON string and can narrow
 * it with a search term. The POST endpoint returns a map from project number to code list for
 * several projects and takes no search term.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.pribeno.endeavour60.cache.CostCodeCache;
import net.pribeno.endeavour60.cache.CostCodeFilter;
import net.pribeno.endeavour60.services.mobile.CostCodes;
import net.pribeno.endeavour60.util.EndeavourStrings;

import org.eclipse.jdt.annotation.NonNull;

@Path("/contracts/costCodes")
public class CostCodesResource {

    @GET
    @Produces("application/json")
    @Tags({ @Tag(name = "Database: Contracts"), @Tag(name = "Cost Codes") })
    @Operation(summary = "Get a list of cost codes for a project", description = "Get a list of cost codes for a project")
    public String get(
            @QueryParam("projectNo") @Parameter(description = "The project number of the project", required = true, example = "1917-026") String projectNo,
            @QueryParam("formName") @Parameter(description = "The form we are getting the cost codes for in case the form has special rules", example = "CreditCardItem") String formName,
            @QueryParam("search") @Parameter(description = "A search string to filter the cost code list with", example = "") String searchTerm) {
        // The filter stays null when neither formName nor searchTerm is given, so toJson receives
        // no filter. When only a search term is given, a new filter is created to carry it.
        CostCodes costCodes = new CostCodes();
        CostCodeFilter filter = null;

        if (EndeavourStrings.isNotEmpty(formName)) {
            filter = CostCodeCache.getFilterForForm(formName);
        }

        if (EndeavourStrings.isNotEmpty(searchTerm)) {
            // The filter can still be null here, either because formName was empty or because the
            // cache lookup returned null, so the search term is applied in both cases.
            if (filter == null) {
                filter = new CostCodeFilter();
            }

            filter.setSearch(searchTerm);
        }

        return costCodes.toJson(projectNo, filter);
    }

    @POST
    @Produces("application/json")
    @Tags({ @Tag(name = "Database: Contracts"), @Tag(name = "Cost Codes") })
    @Path("/multipleProjects")
    @Operation(summary = "Get a list of cost codes by project for a list of projects", description = "Get a list of cost codes by project for a list of projects")
    public Map<String, List<String>> getMultipleProjects(
            @FormParam("projectNoList") @Schema(description = "The project numbers of the projects", required = true, example = "1917-026") @NotEmpty @NonNull List<String> projectNoList,
            @FormParam("formName") @Schema(description = "The form we are getting the cost codes for in case the form has special rules", example = "CreditCardItem") String formName) {
        // The form filter is worked out once and shared across every project in the list.
        Map<String, List<String>> result = new HashMap<>();
        CostCodes costCodes = new CostCodes();
        CostCodeFilter filter = EndeavourStrings.isNotEmpty(formName) ? CostCodeCache.getFilterForForm(formName) : null;

        // Each project is looked up with the same filter. A project number listed twice ends up as
        // a single key, because the later put replaces the earlier list.
        for (String projectNo : projectNoList) {
            result.put(projectNo, costCodes.getCostCodeList(projectNo, filter));
        }

        return result;
    }
}
