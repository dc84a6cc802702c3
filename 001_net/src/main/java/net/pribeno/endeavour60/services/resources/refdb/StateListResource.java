package net.pribeno.endeavour60.services.resources.refdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.util.EndeavourStrings;

/**
 * Serves reference lists of states or provinces, stored under keys "States" for the default
 * country or "States-" followed by the country name.
 */
@Path("/ref/stateList")
public class StateListResource {
	/**
	 * Gets the list of states or provinces for a given country or the
	 * default country if no country is specified. This returns a simple list of
	 * states with any search string specified applied as a case-insensitive
	 * substring filter.
	 *
	 * @param search the search string to filter the list on. An empty search
	 * 		string returns the entire list.
	 * @param country the country to get the list for
	 * @return list of states or provinces
	 */
	@GET
	@Tag(name="Database: Master Records")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get a list of states or provinces for a country",
		description = "Get a list of states or provinces for a country"
	)
	public List<String> getStateList(
		@QueryParam(value="search")
		@Parameter(
			description="A search string to filter the list on",
			example="Lorem Ipsum"
		)
		String search,
		@QueryParam(value="country")
		@Parameter(
			description="Get the list of states for this country or if left blank the default country",
			example="United States"
		)
		String country
	) {
		//determine which reference list to use
		String countryKey = EndeavourStrings.isEmpty(country) ? "States" : new StringBuilder("States-").append(country).toString();

		// With country "Canada" the key becomes "States-Canada", so the country text must match
		// the stored key exactly.
		List<String> stateList = References.getReferences().getReferenceAsList(DbKey.REF, countryKey);

		// A null or empty search returns the reference list itself, unfiltered; otherwise a new
		// filtered list is returned and the reference list is left untouched.
		if (search != null && EndeavourStrings.isNotEmpty(search)) {
			List<String> itemList = stateList.stream()
				.filter(state -> EndeavourStrings.containsIgnoreCase(state, search))
				.collect(Collectors.toList());

			// The filter matches anywhere in the entry and ignores case, so "new" matches both "NY
			// - New York" and "NM - New Mexico".
			return itemList;
		}

		return stateList;
	}

	/**
	 * Gets the full list of states or provinces broken out by country.
	 *
	 * @return Map of states or provinces by country
	 */
	@Path("/allCountries")
	@GET
	@Tag(name="Database: Master Records")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get a list of states or provinces for all countries broken out by country.",
		description = "Get a list of states or provinces for all countries broken out by country."
	)
	public Map<String, List<String>> getAllStates() {
		//Countries must be defined. If not then the references database needs to be fixed.
		List<String> countryList = ReferenceKeys.Countries.list().orElseThrow(() -> new IllegalStateException("No Countries reference document defined!"));

		//convert the country list into a map of states by country
		final Map<String, List<String>> stateListByCountry = countryList.stream()
			.collect(Collectors.toMap(
				country -> country,
				country -> ReferenceKeys.list(DbKey.REF, "States-" + country).orElseGet(ArrayList::new)
			));

		// Collectors.toMap throws IllegalStateException if the Countries list holds the same name
		// twice. Countries without their own list map to an empty list, not to null.
		return stateListByCountry;
	}

	/**
	 * Gets the full list of states or provinces broken out by country.
	 *
	 * @return Map of states or provinces by country
	 */
	@Path("/allCountries/select2")
	@GET
	@Tag(name="Database: Master Records")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get a list of states or provinces for all countries broken out by country.",
		description = "Get a list of states or provinces for all countries broken out by country."
	)
	public Map<String, List<Select2Item>> getAllStatesSelect2() {
		//Countries must be defined. If not then the references database needs to be fixed.
		List<String> countryList = ReferenceKeys.Countries.list().orElseThrow(() -> new IllegalStateException("No Countries reference document defined!"));

		//convert the country list into a map of states by country
		final Map<String, List<Select2Item>> stateListByCountry = countryList.stream()
			.collect(Collectors.toMap(
				country -> country,
				country -> getStateSelect2List(ReferenceKeys.list(DbKey.REF, "States-" + country).orElseGet(ArrayList::new))
			));

		// Same keying and duplicate rule as getAllStates, but each state is converted to a
		// Select2Item.
		return stateListByCountry;
	}


	//convert a list of State strings to a list of Select2Items
	private List<Select2Item> getStateSelect2List(List<String> stateList) {
		// Order follows the reference list; entries are not sorted or removed.
		return stateList.stream()
			.map(this::getStateSelect2)
			.collect(Collectors.toList());
	}

	/**
	 * Splits "CA - California" into value "CA" and label "California"'s full text. The separator
	 * must come after position 0, so " - X" or a name without " - " becomes a text-only item.
	 */
	private Select2Item getStateSelect2(String stateName) {
		//find the state code separated by " - " at the beginning of the state name
		int pos = stateName.indexOf(" - ");

		if (pos > 0) {
			// The code before the separator is trimmed; the label keeps the full original entry.
			String stateValue = stateName.substring(0, pos).trim();
			return Select2Item.createFromValueLabel(stateValue, stateName);
		}

		return Select2Item.createFromText(stateName);
	}


	/**
	 * Gets the list of states or provinces for a given country or the
	 * default country if no country is specified. This returns a list of
	 * states suitable for populating a select control.
	 * <br>
	 *
	 * @param search the search string to filter the list on. An empty search
	 * 		string returns the entire list.
	 * @param country the country to get the list for
	 * @return list of states or provinces with a select2 compatible format
	 */
	@Path("/select2")
	@GET
	@Tag(name="Database: Master Records")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get a list of states or provinces for a country suitable for a select widget",
		description = "Get a list of states or provinces for a country suitable for a select widget"
	)
	public List<Select2Item> getSelect2List(
		@QueryParam(value="search")
		@Parameter(
			description="A search string to filter the list on",
			example="Lorem Ipsum"
		)
		String search,
		@QueryParam(value="country")
		@Parameter(
			description="Get the list of states for this country or if left blank the default country",
			example="United States"
		)
		String country
	) {
		//convert the state reference list to a list of Select2Item objects
		List<Select2Item> itemList = new ArrayList<>();

		//determine which reference list to use
		String countryKey = EndeavourStrings.isEmpty(country) ? "States" : new StringBuilder("States-").append(country).toString();
		// Computed once so the loop does not check the search text on every entry.
		boolean isSearch = EndeavourStrings.isNotEmpty(search);

		List<String> stateList = References.getReferences().getReferenceAsList(DbKey.REF, countryKey);

		//find states which match the search string anywhere in the name
		for (String state : stateList) {
			// Empty or null reference entries are skipped so they never become blank options.
			if (! EndeavourStrings.isNotEmpty(state)) continue;
			//found a state--find the state code separated by " - " at the beginning of the state name
			int pos = state.indexOf(" - ");

			// Unlike getStateSelect2, the value here is not trimmed, and an entry without " - "
			// uses the whole name as its value.
			String value = pos > 0 ? state.substring(0, pos) : state;
			Select2Item item = Select2Item.createFromValueLabel(value, state);

			//if we aren't searching, just add the item
			if (! isSearch) {
				itemList.add(item);
				continue;
			}

			//we are searching, a code match returns *only* that match
			//and ignores all partials as it's likely to be intentional
			if (value.equalsIgnoreCase(search)) {
				// An exact match on the state code ignoring case, such as search "ca", throws away
				// any partial matches already collected and stops. The result then holds just that
				// one item, even when earlier entries also matched.
				itemList.clear();
				itemList.add(item);
				break;
			}

			//we also match on any other part of the state name
			if (EndeavourStrings.containsIgnoreCase(state, search)) {
				// Partial matches keep reference list order; an exact code match later in the list
				// still replaces them.
				itemList.add(item);
			}
		}

		// An empty list is returned when nothing matches.
		return itemList;
	}
}
