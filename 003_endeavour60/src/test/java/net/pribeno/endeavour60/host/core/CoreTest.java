package net.pribeno.endeavour60.host.core;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

import net.pribeno.endeavour60.host.HostTest;

/** The calls the core jobs need beyond HostTest's: own headers, forms, multipart uploads, references. */
abstract class CoreTest extends HostTest {
	static final String SERVICES = "/endeavourservices60";
	static final HttpClient CLIENT = HttpClient.newHttpClient();

	/** A request with no credentials; a null body sends none. */
	static HttpRequest.Builder request(final String method, final String path, final String json) throws Exception {
		return HttpRequest.newBuilder(uri(path)).header("Content-Type", "application/json")
			.method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json));
	}

	/** A request as the test person (Basic credentials). */
	static HttpRequest.Builder signedIn(final String method, final String path, final String json) throws Exception {
		return as(USER, method, path, json);
	}

	/** A request as a person of {@link #person}. */
	static HttpRequest.Builder as(final String user, final String method, final String path, final String json) throws Exception {
		return request(method, path, json).header("Authorization",
			"Basic " + Base64.getEncoder().encodeToString((user + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8)));
	}

	/** A new person of the directory (password PASSWORD) who is an employee with that portal role; gives the full name. */
	static String person(final String first, final String last, final String role) throws Exception {
		String user = "CN=" + first + " " + last + "/O=local";
		document(server().getDatabase("", "names.nsf"), "Person", "FullName", user, "HTTPPassword", server().hashPassword(PASSWORD));
		document(database("EmpExpDB"), "Employee", "FirstName", first, "LastName", last, "NotesName", user, "EmployeeID", last.toUpperCase() + "-1",
			"PortalRole", role, "Email", first.toLowerCase() + "@example.com");
		return user;
	}

	static HttpResponse<String> send(final HttpRequest.Builder request) throws Exception {
		return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	static HttpResponse<byte[]> bytes(final String path) throws Exception {
		return CLIENT.send(signedIn("GET", path, null).build(), HttpResponse.BodyHandlers.ofByteArray());
	}

	/** Sends a multipart form as the test person: name/value pairs, a byte[] value is a file named "name.bin" unless a String[]{fileName} precedes it. */
	static HttpResponse<String> multipart(final String method, final String path, final Object... nameValues) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for(int i = 0; i < nameValues.length; i += 2) {
			Object value = nameValues[i + 1];
			String name = (String)nameValues[i];
			String[] file = name.split("=", 2);
			body.writeBytes(("--XYZ\r\nContent-Disposition: form-data; name=\"" + file[0] + "\""
				+ (file.length > 1 ? "; filename=\"" + file[1] + "\"\r\nContent-Type: application/octet-stream" : "") + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			body.writeBytes(value instanceof byte[] ? (byte[])value : String.valueOf(value).getBytes(StandardCharsets.UTF_8));
			body.writeBytes("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		body.writeBytes("--XYZ--\r\n".getBytes(StandardCharsets.UTF_8));
		return send(signedIn(method, path, null).setHeader("Content-Type", "multipart/form-data; boundary=XYZ")
			.method(method, HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())));
	}

	/** Attaches a file to the document through the attachment upload job. */
	static void attach(final String dbKey, final String unid, final String fileName, final byte[] content) throws Exception {
		HttpResponse<String> upload = multipart("POST", SERVICES + "/attachment/upload", "dbKey", dbKey, "unid", unid, "file=" + fileName, content);
		if(upload.statusCode() != 200) {
			throw new IllegalStateException(upload.body());
		}
	}

	/** A small PNG image of that size. */
	static byte[] png(final int width, final int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}
}
