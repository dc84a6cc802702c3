/*
 * Serves the vendor category reference list as Select2 items. Every view entry is read, and any
 * search text is then applied in memory. The company and division resources instead add a filter
 * to the view before reading it. The other list endpoints come from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.refdb;

import static net.pribeno.endeavour60.util.EndeavourStrings.containsIgnoreCase;
import static net.pribeno.endeavour60.util.EndeavourStrings.isNotEmpty;
import static net.pribeno.endeavour60.util.NullUtil.stringBuilder;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.views.refdb.Categories;
import net.pribeno.endeavour60.views.refdb.Categories.CategoryEntry;

@Path("/ref/categoryList")
public class CategoriesResource extends BaseViewResource<Categories, CategoryEntry> {

  @GET
  @Tag(name="Database: Master Records") 
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/select2")
  @Operation(
    summary = "Get a list of vendor categories suitable for a search widget",
    description = "Get a list of vendor categories suitable for a search widget")
  public List<Select2Item> getSelect2(
      @QueryParam("search") @Parameter(description="A search string to filter the list on", example="Lorem Ipsum") String searchTerm) {
    Categories view = new Categories();
    boolean searching = isNotEmpty(searchTerm);

    List<Select2Item> itemList = new ArrayList<>();
    
    for (CategoryEntry entry : view.getData()) {
      // Each label joins the code and the name with one space, e.g. code "03" and name "Concrete"
      // give "03 Concrete", so a search can match either part.
      var name = stringBuilder(entry.getCode()).append(' ').append(entry.getName()).toString();
      // With a search term, only labels that contain it, ignoring case, are kept. Without one,
      // every label is added, so an empty or missing search returns the whole list.
      if (searching && containsIgnoreCase(name, searchTerm)) {
        itemList.add(Select2Item.createFromText(name));
      } else if (!searching) {
        itemList.add(Select2Item.createFromText(name));
      }
    }
    
    return itemList;
  }
}
