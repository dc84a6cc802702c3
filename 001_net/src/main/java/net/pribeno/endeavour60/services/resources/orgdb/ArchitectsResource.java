/*
 * Serves the Architects view through BaseViewResource and adds a select2 endpoint for picking an
 * architect firm. A search that is a UNID is treated as a DocID and answered with that one
 * organization through AllOrganizationsResource. Any other non-empty search filters the view's
 * entries by company name or location, and no search returns every entry.
 */
package net.pribeno.endeavour60.services.resources.orgdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.QueryParam;

import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.Select2HtmlItem;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.orgdb.Architects;
import net.pribeno.endeavour60.views.orgdb.OrganizationEntry;

/**
 * Provides resource functionality for the Architects view and related
 * functionality.
 * 
 */
@Path("/org/architects")
public class ArchitectsResource extends BaseViewResource<Architects, OrganizationEntry> {

	/**
	 * Makes a list of companies suitable for select2 for architects.
	 * 
	 * @param search the search term that can be null
	 * @return a list of select2 items that are architects
	 */
	@GET
	@Tags({
		@Tag(name="Database: Organizations"),
		@Tag(name="Form: Organization")
	})
	@Path("/select2")
	@Operation(
			summary="Get a list of architects suitable for a select widget",
			description="Get a list of architects suitable for a select widget"
		)
	public List<Select2HtmlItem> getSelect2( 
			@QueryParam("search")
				@Parameter(description="A search string or DocID to filter the list on")
				String search
	) {
		List<Select2HtmlItem> itemList = new ArrayList<>();
		boolean isSearch = EndeavourStrings.isNotEmpty(search);
		// The UNID check runs only on a non-empty search, so null or empty input falls through to
		// the unfiltered list.
		boolean isDocId = isSearch && EndeavourStrings.isUnid(search);
		
		if(search != null && isDocId) {
			itemList.add(AllOrganizationsResource.getSelect2HtmlItem(search));
		} else {
			Architects view = new Architects();
			for(OrganizationEntry entry : view.getData()) {
				if(isSearch) {
					String companyName = entry.getCompanyName();
					String location = entry.getLocation();
					
					// Matching uses case-sensitive contains: a search of "Arch" matches a company
					// named "Smith Architects" but "arch" does not, and empty names or locations
					// are skipped rather than matched.
					if(search != null && 
							(
								(EndeavourStrings.isNotEmpty(companyName) && companyName.contains(search)) ||
								(EndeavourStrings.isNotEmpty(location) && location.contains(search))
							)
					) {
						itemList.add(getItem(entry));
					}
				} else {
					itemList.add(getItem(entry));
				}
			}
		}
		
		return itemList;
	}
	
	private Select2HtmlItem getItem(OrganizationEntry entry) {
		// Null and category rows give a blank item rather than null. Other rows use the DocID as
		// the value, the company name as the label and primary label, and the location as the
		// secondary label.
		if(entry == null || entry.isCategory()) {
			return Select2HtmlItem.create();
		} else {
			String companyName = entry.getCompanyName();
			String location = entry.getLocation();
			String docId = entry.getDocId();
			Select2HtmlItem item = Select2HtmlItem.createFromValueLabel(docId, companyName);
			item.setPrimaryLabel(companyName);
			item.setSecondaryLabel(location);
			
			return item;
		}
	}

}
