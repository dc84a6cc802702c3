package net.pribeno.endeavour60.reportingservices.resources;

import java.util.List;

import lombok.Data;

/**
 * Sample purchase order returned by the hello-world test endpoint.
 */
@Data
public class TestData {
	private String poNumber;
	/**
	 * A primitive, so it is 0, never null, when unset.
	 */
	private double amount;
	private List<TestSubData> itemList;
}
