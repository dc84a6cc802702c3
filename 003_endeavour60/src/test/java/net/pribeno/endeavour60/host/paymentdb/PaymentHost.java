package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.UUID;

import net.pribeno.endeavour60.host.HostTest;

/** What the payment and expediting job tests share: unique keys, list reads, the services' form posts. */
public abstract class PaymentHost extends HostTest {
	protected static final String SERVICES = "/endeavourservices60";

	/** A project number (or other key) no other test uses. */
	protected static String key(final String prefix) {
		return prefix + "-" + UUID.randomUUID().toString().substring(0, 8);
	}

	/** A new document id (32 hex digits, as DocID and UNID items hold). */
	protected static String docId() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

	/** A vendor contract of the project in ContractDB, as invoices and pay apps are written against; its DocID. */
	protected static String vendorContract(final String project, final String vendor, final String contractNo) throws Exception {
		String id = docId();
		document(database("ContractDB"), "VendorContract", "ProjectNo", project, "DocID", id, "VendorContractNo", contractNo, "VendorName", vendor,
			"VendorDocID", docId(), "VendorContractName", vendor + " subcontract", "Status", "Approved");
		return id;
	}

	/** The rows of a list resource (a 200 answer, as a JSON array). */
	protected static JsonArray list(final String path) throws Exception {
		HttpResponse<String> response = get(SERVICES + path);
		assertEquals(200, response.statusCode(), response.body());
		return (JsonArray)structure(response);
	}

	/** The document rows of a list, without its category rows. */
	protected static List<JsonObject> rows(final String path) throws Exception {
		return list(path).stream().map(JsonObject.class::cast).filter(o -> !o.getBoolean("category", false)).toList();
	}

	/** Posts the one form field {@code json} to a service, as the web UI does. */
	protected static HttpResponse<String> postJson(final String path, final String json) throws Exception {
		return form(SERVICES + path, "json", json);
	}
}
