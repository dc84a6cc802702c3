package net.pribeno.endeavour60.services.resources.contractdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.text.DecimalFormat;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.Select2HtmlItem;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.contractdb.VendorContractsForVendor;

/**
 * Vendor Contracts for a vendor.
 * 
 */
@Path("/contracts/vendorContractForVendorList")
public class VendorContractsForVendorResource
		extends BaseViewResource<VendorContractsForVendor, VendorContractsForVendor.VendorContractEntry> {
	/**
	 * Returns a list of vendor contracts suitable for use in a select2 control.
	 * 
	 * @param searchParam Search criteria to filter results
	 * @return List<Select2HtmlItem>
	 */
	@GET
	@Tag(name = "Database: Contracts")
	@Tag(name = "Form: Vendor Contract")
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/contracts/select2")
	@Operation(summary = "Get a list of contracts for a vendor suitable for a select widget", 
		description = "Get a list of contracts for a vendor suitable for a select widget")
	public List<Select2HtmlItem> getSelect2(
			@QueryParam("search") 
			@Parameter(description = "A search string to filter the results on", example = "Lorem Ipsum") 
			String searchParam) {
		// Results are always scoped to the caller's own company doc id, so a vendor sees only its
		// own contracts.
		UserInfo userInfo = UserInfo.getUserInfo();
		String vendorDocId = userInfo.getCompanyDocId();
		VendorContractsForVendor view = new VendorContractsForVendor(vendorDocId);
		// Only entries whose chgOrderNo is "00" are listed.
		view.addFilter("chgOrderNo", "00");
		return getSelect2List(view, searchParam);
	}

	/**
	 * Returns a list of vendor purchase contracts suitable for use in a select2 control.
	 * 
	 * @param searchParam Search criteria to filter results
	 * @return List<Select2HtmlItem>
	 */
	@GET
	@Tag(name = "Database: Contracts")
	@Tag(name = "Form: Vendor Contract")
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/purchaseContracts/select2")
	@Operation(summary = "Get a list of purchase contracts for a vendor suitable for a select widget", 
		description = "Get a list of purchase contracts for a vendor suitable for a select widget")
	public List<Select2HtmlItem> getPurchaseSelect2(
			@QueryParam("search") 
			@Parameter(description = "A search string to filter the results on", example = "Lorem Ipsum") 
			String searchParam) {
		UserInfo userInfo = UserInfo.getUserInfo();
		String vendorDocId = userInfo.getCompanyDocId();
		VendorContractsForVendor view = new VendorContractsForVendor(vendorDocId);
		view.addFilter("chgOrderNo", "00");
		// This endpoint uses the same filters as getSelect2, plus the contract type.
		view.addFilter("type", "Purchase Contract");
		return getSelect2List(view, searchParam);
	}

	/**
	 * Return the data for the view for the select2 widget.
	 * 
	 * @param view   the view to get data for
	 * @param search the search term
	 * @return list of items
	 */
	private List<Select2HtmlItem> getSelect2List(VendorContractsForVendor view, String search) {
		// No decimals, and negatives are shown in parentheses. For example, 1234.6 gives "$1,235"
		// and -50 gives "$(50)". A new formatter is made per call because DecimalFormat is not
		// thread-safe.
		DecimalFormat df = new DecimalFormat("$#,##0;$(#,##0)");
		// Filtering runs after mapping, against the combined text, and ignores case. A null or
		// empty search keeps every entry.
		List<Select2HtmlItem> data = view.getData().stream().map(entry -> {
			String id = entry.getUnid();
			String primaryLabel = entry.getProjectName();
			String secondaryLabel = df.format(entry.getAmount());
			String detail = new StringBuilder(entry.getContractNo()).append(" - ").append(entry.getName()).toString();
			// The combined text holds every label so a search can match any of them. For example:
			// "Project $1,235 C-1 - Name".
			String text = new StringBuilder(primaryLabel).append(' ').append(secondaryLabel).append(' ').append(detail).toString();
			Select2HtmlItem item = Select2HtmlItem.create();
			item.setId(id);
			item.setPrimaryLabel(primaryLabel);
			item.setSecondaryLabel(secondaryLabel);
			item.setDetail(detail);
			item.setText(text);
			return item;
		})
				.filter(item -> EndeavourStrings.isEmpty(search) ? true : EndeavourStrings.containsIgnoreCase(item.getText(), search))
				.collect(Collectors.toList());
		return data;
	}
}
