/*
 * Assembles a multipart/form-data POST body in memory for sending an envelope to DocuSign. create
 * sets the method and headers on the connection, including a per-instance boundary. addData writes
 * the JSON envelope part, and addFile appends base64-encoded PDF parts. sendToDocuSign writes the
 * closing boundary, sends the buffered bytes and turns the response into an envelope id. The
 * required order is create, then addData, then any number of addFile calls, then a single
 * sendToDocuSign, because the footer is appended only at send time.
 */
package net.pribeno.endeavour60.docusign.bridge;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Objects;
import java.util.logging.Level;

import net.pribeno.endeavour60.docusign.LoginInfo;
import net.pribeno.endeavour60.docusign.json.SendEnvelope;
import net.pribeno.endeavour60.docusign.json.SentEnvelope;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;

import org.eclipse.jdt.annotation.NonNull;

public class DocuSignPayload  {
	/**
	 * The same boundary is put in the Content-Type header and used between every part, so the two
	 * always match.
	 */
	private final @NonNull String multipartBoundary = Objects.requireNonNull(EndeavourUtil.generateMultipartBoundary());
	private final ByteArrayOutputStream payload = new ByteArrayOutputStream();
	
	/**
	 * Private so that instances are made only through create, which also prepares the connection.
	 */
	private DocuSignPayload() {
		
	}
	
	/**
	 * Only sets the request method and headers; nothing is written to the connection until
	 * sendToDocuSign.
	 */
	public static DocuSignPayload create(final HttpURLConnection connection, final String authString) throws ProtocolException {
		DocuSignPayload payload = new DocuSignPayload();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Accept", "application/json");
		String contentType = new StringBuilder("multipart/form-data; boundary=")
					.append(payload.getMultipartBoundary())
					.toString();
		connection.setRequestProperty("Content-Type", contentType);
		connection.setRequestProperty(LoginInfo.AUTH_HEADER, authString);
       	
       	connection.setDoOutput(true);
		
		return payload;
	}
	
	public void addData(final SendEnvelope envelope) throws IOException {
		// The leading blank lines come before the first boundary and form the multipart preamble.
		writeToPayload("\r\n");
       	writeToPayload("\r\n");
       	writeToPayload("--");
       	writeToPayload(multipartBoundary);
       	writeToPayload("\r\n");
       	writeToPayload("Content-Type: application/json");
       	writeToPayload("\r\n");
       	writeToPayload("Content-Disposition: form-data");
       	writeToPayload("\r\n");
       	writeToPayload("\r\n");
       	
       	String formData = EndeavourJson.toJson(envelope);
       	
		writeToPayload(formData);
		// The trailing CRLFs put the next boundary line of addFile or the footer on a line of its
		// own.
		writeToPayload("\r\n\r\n");
	}
	
	public void addFile(final Path file, final String fileName, final String fileId) throws IOException {
		writeToPayload("--");
    	writeToPayload(multipartBoundary);
    	writeToPayload("\r\n");
    	writeToPayload("Content-Type: application/pdf");
    	writeToPayload("\r\n");
    	// For example, fileName "a.pdf" and fileId "1" give: Content-Disposition:
    	// file;filename="a.pdf";documentid=1.
    	writeToPayload("Content-Disposition: file;filename=\"");
    	writeToPayload(fileName);
    	writeToPayload("\";documentid=");
    	writeToPayload(fileId);
    	writeToPayload("\r\n");
    	writeToPayload("Content-Transfer-Encoding: base64");
    	writeToPayload("\r\n");
    	writeToPayload("\r\n");
    	
     	// The encoder wraps the shared buffer, so the file is encoded straight into the payload
     	// without a separate copy.
     	OutputStream fileOs = Base64.getEncoder().wrap(payload);
    	Files.copy(file, fileOs);
    	// Closing writes the final base64 block; closing the underlying byte array stream has no effect
    	fileOs.close();
    	writeToPayload("\r\n");
	}
	
	private void addFooter() throws IOException {
        // The closing delimiter is the boundary followed by "--", which marks the end of the body.
        writeToPayload("--");
        writeToPayload(multipartBoundary);
        writeToPayload("--");
        writeToPayload("\r\n");
        writeToPayload("\r\n");
	}

	private void writeToPayload(final String text) throws IOException {
		payload.write(text.getBytes(NullUtil.UTF_8));
	}

	/**
	 * Appends the footer, posts the buffered body and returns the envelope id, or null for any
	 * status other than 200, 201 or 203, or when the success body parses to null.
	 */
	public String sendToDocuSign(final HttpURLConnection connection) throws IOException {
		addFooter();
		
		try (OutputStream os = connection.getOutputStream()) {
			payload.flush();
			os.write(payload.toByteArray());
			os.flush();
		} finally {
			payload.close();
		}
    	
    	String envelopeId = null;
    	int response = connection.getResponseCode();
    	// A 404 logs the posting URL; any other unhandled status reads the error JSON and logs its
    	// code and message. Both cases return null.
    	switch (response) {
    	case 200:
		case 201:
		case 203:
			SentEnvelope sentEnvelope = EndeavourJson
					.fromJson(connection.getInputStream(), SentEnvelope.class);
			if (sentEnvelope != null) {
				envelopeId = sentEnvelope.getEnvelopeId();
			}
			break;
		case 404:
			String postingUrl = connection.getURL().toString();
			EndeavourUtil.logMessage(Level.WARNING, String.format("Received a 404 posting document to DocuSign: %s", postingUrl));
			break;
		default:
			net.pribeno.endeavour60.docusign.json.Error error;
			try (InputStream errIs = connection.getErrorStream()) {
				error = EndeavourUtil.assertNotEmpty(EndeavourJson.fromJson(errIs, net.pribeno.endeavour60.docusign.json.Error.class), DocuSignPayload.class, "error JSON");
			}
			StringBuilder errMsg = new StringBuilder("Errror posting pay app to DocuSign: (");
			errMsg.append(error.getErrorCode());
			errMsg.append(") ");
			errMsg.append(error.getMessage());
			EndeavourUtil.logMessage(Level.WARNING, errMsg.toString());
			break;
    	}
    	
    	return envelopeId;
	}

	/**
	 * @return the multipartBoundary
	 */
	public @NonNull String getMultipartBoundary() {
		return multipartBoundary;
	}
	
	
}
