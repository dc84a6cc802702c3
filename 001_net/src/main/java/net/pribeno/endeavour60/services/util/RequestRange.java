/*
 * Describes which slice of a result list a request asks for, plus an optional set of IDs.
 * fromRequestInfo takes the first Range header and the first start, count and ids query values.
 * fromRequestParameters then prefers an items=first-last Range header and otherwise turns start
 * and count into an inclusive range. A -1 in start or end means no limit, and
 * getContentRangeHeaderString clamps the range to the real result size when building the
 * Content-Range reply.
 */
package net.pribeno.endeavour60.services.util;

import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MultivaluedMap;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.pribeno.endeavour60.util.EndeavourStrings;

public class RequestRange {

	private static final String HEADER_RANGE = "Range";
	private static final String ITEMS_PREFIX = "items=";
	/**
	 * Shared value for an unbounded request; a -1 in either bound is what isAllItems tests.
	 */
	public static final RequestRange ALL_ITEMS = new RequestRange(-1, -1, Collections.emptyList());
	private static final String PARAM_START = "start";
	private static final String PARAM_COUNT = "count";

	private static final String PARAM_IDS = "ids";

	public static RequestRange fromRequestInfo(HttpHeaders headers, MultivaluedMap<String, String> param) {
		String range = null;
		List<String> rangeHeaders = headers.getRequestHeader(HEADER_RANGE);
		if (rangeHeaders != null && !rangeHeaders.isEmpty()) {
			range = rangeHeaders.get(0);
		}
		String startParam = null;
		List<String> startParams = param.get(PARAM_START);
		if (startParams != null && !startParams.isEmpty()) {
			startParam = startParams.get(0);
		}
		String countParam = null;
		List<String> countParams = param.get(PARAM_COUNT);
		if (countParams != null && !countParams.isEmpty()) {
			countParam = countParams.get(0);
		}
		List<String> idsVal = param.get(PARAM_IDS);
		Collection<String> ids = null;
		if (idsVal != null && !idsVal.isEmpty()) {
			String idsParam = idsVal.get(0);
			if (EndeavourStrings.isNotEmpty(idsParam)) {
				// Splits a value such as "a,b,,c" on commas; the constructor later drops empty
				// pieces.
				ids = Arrays.asList(EndeavourStrings.split(idsParam, ','));
			}
		}

		return fromRequestParameters(range, startParam, countParam, ids);
	}

	public static RequestRange fromRequestParameters(String range, String startParam, String countParam,
			Collection<String> ids) {
		// The header wins over start and count whenever it has the items= prefix. For example,
		// "items=0-24" gives start 0 and last 24, both inclusive. A header without a dash makes
		// indexOf return -1, and substring then throws.
		if (range != null && range.startsWith(ITEMS_PREFIX)) {
			int pos = ITEMS_PREFIX.length();
			int sep = range.indexOf('-', pos);
			int start = Integer.parseInt(range.substring(pos, sep));
			int last = Integer.parseInt(range.substring(sep + 1));

			return new RequestRange(start, last, ids);

		}

		// A missing or non-numeric start or count makes parseInt throw NumberFormatException,
		// which falls back to an unbounded range while keeping the IDs.
		int start;
		try {
			start = Integer.parseInt(startParam);
		} catch (NumberFormatException nfe) {
			return new RequestRange(-1, -1, ids);
		}
		int count;
		try {
			count = Integer.parseInt(countParam);
		} catch (NumberFormatException nfe) {
			return new RequestRange(-1, -1, ids);
		}

		// count is converted to an inclusive end: start 10 and count 25 give end 34.
		int end = start + count - 1;
		return new RequestRange(start, end, ids);
	}

	private final int start;
	private final int end;
	private final Set<String> ids;

	public RequestRange(int start, int end, Collection<String> ids) {
		this.start = start;
		this.end = end;
		// The IDs are copied into a new HashSet so that null and empty entries can be stripped
		// without touching the caller's collection.
		this.ids = ids == null ? Collections.emptySet() : new HashSet<>(ids);
		this.ids.remove(null);
		this.ids.remove("");
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	/**
	 * A single -1 bound is enough to treat the whole list as requested.
	 */
	public boolean isAllItems() {
		return start == -1 || end == -1;
	}

	public String getContentRangeHeaderString(int actualMax) {

		// An unbounded request reports 0 to actualMax as its span.
		if (isAllItems()) {
			int fauxStart = 0;
			int fauxEnd = actualMax;
			return ServicesUtil.getContentRangeHeaderString(0, fauxEnd, actualMax);
		}
		// Both bounds are clamped to the last valid index: start 20 and end 44 with actualMax 30
		// give 20, 29 and 30.
		int actualStart = start;
		if (actualStart >= actualMax) {
			actualStart = actualMax - 1;
		}
		int actualEnd = end;
		if (actualEnd >= actualMax) {
			actualEnd = actualMax - 1;
		}

		return ServicesUtil.getContentRangeHeaderString(actualStart, actualEnd, actualMax);
	}

	/**
	 * Read-only view, so callers cannot change the set that equals and hashCode use.
	 */
	public Set<String> getIds() {
		return Collections.unmodifiableSet(ids);
	}

	@Override
	public String toString() {
		return "RequestRange [start=" + start + ", end=" + end + ", ids=" + ids + "]";
	}

	@Override
	public int hashCode() {
		// Equality and hash both use start, end and the ID set, so two ranges holding the same IDs
		// in a different order are equal.
		return Objects.hash(end, ids, start);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RequestRange other = (RequestRange) obj;
		if (end != other.end)
			return false;
		if (!Objects.equals(ids, other.ids))
			return false;
		if (start != other.start)
			return false;
		return true;
	}

}
