package net.pribeno.endeavour60.host.refdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The reports published to Slack, with their channels, days and message, as the publisher task reads them: lists split on ";", short day names. */
class SlackReportsResourceTest extends RefFixture {
	/**
	 * The publisher list shows each publisher as the publisher task reads it.
	 */
	@Test
	void listsTheReportPublishers() throws Exception {
		ref("ReportPublisher", "ReportNo", "SL-71", "ReportName", "Safety Summary", "ReportType", "Channel", "SendTo", List.of("#safety", "#site"),
			"DaysOfWeek", List.of("Tuesday", "Friday"), "SlackMessage", "Weekly safety summary", "ReportDocID", "0123456789ABCDEF0123456789ABCDEF");
		// The row is picked by report number, so other publishers in the same list do not affect
		// the test.
		JsonObject row = entry(list("slackReports"), "reportNo", "SL-71");
		assertEquals("Weekly safety summary", row.getString("message"), row.toString());
		// Full day names are cut to three letters and joined with ";": Tuesday, Friday gives
		// "Tue;Fri".
		assertEquals("Tue;Fri", row.getString("runsOn"));
		assertEquals("#safety;#site", row.getString("sendTo"));
	}
}
