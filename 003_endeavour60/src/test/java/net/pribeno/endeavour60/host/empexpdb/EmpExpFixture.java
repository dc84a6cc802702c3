package net.pribeno.endeavour60.host.empexpdb;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.pribeno.endeavour60.host.HostTest;

import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;

/** Fixtures of the employees and expense database: an employee as the Employee form keeps one. */
abstract class EmpExpFixture extends HostTest {
	/**
	 * Prefix of every services call; list paths are given relative to it.
	 */
	static final String SERVICES = "/endeavourservices60/employees/";

	/**
	 * An active employee managed by the test user; any name/value pairs in more replace these
	 * defaults, since with writes them afterwards.
	 */
	static Document employee(final String id, final String first, final String last, final Object... more) throws Exception {
		// NotesName is derived from the names: Cal Cert gives CN=Cal Cert/O=local.
		Document doc = document(database("EmpExpDB"), "Employee", "EmployeeID", id, "FirstName", first, "LastName", last,
			"FullName", first + " " + last, "NotesName", "CN=" + first + " " + last + "/O=local", "Status", "Active",
			"Manager", USER);
		return with(doc, more);
	}

	/** An expense item as the ExpenseItem form saves one: a Cash item in Draft unless items say otherwise. */
	static Document expense(final String employeeId, final String description, final double amount, final Object... more) throws Exception {
		return with(document(database("EmpExpDB"), "ExpenseItem", "EmployeeID", employeeId, "EmployeeName", "CN=Item Owner/O=local",
			"ExpenseDate", day("2024-03-04"), "BillDate", day("2024-03-31"), "Type", "Cash", "Category", "Meals", "Description", description,
			"Amount", amount, "Status", "Draft", "ProjectNo", "1917-026", "CostCode", "01-100"), more);
	}

	/** A check request for an employee's expense items. */
	static Document checkRequest(final String employeeId, final String status, final Object... more) throws Exception {
		return with(document(database("EmpExpDB"), "CheckRequest", "EmployeeID", employeeId, "EmployeeName", "CN=Item Owner/O=local",
			"CheckRequestDate", day("2024-03-31"), "Type", "Expense Item Reimbursements", "Amount", 56.4, "Status", status, "UploadFlag", "0",
			"CompanyNo", "01", "VendorNo", "E" + employeeId), more);
	}

	/** An employee's lease with its monthly amount. */
	static Document lease(final String employeeId, final String leaseStatus, final Object... more) throws Exception {
		return with(document(database("EmpExpDB"), "Lease", "EmployeeId", employeeId, "EmployeeName", "CN=Lee Lease/O=local",
			"StartDate", day("2024-01-01"), "EndDate", day("2024-12-31"), "MonthlyAmount", 1500.0, "LeaseStatus", leaseStatus, "Status", "Approved"), more);
	}

	/** Sets the item name/value pairs given and a DocID, and saves. */
	static Document with(final Document doc, final Object... items) {
		// Items alternate name and value; an odd count fails at items[i + 1], and a name that is
		// not a String fails the cast.
		for(int i = 0; i < items.length; i += 2) {
			doc.replaceItemValue((String)items[i], items[i + 1]);
		}
		// Set after the given items, so DocID is always the document's own unid, even when an item
		// named DocID was passed.
		doc.replaceItemValue("DocID", doc.getUniversalID());
		// Saved once, after every item, so the services see the complete fixture.
		doc.save();
		return doc;
	}

	/** A credit card charge as a card import writes it, Pending approval by the test person unless items say otherwise. */
	static Document charge(final String employeeId, final String vendor, final double amount, final Object... more) throws Exception {
		Document doc = document(database("EmpExpDB"), "CreditCardItem", "EmployeeID", employeeId, "Employee", "CN=Card Holder/O=local",
			"CardName", "CARD HOLDER", "CardType", "Corporate", "CardMerchant", "Amex", "SEName", vendor, "BilledAmount", amount,
			"ChargeDate", day("2024-03-04"), "BillDate", day("2024-03-31"), "ProcessDate", day("2024-03-06"), "MISIndustryCodeName", "Hotel",
			"Description", "Stay for site visit", "ProjectNo", "1917-026", "CostCode", "01-100", "Status", "Pending",
			"ActionResponsible", USER, "ImportBatch", "B-2024-03");
		return with(doc, more);
	}

