/*
 * Serves two select-widget lists for one project: the organizations in its project directory and
 * its vendor contracts. Both build a view scoped to the project number and install a custom
 * filter, where a true result drops the entry. They then read the entries that remain and return
 * them sorted. The directory list files each organization under one group per relationship it
 * holds, so one organization can appear in several groups. A DocID search skips the view and
 * returns just that organization.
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
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.ISelect2Item;
import net.pribeno.endeavour60.services.Select2Group;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.contractdb.VendorContracts;
import net.pribeno.endeavour60.views.orgdb.OrganizationEntry;
import net.pribeno.endeavour60.views.orgdb.ProjectDirectory;

import org.eclipse.jdt.annotation.NonNull;

@Path("/org/projectDirectory")
public class ProjectDirectoryResource extends BaseViewResource<ProjectDirectory, OrganizationEntry> {
    /**
     * Returns either the single organization matching a DocID or a list of relationship groups. In
     * the grouped case the list holds only groups, never bare organization items.
     */
    @Path( "/select2" )
    @Produces( { MediaType.APPLICATION_JSON } )
    @Tags( value = { @Tag( name = "Database: Organizations" ), @Tag( name = "Form: Organization" ) } )
    @GET
    @Operation(
        summary = "Get a list of Organizations in a Project Directory suitable for select widget",
        description = "Get a list of Organizations in a Project Directory suitable for select widget" )
    public List<Select2Item> getSelect2(
            @QueryParam( "projectNo" )
            @Parameter( description = "The project to pull the directory from", required = true, example = "1917-026" )
            @NotEmpty
            final @NonNull String projectNo,
            @QueryParam( "search" )
            @Parameter( description = "The search string or DocID to filter the list on" )
            final String searchTerm ) {
        final ProjectDirectory view = new ProjectDirectory(projectNo);
        final List<Select2Item> itemList = new ArrayList<>();

        // The null check runs first, so isUnid never receives a null. A null search falls through
        // to the name filter branch.
        if (searchTerm != null && EndeavourStrings.isUnid(searchTerm)) {
            // If the searchTerm is a DocID, just pull the organization and return it
            itemList.add(AllOrganizationsResource.getSelect2Item(searchTerm));
        } else {
            // Otherwise, do a case-insensitive prefix filter on the company name.
            view.setCustomFilter( dataViewEntry -> {
                final OrganizationEntry entry2 = (OrganizationEntry) dataViewEntry;
                // A true result excludes the entry, so only companies whose name starts with the
                // search text, ignoring case, stay in the view. For example, "acme" keeps "Acme
                // Steel" but drops "Big Acme".
                return !EndeavourStrings.startsWithIgnoreCase(entry2.getCompanyName(), searchTerm);
            });
            // Group the organizations in the view by each of their relationships
            final List<OrganizationEntry> data = view.getData();
            for (final OrganizationEntry entry : data) {
                final Select2Item item = entry.toSelect2Item();
                // Relationship text may arrive bracketed. For example, "[Architect, Engineer]"
                // becomes "Architect, Engineer", which splits on the comma into "Architect" and "
                // Engineer". The trim below then gives the labels "Architect" and "Engineer".
                final String relationshipText = trimRelationship(entry.getRelationship());
                final String[] relationshipList = EndeavourStrings.split(relationshipText, ',');
                for (String relationship : relationshipList) {
                    final String groupName = NullUtil.toString(relationship).trim();
                    Select2Group group = Select2Group.fromLabel(groupName);
                    // contains and indexOf use equals, so an existing group is reused only when
                    // Select2Group.equals matches the newly built group. Otherwise a second group
                    // with the same label is appended.
                    if (itemList.contains(group)) {
                        // Find the index of the group and use that one
                        final int groupPos = itemList.indexOf(group);
                        group = (Select2Group) itemList.get(groupPos);
                        group.addItem(item);
                        itemList.set(groupPos, group);
                    } else {
                        group.addItem(item);
                        itemList.add(group);
                    }
                }
            }
        }
        // Uses Select2Item's natural order, which here orders the groups or the single DocID item,
        // not the organizations inside a group.
        Collections.sort(itemList);
        return itemList;
    }

    /**
     * Strips at most one leading "[" and one trailing "]". Both checks test the original string
     * while deletions apply to the builder, so "[]" and "[" both become "". Null or empty input
     * gives "".
     */
    private String trimRelationship( String relationship ) {
        if (relationship == null || relationship.isEmpty()) {
            return "";
        }
        final StringBuilder result = new StringBuilder(relationship);
        if (relationship.startsWith("[")) {
            result.deleteCharAt(0);
        }
        if (relationship.endsWith("]")) {
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }

    /**
     * Returns the project's vendor contracts that match the search as one flat, sorted list with
     * no grouping.
     */
    @Path("/contractList/select2")
    @GET
    @Tags( value = { @Tag( name = "Database: Organizations" ), @Tag( name = "Form: Vendor Contract" ) } )
    @Produces( { MediaType.APPLICATION_JSON } )
    @Operation(
        summary = "Get a list of Vendor Contracts in a Project suitable for select widget",
        description = "Get a list of Vendor Contracts in a Project suitable for select widget" )
    public List<Select2Item> getContractList(
            @QueryParam( "projectNo" )
            @Parameter( description = "The project to pull the contract list from", required = true, example = "1917-026" )
            @NotEmpty
            final @NonNull String projectNo,
            @QueryParam( "search" )
            @Parameter( description = "The search string or DocID to filter the list on" )
            final String searchTerm ) {
        // Computed once outside the filter, so the lambda, which runs for every entry, does not
        // re-test the search term.
        final boolean searchTermIsDocId = EndeavourStrings.isUnid(searchTerm);
        final VendorContracts contractView = new VendorContracts(projectNo);
        contractView.setCustomFilter( dataViewEntry -> {
            VendorContracts.VendorContractEntry entry = (VendorContracts.VendorContractEntry) dataViewEntry;
            // Filter categories and change orders
            if (entry.isCategory() || entry.getChangeOrder()) {
                return true;
            }
            // Filter DocIDs Vs other searches
            if (searchTermIsDocId) {
                // In DocID mode, only the contract whose DocID matches exactly is kept.
                return !searchTerm.equals(entry.getContractDocId());
            } else {
                // Use a prefix search on the "Vendor" column.
                if (EndeavourStrings.startsWithIgnoreCase(entry.getVendor(), searchTerm)) {
                    return false;
                }
                // Use a prefix search on the "Contract No." column.
                if (EndeavourStrings.startsWithIgnoreCase(entry.getContractNo(), searchTerm)) {
                    return false;
                }
            }
            return true;
        });
        // Each remaining entry is converted through its own toSelect2Item implementation before
        // sorting.
        final List<Select2Item> itemList = contractView.getData().stream()
            .map(ISelect2Item::toSelect2Item)
            .collect(Collectors.toList());
        Collections.sort(itemList);
        return itemList;
    }
}
