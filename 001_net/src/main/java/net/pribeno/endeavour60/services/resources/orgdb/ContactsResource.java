/*
 * Serves the Contacts view through BaseViewResource and adds a select2 endpoint that lists the
 * contacts of one organization, identified by a validated DocID. An optional search narrows the
 * list: by contact DocID when it is a UNID, and by full name otherwise. Each view entry is
 * converted through its own toSelect2Item.
 */
package net.pribeno.endeavour60.services.resources.orgdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;

import jakarta.validation.constraints.NotEmpty;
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
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.orgdb.Contacts;

import org.eclipse.jdt.annotation.NonNull;

/**
 * UI access to the Contacts view.
 * 
 *
 */
@Path("/org/contactList")
public class ContactsResource extends BaseViewResource<Contacts, Contacts.ContactEntry> {
	
	@GET
	@Produces({MediaType.APPLICATION_JSON })
	@Path("/select2")
	@Operation(
			summary="Get a list of contacts from an Organization suitable for a select widget",
			description="Get a list of contacts from an Organization suitable for a select widget"
		)
	public List<Select2Item> select2List(
				@QueryParam("docId")
				@Parameter(
						description="The DocID of the Organization",
						required=true,
						example="4B8813B7802370D48525861100600C7E"
						)
	        			@NonNull
	        			@NotEmpty
	        			@ValidDocID
	        			String docId,	
	        		@QueryParam("search")
	        			@Parameter(description="A search string or DocID to filter on")
	        			String searchTerm
	            ) {
		            
		// The view is built for the given organization's DocID. A null or empty search adds no
		// filter and returns all of its entries.
		Contacts contactsView = new Contacts(docId);
	
		if (!EndeavourStrings.isEmpty(searchTerm)) {
			// A UNID-shaped search is applied as a docId filter and any other text as a fullName
			// filter, so at most one filter is ever added.
			if (EndeavourStrings.isUnid(searchTerm)) {
				contactsView.addFilter("docId", searchTerm);
			} else {
				contactsView.addFilter("fullName", searchTerm);
			}
		}
		
		return contactsView.getData().stream()
				.map(ISelect2Item::toSelect2Item)
				.collect(Collectors.toList());
	}
}
