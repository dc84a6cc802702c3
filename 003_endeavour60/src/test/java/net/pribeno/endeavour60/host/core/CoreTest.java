package net.pribeno.endeavour60.host.core;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import net.pribeno.endeavour60.host.HostTest;

/** The calls the core jobs need beyond HostTest's: own headers, multipart uploads, people of a portal role. */
abstract class CoreTest extends HostTest {
	/** A request with no credentials; a null body sends none. */
	static HttpRequest.Builder request(final String method, final String path, final String json) throws Exception {
		// The JSON content type is set even with no body; callers that send forms replace it with
		// setHeader.
		return HttpRequest.newBuilder(uri(path)).header("Content-Type", "application/json")
			.method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json));
	}

	/** A request as the test person (Basic credentials). */
	static HttpRequest.Builder signedIn(final String method, final String path, final String json) throws Exception {
		return as(USER, method, path, json);
	}

	/** A request as a person of {@link #person}. */
	static HttpRequest.Builder as(final String user, final String method, final String path, final String json) throws Exception {
		// Adds that person's Basic credentials to the plain request.
		return signedIn(request(method, path, json), user);
	}

	/** A new person of the directory (password PASSWORD) who is an employee with that portal role; gives the full name. */
	static String person(final String first, final String last, final String role) throws Exception {
		return person("CN=" + first + " " + last + "/O=local", null, List.of(), "FirstName", first, "LastName", last, "EmployeeID", last.toUpperCase() + "-1",
			"PortalRole", role, "Email", first.toLowerCase() + "@example.com");
	}

	static HttpResponse<String> send(final HttpRequest.Builder request) throws Exception {
		return send(request, HttpResponse.BodyHandlers.ofString());
	}

	static HttpResponse<byte[]> bytes(final String path) throws Exception {
		return send(signedIn("GET", path, null), HttpResponse.BodyHandlers.ofByteArray());
	}

	/** Sends a multipart form (as {@link #multipartBody}) as the test person. */
	static HttpResponse<String> multipart(final String method, final String path, final Object... nameValues) throws Exception {
		return send(USER, method, path, MULTIPART, multipartBody(nameValues), HttpResponse.BodyHandlers.ofString());
	}

	/** Attaches a file to the document through the attachment upload job. */
	static void attach(final String dbKey, final String unid, final String fileName, final byte[] content) throws Exception {
		// The file goes as a "file=name" key followed by its bytes.
		HttpResponse<String> upload = multipart("POST", SERVICES + "/attachment/upload", "dbKey", dbKey, "unid", unid, "file=" + fileName, content);
		// Any status but 200 stops the test with the server's message, so callers need not check.
		if(upload.statusCode() != 200) {
			throw new IllegalStateException(upload.body());
		}
	}
}
