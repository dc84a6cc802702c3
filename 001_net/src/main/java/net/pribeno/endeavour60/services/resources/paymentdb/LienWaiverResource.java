/*
 * Serves REST endpoints for lien waiver documents in the payment database: fetching a waiver,
 * previewing a supplier waiver as HTML, sending a rendered PDF to DocuSign, attaching scanned
 * waivers and recording a submission. The preview and signing endpoints both load the waiver, turn
 * the conditional and partial form text plus the balance into report flags, and call getReport to
 * find the print item that defines the DocuSign fields. The preview also uses getAmountField to
 * find the amount anchor in the HTML. The signing endpoint builds an envelope with recipients in
 * the configured order, posts it, then either stamps sent details on a supplier waiver or returns
 * an embedded signing URL. The attach and submit endpoints change the waiver's status fields and
 * save through ServicesUtil.
 */
package net.pribeno.endeavour60.services.resources.paymentdb;

import static net.pribeno.endeavour60.docusign.DocuSignTabs.isActive;
import static net.pribeno.endeavour60.forms.CMSDocument.getByUnid;
import static net.pribeno.endeavour60.util.EndeavourStrings.isEmpty;
import static net.pribeno.endeavour60.util.EndeavourStrings.isNotEmpty;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.parameters.RequestBody;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMultipart;
import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Vector;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.IntegrationOptions;
import net.pribeno.endeavour60.PrintFormList;
import net.pribeno.endeavour60.PrintFormList.BirtRenderOption;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.docusign.DocuSignSigners;
import net.pribeno.endeavour60.docusign.DocuSignTabs;
import net.pribeno.endeavour60.docusign.SignerType;
import net.pribeno.endeavour60.docusign.TabType;
import net.pribeno.endeavour60.docusign.bridge.DocuSignPayload;
import net.pribeno.endeavour60.docusign.bridge.json.SignerPage;
import net.pribeno.endeavour60.docusign.json.DocuSignTab;
import net.pribeno.endeavour60.docusign.json.Recipient;
import net.pribeno.endeavour60.docusign.json.SendEnvelope;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.LienWaiver;
import net.pribeno.endeavour60.forms.LienWaiver.WaiverStatus;
import net.pribeno.endeavour60.references.PaymentKeys;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.resources.URLResponse;
import net.pribeno.endeavour60.services.resources.payload.LienWaiverUpload;
import net.pribeno.endeavour60.services.util.MimeMultipartParameters;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.apache.tika.mime.MimeTypeException;
import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@Path("/payments/lienWaiver")
public class LienWaiverResource {
	/**
	 * Bound from the submitType form field by constant name, so the value must be exactly
	 * "Conditional" or "Unconditional"; submitWaivers stores the chosen name() on the waiver.
	 */
	public static enum WaiverSubmitType {
		Conditional, Unconditional;
	}

	@GET
	@Tag(name = "Lien Waiver")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get data about a Lien Waiver", description = "Get data about a Lien Waiver")
	public LienWaiver get(@Parameter(description = "The UNID of the Lien Waiver", required = true, example = "4B8813B7802370D48525861100600C7E") @QueryParam("unid") @NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
		// Loads the document for the UNID from the PAYMENT database as a LienWaiver and returns it
		// to be serialized as JSON.
		return getByUnid(unid, DbKey.PAYMENT, LienWaiver.class, true);
	}

