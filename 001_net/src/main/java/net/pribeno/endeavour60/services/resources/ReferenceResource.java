/*
 * Exposes the application's reference data over REST. It can return the whole reference table, one
 * database's references, a single reference list, several lists from one form post, or a
 * search-filtered list shaped for a select widget. Every read goes through the shared References
 * instance. reload is the only method that changes it, and it requires the Administrator role on
 * the REF database. Database keys arrive as text and are resolved with DbKey.valueForKey.
 */
package net.pribeno.endeavour60.services.resources;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;

@Path("/references")
public class ReferenceResource {

	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Tag(name = "Form: Reference")
	@Operation(summary = "Return the entire map of references by database key then by reference key", description = "Return the entire map of references by database key then by reference key")
	public Map<String, Map<String, Object>> get() {
		final References references = References.getReferences();
		return references.getReferenceTable();
	}

	@POST
	@Produces({ MediaType.APPLICATION_JSON })
	@Tag(name = "Form: Reference")
	@Operation(summary = "Reload the reference bean. Requires administrator access to Master Records.", description = "Reload the reference bean. Requires administrator access to Master Records.")
	@Path("/reload")
	public StatusResponse reload() throws IllegalAccessException {
		// Without the role, an IllegalAccessException is thrown instead of a status response; how
		// that becomes an HTTP status depends on the JAX-RS exception mapping.
		if (CMSFieldRoutines.hasRole(DbKey.REF, ACLRole.Administrator)) {
			final References references = References.getReferences();
			references.reloadData();
			return StatusResponse.success();
		}

		throw new IllegalAccessException("You must have Administrator access to use this service!"); //$NON-NLS-1$
	}

	@POST
	@Tag(name = "Form: Reference")
	@Produces({ MediaType.APPLICATION_JSON })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Path("/fetch")
	@Operation(summary = "Fetch multiple reference documents at a time", description = "Fetch multiple reference documents at a time")
	public Map<String, List<String>> get(@FormParam("key") @Schema(description = "Each reference is in the format DbKey:ReferenceKey") List<String> referenceList) {
		final Map<String, List<String>> refList = new HashMap<>();

		final References references = References.getReferences();

		// Each entry is split at ':' and both halves are trimmed, so " ProjectDB : Status "
		// resolves as ProjectDB and Status. The result is keyed by the original untrimmed string,
		// so duplicate entries collapse into one.
		for (final String refKey : referenceList) {
			final String[] refKeyPieces = EndeavourStrings.split(refKey, ':');
			final DbKey dbKey = DbKey.valueForKey(NullUtil.toString(refKeyPieces[0]).trim());
			final String key = NullUtil.toString(refKeyPieces[1]).trim();
			refList.put(refKey, references.getReferenceAsList(dbKey, key));
		}

		return refList;
	}

	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("/{database}")
	@Tag(name = "Form: Reference")
	@Operation(summary = "Return the values of all reference documents for a particular database and all documents for RefDB")
	public Map<String, List<String>> getDatabase(@PathParam("database") @Parameter(description = "The database key for this reference", example = "ProjectDB") final String dbKeyText) {
		final Map<String, List<String>> refList = new HashMap<>();

		final DbKey dbKey = DbKey.valueForKey(dbKeyText);
		// Keeps every ReferenceKeys constant that belongs to the requested database plus all REF
		// constants, so asking for REF itself returns just the REF set.
		final List<ReferenceKeys> keyList = Stream.of(ReferenceKeys.values())
				.filter(key -> (dbKey.equals(key.getDbKey()) || DbKey.REF.equals(key.getDbKey()))).collect(Collectors.toList());

		for (final ReferenceKeys key : keyList) {
			// Keys with no list present are left out of the map rather than mapped to null.
			final List<String> valueList = key.list().orElse(null);
			if (valueList != null) {
				// The map key joins the database key text and the reference key with ':', the same
				// form the fetch endpoint accepts.
				final String mapKey = key.getDbKey().getKey() + ':' + key.getKey();
				refList.put(mapKey, valueList);
			}
		}

		return refList;
	}

	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("/{database}/{key}")
	@Tag(name = "Form: Reference")
	@Operation(summary = "Return the values of a reference document", description = "Return the values of a reference document given a database key and a document key")
	public List<String> get(@PathParam("database") @Parameter(description = "The database key for this reference", example = "ProjectDB") final String dbKey, @PathParam("key") @Parameter(description = "The key for this reference") final String key) {
		final References references = References.getReferences();
		return references.getReferenceAsList(DbKey.valueForKey(dbKey), key);
	}

	@GET
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("/{database}/{key}/select2")
	@Tag(name = "Form: Reference")
	@Operation(summary = "Return the values of a reference document for a select widget", description = "Return the values of a reference document given a database key and a document key for a select widget")
	public Response getSelect2(@PathParam("database") @Parameter(description = "The database key for this reference", example = "ProjectDB") final String dbKey, @PathParam("key") @Parameter(description = "The key for this reference") final String key, @QueryParam("search") @Parameter(description = "Filter the list by this search term") final String searchTerm, @QueryParam("defaults") @Parameter(description = "Add these values, delimited by a ~, to the list if they are not present in the list") final String defaultValues) {
		final References references = References.getReferences();

		// Copying into a HashSet drops duplicate values, and its iteration order is arbitrary,
		// which is why the items are sorted at the end.
		final Set<String> valueList = new HashSet<>(references.getReferenceAsList(DbKey.valueForKey(dbKey), key));

		if (EndeavourStrings.isNotEmpty(defaultValues)) {
			// Defaults are split on '~' and merged by the set, so defaults "A~B" against stored
			// values [B, C] give {A, B, C}.
			final List<String> defaultList = Arrays.asList(EndeavourStrings.split(defaultValues, '~'));
			valueList.addAll(defaultList);
		}

		final List<String> resultList = new ArrayList<>();
		// The search is a case-insensitive substring test and applies to the added defaults as
		// well as the stored values.
		if (EndeavourStrings.isNotEmpty(searchTerm)) {
			for (final String value : valueList) {
				if (EndeavourStrings.containsIgnoreCase(value, searchTerm)) {
					resultList.add(value);
				}
			}
		} else {
			resultList.addAll(valueList);
		}

		final List<Select2Item> itemList = Select2Item.createListFromText(resultList);
		// Sorts by display text with a case-sensitive compareTo. Null texts count as empty and
		// null items come first; for example "b", "A", "a" sort as "A", "a", "b".
		Collections.sort(itemList, (o1, o2) -> {
			if ((o1 != null) && (o2 != null)) {
				return NullUtil.toString(o1.getText()).compareTo(NullUtil.toString(o2.getText()));
			} else if ((o1 == null) && (o2 == null)) {
				return 0;
			} else if (o1 == null) {
				return -1;
			}

			return 1;
		});
		// The list is serialised to a JSON string here and returned as the entity with an explicit
		// JSON type.
		final String json = EndeavourJson.toJson(itemList);
		return Response.ok().type(MediaType.APPLICATION_JSON_TYPE).entity(json).build();
	}
}
