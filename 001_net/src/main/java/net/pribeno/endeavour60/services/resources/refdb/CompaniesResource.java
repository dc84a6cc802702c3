/*
 * Serves the GC company reference list as Select2 items. The view is narrowed by a filter before
 * its data is read, and each entry is then converted through its own toSelect2Item.
 */
package net.pribeno.endeavour60.services.resources.refdb;

import static net.pribeno.endeavour60.util.EndeavourStrings.isNotEmpty;
import static net.pribeno.endeavour60.util.EndeavourStrings.isUnid;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.ISelect2Item;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.views.refdb.Companies;

@Path("/ref/companyList")
public class CompaniesResource extends BaseViewResource<Companies, Companies.CompanyEntry> {

  @GET
  @Tag(name="Database: Master Records") 
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/select2")
  @Operation(
    summary = "Get a list of GC companies suitable for a select widget",
    description = "Get a list of GC companies suitable for a select widget")
  public List<Select2Item> getSelect2(
      @QueryParam("search") @Parameter(description="A search string to filter the list on", example="Lorem Ipsum") String searchTerm) {
    // A new view is built on each request, so the filter added below applies only to this call.
    Companies view = new Companies();
    
    if (isNotEmpty(searchTerm)) {
      // A search term shaped like a UNID is matched against DocId, and any other text filters on
      // CompanyName. An empty or missing term adds no filter, so every company is returned.
      if (isUnid(searchTerm)) {
        view.addFilter("DocId", searchTerm);
      } else {
        view.addFilter("CompanyName", searchTerm);
      }
    }
    
    return view.getData().stream().map(ISelect2Item::toSelect2Item).collect(Collectors.toList());
  }
}