	/** A new person of the directory and an employee whose portal role gives the menu rights named; gives the person's name. */
	static String person(final String id, final String... menuRights) throws Exception {
		// Each person gets a fresh DocID, the Project Team role and the test user as manager.
		return person("CN=Pat " + id + "/O=local", "Project Team", List.of(menuRights), "EmployeeID", id, "FirstName", "Pat", "LastName", id,
			"FullName", "Pat " + id, "Status", "Active", "Manager", USER, "DocID", newId());
	}

	/** Calls the services as the person given: a GET, or with name/value pairs an HTML form post. */
	static HttpResponse<String> as(final String user, final String path, final String... nameValues) throws Exception {
		// Name/value pairs make a POST form; none make a GET with no body.
		return send(user, nameValues.length > 0 ? "POST" : "GET", path, nameValues.length > 0 ? new String(formBody(nameValues), StandardCharsets.UTF_8) : null);
	}

	/** Calls the services as the person given; a form body if one is given. */
	static HttpResponse<String> send(final String user, final String method, final String path, final String formBody) throws Exception {
		// The path is relative to SERVICES; a null body stays null rather than becoming empty
		// bytes.
		return send(user, method, SERVICES + path, "application/x-www-form-urlencoded", formBody == null ? null : formBody.getBytes(StandardCharsets.UTF_8),
			HttpResponse.BodyHandlers.ofString());
	}

	/**
	 * Set once the reference keys are written, so each test run writes them only once.
	 */
	private static boolean rates;

	/** The expense rates and categories of the reference database (EmpExpDB keys), as an administrator keeps them. */
	static synchronized void expenseReferences() throws Exception {
		// The method is synchronized, so tests running at the same time cannot both write the
		// keys.
		if(!rates) {
			// Set before writing, so a failed write is not tried again.
			rates = true;
			// Keys alternate name and value; the category list becomes a multi-value item.
			Object[] keys = {"AutoMileageRate-Current", "0.67", "AutoMileageRate-Previous", "0.655", "AutoMileageCutOffDate", "01/01/2024",
				"FoodAmount", "25", "FoodAmountWithSpouse", "40", "ExpenseCategory-Food", "Per Diem", "ExpenseCategory-Auto", "Mileage",
				"ExpenseCategory-Living", "Living", "ExpenseCategoryList", List.of("Meals", "Parking", "Tools")};
			references("EmpExpDB", keys);
		}
	}

	/** The rows of a list resource. */
	static JsonArray rows(final String path) throws Exception {
		// Fails with ClassCastException if the resource answers an object rather than an array.
		return (JsonArray)structure(get(SERVICES + path));
	}

	/** The row of a list whose item equals the value, or null. */
	static JsonObject row(final JsonArray rows, final String name, final String value) {
		// Only the first match counts. A row lacking the item, or holding a non-string there,
		// never matches, because getString with a default then gives null.
		return rows.stream().map(JsonObject.class::cast).filter(r -> value.equals(r.getString(name, null))).findFirst().orElse(null);
	}

	/** A day (yyyy-MM-dd) as the forms keep a date only. */
	static DateTime day(final String isoDate) throws Exception {
		return server().createDateTime(isoDate);
	}

	/** The row of a list that shows the document, or null. */
	static JsonObject row(final JsonArray rows, final Document doc) {
		return row(rows, "unid", doc.getUniversalID());
	}

	/** The rows of a list read as the person given. */
	static JsonArray rowsAs(final String user, final String path) throws Exception {
		return (JsonArray)structure(as(user, path));
	}

	/**
	 * Encodes a query value in UTF-8; a space becomes +.
	 */
	static String enc(final String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
}
