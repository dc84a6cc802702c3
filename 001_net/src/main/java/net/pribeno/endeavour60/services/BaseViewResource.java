package net.pribeno.endeavour60.services;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.EntityTag;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;

import net.pribeno.endeavour60.services.util.ServiceRequestInfo;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;
import net.pribeno.endeavour60.views.BaseView;
import net.pribeno.endeavour60.views.BaseViewProvider;
import net.pribeno.endeavour60.views.DataViewEntry;

/**
 * Base resource for views.
 *
 * This has default implementations of methods but can be overridden.
 * Any add'l methods should be tagged with {@link Operation} which creates
 * the description in Swagger UI.
 *
 * @param <V> The view provider that this extends.
 * @param <E> The view entry extends {@link DataViewEntry}.
 */
public abstract class BaseViewResource<V extends BaseViewProvider<E>, E extends DataViewEntry> extends BaseResource {

	/**
	 * Returns the list of view entries for the given category
	 * @param category The category to get the list for
	 * @param filterList The filter list to use to filter the view
	 * @return A {@link BaseView} with the entries
	 */
	public BaseView<E> getList(String category, String filterList) {
		// The view provider class is taken from the generic type argument of the concrete
		// subclass, so a subclass must bind V to a concrete type.
		@SuppressWarnings("unchecked")
		Class<V> viewClazz = (Class<V>) EndeavourUtil.getParameterizedClass(getClass());

		// A null category reaches the provider through NullUtil.toString.
		BaseViewProvider<E> viewProvider = ServicesUtil.instantiateViewProvider(viewClazz, NullUtil.toString(category));

		BaseView<E> list = viewProvider.getView();
		// Filters are applied to the view before it is returned, so any caller that then sets a
		// query or sort works on the filtered view.
		list.parseParamFilters(filterList);
		return list;
	}

	/**
	 * Returns the list of view entries for the given category
	 * @param requestInfo The request info to get the list for
	 * @return A {@link BaseView} with the entries
	 */
	public BaseView<E> getList(ServiceRequestInfo<E> requestInfo) {
		BaseView<E> list = getList(requestInfo.getCategory(), requestInfo.getFilterList());
		// The full-text query is applied only when the request marks it as one; otherwise any
		// query value is left unused.
		if (requestInfo.isFTQuery()) {
			list.setQuery(requestInfo.getQuery());
		}
		list.setCustomSort(requestInfo.getDataViewEntryComparator());
		list.setSimpleSearch(requestInfo.getSimpleSearch(), requestInfo.getSimpleSearchFields());
		list.setCollapseByDefault(requestInfo.isCollapseByDefault());
		return list;
	}

	/**
	 * Returns a map of the fields and the possible values for each.
	 *
	 * @param category The primary field category.
	 * @param fieldNames The fields to get values for.
	 * @param filterList The filter string, this is the same where the view is filtered by
	 * @param search The value that must be in the options
	 * @return The filter values, in a map of field names vs list of values.  The latter of which should be sorted.
	 */
	@SuppressWarnings("null")
	@Override
	public Map<String, List<Object>> getFilterOptions(String category, Collection<String> fieldNames, String filterList, String query, String queryOptions, String search) {

		// TreeSet both removes duplicates and sorts. Values of the same type use their natural
		// order; values of different types are ordered by type name, then by text.
		Map<String, SortedSet<Object>> intermediate = new HashMap<>();
		// No fields requested means no view is loaded at all.
		if (fieldNames == null || fieldNames.isEmpty()) {
			return Collections.emptyMap();
		} else {
			for (String fieldName : fieldNames) {
				intermediate.put(fieldName, new TreeSet<>(BaseViewResource::compareOptionValues));
			}
		}
		BaseView<E> list = getList(category, filterList);
		// queryOptions is never used here, and only a non-empty query changes the view.
		if (EndeavourStrings.isNotEmpty(query)) {
			list.setQuery(query);
		}
		for (E entry : list.getData()) {
			for (String fieldName : fieldNames) {
				Object val = entry.getValue(fieldName);
				if (val != null) {
					// Dates become "yyyy-MM-dd" strings, so a column holding several times on one
					// day yields a single option, e.g. two entries on 2020-03-05 give one value.
					if (val instanceof Date) {
						val = ISO_DATE_FORMAT.get().format((Date) val);
					}
					// The match is a case-insensitive substring test: search "con" keeps
					// "Concrete".
					if (EndeavourStrings.isNotEmpty(search)) {
						String valSearch = val == null ? "" : val.toString().toLowerCase(); //$NON-NLS-1$
						if (valSearch.contains(search.toLowerCase())) {
							intermediate.get(fieldName).add(val);
						}
					} else {
						intermediate.get(fieldName).add(val);
					}
				}
			}
		}

		Map<String, List<Object>> result = new LinkedHashMap<>();
		for (String fieldName : fieldNames) {
			// Every requested field was given a set above, so this lookup cannot return null. A
			// field named twice is listed once, in first-seen order.
			Collection<Object> fieldInter = Objects.requireNonNull(intermediate.get(fieldName));
			result.put(fieldName, new ArrayList<>(fieldInter));
			// Empty strings are dropped after sorting; null never got in, because null values are
			// skipped above.
			result.get(fieldName).remove("");
			result.get(fieldName).remove(null);
		}
		return result;
	}

