/*
 * Serves REST endpoints for vendor payment applications kept in the payment database. Plain get,
 * update, create and delete calls go to helper methods inherited from ICMSDocumentResource, which
 * rely on getFormClass and getDbKey to know the form type and database. Other endpoints confirm
 * the bill-thru date, record early-pay interest on both the pay app and its vendor contract, and
 * gather the pay app with the related contract and pay app view data into one response. The
 * external submit endpoint saves the early-pay choice, checks the bill-thru confirmation, and
 * submits the pay app to the approval workflow. It then prints the pay app and any lien waivers to
 * PDF files, posts them to DocuSign in one envelope, and returns a signing URL for the current
 * user.
 */
package net.pribeno.endeavour60.services.resources.paymentdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Vector;
import java.util.stream.Collectors;

import lombok.Data;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.IntegrationOptions;
import net.pribeno.endeavour60.PrintFormList;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.approval.ApprovalException;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.docusign.DocuSignSigners;
import net.pribeno.endeavour60.docusign.bridge.DocuSignPayload;
import net.pribeno.endeavour60.docusign.bridge.json.SignerPage;
import net.pribeno.endeavour60.docusign.json.Document;
import net.pribeno.endeavour60.docusign.json.SendEnvelope;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.forms.VendorPayApp;
import net.pribeno.endeavour60.references.Key;
import net.pribeno.endeavour60.references.PaymentKeys;
import net.pribeno.endeavour60.references.RefKeys;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.resources.URLResponse;
import net.pribeno.endeavour60.services.resources.contractdb.VendorContractResource;
import net.pribeno.endeavour60.services.util.FormParsingUtils;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.contractdb.PcoQuotesForVendor;
import net.pribeno.endeavour60.views.contractdb.VendorContracts;
import net.pribeno.endeavour60.views.paymentdb.ContinuationItems;
import net.pribeno.endeavour60.views.paymentdb.SwornItems;
import net.pribeno.endeavour60.views.paymentdb.SwornItemsByContract;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.View;

@Path(VendorPayAppResource.PATH)
public class VendorPayAppResource implements ICMSDocumentResource<VendorPayApp> {

	/**
	 * Base path for every endpoint here; the sub-resources such as /confirmBillThru and
	 * /fullPayApp are appended to it.
	 */
	public static final String PATH = "/payments/vendorPayApp";

