/*
 * Serves the sworn-items-by-contract view and adds an endpoint listing a contract's sworn item
 * entries whose waivers are still open on earlier pay apps. getOutstandingWaivers builds the view
 * for the contract and filters its rows with isOpenWaiver, which is public and static so it can be
 * called without a resource instance.
 */
package net.pribeno.endeavour60.services.resources.paymentdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.paymentdb.SwornItemsByContract;

import org.eclipse.jdt.annotation.NonNull;

@Path("/payments/swornItemByContractList")
public class SwornItemsByContractResource
	extends BaseViewResource<SwornItemsByContract, SwornItemsByContract.SwornItemEntry>
{
	/**
	 * Given a contract docid and pay app number, get a list of open waivers
	 * for previous pay apps
	 * @param contractDocId the DocID of the vendor contract
	 * @param payAppNo the number of the current pay app
	 * @return the sworn item entries with open waivers on earlier pay apps
	 */
	@SuppressWarnings("null")
	@GET @Path ("/outstandingWaivers")
	@Tags ({
		@Tag(name = "Database: Payments"),
		@Tag(name = "Lien Waiver"),
		@Tag(name = "Form: Sworn Item")
		})
	@Produces("application/json")
	@Operation(summary = "Gets a count of open waivers for pay apps prior to this pay app",
			description = "Gets a count of open waivers for pay apps prior to this pay app")
	public List<SwornItemsByContract.SwornItemEntry> getOutstandingWaivers(
			@QueryParam("contractId") @NotEmpty @ValidDocID @Parameter(
					description = "The DocID of the Vendor Contract",
					required = true, example = "4B8813B7802370D48525861100600C7E")
				@NonNull String contractDocId,
			@QueryParam("payAppNo") @NotEmpty @Parameter(
					description = "The number of the vendor pay app",
					required = true, example = "01")
				@NonNull String payAppNo) {
		// Parses in base 10, so 01 gives 1, and a non-numeric value throws NumberFormatException.
		// Pay app 1 or lower has no earlier pay apps, so an empty list is returned without reading
		// the view.
		int currentPayAppNo = Integer.parseInt(payAppNo, 10);
		if( currentPayAppNo <= 1 ) {
			return new ArrayList<>();
		}

		SwornItemsByContract view = new SwornItemsByContract(contractDocId);
		return view.getData().stream()
			.filter(entry -> isOpenWaiver(
				entry,
				currentPayAppNo
			)).collect(Collectors.toList());
	}

	/**
	 * An entry counts when its pay app number is below the current one and its waiver status is
	 * exactly Open. A missing number counts as 0. With current 3, entry 02 Open gives true, entry
	 * 03 Open gives false, and entry 02 with lower-case open gives false.
	 */
	public static boolean isOpenWaiver(SwornItemsByContract.SwornItemEntry entry, int currentPayAppNo) {
		String entryNo = entry.getPayAppNo();
		int entryPayAppNo = entryNo==null ? 0 : Integer.parseInt(entryNo, 10);
		if( currentPayAppNo > entryPayAppNo ) {
			return "Open".equals(entry.getWaiverStatus());
		}
		return false;
	}

}
