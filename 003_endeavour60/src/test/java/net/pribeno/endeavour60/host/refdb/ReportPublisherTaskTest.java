package net.pribeno.endeavour60.host.refdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

import com.sun.net.httpserver.HttpServer;

import net.pribeno.endeavour60.logging.CMSLog;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.tasks.refdb.ReportPublisherTask;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/**
 * The hourly Slack report publishing, run through the program's executor as its schedule runs it: of publishers for every hour of every
 * day, the one due now has its report printed by the report server (a listener on this machine) and sent to Slack, and its run is
 * recorded; one saved without a time of day is passed over. Slack is not reached: the program's Slack client resolves slack.com itself
 * and takes no proxy setting, and where the name resolves, its connection goes to a closed SOCKS port on this machine.
 */
class ReportPublisherTaskTest extends RefFixture {
	@Test
	void sendsTheDueReportToSlackAndRecordsTheRun() throws Exception {
		List<String> printed = new CopyOnWriteArrayList<>();
		// Port 0 takes any free port. This listener stands in for the report server.
		HttpServer birt = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		birt.createContext("/", exchange -> {
			printed.add(exchange.getRequestURI().getQuery());
			// A length of 4 matches the four bytes of "%PDF".
			exchange.sendResponseHeaders(200, 4);
			exchange.getResponseBody().write("%PDF".getBytes());
			exchange.close();
		});
		birt.start();
		List<Throwable> logged = new CopyOnWriteArrayList<>();
		Handler log = new StreamHandler() {
			@Override
			public void publish(final LogRecord record) {
				// Every record is kept, including those without an exception, which add null. The
				// check below skips the nulls.
				logged.add(record.getThrown());
			}
		};
		String key = "RP" + newId().substring(0, 6), reportId = newId();
		List<Document> docs = new ArrayList<>(List.of(document(database("PrintDB"), "PrintForm", "DocID", reportId, "ReportDatabase", "RiskDB",
			"ReportForm", "Incident", "Type", "Form", "Name", "SafetyReport", "Title", "Safety Report", "ReportNum", key)));
		// Created through the endpoint without a time of day. It must never be run.
		String timeless = json(form(REF + "reportPublisher/create", "json", "{\"reportNo\":\"" + key + "-0\",\"reportType\":\"Channel\","
			+ "\"sendToList\":[\"#site\"],\"reportDocId\":\"" + reportId + "\",\"daysOfWeek\":[\"Monday\"]}")).getString("unid");
		docs.add(database("RefDB").getDocumentByUNID(timeless));
		// One publisher per hour on every day, so exactly one is due whatever hour the test runs.
		// The date only carries the hour. Report numbers run from key-10 to key-33.
		for(int hour = 0; hour < 24; hour++) {
			docs.add(ref("ReportPublisher", "ReportNo", key + "-" + (10 + hour), "ReportType", "Channel", "SendTo", List.of("#site"), "ReportDocID", reportId,
				"DaysOfWeek", List.of("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"),
				"TimeOfDay", Date.from(LocalDateTime.of(2024, 1, 1, hour, 0).atZone(ZoneId.systemDefault()).toInstant())));
		}
		int closedPort;
		// The port is taken and released, so nothing listens on it and a connection to it is
		// refused.
		try(ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		try {
			references("Local", "BirtServer", "http://localhost:" + birt.getAddress().getPort() + "/birt/frameset");
			// Set before the run so that any connection the Slack client makes goes to the closed
			// port.
			System.setProperty("socksProxyHost", "localhost");
			System.setProperty("socksProxyPort", String.valueOf(closedPort));
			// Added before the run, so the Slack failure logged during it is caught.
			CMSLog.getDefaultLogger().addHandler(log);
			RuntimeEnvironment.current().getScheduledExecutorService().submit(new ReportPublisherTask()).get();
			// Only the due publisher has its report printed.
			assertEquals(1, printed.size(), printed.toString());
			// The report key joins the print form's ReportDatabase, ReportForm and Name with "~".
			assertTrue(printed.get(0).startsWith("ReportKey=RiskDB~Incident~SafetyReport&RenderAs=pdf"), printed.get(0));
			// The Slack upload is expected to fail. Its logged exception must come from
			// SlackAPICall.uploadFile.
			assertTrue(logged.stream().anyMatch(e -> e != null && Arrays.stream(e.getStackTrace())
				.anyMatch(f -> f.getClassName().endsWith(".SlackAPICall") && f.getMethodName().equals("uploadFile"))), logged.toString());
			List<JsonObject> run = new ArrayList<>();
			// subList(1, …) skips the print form at index 0 and checks every publisher, including
			// the one without a time.
			for(Document publisher : docs.subList(1, docs.size())) {
				JsonObject read = json(get(REF + "reportPublisher?unid=" + publisher.getUniversalID()));
				if(read.containsKey("lastRun")) {
					run.add(read);
				}
			}
			// Exactly one publisher has a recorded run; the one without a time of day has none.
			assertEquals(1, run.size(), run.toString());
			// the run is recorded by the server that ran it
			assertEquals("localhost", run.get(0).getString("lastRunBy"), run.toString());
		} finally {
			CMSLog.getDefaultLogger().removeHandler(log);
			System.clearProperty("socksProxyHost");
			System.clearProperty("socksProxyPort");
			references("Local", "BirtServer", " ");
			birt.stop(0);
			// Every document is removed, the print form included.
			for(Document doc : docs) {
				doc.remove(true);
			}
		}
	}
}
