/*
 * Replaces the signer on an existing DocuSign envelope with the current user. The constructor
 * reads the first document of the signature-info view in a signer session, derives the login
 * details from it and builds the PUT URL base/envelopes/{id}/recipients. changeSigner then sends a
 * Recipients JSON body holding one signer with recipient id and routing order 2, plus sign-here,
 * full-name and title tabs for that signer, and checks the response. Every failure is logged and
 * produces a null recipient rather than an exception.
 */
package net.pribeno.endeavour60.docusign.bridge;

import java.io.DataOutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.docusign.LoginInfo;
import net.pribeno.endeavour60.docusign.json.FullNameTab;
import net.pribeno.endeavour60.docusign.json.Recipient;
import net.pribeno.endeavour60.docusign.json.RecipientUpdateResults;
import net.pribeno.endeavour60.docusign.json.Recipients;
import net.pribeno.endeavour60.docusign.json.SignHereTab;
import net.pribeno.endeavour60.docusign.json.Signer;
import net.pribeno.endeavour60.docusign.json.TitleTab;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;

import org.garvovo.domino.Document;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;

/** Changes out the signer on a DocuSign envelope */
public class ChangeSigner implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private final String envelopeId;
	/**
	 * Not final because it is assigned inside the try; it stays null if the login lookup fails.
	 */
	private String authString;
	private final String putUrl;

	public ChangeSigner(final String envelopeId) {
		this.envelopeId = envelopeId;
		String baseUrl;

		Session session = EndeavourUtil.getSessionAsSigner();
		try {
			View docuSignView = DbKey.REF.getView(session, LoginInfo.SIGN_INFO_VIEW);
			Document docuSignInfo = docuSignView.getFirstDocument();

			LoginInfo loginInfo = new LoginInfo(docuSignInfo);
			baseUrl = loginInfo.getBaseUrl();
			authString = loginInfo.getAuthString();
		} catch (Exception e) {
			// With an empty base the URL becomes "/envelopes/E/recipients", which has no protocol,
			// so new URL in changeSigner throws MalformedURLException and the call is logged and
			// returns null.
			baseUrl = "";
			EndeavourUtil.logException(e);
		}

		// For example, base B and envelope E give "B/envelopes/E/recipients".
		StringBuilder url = NullUtil.stringBuilder(baseUrl);
		url.append("/envelopes/");
		url.append(envelopeId);
		url.append("/recipients");
		
		putUrl = url.toString();
	}

	/** Changes the signer of the envelope named by the "EnvelopeId" request parameter
	 * 
	 * @return the modified recipient
	 */
	public static Recipient changeSignerFromRequest() {
		// A missing EnvelopeId parameter gives null, which StringBuilder appends as the text
		// "null" in the URL.
		Map<String, String> param = EndeavourUtil.getParam();
		String envelopeId = param.get("EnvelopeId");
		final ChangeSigner changeSigner = new ChangeSigner(envelopeId);
		
		return changeSigner.changeSigner();
	}
	
	/**
	 * Puts the current user as signer 2 on the envelope and returns that user as a Recipient, or
	 * null if anything fails or DocuSign rejects the change.
	 */
	public Recipient changeSigner() {
		Recipient recipient = null;
		try {
			UserInfo userInfo = UserInfo.getUserInfo();
			String name = userInfo.getFullName();
			String email = userInfo.getEmail();

			Recipients recipients = new Recipients();
			Signer signer = new Signer();
			// The client user id is derived from the same name and email that are set on the
			// signer.
			signer.setClientUserId(Recipient.getClientUserId(name, email));
			signer.setRecipientId("2");
			signer.setRoutingOrder("2");
			signer.setName(name);
			signer.setEmail(email);
			// Built separately from the signer and only returned when the PUT succeeds; every
			// failure path resets it to null.
			recipient = Recipient.getRecipient(name, email);

			recipients.addSigner(signer, false);
			
			// The three tabs use fixed placeholder strings and labels and are attached to the same
			// recipient id as the signer.
			SignHereTab gcSignTab = SignHereTab.createTab("%%GCSignHere%%", "GCSignHere");
			FullNameTab gcNameTab = FullNameTab.createTab("%%GCNameHere%%", "GCNameTab");
			TitleTab gcTitleTab = TitleTab.createTab("%%GCTitleHere%%", "GCTitleTab");
			
			String recipientId = Objects.requireNonNull(signer.getRecipientId());
			
			recipients.addSignHereTab(gcSignTab, recipientId);
			recipients.addFullNameTab(gcNameTab, recipientId);
			recipients.addTitleTab(gcTitleTab, recipientId);
			
			String formData = EndeavourJson.toJson(recipients);
			URL url = new URL(putUrl);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("PUT");
			urlConnection.setRequestProperty("Accept", "application/json");
			urlConnection.setRequestProperty("Content-Type", "application/json");
			urlConnection.setRequestProperty("X-DocuSign-Authentication", authString);
			urlConnection.setDoOutput(true);
			
			// The JSON is surrounded by two blank CRLF lines on each side.
			try (DataOutputStream writer = new DataOutputStream(urlConnection.getOutputStream())) {
				writer.writeBytes("\r\n");
				writer.writeBytes("\r\n");
				writer.write(formData.getBytes(StandardCharsets.UTF_8));
				writer.writeBytes("\r\n");
				writer.writeBytes("\r\n");
				writer.flush();
			}

			int responseCode = urlConnection.getResponseCode();
			// Only 200 counts as success, so any other status, including other 2xx codes, goes to
			// the error branch.
			if (responseCode == 200) {
				RecipientUpdateResults results = EndeavourJson.fromJson(urlConnection.getInputStream(),
							RecipientUpdateResults.class);
				if (results == null || !results.isSuccess()) {
					// Each failed entry contributes its error message, joined with "; ", so two
					// failures "A" and "B" give "A; B".
					String errMsg = results == null ? "(null)" 
							: results.getRecipientUpdateResults().stream()
								.map(item -> item.getErrorDetails().getMessage())
								.collect(Collectors.joining("; "));
					throw new RuntimeException("Error changing the signer: " + errMsg);
				}
			} else {
				// A non-200 response only throws when an error body can be parsed; otherwise it
				// falls through and null is returned without a log entry.
				recipient = null;
				net.pribeno.endeavour60.docusign.json.Error error = EndeavourJson.fromJson(urlConnection.getErrorStream(),
										net.pribeno.endeavour60.docusign.json.Error.class);
				if (error != null) {
					throw new RuntimeException("Error changing the signer: " + error.toString());
				}
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			recipient = null;
		}

		return recipient;
	}

	/**
	 * @return the envelopeId
	 */
	public String getEnvelopeId() {
		return envelopeId;
	}

	/**
	 * @return the authString
	 */
	public String getAuthString() {
		return authString;
	}

	/**
	 * @return the putUrl
	 */
	public String getPutUrl() {
		return putUrl;
	}
}
