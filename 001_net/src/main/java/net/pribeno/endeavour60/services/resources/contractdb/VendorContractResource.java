/*
 * Exposes Vendor Contract documents of the contracts database as REST endpoints under
 * /contracts/vendorContract. Reads, creates, updates and deletes go to the inherited
 * ICMSDocumentResource helpers, with getFormClass and getDbKey naming VendorContract and
 * DbKey.CONTRACT. The Schedule of Values endpoints share one pattern: load the contract by UNID,
 * check the matching isAllow flag, store the comments, run the transition, and answer with a
 * StatusResponse. A refused transition gives an unsuccessful response with a translated message,
 * not an exception. Other endpoints attach back charges, create time-and-material journals, report
 * e-payment and SoV status, and record a subcontractor's change request before signing.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMultipart;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import lombok.Data;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.IntegrationOptions;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.docusign.xml.RecipientStatusCode;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.BackCharge;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.TMJournal;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.forms.VendorItem;
import net.pribeno.endeavour60.lsroutines.contracts.BackChargeRoutines;
import net.pribeno.endeavour60.lsroutines.contracts.ContractRoutines;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.MimeMultipartParameters;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.apache.tika.mime.MimeTypeException;
import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

/**
 * REST API Resource for a {@link VendorContract}
 */
@Path("/contracts/vendorContract")
public class VendorContractResource implements ICMSDocumentResource<VendorContract> {

