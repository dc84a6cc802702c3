/*
 * Holds the paging state of one list response: page size, start offset, total count and links to
 * the neighbouring pages, each set and read through plain accessors. equals, hashCode and toString
 * all use these five fields. equals also asks the other object's canEqual, so a subclass that
 * overrides canEqual can refuse equality in both directions.
 */
package net.pribeno.endeavour60.acc;

/**
 * Paging information for API list requests
 *
 */
public class Pagination {

	private int limit;

	private int offset;

	private int totalResults;

	private String nextUrl;

	private String previousUrl;

	public int getLimit() {
		return limit;
	}

	public int getOffset() {
		return offset;
	}

	public int getTotalResults() {
		return totalResults;
	}

	public String getNextUrl() {
		return nextUrl;
	}

	public String getPreviousUrl() {
		return previousUrl;
	}

	/**
	 * @param limit the limit to set
	 */
	public void setLimit(int limit) {
		this.limit = limit;
	}

	/**
	 * @param offset the offset to set
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * @param totalResults the totalResults to set
	 */
	public void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
	}

	/**
	 * @param nextUrl the nextUrl to set
	 */
	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
	}

	/**
	 * @param previousUrl the previousUrl to set
	 */
	public void setPreviousUrl(String previousUrl) {
		this.previousUrl = previousUrl;
	}

	@SuppressWarnings("nls")
	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof Pagination))
			return false;
		Pagination other = (Pagination) o;
		// The check runs on the other object, not on this one, so a subclass overriding canEqual
		// makes equality fail both ways instead of only one way.
		if (!other.canEqual((Object) this))
			return false;
		if (this.getLimit() != other.getLimit())
			return false;
		if (this.getOffset() != other.getOffset())
			return false;
		if (this.getTotalResults() != other.getTotalResults())
			return false;
		Object this$nextUrl = this.getNextUrl();
		Object other$nextUrl = other.getNextUrl();
		// Two null URLs count as equal, while a null and a non-null URL do not, and the same holds
		// for the previous URL below.
		if (this$nextUrl == null ? other$nextUrl != null : !this$nextUrl.equals(other$nextUrl))
			return false;
		Object this$previousUrl = this.getPreviousUrl();
		Object other$previousUrl = other.getPreviousUrl();
		if (this$previousUrl == null ? other$previousUrl != null : !this$previousUrl.equals(other$previousUrl))
			return false;
		return true;
	}

	protected boolean canEqual(Object other) {
		return other instanceof Pagination;
	}

	@SuppressWarnings("nls")
	@Override
	public int hashCode() {
		
		// Each field is folded in as result * 59 + fieldHash, and a null URL adds 43. For example,
		// limit 10, offset 0, total 0 and both URLs null give 69, then 4071, then 240189, then
		// 14171194, and finally 836100489.
		final int PRIME = 59;
		int result = 1;
		result = result * PRIME + this.getLimit();
		result = result * PRIME + this.getOffset();
		result = result * PRIME + this.getTotalResults();
		Object $nextUrl = this.getNextUrl();
		result = result * PRIME + ($nextUrl == null ? 43 : $nextUrl.hashCode());
		Object $previousUrl = this.getPreviousUrl();
		result = result * PRIME + ($previousUrl == null ? 43 : $previousUrl.hashCode());
		return result;
		
	}

	@SuppressWarnings("nls")
	@Override
	public String toString() {
		// Null URLs print as the text null through string concatenation.
		return "Pagination(limit=" + this.getLimit() + ", offset=" + this.getOffset() + ", totalResults="
				+ this.getTotalResults() + ", nextUrl=" + this.getNextUrl() + ", previousUrl=" + this.getPreviousUrl() + ")";
	}

}
