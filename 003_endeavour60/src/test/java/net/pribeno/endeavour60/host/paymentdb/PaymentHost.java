package net.pribeno.endeavour60.host.paymentdb;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.pribeno.endeavour60.host.HostTest;

/** What the payment and expediting job tests share: list reads, the services' calls as another person. */
public abstract class PaymentHost extends HostTest {
	/** A new person of the directory (password PASSWORD) with an employee record, as the company's staff are, whose portal role gives
	 *  the menu rights named (e.g. PaymentInvoices_Edit); the full name. */
	protected static String employee(final String first, final String last, final String... menuRights) throws Exception {
		// The directory name is built as "CN=first last/O=local", and each employee gets an
		// EmployeeID key of its own.
		return person("CN=" + first + " " + last + "/O=local", "All", List.of(menuRights), "FirstName", first, "LastName", last, "EmployeeID", key("E"));
	}

	/** A GET of a service as another person. */
	protected static HttpResponse<String> getAs(final String user, final String path) throws Exception {
		return send(user, "GET", path, "application/json", null);
	}

	/** Posts the one form field {@code json} to a service as another person. */
	protected static HttpResponse<String> postJsonAs(final String user, final String path, final String json) throws Exception {
		// The JSON travels as the value of one url-encoded field named json, not as the request
		// body.
		return formAs(user, path, "json", json);
	}

	/** Posts url-encoded form fields (name, value, ...) to a service as another person. */
	protected static HttpResponse<String> formAs(final String user, final String path, final String... nameValues) throws Exception {
		return sendBytes(user, "POST", path, "application/x-www-form-urlencoded", formBody(nameValues));
	}

	/** Posts a multipart form (as {@link #multipartBody}) to a service as another person. */
	protected static HttpResponse<String> multipartAs(final String user, final String path, final Object... nameValues) throws Exception {
		return sendBytes(user, "POST", path, MULTIPART, multipartBody(nameValues));
	}

	/** Calls a service as another person with a body of the content type given (null: none). */
	protected static HttpResponse<String> send(final String user, final String method, final String path, final String type, final String body) throws Exception {
		// A null body sends none; a string is sent as its UTF-8 bytes.
		return sendBytes(user, method, path, type, body == null ? null : body.getBytes(StandardCharsets.UTF_8));
	}

	/** Calls a service as another person with a body of bytes of the content type given (null: none). */
	protected static HttpResponse<String> sendBytes(final String user, final String method, final String path, final String type, final byte[] body) throws Exception {
		// SERVICES is prefixed here, so callers pass paths starting at the service, such as
		// "/payments/invoice".
		return send(user, method, SERVICES + path, type, body, HttpResponse.BodyHandlers.ofString());
	}

	/** A new project in ProjectDB (in progress); its number. */
	protected static String project(final String prefix) throws Exception {
		String no = key(prefix);
		// SalesTaxRate is stored as a percent: 8.25 is read back on an invoice as projectTaxRate
		// 0.0825. The DocID lets services find the project by DocID.
		document(database("ProjectDB"), "Project", "ProjectNo", no, "ProjectName", "Project " + no, "DocID", newId(), "ProjectStatus", "In Progress", "SalesTaxRate", 8.25);
		return no;
	}

	/** A vendor contract of the project in ContractDB, as invoices and pay apps are written against; its DocID. */
	protected static String vendorContract(final String project, final String vendor, final String contractNo) throws Exception {
		String id = newId();
		// Invoices read back the contract number and vendor name from this document, e.g.
		// vendorContractNo PO-31.
		document(database("ContractDB"), "VendorContract", "ProjectNo", project, "DocID", id, "VendorContractNo", contractNo, "VendorName", vendor,
			"VendorDocID", newId(), "VendorContractName", vendor + " subcontract", "Status", "Approved");
		return id;
	}

	/** The document rows of a list, without its category rows. */
	protected static List<JsonObject> rows(final String path) throws Exception {
		// Unlike the inherited rows, the path is relative to SERVICES; with category rows left
		// out, indexes count documents only.
		return rows(get(SERVICES + path));
	}
}
