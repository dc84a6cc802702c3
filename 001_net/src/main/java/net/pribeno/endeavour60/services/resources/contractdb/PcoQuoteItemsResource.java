/*
 * Publishes the PCO Quote Items view under /contracts/pcoQuoteItemList/byQuote, with listing
 * inherited from BaseViewResource. It adds two GET endpoints that move one item up or down, or
 * renumber all items, within a single quote. Both build a MoveRow bound to the requested category.
 * The MoveRow supplies the database, the item-number field, number parsing and formatting, and the
 * source of the quote's entries. The moving and renumbering are done by MoveRow.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.QueryParam;

import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.MoveRow;
import net.pribeno.endeavour60.views.contractdb.PcoQuoteItems;

@Path("/contracts/pcoQuoteItemList/byQuote")
public class PcoQuoteItemsResource extends BaseViewResource<PcoQuoteItems, PcoQuoteItems.PcoQuoteItemEntry> {

	/**
	 * Moves the item named by unid one step in the given direction within the quote given by
	 * category. The result of MoveRow.move is returned as is.
	 */
	@GET
	@Path("/moveRow")
	@Tag(name = "Database: Contracts")
	@Tag(name = "Form: PCO Quote Item")
	@Operation(summary = "Move a PCO Quote Item up or down in the list", description = "Move a PCO Quote Item up or down in the list")
	public StatusResponse move(
			@QueryParam("category") @Parameter(description = "The PCO Quote DocID", required = true, example = "4B8813B7802370D48525861100600C7E") String category,
			@QueryParam("unid") @NotEmpty @ValidDocID @Parameter(description = "The UNID of the PCO Quote Item", required = true, example = "4B8813B7802370D48525861100600C7E") String unid,
			@QueryParam("direction") @NotNull @Parameter(description = "The direction to move the PCO Quote Item", required = true, example = "Up") MoveRow.Direction direction) {
		MoveRow<PcoQuoteItems.PcoQuoteItemEntry> moveRow = getMoveRow(category);
		return moveRow.move(unid, direction);
	}

	/**
	 * Renumbers every item of the given quote through MoveRow.renumber. New numbers are written in
	 * the form produced by formatNumber.
	 */
	@GET
	@Path("/renumber")
	@Tag(name = "Database: Contracts")
	@Tag(name = "Form: PCO Quote Item")
	@Operation(summary = "Renumber of the PCO Quote Items in the list", description = "Renumber of the PCO Quote Items in the list")
	public StatusResponse renumber(
			@QueryParam("category") @Parameter(description = "The PCO Quote DocID", required = true, example = "4B8813B7802370D48525861100600C7E") String category) {
		MoveRow<PcoQuoteItems.PcoQuoteItemEntry> moveRow = getMoveRow(category);
		return moveRow.renumber();
	}

	/**
	 * A new MoveRow is built for each request, capturing category, so getData reads only that
	 * quote's items. Each getData call constructs a fresh PcoQuoteItems view rather than reusing
	 * an earlier one.
	 */
	private MoveRow<PcoQuoteItems.PcoQuoteItemEntry> getMoveRow(String category) {
		return new MoveRow<PcoQuoteItems.PcoQuoteItemEntry>() {

			@Override
			public DbKey getDbKey() {
				return DbKey.CONTRACT;
			}

			@Override
			public String getIndexFieldName() {
				// Names the item field that holds the row number MoveRow reads and rewrites.
				return "PCCQuoteItemNo";
			}

			@Override
			public int getEntryNumber(PcoQuoteItems.PcoQuoteItemEntry entry) {
				// The stored item number is parsed as base-10 text, so "007" gives 7. Text that is
				// not a plain integer makes parseInt throw NumberFormatException.
				return Integer.parseInt(NullUtil.toString(entry.getItemNo()), 10);
			}

			@Override
			public List<PcoQuoteItems.PcoQuoteItemEntry> getData() {
				PcoQuoteItems pcoQuoteItems = new PcoQuoteItems(category);
				return pcoQuoteItems.getData();
			}

			@Override
			public String formatNumber(int number) {
				// Zero-pads to at least three digits: 7 becomes "007" and 42 becomes "042".
				// Numbers above 999 keep all their digits, so 1234 stays "1234".
				return String.format("%03d", number);
			}

		};
	}

}
