/*
 * Serves the waste-management Purchase Order view, whose rows are ordinary purchase order entries,
 * and adds a select-widget list for one project. Each row of the project's view is converted
 * through its own toSelect2Item. This class takes no search parameter and adds no filtering,
 * unlike the pull request select list.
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

import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.ISelect2Item;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.views.fielddb.PurchaseOrders;
import net.pribeno.endeavour60.views.fielddb.PurchaseOrdersWaste;

import org.eclipse.jdt.annotation.NonNull;

@Path("/fieldAcct/purchaseOrderList/waste")
public class PurchaseOrdersWasteResource extends BaseViewResource<PurchaseOrdersWaste, PurchaseOrders.PurchaseOrderEntry> {

	@GET
	@Tags({ @Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Purchase Order") })
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/select2")
	@Operation(summary = "Get a list of Purchase Orders for waste management suitable for a select widget", description = "Get a list of Purchase Orders for waste management suitable for a select widget")
	public List<Select2Item> getSelect2List(
			@QueryParam("projectNo") @Parameter(description = "The project to get the Purchase Orders from", required = true, example = "1917-026") @NotEmpty @NonNull String projectNo) {
		
		// The view is built per request from the project number alone, and no filters are added
		// before its data is read.
		PurchaseOrdersWaste view = new PurchaseOrdersWaste(projectNo);
		
		// Rows keep the order the view returns them in, and an empty view yields an empty list.
		return view.getData().stream().map(ISelect2Item::toSelect2Item).collect(Collectors.toList());
		
	}

}
