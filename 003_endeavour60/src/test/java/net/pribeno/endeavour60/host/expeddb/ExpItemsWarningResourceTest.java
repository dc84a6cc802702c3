/*
 * Checks the warning list served to a person whose current project is set. Only an undelivered
 * item estimated after its required delivery date is listed.
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The items of the person's current project whose delivery is estimated after it is required. */
class ExpItemsWarningResourceTest extends ExpedHost {
	@Test
	void listsTheLateItems() throws Exception {
		String project = key("EW");
		String user = person(project);
		expItem(project, "Late beams", "EstDeliveryDate", day(20), "ReqDeliveryDate", day(10));
		expItem(project, "Timely bolts", "EstDeliveryDate", day(5), "ReqDeliveryDate", day(10));
		// "Delivered deck" is as late as the beams but has an actual delivery date, so it must be
		// dropped. "Timely bolts" is estimated five days before it is required.
		expItem(project, "Delivered deck", "EstDeliveryDate", day(20), "ReqDeliveryDate", day(10), "ActDeliveryDate", day(-1));
		List<JsonObject> rows = ((jakarta.json.JsonArray)structure(getAs(user, "/expediting/expItemWarningList"))).getValuesAs(JsonObject.class);
		// Rows with category true are set aside, so only item rows are compared.
		assertEquals(List.of("Late beams"), rows.stream().filter(r -> !r.getBoolean("category")).map(r -> r.getString("description")).toList());
	}
}
