/*
 * Builds Select2 options for the Transactions filed under one Required Item, in addition to the
 * generic list endpoints inherited from BaseViewResource. It walks the view category keyed by the
 * Required Item's DocID and builds a "date action party" label for each entry. It keeps either
 * every entry or only those that match the optional search. Results keep the navigator's order.
 */
package net.pribeno.endeavour60.services.resources.expeddb;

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
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.expeddb.Transactions;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * Resource for getting a list of Transactions
 *
 */
@Path("/expediting/transactionList")
public class TransactionsResource extends BaseViewResource<Transactions, Transactions.TransactionEntry> {
	
	@Path("/forReqItemAttach/select2")
	@GET
	@Tags({@Tag(name = "Database: Expediting"), @Tag(name = "Form: Transaction")})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get a list of transactions for a Required Item suitable for a select widget",
			      description = "Get a list of transactions for a Required Item suitable for a select widget")
	@SuppressWarnings("resource") /* false positive */
	public List<Select2Item> getTransactionsForReqItem(
			@QueryParam("reqItemDocId") @Parameter(description = "The DocID of the Required Item", required = true, example = "4B8813B7802370D48525861100600C7E")
			@NotEmpty @ValidDocID @NonNull String reqItemDocId,
			@QueryParam("search") @Parameter(description = "The search string or DocID to filter on") String search)  {
		
		// The search mode is chosen once: an empty search keeps everything, a UNID-shaped search
		// matches DocIDs exactly, and any other text is a substring match on the label.
		boolean isSearch = EndeavourStrings.isNotEmpty(search);
		boolean isDocIdSearch = isSearch && EndeavourStrings.isUnid(search);
		View view = DbKey.EXTRANS.getView("(TransItemsForReqItemDocID-Attach)");
		// Only entries in the category equal to reqItemDocId are visited, so other Required Items'
		// transactions never show up.
		ViewNavigator nav = view.createViewNavFromCategory(reqItemDocId);
		nav.setCacheGuidance(400);
		
		List<Select2Item> itemList = new ArrayList<>();
		for (ViewEntry entry : nav) {
			// Set on each entry before its columns are read, so that the "$26" value is requested
			// as a java.util.Date.
			entry.setPreferJavaDates(true);
			@Nullable Date date = entry.getColumnValue("$26", Date.class);
			@Nullable String action = entry.getColumnValue("$23", String.class);
			@Nullable String otherParty = entry.getColumnValue("TransmitTo", String.class);
			
			String label = getTransactionSelectLabel(date, action, otherParty);
			@Nullable String docId = entry.getColumnValue("DocID", String.class);
			
			if (isDocIdSearch) {
				// A DocID search can match only the entry whose DocID equals the search, and an
				// entry that does not match is skipped without checking its label.
				if (search.equals(docId)) {
					Select2Item item = Select2Item.createFromValueLabel(docId, label);
					itemList.add(item);
					continue;
				} else {
					continue;
				}
			} else if (isSearch) {
				// The label test uses String.contains, so it is case-sensitive: for example,
				// "received" does not match a label containing "Received".
				if (label.contains(NullUtil.toString(search))) {
					Select2Item item = Select2Item.createFromValueLabel(docId, label);
					itemList.add(item);
					continue;
				} else {
					continue;
				}
			}
			
			// Reached only when search is empty, because both search branches always end in
			// continue.
			Select2Item item = Select2Item.createFromValueLabel(docId, label);
			itemList.add(item);
		}
		
		return itemList;
	}
	
	private String getTransactionSelectLabel(Date date, String action, String otherParty) {
		// Joins the US_DATE-formatted local date, the action and the other party with single
		// spaces, and the date goes through Objects.requireNonNull after conversion.
		return NullUtil.format("{0} {1} {2}", EndeavourDates.US_DATE.format(Objects.requireNonNull(EndeavourDates.getLocalDate(date))), action, otherParty);
	}
	
}
