package net.pribeno.endeavour60.dashboard.team;

import java.io.Serializable;

/**
 * A responsible person and the number of documents awaiting their action.
 */
public class PersonEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;
	/**
	 * A boxed Integer, so the count may be null as well as zero.
	 */
	private final Integer count;

	public PersonEntry(final String name, final Integer count) {
		this.name = name;
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public Integer getCount() {
		return count;
	}
}