	/**
	 * Orders filter option values, falling back to type name and text for mixed types.
	 */
	private static int compareOptionValues(Object a, Object b) {
		if (a.getClass() == b.getClass() && a instanceof Comparable) {
			@SuppressWarnings("unchecked")
			Comparable<Object> ca = (Comparable<Object>) a;
			return ca.compareTo(b);
		}
		int c = a.getClass().getName().compareTo(b.getClass().getName());
		return c != 0 ? c : a.toString().compareTo(b.toString());
	}

	/**
	 * Returns the html version of the data.
	 * @param uriInfo The uri information of the request
	 * @param headers THe headers of the request
	 * @param paramList List of request parameters
	 * @return A response that can be used in replied to a client
	 */
	@Override
	public Response toBrowser(UriInfo uriInfo, HttpHeaders headers, MultivaluedMap<String, String> paramList) {
		ServiceRequestInfo<E> requestInfo = ServiceRequestInfo.fromRequestInfo(getClass(), uriInfo, headers, paramList);
		return toBrowser(requestInfo);
	}

	/**
	 * Returns the html version of the data.
	 * @param requestInfo The request information of the request
	 * @return A response that can be used in replied to a client
	 */
	private Response toBrowser(ServiceRequestInfo<E> requestInfo) {
		BaseView<E> list = getList(requestInfo);
		// The ETag depends on the view, the requested range and the total fields, so any of these
		// changing forces a full response.
		EntityTag etag = ServicesUtil.generateEtag(list, requestInfo.getRequestRange(), requestInfo.getTotalFields());

		// A non-null builder means the client's conditional headers matched, so a 304 or 412
		// response is sent without rendering the list.
		Response.ResponseBuilder responseBuilder = request.evaluatePreconditions(etag);
		if (responseBuilder == null) {
			return list.toBrowser(requestInfo);
		} else {
			return ServicesUtil.applyCacheControl(responseBuilder).build();
		}
	}

	/**
	 * Returns filter options via a JSON response, see /filterOptions of Swagger UI.
	 * @param filterColumnNames The names of the columns to fetch the possible values for.
	 * @return The JSON filter options, see {@link #getFilterOptions(String, Collection, String, String)}.
	 * @throws IOException
	 */
	@Override
	@Tag(name = "Filter Options")
	@Path("/filterOptions")
	@GET
	@ApiResponse(description = "Returns a map of a list of values for filters keyed by the column name.")
	@Operation(summary = "Gets data of requested columns.", description = "Gets data of requested columns.")
	@Produces("application/json")
	public Response getFilterOptions(@QueryParam("filterColumns")
	@Parameter(description = "The column names to get the filter data for") String filterColumnNames,
			@QueryParam("filters") @Parameter(description = "The filters currently in use") String filters,
			@QueryParam("search") @Parameter(description = "The search currently in use") String search) throws IOException {
		// Unlike the base version, this passes the concrete class so that the request info knows
		// the resource type.
		ServiceRequestInfo<?> requestInfo = ServiceRequestInfo.fromRequestInfo(getClass(), uriInfo, headers);
		List<String> fieldNames = Arrays.asList(filterColumnNames.split(","));
		String json = EndeavourJson.toJson(getFilterOptions(requestInfo.getCategory(), fieldNames, filters, search));
		return Response.ok(json).build();
	}
}
