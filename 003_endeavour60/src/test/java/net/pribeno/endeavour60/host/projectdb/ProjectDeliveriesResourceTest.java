/*
 * Checks that the delivery list of a project returns only its deliveries, with DeliveryName given
 * as vendor, MaterialArea as area and DeliveryValue as a number.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The deliveries of a project. */
class ProjectDeliveriesResourceTest extends ProjectHost {
	@Test
	void listsTheDeliveriesOfTheProject() throws Exception {
		String projectNo = key("DELL");
		document(projectDb(), "Delivery", "ProjectNo", projectNo, "DeliveryName", "Acme Steel", "MaterialArea", "Garage", "DeliveryValue", 1250.5);
		// A second key makes another project, whose delivery must not be counted.
		document(projectDb(), "Delivery", "ProjectNo", key("DELL"), "DeliveryName", "Elsewhere");
		List<JsonObject> rows = rows("/projects/deliveryList?projectNo=" + projectNo);
		assertEquals(1, rows.size());
		assertEquals("Acme Steel", rows.get(0).getString("vendor"));
		assertEquals("Garage", rows.get(0).getString("area"));
		// The value 1250.5 must come back as a JSON number that keeps its fraction.
		assertEquals(1250.5, rows.get(0).getJsonNumber("deliveryValue").doubleValue());
	}
}
