/*
 * Turns rows of a view into value/label pairs for a select2 widget. A text key picks the database
 * through DbKey. The named view is walked either within one category or in full, and each document
 * entry becomes a Select2Item built from two columns named by programmatic name.
 */
package net.pribeno.endeavour60.services.resources;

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
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.util.EndeavourStrings;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * Lookup select options from views.
 */
@Path("/viewLookup")
public class ViewLookupResource {
	@Path("/byCategory/select2")
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Tag(name = "Miscellaneous")
	@Operation(summary = "Return values from a view suitable for a select widget", description = "Return values from a view suitable for a select widget")
	public List<Select2Item> getViewSelect2(
			@QueryParam(value = "dbKey") @Parameter(description = "The database key for the view", example = "ProjectDB") @NotEmpty String dbKeyText,
			@QueryParam(value = "view") @Parameter(description = "The name of the view") @NotEmpty @NonNull String viewName,
			@QueryParam(value = "category") @Parameter(description = "If provided filter by this view category") String category,
			@QueryParam(value = "labelColumn") @Parameter(description = "The programmatic name of the view column to use for a select label", required = true) @NotEmpty String labelColumn,
			@QueryParam(value = "valueColumn") @Parameter(description = "The programmatic name of the view column to use for a select value", required = true) @NotEmpty String valueColumn) {
		// @NotEmpty rejects an empty key before this conversion is reached.
		DbKey dbKey = DbKey.valueForKey(dbKeyText);
		View view = dbKey.getView(viewName);
		ViewNavigator viewNav;
		if (EndeavourStrings.isNotEmpty(category)) {
			// A non-empty category limits the walk to entries under it, while a null or empty
			// category walks the whole view.
			viewNav = view.createViewNavFromCategory(category);
		} else {
			viewNav = view.createViewNav();
		}
		// The cache guidance is set before the loop, so it applies to the entire walk.
		viewNav.setCacheGuidance(400);
		List<Select2Item> itemList = new ArrayList<>();

		for (ViewEntry entry : viewNav) {
			// Category and total rows are skipped, so the list holds one item per document
			// reached.
			if (entry.isDocument()) {
				@Nullable
				String label = entry.getColumnValue(labelColumn, String.class);
				@Nullable
				String value = entry.getColumnValue(valueColumn, String.class);

				Select2Item item = Select2Item.createFromValueLabel(value, label);
				itemList.add(item);
			}
		}

		// Empty when the view or category holds no document entries.
		return itemList;
	}
}
