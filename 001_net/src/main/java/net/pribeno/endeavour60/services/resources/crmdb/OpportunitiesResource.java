/*
 * Adds a select-widget lookup of Opportunities to the view endpoints inherited from
 * BaseViewResource. A search that is a UNID returns only that Opportunity's name. Any other search
 * lists the -All- category of the Opportunities view, filtered on projectName when a phrase is
 * given, and each row becomes a Select2Item.
 */
package net.pribeno.endeavour60.services.resources.crmdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.Opportunity;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.ISelect2Item;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.crmdb.Opportunities;

@Path("/crm/opportunityList")
public class OpportunitiesResource
		extends BaseViewResource<Opportunities, Opportunities.OpportunityEntry> {

	public OpportunitiesResource() {
		// No-Op
	}

	@Path("/select2")
	@GET
	@Tags(value = { @Tag(name = "Database: CRM"), @Tag(name = "Form: Opportunity") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get a list of your opportunities suitable for a select widget", description = "Get a list of your opportunities suitable for a select widget")
	public List<Select2Item> getSelect(
			@QueryParam("search") @Parameter(description="A phrase to filter on.  If a DocID (32 hex string) it filters down to a sepcific Opportunity", example = "") String searchTerm
			) {
		
		// A null search skips this block, and any search that isUnid rejects falls through to the
		// view listing below.
		if (searchTerm != null) {
			// Example: a 32-character hex DocID loads only the name field of that Opportunity and
			// returns one item, with the DocID as value and the name as label. If no document is
			// found, a single empty item is returned.
			if (EndeavourStrings.isUnid(searchTerm)) {
				// Special case... return the name of the Opportunity only
				Opportunity opportunity = CMSDocument.getData(searchTerm, Opportunity.class, Arrays.asList("name")).orElse(null);
				if (opportunity == null) {
					return Arrays.asList(Select2Item.create());
				} else {
					return Arrays.asList(Select2Item.createFromValueLabel(searchTerm, opportunity.getName()));
				}
			}
		}
		
		final String category = "-All-";
		
		// Without a search phrase, every row of the -All- category is returned.
		Opportunities view = new Opportunities("-All-");
		
		// A phrase that is not a UNID, such as acme, narrows the view through its projectName
		// filter.
		if (EndeavourStrings.isNotEmpty(searchTerm)) {
			view.addFilter("projectName", searchTerm);
		}
		
		// Each row converts itself through ISelect2Item.toSelect2Item.
		return view.getData().stream()
				.map(ISelect2Item::toSelect2Item)
				.collect(Collectors.toList());
	}
}
