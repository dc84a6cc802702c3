package net.pribeno.endeavour60.host.refdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** A report published to Slack on a schedule: kept with its days and message; published at once on request (here with no channel). */
class SlackReportResourceTest extends RefFixture {
	/**
	 * A report publisher is created through the form endpoint, read back by its unid, then
	 * published by its DocID.
	 */
	@Test
	void keepsAReportPublisherAndPublishesIt() throws Exception {
		HttpResponse<String> created = form(REF + "reportPublisher/create", "json", "{\"reportNo\":\"SR-71\",\"reportName\":\"Open RFIs\","
			+ "\"reportType\":\"Channel\",\"reportDatabase\":\"ProjectDB\",\"daysOfWeek\":[\"Monday\",\"Thursday\"],"
			+ "\"slackMessage\":\"Open RFIs this week\"}");
		// Everything after creation is keyed on this unid.
		String unid = json(created).getString("unid");
		JsonObject publisher = json(get(REF + "reportPublisher?unid=" + unid));
		assertEquals("Open RFIs this week", publisher.getString("slackMessage"), publisher.toString());
		// Index 1 is the second day sent, so the days keep the order they were given in.
		assertEquals("Thursday", publisher.getJsonArray("daysOfWeek").getString(1));
		// publishReport is addressed by the DocID item, not the unid, so it is read from the
		// stored document.
		String docId = database("RefDB").getDocumentByUNID(unid).getItemValueString("DocID");
		HttpResponse<String> published = form(REF + "reportPublisher/publishReport", "docId", docId);
		assertEquals(true, json(published).getBoolean("success"), published.body());
		// with no channel to send to nothing is printed or sent, and the run is recorded
		assertEquals("Test User", database("RefDB").getDocumentByUNID(unid).getItemValueString("LastRunBy"));
	}
}
