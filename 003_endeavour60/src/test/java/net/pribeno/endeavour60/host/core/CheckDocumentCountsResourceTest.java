/*
 * Tests a diagnostic that compares a database's documents with the rows of an SQL table and
 * returns a plain-text report. Without connection settings the report still starts with its
 * heading and names the empty user name. With settings that point at a local JDBC database, it
 * lists the count on each side and the UNIDs found only in the database. The endpoint must also
 * refuse anonymous callers and non-administrators with 401.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/**
 * A database compared with its SQL copy on this machine's PostgreSQL server (role and database "endeavour", password
 * "endeavour", as .ci/run makes them); without the connection settings the check reports them missing.
 */
class CheckDocumentCountsResourceTest extends CoreTest {
	private static final String JDBC_URL = "jdbc:postgresql://localhost/endeavour";

	@Test
	void reportsTheMissingSqlConnection() throws Exception {
		// The call runs as the administrator the application ships with, because other callers are
		// refused.
		String report = send(asShippedAdministrator(request("GET", SERVICES + "/diag/checkDocumentCounts/ProjectDB", null))).body();
		assertTrue(report.startsWith("Document Count Mismatches:"), report);
		assertTrue(report.contains("DarwinoConnectionBean: Found unexpected empty userName"), report);
	}

	@Test
	void isOnlyForAnAdministrator() throws Exception {
		assertEquals(401, anonymous("GET", SERVICES + "/diag/checkDocumentCounts/ProjectDB", null).statusCode());
		// a signed-in person who is no administrator is refused as well (a refusal answers 401)
		assertEquals(401, get(SERVICES + "/diag/checkDocumentCounts").statusCode());
	}

	@Test
	void reportsTheDocumentsMissingFromTheSqlTable() throws Exception {
		Document copied = document(database("ToolDB"), "Tool", "ToolName", "Ladder");
		Document notCopied = document(database("ToolDB"), "Tool", "ToolName", "Drill");
		try(Connection sql = DriverManager.getConnection(JDBC_URL, "endeavour", "endeavour")) {
			// The table is dropped and created again, so each run starts with a table that holds
			// only the one copied UNID.
			sql.createStatement().execute("drop table if exists endeavour_tools_doc");
			sql.createStatement().execute("create table endeavour_tools_doc (unid varchar(32) primary key)");
			try(PreparedStatement insert = sql.prepareStatement("insert into endeavour_tools_doc values (?)")) {
				// The UNID is written in lower case. For the copied document to count as present,
				// the check must match UNIDs regardless of case.
				insert.setString(1, copied.getUniversalID().toLowerCase());
				insert.executeUpdate();
			}
		}
		// Sets the connection and the table name for ToolDB. The expected SQL count of 1 can only
		// come from the table created above.
		references("Local", "DarwinoUserName", "endeavour", "DarwinoPassword", "endeavour", "DarwinoJDBCURL", JDBC_URL, "Darwino-ToolDB", "endeavour_tools");
		try {
			// The expected report shows an SQL count of 1 against 2 in the database. The uncopied
			// document appears under Notes not in SQL, and Notes not in NSF is empty before done.
			assertEquals(String.join("\n", "Document Count Mismatches:", "- ToolDB - endeavour/ToolDB.nsf - endeavour_tools", "--  SQL count: 1",
				"--  NSF count: 2", "", "Notes not in SQL:", " - " + notCopied.getUniversalID(), "", "Notes not in NSF:", "done", ""),
				send(asShippedAdministrator(request("GET", SERVICES + "/diag/checkDocumentCounts/ToolDB", null))).body());
		} finally {
			// The settings are blanked in finally, so later tests see the missing-connection state
			// that reportsTheMissingSqlConnection expects.
			references("Local", "DarwinoUserName", "", "DarwinoPassword", "", "DarwinoJDBCURL", "");
		}
	}
}
