/*
 * Obtains a signing-page URL for one envelope recipient by POSTing that recipient as JSON to the
 * envelope's recipient-view endpoint, with credentials taken from the first document of the
 * "Digital Signatures" view. The no-argument entry point reads the current request, the
 * two-argument one gets its recipient from ChangeSigner, and getSignerPage builds one from a
 * Domino document. All three end in createSignerPage, which does the HTTP exchange. A 201 response
 * is parsed into a SignerPage; any other status yields an otherwise empty SignerPage that carries
 * the parsed Error.
 */
package net.pribeno.endeavour60.docusign.bridge.json;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.docusign.LoginInfo;
import net.pribeno.endeavour60.docusign.bridge.ChangeSigner;
import net.pribeno.endeavour60.docusign.json.Error;
import net.pribeno.endeavour60.docusign.json.Recipient;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;

import org.garvovo.domino.Document;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;

/**
 * Overall definition of SignerPage object
 */
public class SignerPage implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Filled only by JSON parsing of a successful response; createSignerPage never sets it
     * directly.
     */
    private String url;
    private Error error;

    /**
     * Get the SignerPage for the envelope in the current request.
     */
    public static SignerPage getInternalSignerPage() {
        try {
            Map<String, String> param = EndeavourUtil.getParam();

            // With no current request URL this is "", which createSignerPage treats as no return
            // URL. For example, ".../ContractSign.xsp?EnvelopeID=E1" becomes
            // ".../ContractSignComplete.xsp?EnvelopeID=E1".
            String returnUrl = Objects.requireNonNull(EndeavourUtil.getCurrentRequestURL().map(String::valueOf)
                    .orElse(""));
            returnUrl = returnUrl.replace("ContractSign.xsp", "ContractSignComplete.xsp");
            String envelopeId = param.get("EnvelopeID");

            return SignerPage.getInternalSignerPage(envelopeId, returnUrl);
        } catch (Exception e) {
            // Any exception, including I/O failure of the POST, is logged and turned into null,
            // the same result as finding no recipient.
            EndeavourUtil.logException(e);
            return null;
        }
    }

    /**
     * Returns a page for the internal Signer of the envelope.
     * 
     * @param envelopeId the Envelope ID
     * @param returnUrl an optional return URL
     */
    public static SignerPage getInternalSignerPage(String envelopeId, String returnUrl) throws MalformedURLException, IOException {
        ChangeSigner changeSigner = new ChangeSigner(envelopeId);
        Recipient recipient = changeSigner.changeSigner();

        // When ChangeSigner yields no recipient, no request is sent.
        return recipient == null ? null : createSignerPage(envelopeId, returnUrl, recipient);
    }

    /**
     * Returns a page for a signer.
     * 
     * @param envelopeId the Envelope ID
     * @param returnUrl an optional return URL
     * @param signerDoc the signer Document
     */
    public static SignerPage getSignerPage(String envelopeId, String returnUrl, Document signerDoc) throws MalformedURLException, IOException {
        Recipient recipient = Recipient.getRecipient(signerDoc);

        return SignerPage.createSignerPage(envelopeId, returnUrl, recipient);
    }

    /**
     * Returns a page for a signer.
     */
    public static SignerPage createSignerPage(String envelopeId, String returnUrl, Recipient recipient) throws MalformedURLException, IOException {
        Session session = EndeavourUtil.getSessionAsSigner();
        View docuSignView = DbKey.REF.getView(session, "Digital Signatures");
        // Only the first document in the view supplies the base URL and the authentication string.
        Document docuSignInfo = docuSignView.getFirstDocument();
        LoginInfo loginInfo = new LoginInfo(docuSignInfo);
        String baseUrl = loginInfo.getBaseUrl();

        // Build the URL for the POST request
        StringBuilder sb = new StringBuilder(60);
        sb.append(baseUrl);
        sb.append("/envelopes/");
        sb.append(envelopeId);
        sb.append("/views/recipient");
        // For example, base URL "B" and envelope "E1" give "B/envelopes/E1/views/recipient".
        String postingUrl = sb.toString();

        // Mutates the caller's Recipient before it is serialized; a null or empty return URL is
        // stored as null.
        if (EndeavourStrings.isNotEmpty(returnUrl)) {
            recipient.setReturnUrl(returnUrl);
        } else {
            recipient.setReturnUrl(null);
        }

        URL url = new URL(postingUrl);
        HttpURLConnection postingConnection = (HttpURLConnection) url.openConnection();
        postingConnection.setRequestMethod("POST");

        postingConnection.setRequestProperty("Accept", "application/json");
        postingConnection.setRequestProperty("Content-Type", "application/json");

        postingConnection.setRequestProperty("Content-Disposition", "form-data");
        // The LoginInfo authentication string is sent in this header on every request.
        postingConnection.setRequestProperty("X-DocuSign-Authentication", loginInfo.getAuthString());

        postingConnection.setDoOutput(true);

        // Write the data to post
        String formData = EndeavourJson.toJson(recipient);

        try (DataOutputStream writer = new DataOutputStream(postingConnection.getOutputStream())) {
            // The JSON body is written with two CRLF pairs before it and two after; writeBytes
            // keeps only the low byte of each char, which is enough for these ASCII line breaks.
            writer.writeBytes("\r\n");

            writer.writeBytes("\r\n");

            // Write the form parameters
            writer.write(formData.getBytes(StandardCharsets.UTF_8));

            // Finish the form
            writer.writeBytes("\r\n");
            writer.writeBytes("\r\n");

            writer.flush();
        }

        // Blocks until the server answers.
        int responseCode = postingConnection.getResponseCode();
        SignerPage signerPage;

        // Only 201 counts as success, so any other status, 200 included, takes the error branch.
        if (responseCode == HttpURLConnection.HTTP_CREATED) {
            signerPage = EndeavourJson.fromJson(postingConnection.getInputStream(), SignerPage.class);

            if (signerPage != null) {
                // On success the page still carries a freshly constructed Error, so callers
                // receive a non-null error object.
                signerPage.setError(new Error());
            }
        } else {
            signerPage = new SignerPage();

            // The body is parsed from the error stream, not the input stream, because the status
            // marks the request as failed.
            Error error = EndeavourJson.fromJson(postingConnection.getErrorStream(), Error.class);
            signerPage.setError(error);

            String errMsg;
            if (error != null) {
                // The posted recipient JSON is appended so the warning shows exactly what was
                // sent.
                errMsg = "Error loading signer page: " + error.getMessage() + "\n\n" + formData;
                EndeavourUtil.logMessage(Level.WARNING, errMsg);
            } else {
                errMsg = "Error loading signer page\n\n" + formData;
                EndeavourUtil.logMessage(Level.WARNING, errMsg);
            }
        }

        // On a 201 this is null if the body parsed to null; in the error branch it is never null.
        return signerPage;
    }

    /**
     * @return the URL
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url the URL to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return the error
     */
    public Error getError() {
        return error;
    }

    /**
     * @param error the Error to set
     */
    public void setError(Error error) {
        this.error = error;
    }
}
