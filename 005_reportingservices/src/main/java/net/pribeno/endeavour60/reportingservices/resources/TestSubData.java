package net.pribeno.endeavour60.reportingservices.resources;

import lombok.Data;

/**
 * One line item of the sample purchase order.
 */
@Data
public class TestSubData {
	private String description;
	/**
	 * qty and amount are primitives: 0, never null, when unset.
	 */
	private int qty;
	private double amount;
}
