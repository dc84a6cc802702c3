/*
 * Serves the Credit Card Statement form as a JSON REST resource under /employees/statement, and
 * adds lookups that help a client assemble a statement. The get, post, create and two delete
 * endpoints hand the request straight to getForm, updateDocument, createDocument and deleteForm.
 * getFormClass and getDbKey give the interface CCStatement and the EMPEXP database. The company
 * list and statement date list both open the "(CreditCardCharge-ReadyToPost)" view and walk one
 * category of it. The recalculate and find-charges actions load a stored statement and return what
 * its own method computes.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Data;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.cache.Company;
import net.pribeno.endeavour60.cache.CompanyCache;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CCStatement;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@Path("/employees/statement")
public class CCStatementResource implements ICMSDocumentResource<CCStatement> {
	@Data
	public static class StatementDateEntry {
		private Date date;
		private double amount;
		
		/**
		 * Builds a row from a view entry whose third column holds the statement date, or returns
		 * null when that column is empty so the caller can drop the entry.
		 */
		public static StatementDateEntry get(ViewEntry entry) {
			// Must run before the column values are read, so that the cast of column index 2 to
			// java.util.Date below holds.
			entry.setPreferJavaDates(true);
			Date statementDate = (Date) entry.getColumnValues().get(2);
			if (statementDate == null)
				return null;
			StatementDateEntry item = new StatementDateEntry();
			Double totalAmount = entry.getColumnValue("$Amount", Double.class);
			item.setDate(statementDate);
			// setAmount takes a primitive double, so a null "$Amount" column value is unboxed here
			// and throws NullPointerException.
			item.setAmount(totalAmount);
			return item;
		}
	}
	
	@Override
	public Class<@NonNull CCStatement> getFormClass() {
		return CCStatement.class;
	}
	
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.EMPEXP;
	}
	
	@Override
	@GET
	@Tags(value = {@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: CC Statement")})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get the details of a Credit Card Statement", description = "Get the details of a Credit Card Statement")
	public CCStatement get(@QueryParam("unid") @NotEmpty @ValidDocID @Parameter(description = "The UNID of the Credit Card Statement", required = true, example = "4B8813B7802370D48525861100600C7E") @NonNull String unid, 
		@QueryParam("meta") @Parameter(description = "Whether to load additional document metadata", required = false) boolean meta) throws CMSDocumentException {
		// When the meta query parameter is left out, JAX-RS binds the primitive boolean as false.
		return getForm(unid, meta);
	}
	
	@Override
	@POST
	@Tags(value = {@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: CC Statement")})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Update an existing Credit Card Statement", description = "Update an existing Credit Card Statement")
	public NewDocumentResponse post(@FormParam("json") @NotEmpty @Schema(description = "JSON representation of the Credit Card Statement") @Parameter(required = true, schema = @Schema(implementation = CCStatement.class)) @NonNull String json) throws CMSDocumentException {
		// Updates an existing statement from the JSON in the "json" form field; new statements go
		// to the /create route instead.
		return updateDocument(json);
	}
	
	@Override
	@Path("/create")
	@POST
	@Tags(value = {@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: CC Statement")})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Create a new Credit Card Statement", description = "Create a new Credit Card Statement")
	public NewDocumentResponse create(@FormParam("json") @NotEmpty @Schema(description = "JSON representation of the Credit Card Statement") @Parameter(required = true, schema = @Schema(implementation = CCStatement.class)) @NonNull String json) throws CMSDocumentException {
		return createDocument(json);
	}
	
	@Override
	@DELETE
	@Tags(value = {@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: CC Statement")})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Deletes a Credit Card Statement", description = "Deletes a Credit Card Statement")
	@Path("/{unid}")
	public StatusResponse delete(@PathParam("unid") @Schema(description = "The UNID of the Credit Card Statement") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
		// Plain delete route; the route with an extra path segment passes that segment to
		// deleteForm as the reason.
		return deleteForm(unid);
	}
	
	@Override
	@DELETE
	@Tags(value = {@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: CC Statement")})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Deletes a Credit Card Statement with a given reason", description = "Deletes a Credit Card Statement with a given reason")
	@Path("/{unid}/{reason}")
	public StatusResponse delete(@PathParam("unid") @Schema(description = "The UNID of the Credit Card Statement") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid, @PathParam("reason") @Schema(description = "The reason the Credit Card Statement is being deleted") String reason) throws CMSDocumentException {
		return deleteForm(unid,reason);
	}
	
	@GET
	@Path("/vendorInfo")
	@Tags(value = {@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: CC Statement")})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get vendor info for a vendor", description = "Get vendor info for a vendor")
	public CCStatement.VendorInfo getVendorInfo(
		@QueryParam("docId") @NotEmpty @ValidDocID @Parameter(description = "The DocID of the Vendor", required = true, example = "4B8813B7802370D48525861100600C7E") @NonNull String docId,
		@QueryParam("companyNo") @NotEmpty @Parameter(description = "The Company No of the GC, required for the Vendor No", required = true, example = "4B8813B7802370D48525861100600C7E") @NonNull String companyNo
	) {
		// Delegates the whole lookup to CCStatement.VendorInfo.get, passing the vendor DocID and
		// the company number.
		return CCStatement.VendorInfo.get(docId, companyNo);
	}
	
	@GET
	@Path("/companyList")
	@Tags(value = {@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: CC Statement")})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get the list of GC companies associated with charges ready to post", description = "Get the list of GC companies associated with charges ready to post")
	public List<Select2Item> getCompanyList(@QueryParam("cardVendorDocId") @NotEmpty @ValidDocID @Parameter(description = "The DocID of the card vendor", required = true, example = "4B8813B7802370D48525861100600C7E") @NonNull String cardVendorDocId) {
		// Stays empty, and is returned empty, when the vendor has no category in the view.
		List<Select2Item> companyList = new ArrayList<>();
		View readyToPost = DbKey.EMPEXP.getView("(CreditCardCharge-ReadyToPost)");
		// Turns off the view's auto-update so the view is not refreshed while the navigator walks
		// it.
		readyToPost.setAutoUpdate(false);
		// Restricts navigation to the category whose key is the card vendor DocID.
		ViewNavigator viewNav = readyToPost.createViewNavFromCategory(cardVendorDocId);
		// Asks the navigator to read up to 400 entries ahead, which cuts down round trips on long
		// categories.
		viewNav.setCacheGuidance(400);
		CompanyCache companyCache = CompanyCache.getCompanyCache();				
		// getNextSibling keeps the walk on one level of the category, so each sibling at that
		// level yields at most one company.
		for (ViewEntry entry = viewNav.getFirst(); entry != null; entry = viewNav.getNextSibling()) {
			// Column index 1 holds the company number.
			String companyNo = (String) entry.getColumnValues().get(1);
			if (EndeavourStrings.isEmpty(companyNo))
				continue;
			Company company = companyCache.getCompanyByNo(companyNo);
			// Companies missing from the cache are skipped instead of producing an item with a
			// null label.
			if (company == null)
				continue;
			String companyName = company.getName();
			String companyDocId = company.getDocId();
			// The value is the company DocID and the label joins number and name, e.g. "01" and
			// "Main Office" give "01 - Main Office".
			Select2Item item = Select2Item.createFromValueLabel(companyDocId, companyNo+" - "+companyName);
			companyList.add(item);
		}
		return companyList;
	}
	
	@GET
	@Path("/statementDateList")
	@Tags(value = {@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: CC Statement")})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get the list of statement dates associated with a GC company for charges ready to post", description = "Get the list of statement dates associated with a GC company for charges ready to post")
	public List<StatementDateEntry> getStatementDateList(@QueryParam("cardVendorDocId") @NotEmpty @ValidDocID @Parameter(description = "The DocID of the card vendor", required = true, example = "4B8813B7802370D48525861100600C7E") @NonNull String cardVendorDocId,
		@QueryParam("companyNo") @NotEmpty @Parameter(description = "The Company Nos of the GC", required = true, example = "01") @NonNull String companyNo
	) {
		List<StatementDateEntry> dateList = new ArrayList<>();
		View readyToPost = DbKey.EMPEXP.getView("(CreditCardCharge-ReadyToPost)");
		readyToPost.setAutoUpdate(false);
		// The category key is the vendor DocID and the company number joined with no separator,
		// e.g. "ABC" and "01" give "ABC01".
		ViewNavigator viewNav = readyToPost.createViewNavFromCategory(cardVendorDocId + companyNo);
		viewNav.setCacheGuidance(400);
		// A null first entry means the category does not exist, and the empty list is returned.
		ViewEntry entry = viewNav.getFirst();
		if (entry != null) {
			// Starts at the first child of that first entry and walks its siblings, so only
			// entries one level below it are read.
			for (entry = viewNav.getChild(); entry != null; entry = viewNav.getNextSibling()) {
				StatementDateEntry item = StatementDateEntry.get(entry);
				// Entries with an empty date column are left out of the result.
				if (item != null)
					dateList.add(item);
			}
		}
		return dateList;
	}
	
	@POST
	@Path("/recalculateAmount")
	@Tags(value = {@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: CC Statement")})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Recalculates the amount for this Credit Card Statement", description = "Recalculates the amount for this Credit Card Statement")
	public double recalculateAmount(@FormParam("docId") @NotEmpty @ValidDocID @Schema(description = "The DocID or UNID of the Credit Card Statement") @Parameter(required = true) @NonNull String docId) {
		// CMSDocument.get returns an Optional; an unknown DocID or UNID ends the request with
		// IllegalArgumentException.
		CCStatement statement = CMSDocument.get(docId, CCStatement.class).orElseThrow(() -> new IllegalArgumentException("Could not find Statement"));
		// Returns the value computed by the statement's recalculateAmount.
		return statement.recalculateAmount();
	}
	
	@POST
	@Path("/findMoreCharges")
	@Tags(value = {@Tag(name = "Database: Employees and Expense"), @Tag(name = "Form: CC Statement")})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Look for more charges that are ready to go into a particular statement.", description = "Look for more charges that are ready to go into a particular statement.")
	public int findMoreCharges(@FormParam("docId") @NotEmpty @ValidDocID @Schema(description = "The DocID or UNID of the Credit Card Statement") @Parameter(required = true) @NonNull String docId) {
		CCStatement statement = CMSDocument.get(docId, CCStatement.class).orElseThrow(() -> new IllegalArgumentException("Could not find Statement"));
		// Returns the int that the statement's findCharges produces.
		return statement.findCharges();
	}
}
