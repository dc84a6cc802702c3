/*
 * Checks the scheduled delivery list for a person's current project. Of five items, only "Beams"
 * fits: estimated in two weeks and required within a month.
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The material deliveries of the person's current project scheduled beyond the coming week and required within two months. */
class ScheduledDeliveriesResourceTest extends ExpedHost {
	@Test
	void listsTheScheduledDeliveries() throws Exception {
		String project = key("SD");
		String user = person(project);
		expItem(project, "Beams", "EstDeliveryDate", day(14), "ReqDeliveryDate", day(30));
		// "Due bolts" is estimated within the coming week. "Far deck" is required after two
		// months. "Delivered rail" has status DE, and "Labour" is a Service, so none of these may
		// appear.
		expItem(project, "Due bolts", "EstDeliveryDate", day(3), "ReqDeliveryDate", day(30));
		expItem(project, "Far deck", "EstDeliveryDate", day(14), "ReqDeliveryDate", day(90));
		expItem(project, "Delivered rail", "EstDeliveryDate", day(14), "StatusShort", "DE");
		expItem(project, "Labour", "EstDeliveryDate", day(14), "ExpItemType", "Service");
		List<JsonObject> rows = ((jakarta.json.JsonArray)structure(getAs(user, "/expediting/scheduledDeliveryList"))).getValuesAs(JsonObject.class);
		// Rows with category true are set aside, so only item rows are compared.
		assertEquals(List.of("Beams"), rows.stream().filter(r -> !r.getBoolean("category")).map(r -> r.getString("description")).toList());
	}
}
