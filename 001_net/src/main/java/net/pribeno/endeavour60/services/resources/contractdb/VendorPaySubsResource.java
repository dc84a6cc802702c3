/*
 * Adds one call to the view endpoints inherited from BaseViewResource. For a given vendor
 * contract, it lists the sub contractors' company names as select-widget items, with a translated
 * contractor entry placed first.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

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

import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.contractdb.VendorPaySubs;

import org.eclipse.jdt.annotation.NonNull;

@Path("/contracts/paySubList")
public class VendorPaySubsResource extends BaseViewResource<VendorPaySubs, VendorPaySubs.PaySub> {

	public VendorPaySubsResource() {
		// No-Op
	}

	/**
	 * Each item's text is a company name, and rows flagged doNotUse are dropped. Example: rows
	 * Acme (doNotUse) and Bolt give the translated contractor item followed by Bolt.
	 */
	@Path("/contractorNameList")
	@Tags(value = { @Tag(name = "Form: Sworn Item"), @Tag(name = "Form: Pay Sub"), @Tag(name = "Database: Contracts") })
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get a list of contractors working for a vendor in a form suitable for a select widget", description = "Get a list of contractors working for a vendor in a form suitable for a select widget. "
			+ "Specifically this is meant for a Sworn Item form and has 'Contractor' as a hard coded item.")
	public List<Select2Item> getContractors(
			@QueryParam("vendorContractDocId") @Parameter(description = "The DocID of the VendorContract", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String vendorContractDocId) {

		// The view is scoped to the rows of the given vendor contract DocID.
		VendorPaySubs view = new VendorPaySubs(vendorContractDocId);
		List<Select2Item> subList = view.getData().stream()
				.filter(entry -> !entry.getDoNotUse())
				.map(entry -> Select2Item.createFromText(entry.getCompanyName()))
				.collect(Collectors.toList());
		Select2Item contractor = Select2Item.createFromText(Translation.translate("contractor"));
		// contains compares using Select2Item.equals, so the contractor item is inserted at index
		// 0 only when no company row already produced an equal item.
		if (!subList.contains(contractor)) {
			subList.add(0, contractor);
		}
		return subList;
	}

}