	/**
	 * Full read of a contract by UNID; the meta flag is passed through to the inherited getForm
	 * unchanged.
	 */
	@Override
	@GET
	@Tags({ @Tag(name = "Database: Contracts"), @Tag(name = "Form: Vendor Contract") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get the details of a Vendor Contract",
	description = "Get the details of a Vendor Contract")
	public VendorContract get(
			@Parameter(description = "The UNID of the Vendor Contract", required = true, example = "4B8813B7802370D48525861100600C7E")
			@QueryParam(value = "unid") @NotEmpty @ValidDocID String unid,
			@Parameter(description = "Whether to load additional document metadata")
			@QueryParam(value = "meta") boolean meta)
			throws CMSDocumentException {
		return getForm(unid, meta);
	}

	/**
	 * Loads through VendorContract.getLite instead of getForm, so it skips the expensive sub
	 * documents that the full get endpoint includes.
	 */
	@GET
	@Path("/lite")
	@Tags({ @Tag(name = "Database: Contracts"), @Tag(name = "Form: Vendor Contract") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get the details of a Vendor Contract minus expensive sub documents",
	description = "Get the details of a Vendor Contract minus expensive sub documents")
	public VendorContract getLite(
			@Parameter(description = "The UNID of the Vendor Contract", required = true, example = "4B8813B7802370D48525861100600C7E")
			@QueryParam(value = "unid") @NotEmpty @ValidDocID @NonNull String unid,
			@Parameter(description = "Whether to load additional document metadata")
			@QueryParam(value = "meta") boolean meta)
			throws CMSDocumentException {
		VendorContract contract = VendorContract.getLite(unid);
		// The getDocMeta result is discarded, so the call matters only for what it loads into the
		// contract before the contract is serialized as the response.
		if(meta) { contract.getDocMeta(); }
		return contract;
	}

	/**
	 * Update endpoint; the whole contract arrives as JSON in the "json" form field and is handed
	 * to the inherited updateDocument.
	 */
	@Override
	@POST
	@Tags({ @Tag(name = "Database: Contracts"), @Tag(name = "Form: Vendor Contract") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Update a Vendor Contract",
	description = "Update a Vendor Contract")
	public NewDocumentResponse post(
			@Parameter(required=true, schema=@Schema(implementation = VendorContract.class))
			@Schema(description = "The JSON of the Vendor Contract", implementation = VendorContract.class)
			@FormParam("json") String json)
			throws CMSDocumentException {
		return updateDocument(json);
	}

	/**
	 * Submit step of the Schedule of Values workflow; the outcome depends only on the contract's
	 * own isAllowSubmitSov flag.
	 */
	@Path("/submitSoV")
	@POST
	@Tags({ @Tag(name = "Database: Contracts"), @Tag(name = "Form: Vendor Contract"), @Tag(name = "Form: Pay Item") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Submit the Schedule of Values of a Vendor Contract",
	description = "Submit the Schedule of Values of a Vendor Contract")
	public StatusResponse submitSoV(
			@Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
			@Schema(description = "The UNID of the Vendor Contract", example = "4B8813B7802370D48525861100600C7E")
			@FormParam(value = "unid") @NotEmpty @ValidDocID @NonNull String unid,
			@Parameter(example = "Lorem Ipsum")
			@Schema(description = "Any comments to make about submitting the Schedule of Values", example = "Lorem Ipsum")
			@FormParam(value = "comments") String comments)
					throws CMSDocumentException {
		VendorContract contract = CMSDocument.getByUnid(unid, DbKey.CONTRACT, VendorContract.class, true);
		if(contract.isAllowSubmitSov()) {
			// Comments are stored on the contract before submitSoV runs so they are in place for
			// the transition; a refused request never writes them.
			contract.setSovComments(comments);
			contract.submitSoV();
			return StatusResponse.success();
		} else {
			// Refusal is reported as an unsuccessful StatusResponse whose text comes from the
			// "VendorContract.error.submitSoV" translation key, so callers must inspect the
			// response rather than rely on an error status.
			return StatusResponse.unsuccessful(FormTranslation.formTranslate("VendorContract.error.submitSoV"));
		}

	}

	/**
	 * Accept step of the Schedule of Values workflow, gated by isAllowAcceptSov; same load, check,
	 * comment, transition order as submitSoV.
	 */
	@Path("/acceptSoV")
	@POST
	@Tags({ @Tag(name = "Database: Contracts"), @Tag(name = "Form: Vendor Contract") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Accept the Schedule of Values of a Vendor Contract",
	description = "Accept the Schedule of Values of a Vendor Contract")
	public StatusResponse acceptSoV(
			@Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
			@Schema(description = "The UNID of the Vendor Contract", example = "4B8813B7802370D48525861100600C7E")
			@FormParam(value = "unid") @NotEmpty @ValidDocID @NonNull String unid,
			@Parameter(example = "Lorem Ipsum")
			@Schema(description = "Any comments to make about accepting the Schedule of Values", example = "Lorem Ipsum")
			@FormParam(value = "comments") String comments)
					throws CMSDocumentException {
		VendorContract contract = CMSDocument.getByUnid(unid, DbKey.CONTRACT, VendorContract.class, true);
		if(contract.isAllowAcceptSov()) {
			contract.setSovComments(comments);
			contract.acceptSoV();
			return StatusResponse.success();
		} else {
			// Refusal maps to the "VendorContract.error.acceptSoV" translation key.
			return StatusResponse.unsuccessful(FormTranslation.formTranslate("VendorContract.error.acceptSoV"));
		}

	}

	/**
	 * Reverses an acceptance, gated by isAllowUnAcceptSov; comments are recorded with the reversal
	 * just as with the other transitions.
	 */
	@Path("/unacceptSoV")
	@POST
	@Tags({ @Tag(name = "Database: Contracts"), @Tag(name = "Form: Vendor Contract"), @Tag(name = "Form: Pay Item") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Unaccept the Schedule of Values of a Vendor Contract",
	description = "Unaccept the Schedule of Values of a Vendor Contract")
	public StatusResponse unacceptSoV(
			@Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
			@Schema(description = "The UNID of the Vendor Contract", example = "4B8813B7802370D48525861100600C7E")
			@FormParam(value = "unid") @NotEmpty @ValidDocID @NonNull String unid,
			@Parameter(example = "Lorem Ipsum")
			@Schema(description = "Any comments to make about unaccepting the Schedule of Values", example = "Lorem Ipsum")
			@FormParam(value = "comments") String comments)
					throws CMSDocumentException {
		VendorContract contract = CMSDocument.getByUnid(unid, DbKey.CONTRACT, VendorContract.class, true);
		if(contract.isAllowUnAcceptSov()) {
			contract.setSovComments(comments);
			contract.unacceptSoV();
			return StatusResponse.success();
		} else {
			// Refusal maps to the "VendorContract.error.unacceptSoV" translation key.
			return StatusResponse.unsuccessful(FormTranslation.formTranslate("VendorContract.error.unacceptSoV"));
		}

	}

	/**
	 * Reject step of the Schedule of Values workflow, gated by isAllowRejectSov; the comments
	 * carry the reason into the transition.
	 */
	@Path("/rejectSoV")
	@POST
	@Tags({ @Tag(name = "Database: Contracts"), @Tag(name = "Form: Vendor Contract"), @Tag(name = "Form: Pay Item") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Reject the Schedule of Values of a Vendor Contract",
	description = "Reject the Schedule of Values of a Vendor Contract")
	public StatusResponse rejectSoV(
			@Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
			@Schema(description = "The UNID of the Vendor Contract", example = "4B8813B7802370D48525861100600C7E")
			@FormParam(value = "unid") @NotEmpty @ValidDocID @NonNull String unid,
			@Parameter(example = "Lorem Ipsum")
			@Schema(description = "Any comments to make about rejecting the Schedule of Values", example = "Lorem Ipsum")
			@FormParam(value = "comments") String comments)
					throws CMSDocumentException {
		VendorContract contract = CMSDocument.getByUnid(unid, DbKey.CONTRACT, VendorContract.class, true);
		if(contract.isAllowRejectSov()) {
			contract.setSovComments(comments);
			contract.rejectSoV();
			return StatusResponse.success();
		} else {
			// Refusal maps to the "VendorContract.error.rejectSoV" translation key.
			return StatusResponse.unsuccessful(FormTranslation.formTranslate("VendorContract.error.rejectSoV"));
		}

	}

	/**
	 * Links an existing back charge to a contract. Both documents are looked up by UNID in the
	 * contracts database. A vendor item is created and saved, the back charge is stamped with the
	 * contract's identity and saved, and then the contract totals are recomputed and saved. There
	 * is no permission check like the SoV endpoints have; on success it always returns a success
	 * response.
	 */
	@Path("/addBackCharge")
	@POST
	@Tags({ @Tag(name = "Database: Contracts"), @Tag(name = "Form: Vendor Contract") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Add an existing Back Charge to a Vendor Contract",
	description = "Add an existing Back Charge to a Vendor Contract")
	public StatusResponse addBackCharge(
			@Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
			@Schema(description = "The UNID of the Vendor Contract", example = "4B8813B7802370D48525861100600C7E")
			@FormParam(value = "contractUnid") @NotEmpty @ValidDocID @NonNull String contractUnid,
			@Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
			@Schema(description = "The UNID of the Back Charge", example = "4B8813B7802370D48525861100600C7E")
			@FormParam(value = "backChargeUnid") @NotEmpty @ValidDocID @NonNull String backChargeUnid)
			throws CMSDocumentException {
		VendorContract contract = CMSDocument.getByUnid(contractUnid, DbKey.CONTRACT, VendorContract.class, true);
		BackCharge backCharge = CMSDocument.getByUnid(backChargeUnid, DbKey.CONTRACT, BackCharge.class, true);
		// The vendor item is built from both documents and saved on its own before either source
		// document is changed.
		VendorItem item = BackChargeRoutines.createVendorItem(contract, backCharge);
		item.saveDocument();
		// The back charge records the contract's DocID, change order number and contract date,
		// which ties the charge to this contract.
		backCharge.setChangeOrderDocId(contract.getDocId());
		backCharge.setChangeOrderNo(contract.getChangeOrderNo());
		backCharge.setChangeOrderDate(contract.getContractDate());
		// The action fields are written into the same Document instance that is then passed to
		// saveDocument, so they are stored in the same save as the three link fields.
		Document backChargeDoc = backCharge.getDocumentNonnull();
		ActionFields actionFields = backCharge.getActionFields();
		actionFields.writeToDocument(backChargeDoc);
		backCharge.saveDocument(backChargeDoc);

		// Totals are recalculated only after the vendor item and back charge are saved, and the
		// contract is saved right after so the new totals are stored.
		ContractRoutines.updateVendorContractTotalsDocument(contract);
		contract.saveDocument();

		// A change order also affects its parent contract, so the parent's change-order totals are
		// refreshed as well.
		if(contract.isChangeOrder()) {
			// The parent DocID is asserted to be non-empty before the parent update. The label
			// passed names the field in any failure raised here.
			String parentDocId = EndeavourUtil.assertNotEmpty(contract.getVendorContractDocId(), this, "contract.VendorContractDocID");
			ContractRoutines.updateVendorContractChgOrderTotals(parentDocId);
		}

		return StatusResponse.success();
	}

	/**
	 * Unlike the UNID-based endpoints, this one looks the contract up by DocID and replies with
	 * plain text, not JSON.
	 */
	@Path("/createTmJournal")
	@POST
	@Tags({ @Tag(name = "Database: Contracts"), @Tag(name = "Form: Vendor Contract") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.TEXT_PLAIN)
	@Operation(summary = "Create a Time and Material Journal for a Vendor Contract",
	description = "Create a Time and Material Journal for a Vendor Contract")
	public String createTmJournal(
			@Parameter(required = true, example = "4B8813B7802370D48525861100600C7E")
			@Schema(description = "The DocID of the Vendor Contract", example = "4B8813B7802370D48525861100600C7E")
			@FormParam(value = "contractDocId") @NotEmpty @ValidDocID @NonNull String contractDocId)
					throws CMSDocumentException {
		VendorContract contract = CMSDocument.getByDocId(contractDocId, DbKey.CONTRACT, VendorContract.class);
		TMJournal journal = contract.createTmJournal();
		// The response body is just the new journal's DocID, which callers can use to open the
		// journal.
		return journal.getDocId();
	}

	/**
	 * Data Object class for the response of
	 * {@link VendorContractResource#isEPaid(String)} (/isEPaid).
	 */
	@Data
	public static class EPaymentInfo {
		/** Whether the E Payment fee has been paid */
		private boolean ePaid;
		/** Whether the Vendor is being assessed the Early Pay Fee */
		private boolean earlyPay;
		/** Whether the Vendor is being assessed the Early Pay Interest Fee */
		private boolean earlyPayInterest;
		/** Whether the Vendor properly applied for Early Pay status in LS */
		private boolean earlyPayConfirmed;
		/** The payment status */
		private String paymentStatus;
		/** The Payment Processor */
		private String paymentProcessor;

		//TODO:
		//Need to return failed fields - have a static field with translations, then translate these appropriately

		/** Whether this was a success */
		private boolean success;
		/**
		 * The error message if anything went wrong.
		 * Will be blank if everything was a success
		 */
		private String errorMessage;

		/**
		 * Private so the only way to build an instance is fromContract, which always fills every
		 * field.
		 */
		private EPaymentInfo() {}

		/**
		 * Toggles the result of {@link VendorContractResource#isEPaid(String)},
		 * adjusting the success and error message proportionally
		 * @param ePay True if the payment status is okay. Otherwise, false.
		 */
		private void setEPay(final boolean ePay) {
			// One flag drives four fields together: ePaid and success copy it, and paymentStatus
			// and errorMessage share one string.
			setEPaid(ePay);
			setSuccess(ePay);
			// true gives an empty status and error message; false fills both with the
			// "ePayNotPaid" translation, so the status text and the error text are always
			// identical.
			String status = ePay ? "" : Translation.translate("ePayNotPaid"); //TODO: Figure something better out
			setPaymentStatus(status);
			setErrorMessage(status);

		}

		/**
		 * Returns an {@link EPaymentInfo} that is populated with the data
		 * from the Vendor Contract pointed to by the given DocID
		 * @param vendorContractDocId The DocID of the Vendor Contract to load
		 * @return The nicely barrelled data
		 */
		public static EPaymentInfo fromContract(final String vendorContractDocId) {
			// Loads only the six listed fields instead of the full contract. An unknown DocID
			// raises IllegalArgumentException instead of returning an empty result.
			final EPaymentInfo output = new EPaymentInfo();
			final VendorContract contract = CMSDocument.getData(vendorContractDocId, VendorContract.class, Arrays.asList(
				"epaid",
				"earlyPay",
				"earlyPayInterest",
				"earlyPayConfirmed",
				"paymentProcessor",
				"changeOrderNo"
			)).orElseThrow(() -> new IllegalArgumentException("Could not find a VendorContract with DocID " + vendorContractDocId));

			final boolean isPaid = contract.isEpaid();
			// Change order status is derived from the change order number alone, through the
			// static VendorContract.isChangeOrder check.
			final boolean isChangeOrder = VendorContract.isChangeOrder(contract.getChangeOrderNo());
			output.setPaymentProcessor(contract.getPaymentProcessor());

			// Decision order: a change order or an already paid contract counts as paid. Otherwise
			// a globally disabled Converge also counts as paid, and only when Converge is enabled
			// is the contract document itself consulted.
			if(isChangeOrder || isPaid) {
				//Change Order: Always paid
				//Already Paid: It's paid.
				output.setEPay(true);
			} else {
				//Not already paid. Check to see what Converge says - are they ePaying?
				final IntegrationOptions options = IntegrationOptions.get();
				if(options.isConvergeEnabled()) {
					// The result is the negation of the per-document Converge check. Example: a
					// contract that is not a change order, has epaid false, and whose document
					// check returns true ends with ePay false, so success is false and
					// errorMessage holds the translated text.
					final boolean ePay = ! options.isConvergeEnabled(contract.getDocumentNonnull());
					output.setEPay(ePay);
				} else {
					//Converge is off - return true
					output.setEPay(true);
				}
			}

			// The three early-pay flags are copied on every branch, independent of the payment
			// decision above.
			output.setEarlyPay(contract.isEarlyPay());
			output.setEarlyPayInterest(contract.isEarlyPayInterest());
			output.setEarlyPayConfirmed(contract.isEarlyPayConfirmed());
			return output;
		}
	}

	/**
	 * Read-only endpoint that returns the EPaymentInfo built by fromContract for the given
	 * contract DocID as JSON.
	 */
	@Path("/isEPaid")
	@GET
	@Tags({ @Tag(name = "Database: Contracts"), @Tag(name = "Form: Vendor Contract"),  @Tag(name = "Converge") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(
			summary = "Checks if a Vendor Contract has had its Electronic Payment fee paid",
			description = "Checks if a Vendor Contract has had its Electronic Payment fee paid. From the Payment Application this is the vendorContractDocId.")
	public EPaymentInfo isEPaid(
			@Parameter(description = "The DocID of the Vendor Contract", required = true, example = "4B8813B7802370D48525861100600C7E")
			@QueryParam(value = "contractDocId") @NotEmpty @ValidDocID @NonNull String contractDocId)
			throws InstantiationException, IllegalAccessException, CMSDocumentException {
		return EPaymentInfo.fromContract(contractDocId);
	}

	/**
	 * Reports the Schedule of Values status as a one-field JSON string keyed "SoVStatus", loading
	 * only the fields it needs into empty VendorContract objects rather than a full contract.
	 */
	@Path("/contractSoVStatus")
	@GET
	@Tags({ @Tag(name = "Database: Contracts"), @Tag(name = "Form: Vendor Contract"),  @Tag(name = "Converge") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(
			summary = "Checks if a Vendor Contract has had its Electronic Payment fee paid",
			description = "Checks if a Vendor Contract has had its Electronic Payment fee paid. From the Payment Application this is the vendorContractDocId.")
	public String getContractSoVStatus(
			@Parameter(description = "The DocID of the Vendor Contract", required = true, example = "4B8813B7802370D48525861100600C7E")
			@QueryParam(value = "contractDocId") @NotEmpty @ValidDocID @NonNull String contractDocId)
			throws InstantiationException, IllegalAccessException, CMSDocumentException {
		// Looks the document up by DocID directly in the contracts database, then copies just
		// sovStatus, vendorContractDocId and changeOrderNo into a blank contract object.
		final Document doc = DbKey.CONTRACT.getDocumentByDocID(contractDocId);
		final VendorContract contract = new VendorContract();
		CMSDocumentUtil.loadFieldList(contract, doc, Arrays.asList("sovStatus", "vendorContractDocId", "changeOrderNo"));

		final boolean isChangeOrder = VendorContract.isChangeOrder(contract.getChangeOrderNo());
		if(isChangeOrder) {
			// A change order reports the SoV status of its original contract
			final String mainContractDocId = Objects.requireNonNull(contract.getVendorContractDocId(), "VendorContractDocID");
			final Document contractDoc = DbKey.CONTRACT.getDocumentByDocID(mainContractDocId);
			final VendorContract mainContract = new VendorContract();
			// Only sovStatus is read from the parent, since nothing else from it is needed for the
			// response.
			CMSDocumentUtil.loadSingleField(mainContract, contractDoc, "sovStatus");
			return EndeavourJson.createJsonField("SoVStatus", Objects.requireNonNull(mainContract.getSovStatus()));
		} else {
			// A missing status on a non-change-order contract also surfaces as a
			// NullPointerException instead of an empty JSON value.
			return EndeavourJson.createJsonField("SoVStatus", Objects.requireNonNull(contract.getSovStatus()));
		}
	}

	/**
	 * Records that the external signer wants changes before signing. It reads multipart fields
	 * "DocID", optional "Comments" and zero or more "file" parts, stamps the signer's identity,
	 * marks the contract as returned and declined, attaches any uploaded files, and saves.
	 */
	@POST
	@Tags({ @Tag(name = "Database: Contracts"), @Tag(name = "Form: Vendor Contract"), @Tag(name = "External Portal") })
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/requestChangesForSignature")
	@Operation(summary =
	"Submits comments and optionally a marked up contract from the Subcontractor",
	description =
	"Submits comments and optionally a marked up contract from the Subcontractor asking for changes before the contract is signed. Takes the DocID, Comments, and file parameters.")
	public StatusResponse requestChangesToContract(@Context HttpServletRequest servletRequest, MimeMultipart bimp)
			throws MimeTypeException, MessagingException, IOException, CMSDocumentException {

		// MimeMultipartParameters is the single point for reading the multipart body.
		// getTextNotEmpty makes DocID mandatory, while Comments and files are optional.
		final MimeMultipartParameters params = MimeMultipartParameters.get(bimp);
		final String docId = params.getTextNotEmpty("DocID");
		// The lookup is by DocID with no database key, unlike the other endpoints that pass
		// DbKey.CONTRACT.
		final VendorContract contract = CMSDocument.get(docId, VendorContract.class)
				.orElseThrow(() -> new IllegalArgumentException("Could not find a VendorContract with DocID " + docId));
		//Checks
		if(contract.isSigned()) {
			// An already signed contract is refused here, before any field is changed or any file
			// is attached.
			throw new IllegalStateException("This Vendor Contract has already been signed!");
		}

		//Grab User Info
		final UserInfo userInfo = UserInfo.getUserInfo();
		// Signer name and email come from the current user, and the IP address comes from the
		// servlet request's remote address.
		final String signerName = userInfo.getCommonName();
		final String signerEmail = userInfo.getEmail();
		final String signerIP = servletRequest.getRemoteAddr();
		// One Date instance is reused for both the sign date and the comments date, so the two
		// timestamps are identical.
		final Date signDate = new Date();

		//Update state
		contract.seteExternalSigner(signerName);
		contract.seteExternalSignDate(signDate);
		contract.seteExternalSignerEmail(signerEmail);
		contract.seteExternalIP(signerIP);

		// Missing Comments become an empty string, so the comment fields are always written.
		final String comments = params.getText("Comments").orElse("");
		contract.seteAttachComments(comments);
		contract.seteAttachCommentsBy(signerName);
		contract.seteAttachCommentsDate(signDate);
		// The literal "ExternalReturned" and the DocuSign DECLINED code together mark the contract
		// as sent back unsigned.
		contract.seteAttached("ExternalReturned");
		contract.setDocuSignStatus(RecipientStatusCode.DECLINED.value());

		//Process uploaded file
		final List<java.nio.file.Path> fileList = params.getFileList("file").orElseGet(ArrayList::new);
		for(final java.nio.file.Path file : fileList) {
			final String fileName = file.getFileName().toString();
			// Each file goes into the "eReturnedContract" field under its own on-disk file name.
			contract.uploadFileFromDiskUnchecked("eReturnedContract", file, fileName, false);
		}

		try {
			// The StatusResponse from ServicesUtil.saveDocument is returned as is; the finally
			// block runs whether the save returns or throws.
			return ServicesUtil.saveDocument(contract);
		} finally {
			// Never leave temporary files laying around
			for(final java.nio.file.Path file : fileList) {
				// Files.delete throws if a path can no longer be removed, and that exception then
				// replaces the save result.
				Files.delete(file);
			}
		}

	}

	/**
	 * Create endpoint at /create; like post, it takes the contract JSON in the "json" form field
	 * and hands it to the inherited createDocument.
	 */
	@Override
	@POST
	@Tags({ @Tag(name = "Database: Contracts"), @Tag(name = "Form: Vendor Contract") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/create")
	@Operation(summary = "Create a Vendor Contract",
	description  = "Create a Vendor Contract")
	public NewDocumentResponse create(
			@Parameter(required = true, schema = @Schema(implementation = VendorContract.class))
			@Schema(description = "The JSON of the Vendor Contract", implementation = VendorContract.class)
			@FormParam("json") String json) throws CMSDocumentException {
		return createDocument(json);
	}

		/**
		 * Single-argument delete goes to the inherited deleteForm with no reason.
		 */
		@Override
		public StatusResponse delete(@NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
			return deleteForm(unid);
		}

		/**
		 * This overload passes the caller's reason along with the UNID to deleteForm.
		 */
		@Override
		public StatusResponse delete(@NotEmpty @ValidDocID @NonNull String unid, String reason)
				throws CMSDocumentException {
			return deleteForm(unid, reason);
		}

		/**
		 * Supplies the form class to the generic ICMSDocumentResource contract.
		 */
		@Override
		public Class<@NonNull VendorContract> getFormClass() {
			return VendorContract.class;
		}

		/**
		 * Every document this resource handles is in the contracts database, and that key is
		 * reported here.
		 */
		@Override
		public @NonNull DbKey getDbKey() {
			return DbKey.CONTRACT;
		}



}
