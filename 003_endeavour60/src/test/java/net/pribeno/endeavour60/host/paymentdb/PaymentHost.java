package net.pribeno.endeavour60.host.paymentdb;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import net.pribeno.endeavour60.host.HostTest;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** What the payment and expediting job tests share: form posts, list reads, unique keys. */
public abstract class PaymentHost extends HostTest {
	/** A project number (or other key) no other test uses. */
	protected static String key(final String prefix) {
		return prefix + "-" + UUID.randomUUID().toString().substring(0, 8);
	}

	/** The rows of a list resource (a 200 answer, as a JSON array). */
	protected static JsonArray list(final String path) throws Exception {
		HttpResponse<String> response = get("/endeavourservices60" + path);
		assertEquals(200, response.statusCode(), response.body());
		return (JsonArray)structure(response);
	}

	/** The document rows of a list, without its category rows. */
	protected static java.util.List<JsonObject> rows(final String path) throws Exception {
		return list(path).stream().map(JsonObject.class::cast).filter(o -> !o.getBoolean("category", false)).toList();
	}

	/** Posts a form with the one field {@code json}, as the web UI does. */
	protected static HttpResponse<String> form(final String path, final String json) throws Exception {
		return formFields(path, "json", json);
	}

	/** Posts url-encoded form fields (name, value, ...). */
	protected static HttpResponse<String> formFields(final String path, final String... fields) throws Exception {
		StringBuilder body = new StringBuilder();
		for(int i = 0; i < fields.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
		}
		return send("POST", "/endeavourservices60" + path, "application/x-www-form-urlencoded", body.toString());
	}

	/** Calls the program as the test person with a body of the content type given. */
	protected static HttpResponse<String> send(final String method, final String path, final String contentType, final String body) throws Exception {
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + path))
			.header("Content-Type", contentType)
			.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((USER + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8)))
			.method(method, HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
	}
}