	@Path("/prepareWaiverForSignature")
	@POST
	@Tag(name = "Lien Waiver")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.TEXT_HTML)
	@Operation(summary = "Prepare and preview a supplier waiver for signature", description = "Prepare and preview a supplier waiver for signature")
	public String prepareWaiverForSignature(
			@Schema(description = "The UNID of the Lien Waiver")
			@Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @FormParam("unid") @NotEmpty @ValidDocID @NonNull String unid,
			@Schema(description = "If the waiver is conditional (true) or unconditional (false)") @Parameter(required = true) @FormParam("conditional") String conditionalText,
			@Schema(description = "If the waiver is partial (true) or final (false). If this parameter is not present the balance is used.") @FormParam("partial") String partialText,
			@Schema(description = "The name of the supplier contact to send the waiver to if different from what is currently in the waiver.") @FormParam("contactName") String contactName,
			@Schema(description = "The name of the supplier email to send the waiver to if different from what is currently in the waiver.") @FormParam("contactEmail") String contactEmail)
			throws IOException {
		// The raw document is kept as well as the waiver, because getAmountField later resolves
		// tab values against it.
		Document doc = DbKey.PAYMENT.getDocumentByUNID(unid);

		LienWaiver waiver = new LienWaiver();
		waiver.reloadDocument(doc);
		// Non-supplier waivers are rejected before any field is changed or saved.
		if (!waiver.isSupplier()) {
			throw new RuntimeException("Only supplier waivers are currently supported by this service.");
		}

		boolean finalWaiver;
		// With no partial text, the balance decides: a balance of 0 gives a final waiver, and a
		// balance of 500 gives a partial one.
		if (isEmpty(partialText)) {
			finalWaiver = EndeavourUtil.isZero(waiver.getBalance());
		} else {
			if (waiver.isSupplier()) {
				// Only the exact text "true" means partial, so "TRUE" or "yes" produces a final
				// waiver.
				finalWaiver = !"true".equals(partialText);
			} else {
				finalWaiver = EndeavourUtil.isZero(waiver.getBalance());
			}
		}
		// Only the exact text "true" means conditional; a missing or empty value yields an
		// unconditional waiver.
		boolean unconditional = !"true".equals(conditionalText);

		// Contact overrides are saved before the report URL is built, so a failed save ends the
		// request before anything is rendered.
		if (waiver.isSupplier()) {
			if (isNotEmpty(contactName)) {
				waiver.setSupplierContact(contactName);
			}
			if (isNotEmpty(contactEmail)) {
				waiver.setSupplierEmail(contactEmail);
			}
			if (!waiver.saveDocument()) {
				throw new RuntimeException(Translation.translate("saveFailedArg", unid));
			}
		}

		// Both values feed the report URL and the report lookup; if either is missing,
		// requireNonNull throws a NullPointerException.
		String docId = Objects.requireNonNull(waiver.getDocId());
		String projectNo = Objects.requireNonNull(waiver.getProjectNo());

		// This URL takes unconditional and final flags, whereas signWaiver's PDF call takes the
		// opposite conditional and partial forms.
		URI url = URI.create(PrintFormList.getWaiverUrlNoNotary(docId, projectNo, unconditional, finalWaiver, BirtRenderOption.html_embedded));
		// The downloaded HTML is read line by line and joined with no separators, because readLine
		// drops line terminators.
		return EndeavourUtil.download(url, is -> {
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
				StringBuilder result = new StringBuilder();
				try {
					String dataLine;
					while ((dataLine = reader.readLine()) != null) {
						result.append(dataLine);
					}
				} finally {
					reader.close();
				}

				// The print report document gives the DocID used to find this form's DocuSign
				// field definitions.
				Document report = getReport(docId, projectNo, unconditional, finalWaiver);

				// Now replace the amount field anchor with its underline
				DocuSignTab amountTab = getAmountField(report, doc);
				if (amountTab != null) {
					String anchorText = amountTab.getAnchorString();
					if (isNotEmpty(anchorText)) {
						anchorText = Objects.requireNonNull(anchorText);
						int pos = result.indexOf(anchorText);
						// indexOf returns -1 when the anchor is absent, so the markup is left
						// unchanged in that case; this test also skips an anchor found at index 0.
						if (pos > 0) {
							// Change the text decoration
							int stylePos = result.lastIndexOf("style=\"", pos);
							int endStylePos = result.lastIndexOf("\"", pos);
							String styleText = "style=\"text-decoration:underline;\"";
							result.replace(stylePos, endStylePos + 1, styleText);
							// Refind, now that replacing with a different size
							pos = result.indexOf(anchorText);
							// Fifteen non-breaking spaces replace the anchor text, so the
							// underline style draws a blank line where the amount is written.
							String amountText = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
							result.replace(pos, pos + anchorText.length(), amountText);
						}
					}
				}

				return result.toString();
			}
		});

	}

	/**
	 * Walks the field documents categorized under the report's DocID and returns the first tab
	 * that is active for the Supplier signer, has Number type and has a name ending in
	 * "WaiverAmount". It returns null when no entry matches, and the caller then leaves the HTML
	 * unchanged.
	 */
	private DocuSignTab getAmountField(Document report, Document source) {
		String docId = report.getItemValueString("DocID");

		View view = DbKey.PRINT.getView("(DocuSignFieldsByForm)");
		ViewNavigator viewNav = view.createViewNavFromCategory(docId);
		// Asks the navigator to cache up to 400 entries at a time while iterating the category.
		viewNav.setCacheGuidance(400);
		for (ViewEntry entry : viewNav) {
			if (isActive(entry, SignerType.Supplier)) {
				Document doc = entry.getDocument();

				DocuSignTab tab = DocuSignTabs.getTab(doc, source);

				if (TabType.Number.equals(tab.getTabType()) && tab.getName().endsWith("WaiverAmount")) {
					return tab;
				}
			}
		}

		return null;
	}

	/**
	 * Renders the waiver PDF, builds a DocuSign envelope with custom fields and recipients, and
	 * posts it. Supplier waivers go out by email and record who they were sent to and when. Other
	 * waivers return a URL for the current user's embedded signing page.
	 */
	@Path("/signWaiver")
	@POST
	@Tag(name = "Lien Waiver")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Sign a Lien Waiver through DocuSign", description = "Sign a Lien Waiver through DocuSign")
	public URLResponse signWaiver(@Schema(description = "The UNID of the Lien Waiver") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @FormParam("unid") @NotEmpty @ValidDocID @NonNull String unid,
			@Schema(description = "The URL to return to after signing the Payment Application. Not used for supplier waivers.") @Parameter(example = "http://localhost/page") @FormParam("returnUrl") String returnUrl,
			@Schema(description = "If the waiver is conditional (true) or unconditional (false)") @Parameter(required = true) @FormParam("conditional") String conditionalText,
			@Schema(description = "If the waiver is partial (true) or final (false). If this is a subcontractor waiver parameter this is ignored. "
					+ " If this parameter is not present the balance is used.") @FormParam("partial") String partialText)
			throws IllegalAccessException, InstantiationException, IOException {
		Document doc = DbKey.PAYMENT.getDocumentByUNID(unid);

		LienWaiver waiver = new LienWaiver();
		waiver.reloadDocument(doc);

		boolean isSupplier = waiver.isSupplier();
		boolean partial;
		// For non-supplier waivers the partial text is ignored and the balance decides; for
		// example, a balance of 250 means partial. An empty text also falls back to the balance.
		if (isEmpty(partialText)) {
			partial = !EndeavourUtil.isZero(waiver.getBalance());
		} else {
			if (isSupplier) {
				partial = "true".equals(partialText);
			} else {
				partial = !EndeavourUtil.isZero(waiver.getBalance());
			}
		}
		boolean conditional = "true".equals(conditionalText);

		String docId = Objects.requireNonNull(waiver.getDocId());
		String projectNo = Objects.requireNonNull(waiver.getProjectNo());

		// Renders the PDF to a temporary path; the file is deleted once it has been added to the
		// payload.
		java.nio.file.Path waiverFile = PrintFormList.printWaiverNoNotary(docId, projectNo, conditional, partial, BirtRenderOption.pdf);

		// getReport expects unconditional and final flags, so both values are negated here.
		Document report = getReport(docId, projectNo, !conditional, !partial);

		// Create the envelope definition
		String payAppNo = String.format("%s - %s Pay App %s", waiver.getProjectNo(), waiver.getProjectName(), waiver.getVendorPayAppNo());
		String subject = isSupplier ? String.format("Lien Waiver %s for %s to %s", payAppNo, waiver.getVendorName(), waiver.getSupplier()) : String.format("Lien Waiver %s for %s", payAppNo, waiver.getVendorName());
		String fileName = String.format("LienWaiver_%s", conditional ? "Conditional" : "Unconditional");

		SendEnvelope envelope = new SendEnvelope();
		envelope.setEmailSubject(subject);
		envelope.setEmailBlurb(subject);
		// An envelope with status "sent" goes out to recipients as soon as it is created, rather
		// than being kept as a draft.
		envelope.setStatus("sent");

		String waiverType = String.format("%s %s Waiver", partial ? "Partial" : "Final", conditional ? "Conditional" : "Unconditional");

		net.pribeno.endeavour60.docusign.json.Document waiverDocument = envelope.addDocument(fileName);
		// The custom fields identify the waiver by UNID and by database path without the server
		// name, and give its kind, for example "Partial Conditional Waiver".
		waiverDocument.addField("DocID", waiver.getUnid());
		waiverDocument.addField("DbPath", EndeavourUtil.stripServerNameFromDatabase(waiver.getDbPath()));
		waiverDocument.addField("WaiverType", waiverType);
		waiverDocument.addField("DocumentType", "LienWaiver");
		
		IntegrationOptions options = IntegrationOptions.get();

		// Holds the first recipient in signing order; only the non-supplier branch uses it, to
		// build the signing page.
		Recipient firstSigner = null;
		// Create signature entries for the waiver
		// Suppliers have different signers of supplier, sub, and internal
		if (isSupplier) {
			// Configured entries carry a numeric prefix. They are sorted as strings and the first
			// three characters are dropped, so "2. Subcontractor" becomes Subcontractor. A name
			// that matches no constant makes valueOf throw IllegalArgumentException.
			List<SignerType> signerList = PaymentKeys.SupplierWaiverSigners.list()
					.orElse(Arrays.asList("1. Supplier", "2. Subcontractor"))// Supplier and Subcontractor is a reasonable default
					.stream()
					.sorted()
					.map((signerText) -> SignerType.valueOf(signerText.substring(3)))
					.collect(Collectors.toList());
			DocuSignSigners signers = DocuSignSigners.create();
			for (SignerType signerType : signerList) {
				// Every signer is added with an empty signer ID.
				String signerId = "";
				switch (signerType) {
				case Internal: {
					String name = Translation.translate("companySigners");
					String email = options.getDocuSignInternalSigner();
					if (firstSigner == null) {
						firstSigner = Recipient.getRecipient(name, email);
					}
					signers = signers.addSigner(report, doc, name, email, signerId, SignerType.Internal);
					break;
				}
				case Supplier: {
					String name = waiver.getSupplierContact();
					String email = waiver.getSupplierEmail();
					if (firstSigner == null) {
						firstSigner = Recipient.getRecipient(name, email);
					}
					signers = signers.addSigner(report, doc, name, email, signerId, SignerType.Supplier);
					break;
				}
				case Subcontractor: {
					// The subcontractor signer is the current user, taken from their name and mail
					// address in their user document.
					Document userDoc = UserInfo.getUserInfo().getUserDocument();
					String name = userDoc.getItemValueString("FullName");
					String email = userDoc.getItemValueString("MailAddress");
					if (firstSigner == null) {
						firstSigner = Recipient.getRecipient(userDoc);
					}
					signers = signers.addSigner(report, doc, name, email, signerId, SignerType.Subcontractor);
					break;
				}
				}
			}
			envelope.setRecipients(signers.getRecipients());
		} else {
			// A non-supplier waiver is signed by the current user plus the configured internal
			// signer.
			Document signerDoc = UserInfo.getUserInfo().getUserDocument();
			firstSigner = Recipient.getRecipient(signerDoc);
			DocuSignSigners signers = new DocuSignSigners(report, signerDoc, options.getDocuSignInternalSigner());

			envelope.setRecipients(signers.getRecipients());
		}

		String baseUrl = Objects.requireNonNull(options.getDocuSignBaseUrl());
		// The envelopes endpoint is the configured DocuSign base URL with "/envelopes" appended.
		String postingUrl = new StringBuilder(baseUrl).append("/envelopes").toString();
		URL url = new URL(postingUrl);
		HttpURLConnection postingConnection = (HttpURLConnection) url.openConnection();

		String waiverFileName = conditional ? "LienWaiver_Cond.pdf" : "LienWaiver_Uncond.pdf";		
		String authString = options.getDocuSignAuthString();
		// The payload carries the envelope JSON first, then the PDF tied to the envelope
		// document's ID, so the PDF lines up with the custom fields set above.
		DocuSignPayload payload = DocuSignPayload.create(postingConnection, authString);
		payload.addData(envelope);
		payload.addFile(waiverFile, waiverFileName, waiverDocument.getDocumentId());

		// The rendered PDF is removed before sending, so a failed send does not leave it on disk.
		Files.delete(waiverFile);
		// And send
		String envelopeId = payload.sendToDocuSign(postingConnection);
		// A null envelope ID is the only sign of failure checked here; the waiver is not updated
		// in that case.
		if (envelopeId == null) {
			return URLResponse.unsuccessful("An error occurred sending your Lien Waiver to DocuSign.");
		}

		// Only the sent fields for the waiver kind that was sent are stamped, with the supplier
		// email and the current time. A failed save is reported even though the envelope has
		// already gone out.
		if (isSupplier) { // This is supplier emailing so update the fields
			if (conditional) {
				waiver.setConditionalSentTo(waiver.getSupplierEmail());
				waiver.setConditionalSent(new Date());
			} else {
				waiver.setUnconditionalSentTo(waiver.getSupplierEmail());
				waiver.setUnconditionalSent(new Date());
			}

			if (!waiver.saveDocument()) {
				return URLResponse.unsuccessful(Translation.translate("saveFailedArg", unid));
			}

			return URLResponse.success("");
		} else { // Return the sign page
			// The embedded signing page opens for firstSigner, who is the current user in this
			// branch, and comes back to returnUrl when signing ends.
			SignerPage signerPage = SignerPage.createSignerPage(envelopeId, returnUrl, firstSigner);

			return URLResponse.success(signerPage.getUrl());
		}
	}

	/**
	 * Reads a multipart form with a unid and optional conditionalFile and unconditionalFile lists.
	 * Each file is stored in the ScannedWaivers or ScannedWaiversUnconditional item, then the
	 * waiver is saved.
	 */
	@POST
	@Path("/attachWaivers")
	@Tag(name = "Lien Waiver")
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Attach one or more scanned waivers to a waiver of lien", description = "Attach one or more scanned waivers to a waiver of lien",
			requestBody = @RequestBody(content = @Content(schema = @Schema(implementation = LienWaiverUpload.class))))
	public StatusResponse attachWaivers(MimeMultipart multipart) throws MimeTypeException, MessagingException, IOException, CMSDocumentException {
		MimeMultipartParameters params = MimeMultipartParameters.get(multipart);

		String unid = params.getTextNotEmpty("unid");

		LienWaiver waiver = getByUnid(unid, DbKey.PAYMENT, LienWaiver.class, true);

		// A missing file list becomes null and is skipped by the checks below.
		List<java.nio.file.Path> conditionalFileList = params.getFileList("conditionalFile").orElse(null);
		List<java.nio.file.Path> unconditionalFileList = params.getFileList("unconditionalFile").orElse(null);
		if (conditionalFileList != null && !conditionalFileList.isEmpty()) {
			conditionalFileList.forEach((conditionalFile) -> {
				String fileName = EndeavourPaths.getFileName(conditionalFile);
				try {
					waiver.uploadFileFromDisk("ScannedWaivers", conditionalFile, fileName, false);
				} catch (IOException e) {
					// forEach lambdas cannot throw checked exceptions, so an IOException leaves
					// the request as an UncheckedIOException and the save is never reached.
					throw new UncheckedIOException(e);
				}
			});
		}
		if (unconditionalFileList != null && !unconditionalFileList.isEmpty()) {
			unconditionalFileList.forEach((unconditionalFile) -> {
				String fileName = EndeavourPaths.getFileName(unconditionalFile);
				try {
					waiver.uploadFileFromDisk("ScannedWaiversUnconditional", unconditionalFile, fileName, false);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			});
		}

		// If a problem was previously specified for this document, and a waiver  is being attached, reset it to open
		if (waiver.isWaiverProblem()) {
			waiver.setWaiverStatus(WaiverStatus.Open);
			waiver.setWaiverProblem(false);
		}

		// Saves the waiver and returns the StatusResponse built by ServicesUtil.
		return ServicesUtil.saveDocument(waiver);
	}

	/**
	 * Rejects a submit when the waiver is already Received without a problem. It also rejects a
	 * Conditional submit when a conditional waiver was received without a problem. An
	 * Unconditional submit on a Conditional status goes through. A flagged problem bypasses both
	 * checks.
	 */
	@POST
	@Path("/submitWaivers")
	@Tag(name = "Lien Waiver")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Submit attached waivers of lien", description = "Submit attached waivers of lien")
	public StatusResponse submitWaivers(@Schema(description = "The UNID of the Lien Waiver") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @FormParam("unid") @NotEmpty @ValidDocID @NonNull String unid,
			@Schema(description = "This determines if we submit Conditional or Unconditional waivers. This is one or the other.")
			@FormParam(value = "submitType") @NonNull WaiverSubmitType submitType) throws CMSDocumentException {

		LienWaiver waiver = getByUnid(unid, DbKey.PAYMENT, LienWaiver.class, true);
		WaiverStatus waiverStatus = waiver.getWaiverStatus();

		if (waiverStatus == WaiverStatus.Received && !waiver.isWaiverProblem()) {
			return StatusResponse.unsuccessful(FormTranslation.formTranslate("Waiver.waiverAlreadyReceived"));
		}

		if (waiverStatus == WaiverStatus.Conditional && !waiver.isWaiverProblem()
				&& submitType == WaiverSubmitType.Conditional) {
			return StatusResponse.unsuccessful(FormTranslation.formTranslate("Waiver.conditionalAlreadyReceived"));
		}
		
		// Since it is being submitted then clear previous received status
		if (waiverStatus == WaiverStatus.Received) {
			waiver.setWaiverStatus(WaiverStatus.Open);
		}
		// Records "Conditional" or "Unconditional" as the submitted status and clears the problem
		// flag before saving.
		waiver.setSubmittedStatus(submitType.name());
		waiver.setWaiverProblem(false);
		
		return ServicesUtil.saveDocument(waiver);
	}

	/**
	 * Finds the print package item for this waiver's report. PrintFormList picks the report name
	 * from the two flags, and the view is searched with the two-part key "LienWaiver" plus that
	 * name.
	 */
	private Document getReport(@NonNull String docId, @NonNull String projectNo, boolean unconditional, boolean finalWaiver) {
		String reportName = PrintFormList.getWaiverReport(docId, projectNo, unconditional, finalWaiver);

		View reportView = DbKey.PRINT.getView("(PrintPackageItemPicklist)");
		Vector<String> printKey = new Vector<>();
		printKey.add("LienWaiver");
		printKey.add(reportName);

		return reportView.getFirstDocumentByKey(printKey, true);
	}
}
