/*
 * Serves organization lookups for picker and select widgets under /org/organizationList. The root
 * GET turns a picker type and a category into a configured OrgPicker and returns its grouped
 * options, and /typeList lists the picker types. The generic select2 endpoint runs a full-text
 * search on the "(Organizations-Export)" view and builds items from the documents through
 * escapeQueryPhrase and createHtmlItem. The clients, subcontractors and internal endpoints instead
 * put a custom filter on a view class and convert each remaining entry through ISelect2Item. Each
 * select2 endpoint returns one empty item instead of an empty list when nothing matches.
 */
package net.pribeno.endeavour60.services.resources.orgdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.model.SelectOptionGroup;
import net.pribeno.endeavour60.pickers.OrgPicker;
import net.pribeno.endeavour60.services.ISelect2Item;
import net.pribeno.endeavour60.services.Select2HtmlItem;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.orgdb.Clients;
import net.pribeno.endeavour60.views.orgdb.OrganizationEntry;
import net.pribeno.endeavour60.views.orgdb.OrganizationsByRelationship;

import org.garvovo.domino.Document;
import org.garvovo.domino.View;

@Path("/org/organizationList")
public class OrganizationListResource {

	@GET
	@Tags({ @Tag(name = "Database: Organizations"), @Tag(name = "Form: Organization"), })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get a list of organizations suitable for an Organization Picker widget",
		description = "Get a list of organizations suitable for an Organization Picker widget")
	public List<SelectOptionGroup> get(
			@QueryParam("category") @Parameter(description = "Some category to filter the results on like a UNID for Contacts or a ProjectNo") final String category,
			@QueryParam("type") @Parameter(description = "The type of organization picker") final String type) {
		// A missing type defaults to the project directory picker. Otherwise underscores become
		// spaces, so "CONTACT_LIST" reaches setType as "CONTACT LIST".
		String pickerType;
		if (EndeavourStrings.isEmpty(type)) {
			pickerType = OrgPicker.PickerType.PROJECT_DIRECTORY.toString();
		} else {
			pickerType = type.replace('_', ' ');
		}
		// Without a category no picker is built and the response is an empty list.
		if (EndeavourStrings.isEmpty(category)) {
			return Collections.emptyList();
		}
		OrgPicker orgPicker = new OrgPicker();
		orgPicker.setType(pickerType);
		OrgPicker.PickerType ptype = orgPicker.getPickerType();
		// The category means something different per type: an organization UNID for the contact
		// list, and a project number for the contract list and project directory. Any other type
		// gets no filter value.
		switch (ptype) {
		case CONTACT_LIST:
			orgPicker.setOrganizationUnid(category);
			break;
		case CONTRACT_LIST:
			orgPicker.setProjectNo(category);
			break;
		case PROJECT_DIRECTORY:
			orgPicker.setProjectNo(category);
			break;
		default:
			break;
		}
		return orgPicker.getSelectList();
	}
	
	@GET
	@Tags({ @Tag(name = "Database: Organizations"), @Tag(name = "Form: Organization"), })
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/select2")
	@Operation(summary = "Get a list of organizations suitable for a select widget",
		description = "Get a list of organizations suitable for a select widget")
	public List<Select2HtmlItem> getSelect2(
			@QueryParam("search") @Parameter(description = "A search string or DocID to filter the list on") final String searchTerm) {
		List<Select2HtmlItem> itemList = new ArrayList<>();
		final boolean searchTermIsDocId = EndeavourStrings.isUnid(searchTerm);
		final View view = DbKey.ORG.getView("(Organizations-Export)");
		// An empty term returns a single empty item, so the widget always receives an entry.
		if (EndeavourStrings.isEmpty(searchTerm)) {
			itemList.add(Select2HtmlItem.create());
		} else if (searchTermIsDocId) {
			// A DocID term becomes the query [DocID] = "<term>", and only the first hit is used.
			// If getFirstDocument returns null, createHtmlItem gives an empty item.
			final StringBuilder queryBuilder = new StringBuilder("[DocID] = \"");
			queryBuilder.append(searchTerm);
			queryBuilder.append('"');
			final String query = queryBuilder.toString();
			view.FTSearch(query.toString());
			Document doc = view.getFirstDocument();
			Select2HtmlItem item = createHtmlItem(doc);
			itemList.add(item);
		} else {
			// A plain term becomes a prefix phrase; for example, Acme gives [CompanyName] =
			// "Acme*". Quotes and backslashes in the term are escaped so the phrase stays closed.
			StringBuilder queryBuilder = new StringBuilder("[CompanyName] = \"");
			queryBuilder.append(escapeQueryPhrase(searchTerm));
			queryBuilder.append("*\"");
			final String query = queryBuilder.toString();
			view.FTSearch(query.toString());
			Document doc = view.getFirstDocument();
			// Each hit is rechecked and kept only when its CompanyName starts with the term,
			// ignoring case.
			while (doc != null) {
				final String companyName = doc.getItemValueString("CompanyName");
				if (searchTermIsDocId || EndeavourStrings.startsWithIgnoreCase(companyName, searchTerm)) {
					Select2HtmlItem item = createHtmlItem(doc);
					itemList.add(item);
				}
				doc = view.getNextDocument(doc);
			}
		}
		// No matches still yields one empty item instead of an empty list.
		if (itemList.isEmpty()) {
			itemList.add(Select2HtmlItem.create());
		}
		return itemList;
	}
	
	/**
	 * Puts a backslash before each backslash and double quote and copies every other character
	 * unchanged. For example, a"b becomes a\"b and a\b becomes a\\b.
	 */
	private static String escapeQueryPhrase(final String term) {
		StringBuilder escaped = new StringBuilder(term.length());
		for (int i = 0; i < term.length(); i++) {
			char c = term.charAt(i);
			if (c == '\\' || c == '"') {
				escaped.append('\\');
			}
			escaped.append(c);
		}
		return escaped.toString();
	}
	
	private Select2HtmlItem createHtmlItem(Document doc) {
		if (doc == null) {
			return Select2HtmlItem.create();
		}
		String companyName = doc.getItemValueString("CompanyName");
		String docId = doc.getItemValueString("DocID");
		String officeCity = doc.getItemValueString("OfficeCity");
		String officeState = doc.getItemValueString("OfficeState");
		// Only the text before the first " - " is kept, and only when that separator sits past
		// position zero. So "TX - Texas" becomes "TX", while a value starting with " - " is left
		// whole.
		if (EndeavourStrings.isNotEmpty(officeState)) {
			int dashPos = officeState.indexOf(" - ");
			if (dashPos > 0) {
				officeState = officeState.substring(0,dashPos);
			}
		}
		String location;
		// The location is "City, State" when a city exists and the state alone otherwise; for
		// example, Austin and TX give "Austin, TX".
		if (EndeavourStrings.isNotEmpty(officeCity)) {
			location = NullUtil.stringBuilder(officeCity).append(", ").append(officeState).toString();
		} else {
			location = officeState;
		}
		// The item's value is the DocID field, the same field the DocID branch of getSelect2
		// queries, so a value picked here can be sent back as a DocID search.
		Select2HtmlItem item = Select2HtmlItem.createFromValueLabel(docId, companyName);
		item.setPrimaryLabel(companyName);
		item.setSecondaryLabel(location);
		return item;
	}
	
	@GET
	@Tags({ @Tag(name = "Database: Organizations"), @Tag(name = "Form: Organization"), })
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/clients/select2")
	@Operation(summary = "Get a list of client organizations suitable for a select widget",
		description = "Get a list of client organizations suitable for a select widget")
	public List<Select2Item> getClients(
			@QueryParam("search") @Parameter(description = "A search string or DocID to filter the list on") final String searchTerm) {
		final Clients view = new Clients();
		final boolean searchTermIsDocId = EndeavourStrings.isUnid(searchTerm);
		// The filter returns true for entries that do not match. For a DocID term, that means
		// entries with any other DocID. Otherwise, it means entries whose company name does not
		// start with the term, ignoring case.
		view.setCustomFilter((DataViewEntry dataViewEntry) -> {
			OrganizationEntry entry = (OrganizationEntry) dataViewEntry;
			if (searchTermIsDocId) {
				return !searchTerm.equals(entry.getDocId());
			} else {
				return !EndeavourStrings.startsWithIgnoreCase(entry.getCompanyName(), searchTerm);
			}
		});
		// The remaining entries are converted through ISelect2Item. An empty result becomes a
		// fixed-size, one-element list holding an empty item.
		List<Select2Item> itemList = view.getData().stream().map(ISelect2Item::toSelect2Item).collect(Collectors.toList());
		if (itemList.isEmpty()) {
			return Arrays.asList(Select2Item.create());
		} else {
			return itemList;
		}
	}
	
	@GET
	@Tags({ @Tag(name = "Database: Organizations"), @Tag(name = "Form: Organization"), })
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/subcontractors/select2")
	@Operation(summary = "Get a list of subcontractor organizations suitable for a select widget",
		description = "Get a list of subcontractor organizations suitable for a select widget")
	public List<Select2Item> getSubcontractors(
			@QueryParam("search") @Parameter(description = "A search string or DocID to filter the list on") final String searchTerm) {
		// Uses the same filter and empty-result handling as getClients, on a view built with the
		// relationship "Subcontractor".
		final OrganizationsByRelationship view = new OrganizationsByRelationship("Subcontractor");
		final boolean searchTermIsDocId = EndeavourStrings.isUnid(searchTerm);
		view.setCustomFilter((DataViewEntry dataViewEntry) -> {
			OrganizationEntry entry = (OrganizationEntry) dataViewEntry;
			if (searchTermIsDocId) {
				return !searchTerm.equals(entry.getDocId());
			} else {
				return !EndeavourStrings.startsWithIgnoreCase(entry.getCompanyName(), searchTerm);
			}
		});
		List<Select2Item> itemList = view.getData().stream().map(ISelect2Item::toSelect2Item).collect(Collectors.toList());
		if (itemList.isEmpty()) {
			return Arrays.asList(Select2Item.create());
		} else {
			return itemList;
		}
	}

	
	@GET
	@Tags({ @Tag(name = "Database: Organizations"), @Tag(name = "Form: Organization"), })
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/internal/select2")
	@Operation(summary = "Get a list of internal organizations suitable for a select widget",
		description = "Get a list of internal organizations suitable for a select widget")
	public List<Select2Item> getInternal(
			@QueryParam("search") @Parameter(description = "A search string or DocID to filter the list on") final String searchTerm) {
		// Works like getSubcontractors, but the view is built with the relationship "Internal".
		final OrganizationsByRelationship view = new OrganizationsByRelationship("Internal");
		final boolean searchTermIsDocId = EndeavourStrings.isUnid(searchTerm);
		view.setCustomFilter((DataViewEntry dataViewEntry) -> {
			OrganizationEntry entry = (OrganizationEntry) dataViewEntry;
			if (searchTermIsDocId) {
				return !searchTerm.equals(entry.getDocId());
			} else {
				return !EndeavourStrings.startsWithIgnoreCase(entry.getCompanyName(), searchTerm);
			}
		});
		List<Select2Item> itemList = view.getData().stream().map(ISelect2Item::toSelect2Item).collect(Collectors.toList());
		if (itemList.isEmpty()) {
			return Arrays.asList(Select2Item.create());
		} else {
			return itemList;
		}
	}
	
	@GET
	@Tags({ @Tag(name = "Database: Organizations"), @Tag(name = "Form: Organization"), })
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/typeList")
	@Operation(summary = "Get a list of picker types for an Organization Picker",
		description = "Get a list of picker types for an Organization Picker")
	public List<OrgPicker.PickerType> getTypeList() {
		// values() returns every PickerType constant in declaration order.
		return Arrays.asList(OrgPicker.PickerType.values());
	}
}
