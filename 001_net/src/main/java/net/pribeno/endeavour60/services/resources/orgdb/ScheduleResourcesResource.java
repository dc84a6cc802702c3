/*
 * Builds a select-widget list of organizations that can be assigned to a schedule in one project.
 * Each item carries the company name and location. It walks the project's ScheduleResources view
 * in view order. Depending on the search value, it keeps every entry, only those whose company
 * name contains the text, or the single entry with a matching DocID.
 */
package net.pribeno.endeavour60.services.resources.orgdb;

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

import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.Select2HtmlItem;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.orgdb.ScheduleResources;

import org.eclipse.jdt.annotation.NonNull;

@Path( "/org/scheduleResourceList" )
public class ScheduleResourcesResource extends BaseViewResource<ScheduleResources, ScheduleResources.ResourceEntry> {

    @Path( "/select2" )
    @GET
    @Tags( value = { @Tag( name = "Database: Organizations" ), @Tag( name = "Form: Organization" ) } )
    @Produces( { MediaType.APPLICATION_JSON } )
    @Operation(
        summary = "Get a list of Organizations to assign to a schedule suitable for a select widget",
        description = "Get a list of Organizations to assign to a schedule suitable for a select widget" )
    public List<Select2HtmlItem> getSelect2(
            @QueryParam( "projectNo" )
            @Parameter( description = "The project to filter on", required = true, example = "1917-026" )
            @NotEmpty
            final @NonNull String projectNo,
            @QueryParam( "search" )
            @Parameter( description = "A search string or DocID to filter on" )
            final String search ) {
        final List<Select2HtmlItem> itemList = new ArrayList<>();
        final ScheduleResources view = new ScheduleResources(projectNo);
        // A null or empty search means no filtering. The DocID test runs only on non-empty text.
        final boolean isSearch = EndeavourStrings.isNotEmpty(search);
        final boolean isDocId = isSearch && EndeavourStrings.isUnid(search);
        for (final ScheduleResources.ResourceEntry entry : view.getData()) {

            // Without a search, every entry is added, including category rows, which getItem turns
            // into empty items.
            if (!isDocId) {
                if (isSearch) {
                    final String companyName = entry.getCompanyName();
                    // A substring match that ignores case, unlike the prefix match of the project
                    // directory. For example, "steel" matches "Acme Steel Co".
                    if (EndeavourStrings.isNotEmpty(companyName) && EndeavourStrings.containsIgnoreCase(companyName, search)) {
                        itemList.add(getItem(entry));
                    }
                } else {
                    itemList.add(getItem(entry));
                }
            } else {
                // Stops at the first entry whose DocID equals the search, so the result holds at
                // most one item.
                if (search.equals(entry.getDocId())) {
                    itemList.add(getItem(entry));
                    break;
                }
            }
        }
        // The list is not sorted; items keep the view's order.
        return itemList;
    }

    /**
     * Builds an item whose value is the DocID and whose label is the company name, with the
     * location as secondary text. Null or category entries yield an empty item.
     */
    private Select2HtmlItem getItem( final ScheduleResources.ResourceEntry entry ) {
        if (entry == null || entry.isCategory()) {
            return Select2HtmlItem.create();
        }
        final String companyName = entry.getCompanyName();
        final String location = entry.getLocation();
        final String docId = entry.getDocId();
        final Select2HtmlItem item = Select2HtmlItem.createFromValueLabel(docId, companyName);
        item.setPrimaryLabel(companyName);
        item.setSecondaryLabel(location);
        return item;
    }
}
