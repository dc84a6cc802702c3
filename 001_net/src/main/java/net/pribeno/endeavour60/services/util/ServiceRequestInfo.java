/*
 * Collects the query parameters and headers of a view service request into one immutable object.
 * fromRequestInfo reads each known parameter by the name of a ServiceParam constant and applies
 * defaults and fallbacks. It also splits the comma lists, builds a RequestRange and, when a
 * service class is given, a sort comparator for the view's entry type. The private constructor
 * stores these values and wraps the collections read-only, and the getters return them unchanged.
 */
package net.pribeno.endeavour60.services.util;

import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.UriInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.views.BaseView;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.OutputType;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public class ServiceRequestInfo<E extends DataViewEntry> {
	
	/**
	 * The constant names double as query parameter names, so renaming a constant changes the URL
	 * parameter it reads.
	 */
	public static enum ServiceParam {
		
		projectNo, category, filters, outputType, output, simpleSearch, simpleSearchFields, query, totalFields, toggledRows, collapseByDefault;
		
		/**
		 * Returns the first value of the parameter, or null when the parameter was not sent at
		 * all.
		 */
		public static String getParam(MultivaluedMap<String, String> paramList, ServiceParam param) {
			String result;
			if (paramList.containsKey(param.name())) {
				result = paramList.getFirst(param.name());
			} else {
				result = null;
			}
			
			return result;
		}
	}
	
	
	public static <E extends DataViewEntry, V extends BaseView<E>, R extends BaseViewResource<V, E>> ServiceRequestInfo<E> fromRequestInfo(
			@Nullable Class<R> serviceClass, UriInfo uriInfo, HttpHeaders headers) {
		// Uses the URL query parameters as the parameter source.
		return fromRequestInfo(serviceClass, uriInfo, headers, uriInfo.getQueryParameters());
	}
	
	public static <E extends DataViewEntry, V extends BaseView<E>, R extends BaseViewResource<V, E>> ServiceRequestInfo<E> fromRequestInfo(
			@Nullable Class<R> serviceClass, UriInfo uriInfo, HttpHeaders headers, MultivaluedMap<String, String> paramList) {
		String category =  ServiceParam.getParam(paramList, ServiceParam.category);
		String projectNo = ServiceParam.getParam(paramList, ServiceParam.projectNo);
		String filterList = ServiceParam.getParam(paramList, ServiceParam.filters);
		String query = ServiceParam.getParam(paramList, ServiceParam.query);

		OutputType outputType;
		String outputTypeText = ServiceParam.getParam(paramList, ServiceParam.outputType);
		// outputType is read first and output serves as an alias; JSON is the default when both
		// are empty.
		if (EndeavourStrings.isEmpty(outputTypeText)) {
			outputTypeText = ServiceParam.getParam(paramList, ServiceParam.output);
		}
		if (EndeavourStrings.isEmpty(outputTypeText)) {
			outputType = OutputType.JSON;
		} else {
			outputType = OutputType.fromString(outputTypeText);
		}

		String simpleSearch = ServiceParam.getParam(paramList, ServiceParam.simpleSearch);
		String simpleSearchFieldText = ServiceParam.getParam(paramList, ServiceParam.simpleSearchFields);
		List<String> simpleSearchFields = new ArrayList<>();
		// Field names are split only when a search term is also sent; fields sent without
		// simpleSearch leave the list empty.
		if (EndeavourStrings.isNotEmpty(simpleSearch) && EndeavourStrings.isNotEmpty(simpleSearchFieldText)) {
			String[] splitFields = EndeavourStrings.split(simpleSearchFieldText, ',');
			simpleSearchFields = Arrays.asList(splitFields);
		}
		
		String totalFieldsText = ServiceParam.getParam(paramList, ServiceParam.totalFields);
		// A LinkedHashSet keeps first-seen order and drops duplicates, so "a,,a" leaves only a
		// once the empty piece is removed.
		Set<String> totalFields = new LinkedHashSet<>();
		if (EndeavourStrings.isNotEmpty(totalFieldsText)) {
			String[] splitFields = EndeavourStrings.split(totalFieldsText, ',');
			totalFields.addAll(Arrays.asList(splitFields));
			// Only exact "", " " and null pieces are removed; entries with other whitespace stay
			// as sent.
			totalFields.removeAll(Arrays.asList("", " ", null));
		}
		
		String toggledRowsText = ServiceParam.getParam(paramList, ServiceParam.toggledRows);
		// Toggled row keys follow the same order-keeping, blank-stripping rules as totalFields.
		Set<String> toggledRows = new LinkedHashSet<>();
		if (EndeavourStrings.isNotEmpty(toggledRowsText)) {
			String[] splitRows = EndeavourStrings.split(toggledRowsText, ',');
			toggledRows.addAll(Arrays.asList(splitRows));
			toggledRows.removeAll(Arrays.asList("", " ", null));
		}
		
		boolean collapseByDefault;
		String collapseText = ServiceParam.getParam(paramList, ServiceParam.collapseByDefault);
		if (EndeavourStrings.isNotEmpty(collapseText)) {
			// Only the exact lowercase "true" enables collapsing; "TRUE" or "1" give false.
			collapseByDefault = "true".equals(collapseText);
		} else {
			collapseByDefault = false;
		}

		// The range comes from the Range header first, then from start and count in the same
		// parameter list.
		RequestRange requestRange = RequestRange.fromRequestInfo(headers, paramList);

		DataViewEntryComparator<E> dataViewEntryComparator;
		// The entry class is found in two steps: the service class's type parameter gives the view
		// class, and that view's type parameter gives the entry class the comparator sorts.
		// Without a service class no comparator is built, and the getter returns null.
		if (serviceClass != null) {
			@SuppressWarnings("unchecked")
			Class<V> baseViewClazz = (Class<V>) EndeavourUtil.getParameterizedClass(serviceClass);

			@SuppressWarnings("unchecked")
			Class<E> entryClazz = (Class<E>) EndeavourUtil.getParameterizedClass(baseViewClazz);

			
			dataViewEntryComparator = DataViewEntryComparator.fromRequestInfo(entryClazz, uriInfo);
		} else {
			
			dataViewEntryComparator = null;
		}
		// projectNo stands in for category only when category is empty, so a non-empty category
		// always wins.
		if (EndeavourStrings.isEmpty(category)) {
			category = projectNo;
		}
		
		return new ServiceRequestInfo<E>(category, filterList, outputType, requestRange, dataViewEntryComparator, simpleSearch,
				simpleSearchFields, query, totalFields, toggledRows, collapseByDefault);
	}

	private final String category, filterList;
	private final OutputType outputType;

	private final RequestRange requestRange;
	private final DataViewEntryComparator<E> dataViewEntryComparator;

	private final String simpleSearch;
	private final String query;
	private final @NonNull List<String> simpleSearchFields;
	private final @NonNull Set<String> totalFields;
	private final @NonNull Set<String> toggledRows;
	private final boolean collapseByDefault;

	private ServiceRequestInfo(String category, String filterList, OutputType outputType, RequestRange requestRange,
			DataViewEntryComparator<E> dataViewEntryComparator,
			String simpleSearch, @NonNull List<String> simpleSearchFields, String query,
			@NonNull Set<String> totalFields, @NonNull Set<String> toggledRows, boolean collapseByDefault) {
		this.category = category;
		this.filterList = filterList;
		this.outputType = outputType;
		this.requestRange = requestRange;
		this.dataViewEntryComparator = dataViewEntryComparator;
		this.simpleSearch = simpleSearch;
		// Read-only wrappers let the getters hand out the collections without callers changing
		// this request's state.
		this.simpleSearchFields = Collections.unmodifiableList(simpleSearchFields);
		this.query = query;
		this.totalFields = Collections.unmodifiableSet(totalFields);
		this.toggledRows = Collections.unmodifiableSet(toggledRows);
		this.collapseByDefault = collapseByDefault;
	}
	
	/**
	 * Any non-empty query marks the request as a full-text query.
	 */
	public boolean isFTQuery() {
		return EndeavourStrings.isNotEmpty(query);
	}
	
	public String getCategory() {
		return category;
	}

	public String getFilterList() {
		return filterList;
	}

	public OutputType getOutputType() {
		return outputType;
	}

	public RequestRange getRequestRange() {
		return requestRange;
	}

	public DataViewEntryComparator<E> getDataViewEntryComparator() {
		return dataViewEntryComparator;
	}

	public String getSimpleSearch() {
		return simpleSearch;
	}
	
	public String getQuery() {
		return query;
	}

	public @NonNull List<String> getSimpleSearchFields() {
		return simpleSearchFields;
	}

	public @NonNull Set<String> getTotalFields() {
		return totalFields;
	}

	public @NonNull Set<String> getToggledRows() {
		return toggledRows;
	}

	public boolean isCollapseByDefault() {
		return collapseByDefault;
	}

	
}
