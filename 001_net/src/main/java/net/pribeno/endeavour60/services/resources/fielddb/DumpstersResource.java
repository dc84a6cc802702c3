/*
 * Builds select-widget options for a project's active dumpsters at
 * /fieldAcct/dumpsterList/active/select2, on top of the list views it inherits from
 * BaseViewResource. getActiveSelect2 loads the project's Dumpsters view with a status filter, then
 * either lists every entry or narrows the list by search. It turns each kept entry into an item
 * through getDumpsterSelectItem, while getDumpsterText builds the string the search is matched
 * against.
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
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.fielddb.Dumpsters;

import org.eclipse.jdt.annotation.NonNull;

/**
 * RESTful resource that accesses Field Dumpsters data within an CMS database
 */
@Path("/fieldAcct/dumpsterList")
public class DumpstersResource extends BaseViewResource<Dumpsters, Dumpsters.DumpsterEntry> {

	@Operation(summary = "Gets a list of active Dumpsters suitable for a select widget", description = "Gets a list of active Dumpsters suitable for a select widget")
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Dumpster") })
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/active/select2")
	@GET
	public List<Select2HtmlItem> getActiveSelect2(
			@Parameter(required = true, description = "The project to get the dumpster list from", example = "1917-026") @QueryParam("projectNo") @NotEmpty @NonNull String projectNo,
			@Parameter(required = false, description = "A search string or DocID to filter the results on") @QueryParam("search") String search) {
		List<Select2HtmlItem> results = new ArrayList<>();

		Dumpsters dumpsters = new Dumpsters(projectNo);
		// The filter is registered before getData is read below.
		dumpsters.addFilter("status", "Active");

		// A null or empty search lists every active entry unfiltered.
		boolean isSearch = EndeavourStrings.isNotEmpty(search);

		for (Dumpsters.DumpsterEntry entry : dumpsters.getData()) {

			if (!isSearch) {
				Select2HtmlItem item = getDumpsterSelectItem(entry);
				results.add(item);
			} else {
				String value = entry.getDocId();

				// The comparison against the entry's DocId is case-sensitive; it is the same value
				// getDumpsterSelectItem stores as the item's value.
				if (search.equals(value)) {
					// An exact DocId hit discards any substring matches gathered from earlier
					// entries and stops the loop, so the answer is that one item alone.
					results.clear();

					Select2HtmlItem item = getDumpsterSelectItem(entry);
					results.add(item);
					break;
				} else {
					// Try match any value in the line
					if (EndeavourStrings.containsIgnoreCase(getDumpsterText(entry), search)) {
						Select2HtmlItem item = getDumpsterSelectItem(entry);
						results.add(item);
					}
				}
			}
		}

		return results;
	}

	private Select2HtmlItem getDumpsterSelectItem(Dumpsters.DumpsterEntry entry) {
		Select2HtmlItem item = Select2HtmlItem.createFromValueLabel(entry.getDocId(), entry.getNumber());
		item.setPrimaryLabel(entry.getNumber());
		// The secondary label joins type and size with " - ", so the values above give "Roll-off -
		// 20 yd".
		item.setSecondaryLabel(NullUtil.stringBuilder(entry.getType()).append(" - ").append(entry.getSize()).toString());
		item.setDetail(entry.getLocation());
		return item;
	}

	private String getDumpsterText(Dumpsters.DumpsterEntry entry) {
		return entry.getNumber() + ' ' + entry.getType() + ' ' + entry.getSize() + ' ' + entry.getLocation();
	}

}
