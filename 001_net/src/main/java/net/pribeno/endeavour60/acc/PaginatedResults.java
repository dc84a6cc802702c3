package net.pribeno.endeavour60.acc;

import java.util.List;

import net.pribeno.endeavour60.util.EndeavourStrings;

// Common shape of paginated API responses: a page of results plus
// pagination details that may carry the URL of the next page.
public interface PaginatedResults<T> {
  public Pagination getPagination();
  public List<T> getResults();
  /**
   * Returns "" when pagination details are absent; the value from pagination itself may still be
   * null.
   */
  public default String getNextUrl() {
    Pagination pagination = getPagination();
    if (pagination == null) {
      return "";
    }
    return pagination.getNextUrl();
  }
  /**
   * A null or empty next URL both mean this is the last page.
   */
  public default boolean hasNext() {
    String nextUrl = getNextUrl();
    return EndeavourStrings.isNotEmpty(nextUrl);
  }
}