	@Override
	@GET
	@Tags(value = { @Tag(name = "Database: Payments"), @Tag(name = "Form: Vendor Payment Application") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get the details of a Payment Application", description = "Get the details of a Payment Application")
	public VendorPayApp get(
		@QueryParam("unid") @NotEmpty @ValidDocID @Parameter(description = "The UNID of the Payment Application", required = true, example = "4B8813B7802370D48525861100600C7E") @NonNull final String unid,
		@QueryParam("meta") @Parameter(description = "Whether to load additional document metadata") final boolean meta
	) throws CMSDocumentException {
		// The meta flag is passed straight through; loading and the not-found behaviour belong to
		// the inherited getForm.
		return getForm(unid, meta);
	}

	@Override
	@POST
	@Tags(value = { @Tag(name = "Database: Payments"), @Tag(name = "Form: Vendor Payment Application") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Update an existing Payment Application", description = "Update an existing Payment Application")
	public NewDocumentResponse post(
		@FormParam("json") @NotEmpty @Schema(description = "The JSON representation of a Payment Application") @Parameter(schema = @Schema(implementation = VendorPayApp.class), required = true) @NonNull final String json)
		throws CMSDocumentException {
		// The whole pay app arrives as a JSON string in the "json" form field and is applied
		// through the inherited updateDocument.
		return updateDocument(json);
	}

	@POST
	@Tags(value = { @Tag(name = "Database: Payments"), @Tag(name = "Form: Vendor Payment Application") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/confirmBillThru")
	@Operation(summary = "Set and Confirm the Bill Thru Date (Period Date) of a Payment Application", description = "Set and Confirm the Bill Thru Date (Period Date) of a Payment Application")
	public StatusResponse confirmBillThru(
		@FormParam("unid") @NotEmpty @ValidDocID @Schema(description = "The UNID of the Payment Application") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NonNull final String unid,
		@FormParam("billThruDate") @NotEmpty @Schema(description = "The bill thru date in the format yyyy-MM-dd") @Parameter(required = true, example = "yyyy-MM-dd") @NonNull final String billThruDateText
	) throws CMSDocumentException {

		// A null result means the text could not be parsed, so the else branch answers with the
		// translated dateParseException message and no document is loaded or changed.
		final Date billThruDate = FormParsingUtils.parseDate(billThruDateText);

		if (billThruDate != null) {
			final VendorPayApp payapp = CMSDocument.getByUnid(unid, DbKey.PAYMENT, VendorPayApp.class, true);
			payapp.setVendorPayAppPeriodDate(billThruDate);
			payapp.setBillThruConfirm(true);
			// All four bill-thru fields are set in memory and written by the single save below, so
			// the date and its confirmation record are stored together.
			payapp.setBillThruConfirmBy(UserInfo.getUserInfo().getCommonName());
			payapp.setBillThruConfirmOn(new Date());

			return ServicesUtil.saveDocument(payapp);
		} else {
			return StatusResponse.unsuccessful(Translation.translate("dateParseException", billThruDateText));
		}

	}

	@POST
	@Tags(value = { @Tag(name = "Database: Payments"), @Tag(name = "Form: Vendor Payment Application") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/earlyPayInterest")
	@Operation(summary = "Indicate interest in the Early Pay process", description = "Indicate interest in the Early Pay process")
	public StatusResponse earlyPayInterest(
		@FormParam("unid") @NotEmpty @ValidDocID @Schema(description = "The UNID of the Payment Application") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NonNull final String unid)
		throws CMSDocumentException {

		// This lookup has no database key and reports a missing pay app by throwing, not with an
		// unsuccessful StatusResponse.
		final VendorPayApp payapp = CMSDocument.get(unid, VendorPayApp.class).orElseThrow(() -> new IllegalArgumentException("Could not find payapp!"));

		// A repeated request is refused before anything is saved, so the flag is written at most
		// once per pay app.
		if (payapp.isEarlyPayInterest()) {
			return StatusResponse.unsuccessful("You have already asked about this Vendor Pay App.");
		}

		payapp.setEarlyPayInterest(true);

		final StatusResponse payAppStatus = ServicesUtil.saveDocument(payapp);

		// The contract is only touched after the pay app save succeeds. If the contract is already
		// flagged, the pay app status is returned. Otherwise the contract save result replaces it,
		// so a successful pay app save can still end in a failed response.
		if (payAppStatus.isSuccess()) {
			final VendorContract contract = CMSDocument.get(payapp.getVendorContractDocId(), VendorContract.class)
				.orElseThrow(() -> new IllegalArgumentException("Could not find vendor contract!"));

			if (!contract.isEarlyPayInterest()) {
				contract.setEarlyPayInterest(true);

				return ServicesUtil.saveDocument(contract);
			} else {
				return payAppStatus;
			}

		} else {
			return payAppStatus;
		}

	}

	@Data()
	public static class FullVendorPayApp {
		private VendorPayApp payApp;
		/**
		 * Electronic payment details built from the vendor contract document id, not from the pay
		 * app.
		 */
		private VendorContractResource.EPaymentInfo ePayInfo;
		/**
		 * PCO quotes read from a view keyed by the vendor contract document id.
		 */
		private List<PcoQuotesForVendor.PcoQuoteEntry> pcoQuoteList;
		/**
		 * Entries from the VendorContracts view, keyed by the same contract document id.
		 */
		private List<VendorContracts.VendorContractEntry> changeOrderList;

		/**
		 * Continuation items keyed by the pay app's own document id.
		 */
		private List<ContinuationItems.ContinuationItemEntry> continuationItemList;
		private List<SwornItems.SwornItemEntry> swornItemList;
		/**
		 * Sworn items across the whole contract that pass the open-waiver filter; an empty list
		 * for pay app number 1 or lower.
		 */
		private List<SwornItemsByContract.SwornItemEntry> openWaiverList;

	}

	@GET
	@Tags(value = { @Tag(name = "Database: Payments"), @Tag(name = "Form: Vendor Payment Application") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get the details and supporting documents of a Payment Application", description = "Get the details and supporting documents of a Payment Application")
	@Path("/fullPayApp")
	public FullVendorPayApp getFullPayApp(
		@QueryParam("unid") @NotEmpty @ValidDocID @Parameter(description = "The UNID of the Payment Application", required = true, example = "4B8813B7802370D48525861100600C7E") @NonNull final String unid
	) throws CMSDocumentException {

		final FullVendorPayApp fullPayApp = new FullVendorPayApp();

		// Loads with metadata turned on, unlike the plain get, where the caller chooses.
		final VendorPayApp payApp = this.getForm(unid, true);
		fullPayApp.setPayApp(payApp);

		final String payAppDocId = payApp.getDocId();
		final String vendorContractDocId = payApp.getVendorContractDocId();

		final VendorContractResource.EPaymentInfo ePayInfo = VendorContractResource.EPaymentInfo.fromContract(vendorContractDocId);
		fullPayApp.setEPayInfo(ePayInfo);

		final PcoQuotesForVendor pcoQuoteView = new PcoQuotesForVendor(vendorContractDocId);
		final List<PcoQuotesForVendor.PcoQuoteEntry> pcoQuoteList = pcoQuoteView.getData();
		fullPayApp.setPcoQuoteList(pcoQuoteList);

		final VendorContracts contractView = new VendorContracts(vendorContractDocId);
		final List<VendorContracts.VendorContractEntry> changeOrderList = contractView.getData();
		fullPayApp.setChangeOrderList(changeOrderList);

		final ContinuationItems continuationItemView = new ContinuationItems(payAppDocId);
		final List<ContinuationItems.ContinuationItemEntry> continuationItemList = continuationItemView.getData();
		fullPayApp.setContinuationItemList(continuationItemList);

		final SwornItems swornItemView = new SwornItems(payAppDocId);
		final List<SwornItems.SwornItemEntry> swornItemList = swornItemView.getData();
		fullPayApp.setSwornItemList(swornItemList);

		// A missing pay app number throws here. Parsing in base 10 turns "03" into 3, and
		// non-numeric text throws NumberFormatException.
		final String payAppNo = Objects.requireNonNull(payApp.getVendorPayAppNo());
		final int currentPayAppNo = Integer.parseInt(payAppNo, 10);

		// open waivers are only collected after the first pay app
		if (currentPayAppNo <= 1) {
			// Callers get an empty list rather than null when there can be no earlier waivers.
			fullPayApp.setOpenWaiverList(new ArrayList<>());
		} else {
			final SwornItemsByContract openWaiverView = new SwornItemsByContract(vendorContractDocId);
			// Each contract-wide sworn item is tested against the current number. For pay app 3,
			// only entries that SwornItemsByContractResource.isOpenWaiver accepts for 3 are kept.
			final List<SwornItemsByContract.SwornItemEntry> openWaiverList = openWaiverView.getData()
				.stream()
				.filter(entry -> SwornItemsByContractResource.isOpenWaiver(entry, currentPayAppNo))
				.collect(Collectors.toList());

			fullPayApp.setOpenWaiverList(openWaiverList);
		}

		return fullPayApp;
	}

	@POST
	@Tags(value = { @Tag(name = "Database: Payments"), @Tag(name = "Form: Vendor Payment Application") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/externalSubmitAndSign")
	@Operation(summary = "Prepares a Payment Application for submission to the approval workflow for an external user", description = "Prepares a Payment Application for submission to the approval workflow for an external user")
	public URLResponse externalSubmitAndSign(
		@FormParam("unid") @NotEmpty @ValidDocID @Schema(description = "The UNID of the Payment Application") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NonNull final String unid,
		@FormParam("returnUrl") @NotEmpty @Schema(description = "The URL to return to after signing the Payment Application") @Parameter(required = true, example = "http://localhost/page") @NonNull final String returnUrl,
		@FormParam("comments") @Schema(description = "Any optional comments by the user when submitting the Payment Application. Currently this parameter is not used.") @Parameter(example = "Lorem Ipsum") final String comments,
		@FormParam("earlyPayEnroll") @Schema(description = "Should we enroll this pay app into Early Pay?") @Parameter(example = "true") final boolean earlyPayEnroll)
		throws InterruptedException, IOException, CMSDocumentException {

		// Read once and used twice: its common name is recorded as the submitter, and its user
		// document is the DocuSign signer.
		final UserInfo userInfo = UserInfo.getUserInfo();
		final VendorPayApp payApp = CMSDocument.getByUnid(unid, DbKey.PAYMENT, VendorPayApp.class, true);

		// record early pay status
		payApp.setEarlyPayEnrolled(earlyPayEnroll);
		// The early-pay choice is saved before validation, so it is kept even when the bill-thru
		// check below rejects the request.
		payApp.saveDocument();

		// validate
		if (payApp.isBillThruConfirm() == false) {
			// Without a confirmed bill-thru date the method returns before workflow submission and
			// before any DocuSign work.
			return URLResponse.unsuccessful(FormTranslation.formTranslate("PayApp.Errors.confirmBillThruDate"));
		}

		// save and submit to workflow
		try {
			// Workflow errors are logged, and their messages are joined with ", " into one
			// unsuccessful response.
			payApp.onSubmit();
		} catch (final ApprovalException e) {
			EndeavourUtil.logException(e);
			final String errorMessage = e.getErrorMessageList().stream().collect(Collectors.joining(", "));
			return URLResponse.unsuccessful(errorMessage);
		}

		// The second save stores what onSubmit changed; if it fails, no PDFs are printed and
		// nothing is sent.
		final boolean saveResult = payApp.saveDocument();

		if (saveResult != true) {
			return URLResponse.unsuccessful(Translation.translate("saveFailed"));
		}

		// now process DocuSign integration
		final IntegrationOptions options = IntegrationOptions.get();

		// Treated as a partial waiver unless the print list reports the pay app document as a
		// final waiver.
		final boolean partialWaiver = !PrintFormList.isFinalWaiver(payApp.getDocumentNonnull());
		// Defaults to false when the reference key has no value. Three checks must all pass: this
		// key, the project-level option, and the contract not excluding unconditional waivers.
		boolean includeUnconditionalWaiver = Objects.requireNonNull(RefKeys.RequireUnconditionalWaivers.yes().orElse(false));
		final String projectNo = Objects.requireNonNull(payApp.getProjectNo());
		final String docId = Objects.requireNonNull(payApp.getDocId());

		final boolean includePayApp = options.isDocuSignDocumentEnabled("Pay Apps");
		// The later call for the unconditional waiver differs from this one only in its third
		// argument.
		final boolean includeConditionalWaiver = options.isWaiverEnabled(projectNo, false, true, partialWaiver);

		if (includeUnconditionalWaiver) {
			includeUnconditionalWaiver = options.isWaiverEnabled(projectNo, false, false, partialWaiver);

			if (includeUnconditionalWaiver) {
				final String contractDocId = Objects.requireNonNull(payApp.getVendorContractDocId());
				// The contract is loaded only when the first two checks already allow the
				// unconditional waiver.
				final VendorContract contract = CMSDocument.getByDocId(contractDocId, DbKey.CONTRACT, VendorContract.class);

				includeUnconditionalWaiver = contract.isExcludeUnconditionalWaiver() == false;
			}
		}

		// For example, project "P100", contract "7" and pay app "2" give "Vendor Pay App for
		// P100-7-2", used as both subject and message body.
		final String subject = new StringBuilder() //
			.append("Vendor Pay App for ") //
			.append(projectNo) //
			.append('-') //
			.append(payApp.getVendorContractNo()) //
			.append('-') //
			.append(payApp.getVendorPayAppNo()) //
			.toString(); //

		final SendEnvelope envelope = new SendEnvelope();
		envelope.setEmailSubject(subject);
		envelope.setEmailBlurb(subject);
		// With DocuSign's envelope API, status "sent" sends the envelope on creation instead of
		// keeping it as a draft.
		envelope.setStatus("sent");

		// Looked up once and searched for each included document, keyed by document type and print
		// form or report name.
		final View reportView = DbKey.PRINT.getView("(PrintPackageItemPicklist)");

		java.nio.file.Path payAppFile = null;
		java.nio.file.Path conditionalWaiverFile = null;
		java.nio.file.Path unconditionalWaiverFile = null;

		Document payAppDocument = null;
		Document conditionalWaiverDocument = null;
		Document unconditionalWaiverDocument = null;

		// Filled in the order pay app, conditional waiver, unconditional waiver, holding only the
		// documents included, and passed with the signer document to DocuSignSigners to build the
		// recipients.
		final List<org.garvovo.domino.Document> printDocList = new ArrayList<>();

		if (includePayApp) {
			// A missing print-form key aborts the request with the error built by
			// Key.errorMissingKey.
			final String printForm = PaymentKeys.VendorPayApp_PrintFormSign.text().orElseThrow(() -> Key.errorMissingKey(PaymentKeys.VendorPayApp_PrintFormSign));

			// Writes the PDF to a file path that is attached to the payload and then deleted
			// further down.
			payAppFile = PrintFormList.printDocument(DbKey.PAYMENT, payApp.getForm(), printForm, docId, projectNo);

			final Vector<String> printKey = new Vector<>();
			printKey.add("VendorPayApp");
			printKey.add(printForm);

			final org.garvovo.domino.Document printDoc = reportView.getFirstDocumentByKey(printKey, true);
			printDocList.add(printDoc);

			// This file name must match the one passed to payload.addFile later; the document id
			// returned here links the uploaded bytes to this envelope entry.
			payAppDocument = envelope.addDocument("VendorPayApp.pdf");
			payAppDocument.addField("DocID", payApp.getUnid());
			// The DocID, DbPath and DocumentType fields are the same on each of the three envelope
			// documents, and the waivers also add WaiverType.
			payAppDocument.addField("DbPath", EndeavourUtil.stripServerNameFromDatabase(payApp.getDbPath()));
			payAppDocument.addField("DocumentType", "VendorPayApp");
		}

		if (includeConditionalWaiver) {
			final String waiverType = partialWaiver ? "Partial Conditional Waiver" : "Final Conditional Waiver";
			// The report name is used only as the picklist key; the PDF itself comes from
			// printWaiver on the next line.
			final String conditionalReportName = PrintFormList.getWaiverReport(docId, projectNo, false, !partialWaiver);

			conditionalWaiverFile = PrintFormList.printWaiver(docId, projectNo, true, partialWaiver);

			final Vector<String> printKey = new Vector<>();
			printKey.add("LienWaiver");
			printKey.add(conditionalReportName);

			final org.garvovo.domino.Document printDoc = reportView.getFirstDocumentByKey(printKey, true);
			printDocList.add(printDoc);

			conditionalWaiverDocument = envelope.addDocument("LienWaiver_Cond.pdf");
			conditionalWaiverDocument.addField("DocID", payApp.getUnid());
			conditionalWaiverDocument.addField("DbPath", EndeavourUtil.stripServerNameFromDatabase(payApp.getDbPath()));
			conditionalWaiverDocument.addField("WaiverType", waiverType);
			conditionalWaiverDocument.addField("DocumentType", "LienWaiver");
		}

		if (includeUnconditionalWaiver) {
			final String waiverType = partialWaiver ? "Partial Unconditional Waiver" : "Final Unconditional Waiver";
			final String unconditionalReportName = PrintFormList.getWaiverReport(docId, projectNo, true, !partialWaiver);

			unconditionalWaiverFile = PrintFormList.printWaiver(docId, projectNo, false, partialWaiver);

			final Vector<String> printKey = new Vector<>();
			printKey.add("LienWaiver");
			printKey.add(unconditionalReportName);

			final org.garvovo.domino.Document printDoc = reportView.getFirstDocumentByKey(printKey, true);
			printDocList.add(printDoc);

			unconditionalWaiverDocument = envelope.addDocument("LienWaiver_UnCond.pdf");
			unconditionalWaiverDocument.addField("DocID", payApp.getUnid());
			unconditionalWaiverDocument.addField("DbPath", EndeavourUtil.stripServerNameFromDatabase(payApp.getDbPath()));
			unconditionalWaiverDocument.addField("WaiverType", waiverType);
			unconditionalWaiverDocument.addField("DocumentType", "LienWaiver");
		}

		// signer is the current user...
		final org.garvovo.domino.Document signerDoc = userInfo.getUserDocument();

		final DocuSignSigners signers = new DocuSignSigners(printDocList, signerDoc);
		envelope.setRecipients(signers.getRecipients());

		final String baseUrl = Objects.requireNonNull(options.getDocuSignBaseUrl());
		// A base URL ending in ".../accounts/42" gives ".../accounts/42/envelopes" as the POST
		// target.
		final String postingUrl = new StringBuilder(baseUrl).append("/envelopes").toString();
		final URL url = new URL(postingUrl);
		final HttpURLConnection postingConnection = (HttpURLConnection) url.openConnection();

		final String authString = options.getDocuSignAuthString();

		// The payload is bound to the open connection; the envelope JSON is added first and the
		// PDF files after it.
		final DocuSignPayload payload = DocuSignPayload.create(postingConnection, authString);
		payload.addData(envelope);

		// Each temporary PDF is deleted right after it is attached, so the files exist only
		// between printing and this step.
		if (includePayApp && payAppDocument != null) {
			payload.addFile(payAppFile, "VendorPayApp.pdf", payAppDocument.getDocumentId());
			Files.delete(payAppFile);
		}

		if (includeConditionalWaiver && conditionalWaiverDocument != null) {
			payload.addFile(conditionalWaiverFile, "LienWaiver_Cond.pdf", conditionalWaiverDocument.getDocumentId());
			Files.delete(conditionalWaiverFile);
		}

		if (includeUnconditionalWaiver && unconditionalWaiverDocument != null) {
			payload.addFile(unconditionalWaiverFile, "LienWaiver_UnCond.pdf", unconditionalWaiverDocument.getDocumentId());
			Files.delete(unconditionalWaiverFile);
		}

		final String envelopeId = payload.sendToDocuSign(postingConnection);

		// By this point the pay app is already submitted to the workflow and saved; a failed send
		// returns before the sign status and envelope id are recorded.
		if (envelopeId == null) {
			return URLResponse.unsuccessful("An error occurred sending your PayApp to DocuSign.");
		}

		// Submitter, "Posted" status and envelope id are stored only after DocuSign has returned
		// an envelope id.
		payApp.setPayAppSubmitter(userInfo.getCommonName());

		payApp.setPayAppSignStatus("Posted");
		payApp.setPayAppSignEnvelopeId(envelopeId);
		payApp.saveDocument();

		// The returned URL opens the signing session for the envelope; returnUrl is where DocuSign
		// sends the user after signing.
		final SignerPage signerPage = SignerPage.getSignerPage(envelopeId, returnUrl, signerDoc);

		return URLResponse.success(signerPage.getUrl());
	}

	@Override
	public NewDocumentResponse create(@NotEmpty @NonNull final String json) throws CMSDocumentException {
		// Creation from JSON is handled entirely by the inherited createDocument.
		return createDocument(json);
	}

	@Override
	public StatusResponse delete(@NotEmpty @ValidDocID @NonNull final String unid) throws CMSDocumentException {
		return deleteForm(unid);
	}

	@Override
	public StatusResponse delete(@NotEmpty @ValidDocID @NonNull final String unid, final String reason) throws CMSDocumentException {
		// Same as the single-argument delete, but passes the given reason on to the inherited
		// deleteForm.
		return deleteForm(unid, reason);
	}

	@Override
	public Class<@NonNull VendorPayApp> getFormClass() {
		// Tells the inherited generic helpers which form class to load and build.
		return VendorPayApp.class;
	}

	@Override
	public @NonNull DbKey getDbKey() {
		// Tells the inherited helpers to read and write in the payment database.
		return DbKey.PAYMENT;
	}

}
