/*
 * Serves the Pull Request list view and adds a select-widget endpoint that offers only new pull
 * requests for one project. Each view row becomes a Select2HtmlItem whose value is the DocID and
 * whose labels and detail come from the dumpster type, size and location. The same three fields,
 * joined with spaces, form the text that a search is matched against.
 */
package net.pribeno.endeavour60.services.resources.fielddb;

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
import net.pribeno.endeavour60.views.fielddb.PullRequests;
import net.pribeno.endeavour60.views.fielddb.PullRequests.PullRequestEntry;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Represents the list of pull requests on a Field server
 *
 */
@Path("/fieldAcct/pullRequestList")
public class PullRequestsResource extends BaseViewResource<PullRequests, PullRequests.PullRequestEntry> {

	@Path("/new/select2")
	@GET
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Pull Request") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get a list of Pull Requests suitable for a select widget", description = "Get a list of Pull Requests suitable for a select widget")
	public List<Select2HtmlItem> getNewPullRequests(
			@QueryParam("projectNo") @Parameter(description = "The project to get the Pull Requests from", required = true, example = "1917-026") @NotEmpty @NonNull String projectNo,
			@QueryParam("search") @Parameter(description = "A search string or DocID to filter the list on") String search) {
		
		// The view is scoped to one project and narrowed to rows whose requestType and status are
		// both New before any data is read.
		PullRequests view = new PullRequests(projectNo);
		view.addFilter("requestType", "New");
		view.addFilter("status", "New");

		// A null or empty search returns every filtered row. Otherwise, each row is tried first as
		// an exact DocID match and then as a text match.
		boolean isSearch = EndeavourStrings.isNotEmpty(search);
		
		List<Select2HtmlItem> results = new ArrayList<>();

		for(PullRequestEntry entry : view.getData()) {
			String value = entry.getDocId();
			if (!isSearch) {
				Select2HtmlItem item = getPullRequestSelectItem(entry);
				results.add(item);
			} else {
				// Example: with rows A, B and C and a search equal to C's DocID, any text matches
				// already collected from A or B are discarded, only C is returned, and the loop
				// ends without examining later rows.
				if (search.equals(value)) {
					// Exact values should just return that
					results.clear();
					Select2HtmlItem item = getPullRequestSelectItem(entry);
					results.add(item);
					break;
				} else if (EndeavourStrings.containsIgnoreCase(getPullRequestText(entry), search)) {
					// Other values should do a "contains, ignoring case"
					Select2HtmlItem item = getPullRequestSelectItem(entry);
					// Example: the search "gate" keeps a row whose text is "Roll-off 30 Gate A".
					// Text matches accumulate in view order.
					results.add(item);
				}
			}
		}

		return results;
	}
	
	private Select2HtmlItem getPullRequestSelectItem(PullRequestEntry entry) {
		// createFromValueLabel already receives the dumpster type as its label. The primary label
		// is then set to the same value, and the size and location fill the secondary label and
		// detail.
		Select2HtmlItem item = Select2HtmlItem.createFromValueLabel(entry.getDocId(), entry.getDumpsterType());
		item.setPrimaryLabel(entry.getDumpsterType());
		item.setSecondaryLabel(entry.getDumpsterSize());
		item.setDetail(entry.getDumpsterLocation());

		return item;
	}
	
	private String getPullRequestText(PullRequestEntry entry) {
		// A char added to a String concatenates as a space, so a row of type Roll-off, size 20 and
		// location Yard gives "Roll-off 20 Yard".
		return entry.getDumpsterType() + ' ' + entry.getDumpsterSize() + ' ' + entry.getDumpsterLocation();
	}

}
