package net.pribeno.endeavour60.services.resources.namesdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;

/**
 * This class accesses the address book for the server's address book.
 */
@Path("/names/group/select2")
public class AddressBook {
	
	/**
	 * Reads the members of a group from the server's address books
	 * and returns a JSON list conforming to the Select2 server-side data
	 * approach
	 * 
	 * @param groupName the name of the group to read
	 * @param searchTerm the value to use in filtering the data, could be null
	 * @return a sorted list of the group's members from all address books
	 */
	@GET
	@Tag(name="Address Book")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(
			summary="Get a list of members of a group in the server's address book suitable for a select widget",
			description="Get a list of members of a group in the server's address book suitable for a select widget"
		)
	public List<Select2Item> getGroup(
			@QueryParam("groupName") @Parameter(
					description="The name of the group to fetch",
					required=true,
					example="ProjectManagers"
				) 
				@NotEmpty @NonNull String groupName,
			@QueryParam("search") @Parameter(description="A search string to filter the list on") String searchTerm
	) {
		final Session session = EndeavourUtil.getSession();
		final Collection<Database> dbList = session.getAddressBookCollection();
		
		final boolean hasSearchTerm = EndeavourStrings.isNotEmpty(searchTerm);
		// A set, so a member listed in several address books or more than once in a group appears
		// once, by Select2Item equality. It loses order, hence the sort below.
		final Set<Select2Item> itemList = new HashSet<>();
		// Every address book is read and its matching group's members are merged, not just the
		// first book that has the group.
		for(Database db : dbList) {
			final View view = db.getView("Groups");
			if(null != view) {
				// Only the first group document with this name in each address book is used.
				Document group = view.getFirstDocumentByKey(groupName, true);
				if(null != group) {
					final List<String> nameList = NullUtil.getItemValues(group, "Members", String.class);
					if(null != nameList && !nameList.isEmpty()) {
						for(String name : nameList) {
							if(hasSearchTerm) {
								// The term is tested against the full member name before it is cut
								// to the common name. A term can therefore match text that does
								// not appear in the returned item.
								if(EndeavourStrings.containsIgnoreCase(name, searchTerm)) {
									itemList.add(Select2Item.createFromText(EndeavourUtil.getCommonName(name)));
								}
							} else {
								itemList.add(Select2Item.createFromText(EndeavourUtil.getCommonName(name)));
							}
						}
					}
				}
			}
		}
		
		final List<Select2Item> itemArrayList = new ArrayList<>(itemList);
		// Sorting gives a stable order after the unordered set; this relies on Select2Item's
		// natural ordering.
		Collections.sort(itemArrayList);
		
		return itemArrayList;
	}

}
