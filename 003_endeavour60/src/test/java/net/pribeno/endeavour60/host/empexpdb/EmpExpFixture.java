package net.pribeno.endeavour60.host.empexpdb;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import net.pribeno.endeavour60.host.HostTest;

import org.garvovo.domino.Document;

/** Fixtures of the employees and expense database: an employee as the Employee form keeps one. */
abstract class EmpExpFixture extends HostTest {
	static final String SERVICES = "/endeavourservices60/employees/";

	static Document employee(final String id, final String first, final String last, final Object... more) throws Exception {
		Document doc = document(database("EmpExpDB"), "Employee", "EmployeeID", id, "FirstName", first, "LastName", last,
			"FullName", first + " " + last, "NotesName", "CN=" + first + " " + last + "/O=local", "Status", "Active",
			"Manager", USER, "JobTitle", "Project Manager");
		for(int i = 0; i < more.length; i += 2) {
			doc.replaceItemValue((String)more[i], more[i + 1]);
		}
		doc.replaceItemValue("DocID", doc.getUniversalID());
		doc.save();
		return doc;
	}

	/** The rows of a list resource. */
	static JsonArray rows(final String path) throws Exception {
		return (JsonArray)structure(get(SERVICES + path));
	}

	/** The row of a list whose item equals the value, or null. */
	static JsonObject row(final JsonArray rows, final String name, final String value) {
		return rows.stream().map(JsonObject.class::cast).filter(r -> value.equals(r.getString(name, null))).findFirst().orElse(null);
	}

	/** A day as the forms keep dates: its start in the default zone. */
	static Date day(final String isoDate) {
		return Date.from(LocalDate.parse(isoDate).atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	static String enc(final String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
}
