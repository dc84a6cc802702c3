/*
 * Receives DocuSign envelope notifications posted as XML and applies them to stored documents,
 * with one endpoint for progress on a signature and one at "/final" for the fully executed
 * envelope. Both endpoints read the "DocID" and "DbPath" fields from a document status in the
 * envelope, resolve a DbKey from the path, load the document by its UNID, and dispatch on the
 * document's "Form" item. The progress endpoint picks a recipient by counting recipients in an
 * action status and records signer details or a decline on vendor contracts. The final endpoint
 * takes the last recipient, writes each delivered PDF to a temporary file, attaches it to a field
 * chosen by document type and custom fields, then deletes the file. Each handler works through a
 * form wrapper (VendorContract, VendorPayApp, LienWaiver) loaded with reloadDocument, or writes
 * items on the raw document before saving.
 */
package net.pribeno.endeavour60.services.resources.docusign;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.IntegrationOptions;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.approval.Approve;
import net.pribeno.endeavour60.docusign.xml.DocuSignEnvelopeInformation;
import net.pribeno.endeavour60.docusign.xml.DocumentField;
import net.pribeno.endeavour60.docusign.xml.DocumentPDF;
import net.pribeno.endeavour60.docusign.xml.DocumentStatus;
import net.pribeno.endeavour60.docusign.xml.DocumentType;
import net.pribeno.endeavour60.docusign.xml.RecipientStatus;
import net.pribeno.endeavour60.docusign.xml.RecipientStatusCode;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.ApprovalStatus;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.LienWaiver;
import net.pribeno.endeavour60.forms.VendorContract;
import net.pribeno.endeavour60.forms.VendorPayApp;
import net.pribeno.endeavour60.forms.WorkOrder;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;

/**
 * A service to listen for DocuSign to confirm a document's signature
 *
 */
@Path("/onSignature")
public class OnSignature {

    /**
     * Handles a notification for a signature in progress and returns a success status once any
     * vendor contract changes are saved. A missing field, unknown path or failed save surfaces as
     * an exception rather than a failure status.
     */
    @POST
    @Tag(name = "DocuSign")
    @Consumes(MediaType.TEXT_XML)
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
            summary = "A service to listen for DocuSign to confirm a document's signature",
            description = "A service to listen for DocuSign to confirm a document's signature")
    public StatusResponse onSignature(DocuSignEnvelopeInformation envelope) {

        // Only the first document status is read here, so the "DocID" and "DbPath" custom fields
        // must sit on that document; an empty list makes get(0) throw.
        List<DocumentStatus> documentStatusList = envelope.getEnvelopeStatus().getDocumentStatuses().getDocumentStatus();
        DocumentStatus documentStatus = documentStatusList.get(0);
        // Collectors.toMap throws IllegalStateException if two custom fields share a name, and it
        // also fails on a null field value.
        Map<String, String> fieldMap = documentStatus.getDocumentFields().getDocumentField()
                .stream().collect(Collectors.toMap(DocumentField::getName, DocumentField::getValue));
        // Both fields are required: without them no database or document can be located, so the
        // request stops with a NullPointerException.
        String docId = Objects.requireNonNull(fieldMap.get("DocID"));
        String dbPath = Objects.requireNonNull(fieldMap.get("DbPath"));

        // DbKey.valueForPath returns an Optional, and an unmatched path is turned into an
        // IllegalArgumentException that names the path.
        DbKey dbKey = DbKey.valueForPath(dbPath)
                .orElseThrow(() -> new IllegalArgumentException("Unable to find DbKey for path: " + dbPath));
        Document doc = dbKey.getDocumentByUNID(docId);
        String form = doc.getItemValueString("Form");
        // Only the VendorContract form is acted on here; "WorkOrder" and every other form value
        // leave the document unchanged and still return success.
        switch (form){
            case "VendorContract":
                processVendorContract(envelope, doc);
                break;
            case "WorkOrder":
            default:
                break;
        }

        return StatusResponse.success();
    }

    /**
     * Splits recipient statuses into those where the recipient has acted (COMPLETED, SIGNED,
     * DECLINED) and every other code, which counts as not yet acted. The progress handler counts
     * the true results to pick a recipient.
     */
    private boolean isActionStatus(RecipientStatusCode status){
        switch (status){
            case AUTO_RESPONDED:
            case CREATED:
            case DELIVERED:
                return false;
            case COMPLETED:
            case SIGNED:
            case DECLINED:
                return true;
            case FAX_PENDING:
            case SENT:
            default:
                return false;
        }
    }

    private void processWorkOrder(DocuSignEnvelopeInformation envelope, Document doc) {

        List<RecipientStatus> statusList = envelope.getEnvelopeStatus().getRecipientStatuses().getRecipientStatus();
        if (statusList == null || statusList.isEmpty())
            throw new IllegalArgumentException("No Status List Found!");
        int signatures = (int) statusList.stream().filter(itemStatus -> isActionStatus(itemStatus.getStatus()))
                .count();
        RecipientStatus recipientStatus = statusList.get(signatures - 1);
        RecipientStatusCode status = recipientStatus.getStatus();

        String signerName = recipientStatus.getUserName();
        String email = recipientStatus.getEmail();
        String signerIp = recipientStatus.getRecipientIPAddress();
        String comments = recipientStatus.getDeclineReason().getValue();

        java.util.Date signDate = new java.util.Date();

        Session session = EndeavourUtil.getSession();
        DateTime signDateTime = session.createDateTime(signDate);
        signDateTime.setAnyTime();

        if (signatures == 1) {
            switch (status) {
                case COMPLETED:
                case SIGNED: {
                    doc.replaceItemValue("eExternalSigner", signerName);
                    doc.replaceItemValue("eExternalSignDate", signDateTime);
                    doc.replaceItemValue("eExternalSignerEmail", email);
                    doc.replaceItemValue("eExternalIP", signerIp);
                    doc.replaceItemValue("DocuSignStatus", "Signed");
                    doc.replaceItemValue("eAttached", "ExternalSigned");
                    doc.replaceItemValue("SignStatus", "InternalSubmitted");
                    List<String> signedStatusList = doc.getItemValues("SignedStatus", String.class);
                    signedStatusList.add("eSigned External");
                    doc.replaceItemValue("SignedStatus", signedStatusList);
                    List<String> signedNameList = doc.getItemValues("SignedNames", String.class);
                    signedNameList.add(signerName);
                    doc.replaceItemValue("SignedNames", signedNameList);
                    List<String> signedDateList = doc.getItemValues("SignedDates", String.class);

                    String signedDateText = EndeavourDates.formatDateTime(signDate, "MM/dd/yyyy hh:mm a");
                    signedDateList.add(signedDateText);
                    doc.replaceItemValue("SignedDates", signedDateList);

                    doc.save(true, false);
                    break;
                }
                case DECLINED: {
                    doc.replaceItemValue("eExternalSigner", signerName);
                    doc.replaceItemValue("eExternalSignDate", signDateTime);
                    doc.replaceItemValue("eExternalSignerEmail", email);
                    doc.replaceItemValue("eExternalIP", signerIp);
                    doc.replaceItemValue("eAttachComments", comments);
                    doc.replaceItemValue("eAttachCommentsBy", signerName);
                    doc.replaceItemValue("eAttachCommentsDate", signDateTime);
                    doc.replaceItemValue("eAttached", "ExternalReturned");
                    doc.replaceItemValue("DocuSignStatus", status.value());

                    doc.save(true, false);
                    break;
                }
            }
        } else {
            switch (status) {
                case DECLINED: {
                    int uploadFlag = doc.getItemValueInteger("UploadFlag");
                    if (uploadFlag > 1) {
                        doc.replaceItemValue("eExternalSigner", signerName);
                        doc.replaceItemValue("eExternalSignDate", signDateTime);
                        doc.replaceItemValue("eExternalSignerEmail", email);
                        doc.replaceItemValue("eExternalIP", signerIp);
                        doc.replaceItemValue("eAttachComments", comments);
                        doc.replaceItemValue("eAttachCommentsBy", signerName);
                        doc.replaceItemValue("eAttachCommentsDate", signDateTime);
                        doc.replaceItemValue("eAttached", "ExternalReturned");
                        doc.replaceItemValue("DocuSignStatus", status.value());
                    } else {
                        WorkOrder workOrder = new WorkOrder();
                        workOrder.reloadDocument(doc);

                        Approve approve = new Approve();
                        approve.setApprover(signerName);
                        approve.setComment(comments);
                        approve.reject(workOrder);
                    }
                    break;
                }
            }
        }

    }

    /**
     * Applies a progress notification to a vendor contract. When the count of acting recipients is
     * one, it records the external signer's signature or decline; when more have acted, it handles
     * only a decline.
     */
    private void processVendorContract(DocuSignEnvelopeInformation envelope, Document doc) {
        List<RecipientStatus> statusList = envelope.getEnvelopeStatus().getRecipientStatuses().getRecipientStatus();
        if (statusList == null || statusList.isEmpty())
            throw new IllegalArgumentException("No Status List Found!");
        // Counts recipients whose status is an action status; for example [SIGNED, SENT] gives 1
        // and [SIGNED, DECLINED, SENT] gives 2.
        int signatures = (int) statusList.stream().filter(itemStatus -> isActionStatus(itemStatus.getStatus()))
                .count();
        // The count is used as a one-based position in the recipient list, so a count of 2 selects
        // the second entry, index 1. A count of zero gives index -1 and throws
        // IndexOutOfBoundsException.
        RecipientStatus recipientStatus = statusList.get(signatures - 1);
        RecipientStatusCode status = recipientStatus.getStatus();

        String signerName = recipientStatus.getUserName();
        String email = recipientStatus.getEmail();
        String signerIp = recipientStatus.getRecipientIPAddress();

        // The sign date is the time this notification is processed, not a time taken from the
        // envelope.
        java.util.Date signDate = new java.util.Date();

        // One acting recipient is treated as the external signer; its fields go into the eExternal
        // items.
        if (signatures == 1) {
            VendorContract contract = new VendorContract();
            contract.reloadDocument(doc);
            // Signed and completed share one branch; any status other than those and DECLINED
            // throws, so a non-acting recipient at this position is rejected.
            switch (status) {
                case COMPLETED:
                case SIGNED: {
                    contract.seteExternalSigner(signerName);
                    contract.seteExternalSignDate(signDate);
                    contract.seteExternalSignerEmail(email);
                    contract.seteExternalIP(signerIp);
                    contract.setDocuSignStatus("Signed");
                    contract.seteAttached("ExternalSigned");
                    contract.setDocSignStatus("InternalSubmitted");
                    // Appends the date, name and "eSigned External" label to the three parallel
                    // signature-history lists so their entries stay aligned.
                    addSignatureHistory(contract, signDate, signerName, "eSigned External");
                    if (!contract.saveDocument()){
                        throw new RuntimeException("Could not save Vendor Contract when signing: " + contract.getDocId());
                    }
                    break;
                }
                case DECLINED: {
                    // The decline reason is read only in the decline branch, so signed envelopes
                    // never touch it.
                    String comments = recipientStatus.getDeclineReason().getValue();
                    contract.seteExternalSigner(signerName);
                    contract.seteExternalSignDate(signDate);
                    contract.seteExternalSignerEmail(email);
                    contract.seteExternalIP(signerIp);
                    contract.seteAttachComments(comments);
                    contract.seteAttachCommentsBy(signerName);
                    contract.seteAttachCommentsDate(signDate);
                    contract.seteAttached("ExternalReturned");
                    contract.setDocuSignStatus(status.value());
                    if (!contract.saveDocument()){
                        throw new RuntimeException("Could not save Vendor Contract when signing: " + contract.getDocId());
                    }
                    break;
                }
                // Any other recipient status is rejected with an exception that names the status.
                default:
                    throw new IllegalArgumentException(String.format("Unknown Status: %s", recipientStatus.getStatus().toString()));
                }

        } else {
            // With more than one acting recipient, only a decline changes the contract; any other
            // status leaves it unsaved.
            switch (status) {
                case DECLINED: {
                    String comments = recipientStatus.getDeclineReason().getValue();
                    VendorContract contract = new VendorContract();
                    contract.reloadDocument(doc);
                    // A contract whose approval status is posted keeps its approval and records
                    // the decline under the internal signer items. Otherwise the decline is passed
                    // to the approval workflow as a rejection by the signer, with the reason as
                    // the comment.
                    if (contract.getApprovalStatus().isPosted()) {
                        contract.seteInternalSigner(signerName);
                        contract.seteInternalSignDate(signDate);
                        contract.seteInternalSignerEmail(email);
                        contract.seteInternalIP(signerIp);
                        contract.seteAttachComments(comments);
                        contract.seteAttachCommentsBy(signerName);
                        contract.seteAttachCommentsDate(signDate);
                        contract.seteAttached("ExternalReturned");
                        contract.setDocuSignStatus(status.value());
                        if (!contract.saveDocument()){
                            throw new RuntimeException("Could not save Vendor Contract when signing: " + contract.getDocId());
                        }
                    } else {
                        Approve approve = new Approve();
                        approve.setApprover(signerName);
                        approve.setComment(comments);
                        approve.reject(contract);
                    }
                    break;
                }
            }
        }

    }

    /**
     * Handles the notification for a finished envelope. It carries the signed PDFs, which are
     * attached to the document according to its form.
     */
    @POST
    @Tag(name = "DocuSign")
    @Consumes(MediaType.TEXT_XML)
    @Produces(MediaType.APPLICATION_JSON)
    @Path("/final")
    @Operation(
            summary = "A service to listen for DocuSign to confirm a document's signature",
            description = "A service to listen for DocuSign to confirm a document's signature")
    public StatusResponse onFinalSignature(DocuSignEnvelopeInformation envelope) throws IOException, CMSDocumentException {

        // The PDF list includes the signed documents and the summary certificate, which is
        // recognised later by its DocumentType.
        List<DocumentPDF> documentPdfList = envelope.getDocumentPDFs().getDocumentPDF();

        List<DocumentStatus> documentStatusList = envelope.getEnvelopeStatus().getDocumentStatuses().getDocumentStatus();
        // Unlike the progress endpoint, this one reads the routing fields from the last document
        // status.
        DocumentStatus documentStatus = documentStatusList.get(documentStatusList.size() - 1);
        Map<String, String> fieldMap = documentStatus.getDocumentFields().getDocumentField()
                .stream().collect(Collectors.toMap(DocumentField::getName, DocumentField::getValue));
        String docId = Objects.requireNonNull(fieldMap.get("DocID"));
        String dbPath = Objects.requireNonNull(fieldMap.get("DbPath"));

        DbKey dbKey = DbKey.valueForPath(dbPath)
                .orElseThrow(() -> new IllegalArgumentException("Unable to find DbKey for path: " + dbPath));
        Document doc = dbKey.getDocumentByUNID(docId);

        // The last recipient in the list is taken as the one whose status decides the outcome; an
        // empty list throws here.
        List<RecipientStatus> recipientStatusList = envelope.getEnvelopeStatus().getRecipientStatuses().getRecipientStatus();
        RecipientStatus recipient = recipientStatusList.get(recipientStatusList.size() - 1);
        DocumentStatus pdfStatus = documentStatusList.get(documentStatusList.size() - 1);

        // Pay apps and purchase apps share one handler and "SwornItem" documents are lien waivers.
        // Forms not listed are left untouched, and success is still returned.
        String form = doc.getItemValueString("Form");
        switch (form){
            case "VendorContract":
                processVendorContractFinal(doc, documentPdfList, pdfStatus, recipient);
                break;
            case "VendorPayApp":
            case "VendorPurApp":
                processPayApp(doc, documentPdfList, documentStatusList, recipient);
                break;
            case "SwornItem":
                processWaiver(doc, documentPdfList, documentStatusList, recipient);
                break;
            case "WorkOrder":
                processWorkOrderFinal(doc, documentPdfList, pdfStatus, recipient);
                break;
            default:
                break;
        }
        return StatusResponse.success();
    }

    /**
     * Attaches the signed PDFs to a lien waiver and updates its submitted and problem state, or
     * records a decline as a waiver problem.
     */
    private void processWaiver(Document docWaiver, List<DocumentPDF> documentPdfList,
                               List<DocumentStatus> docStatusList, RecipientStatus recipient) throws IOException {
        LienWaiver waiver = new LienWaiver();
        waiver.reloadDocument(docWaiver);

        RecipientStatusCode status = recipient.getStatus();
        switch (status) {
            case COMPLETED:
            case SIGNED: {
                // Each PDF gets an attachment field: the summary becomes
                // "CertificateOfCompletion", a PDF with no matching document status goes to
                // "Attachments", and a matched one goes to a scanned-waiver field by its
                // "WaiverType" field.
                for (DocumentPDF documentPdf : documentPdfList) {
                    String attachmentField;
                    if (documentPdf.getDocumentType() == DocumentType.SUMMARY) {
                        attachmentField = "CertificateOfCompletion";
                    } else {
                        DocumentStatus docStatus = getDocumentStatus(docStatusList, documentPdf);
                        if (docStatus == null) {
                            attachmentField = "Attachments";
                        } else {
                            // getFieldValue returns "" when the field is absent, and an empty type
                            // counts as conditional.
                            String waiverType = getFieldValue(docStatus, "WaiverType");
                            boolean unconditional = EndeavourStrings.isNotEmpty(waiverType) &&
                                    waiverType.contains("Unconditional");
                            attachmentField = unconditional ? "ScannedWaiversUnconditional" : "ScannedWaivers";
                            // A successful signature clears an earlier waiver problem and reopens
                            // the waiver.
                            if (waiver.isWaiverProblem()) {
                                waiver.setWaiverStatus(LienWaiver.WaiverStatus.Open);
                                waiver.setWaiverProblem(false);
                            }
                            // An unconditional waiver is never downgraded. If one PDF is
                            // "Unconditional" and a later one is conditional, the status stays
                            // "Unconditional", whatever the order.
                            if (unconditional){
                                waiver.setSubmittedStatus("Unconditional");
                            } else if (!"Unconditional".equals(waiver.getSubmittedStatus())) {
                                waiver.setSubmittedStatus("Conditional");
                            }
                            waiver.setDocuSignStatus("Signed");
                        }
                    }
                    // getFile writes the PDF to a temporary file because the upload reads from
                    // disk; the finally block deletes the file even when the upload throws.
                    String pdfName = documentPdf.getName();
                    java.nio.file.Path waiverPdf = getFile(documentPdf);
                    try {
                        waiver.uploadFileFromDisk(attachmentField, waiverPdf, pdfName, false);
                    } finally {
                        Files.deleteIfExists(waiverPdf);
                    }
                }
                waiver.saveDocument();
                break;
            }
            // A decline keeps the PDFs out and marks the waiver as having a problem, with the
            // formatted decline reason as its comment.
            case DECLINED: {
                String comments = recipient.getDeclineReason().getValue();
                comments = formatSignatureDeclinedComments(comments);
                waiver.setDocuSignStatus(status.value());
                waiver.setWaiverProblem(true);
                waiver.setWaiverComment(comments);
                waiver.saveDocument();
                break;
            }
            // Other statuses are logged at FINE with a new Throwable to capture the call stack,
            // and the waiver is not saved.
            default: {
                EndeavourUtil.logMessage(Level.FINE, String.format("Unknown Docusign Status: %s", status.name()), new Throwable());
                return;
            }
        }
    }

    /**
     * Attaches the signed PDFs to a vendor pay app or purchase app, marks it fully executed and
     * may submit it for approval, or records a decline on the pay app's sign status.
     */
    private void processPayApp(Document docPayApp, List<DocumentPDF> documentPdfList,
                               List<DocumentStatus> docStatusList, RecipientStatus recipient) throws IOException, CMSDocumentException {
        VendorPayApp payApp = new VendorPayApp();
        payApp.reloadDocument(docPayApp);

        RecipientStatusCode status = recipient.getStatus();
        switch (status) {
            case COMPLETED:
            case SIGNED: {
                // Setting the sign comments to "" clears any comment left by an earlier decline.
                payApp.setPayAppSignStatus("Signed");
                payApp.setDocuSignStatus("Fully Executed");
                payApp.setPayAppSignComments("");
                for (DocumentPDF documentPdf : documentPdfList) {
                    String attachmentField;
                    if (documentPdf.getDocumentType() == DocumentType.SUMMARY) {
                        attachmentField = "CertificateOfCompletion";
                    } else {
                        DocumentStatus docStatus = getDocumentStatus(docStatusList, documentPdf);
                        if (docStatus == null) {
                            attachmentField = "Attachments";
                        } else {
                            // A matched PDF is routed by its "DocumentType" field: "VendorPayApp"
                            // goes to the pay app attachments, "LienWaiver" to a scanned-waiver
                            // field, and any other value to "Attachments".
                            String docType = getFieldValue(docStatus, "DocumentType");
                            if ("VendorPayApp".equals(docType)) {
                                attachmentField = "PayAppAttachments";
                            } else if ("LienWaiver".equals(docType)){
                                String waiverType = getFieldValue(docStatus, "WaiverType");
                                boolean unconditional = EndeavourStrings.isNotEmpty(waiverType) &&
                                        waiverType.contains("Unconditional");
                                attachmentField = unconditional ? "ScannedWaiversUnconditional" : "ScannedWaivers";
                                if (payApp.isWaiverProblem()) {
                                    payApp.setWaiverStatus(LienWaiver.WaiverStatus.Open);
                                    payApp.setWaiverProblem(false);
                                }
                                // As with standalone waivers, an unconditional waiver is never
                                // reset to "Conditional" by a later conditional PDF.
                                if (unconditional){
                                    payApp.setSubmitted("Unconditional");
                                } else if (!"Unconditional".equals(payApp.getSubmitted())) {
                                    payApp.setSubmitted("Conditional");
                                }
                            } else {
                                attachmentField = "Attachments";
                            }
                        }
                    }
                    String pdfName = documentPdf.getName();
                    java.nio.file.Path signedPayAppPdf = getFile(documentPdf);
                    try {
                        payApp.uploadFileFromDisk(attachmentField, signedPayAppPdf, pdfName, false);
                    } finally {
                        Files.deleteIfExists(signedPayAppPdf);
                    }
                }
                // Only a draft pay app is submitted, and only when DocuSign is enabled for "Pay
                // Apps". An already submitted one keeps its approval state.
                ApprovalStatus approvalStatus = payApp.getApprovalStatus();
                if (approvalStatus.isDraft()){
                    IntegrationOptions options = IntegrationOptions.get();
                    if (options.isDocuSignDocumentEnabled("Pay Apps")) {
                        Approve approve = new Approve();
                        approve.setApprover(recipient.getUserName());
                        // A failed submission throws with an identifier built from project,
                        // contract and pay app numbers, for example "1001-05-3", followed by the
                        // approval error messages.
                        if (!approve.submit(payApp)) {
                            String payAppId = payApp.getProjectNo() + "-" +
                                    payApp.getVendorContractNo() + "-" +
                                    payApp.getVendorPayAppNo();
                            throw new RuntimeException("Approval for PayApp " + payAppId + " : " +
                                    String.join(", ", approve.getErrorMessages()));
                        }
                    }

                }
                payApp.saveDocument();
                break;
            }
            // A decline marks the pay app as externally returned and stores the formatted reason.
            // The PDFs are not attached.
            case DECLINED: {
                String comments = recipient.getDeclineReason().getValue();
                comments = formatSignatureDeclinedComments(comments);
                payApp.setPayAppSignStatus("ExternalReturned");
                payApp.setDocuSignStatus(status.value());
                payApp.setPayAppSignComments(comments);
                payApp.saveDocument();
                break;
            }
            default: {
                EndeavourUtil.logMessage(Level.FINE, String.format("Unknown Docusign Status: %s", status.name()), new Throwable());
                return;
            }
        }
    }


    /**
     * Completes a work order on the raw document: records the internal signer, appends to the
     * signature history lists and attaches the signed PDF and the certificate. A decline changes
     * nothing.
     */
    private void processWorkOrderFinal(Document doc, List<DocumentPDF> documentPdfList, DocumentStatus pdfStatus,
                                       RecipientStatus recipient) throws IOException {

        String signer = recipient.getUserName();
        String signerEmail = recipient.getEmail();
        String signerIp = recipient.getRecipientIPAddress();
        // Uses the envelope's signed time when present and falls back to the current time.
        java.util.Date signDate = recipient.getSigned() == null ? new java.util.Date() : recipient.getSigned().toGregorianCalendar().getTime();

        Session session = EndeavourUtil.getSession();
        DateTime signDateTime = session.createDateTime(signDate);
        // setAnyTime drops the time part, so the stored sign-date items hold only the date, while
        // the SignedDates text below keeps the hour and minute.
        signDateTime.setAnyTime();

        RecipientStatusCode status = recipient.getStatus();
        switch (status) {
            case COMPLETED:
            case SIGNED: {
                doc.replaceItemValue("eInternalSigner", signer);
                doc.replaceItemValue("eInternalSignDate", signDateTime);
                doc.replaceItemValue("eInternalSignerEmail", signerEmail);
                doc.replaceItemValue("eInternalIP", signerIp);
                doc.replaceItemValue("DocuSignStatus", "Fully Executed");
                doc.replaceItemValue("eAttached", "InternalSigned");
                doc.replaceItemValue("SignStatus", "Signed");

                List<String> signedStatusList = doc.getItemValues("SignedStatus", String.class);
                signedStatusList.add("eSigned Complete");
                doc.replaceItemValue("SignedStatus", signedStatusList);
                List<String> signedNameList = doc.getItemValues("SignedNames", String.class);
                signedNameList.add(signer);
                doc.replaceItemValue("SignedNames", signedNameList);
                List<String> signedDateList = doc.getItemValues("SignedDates", String.class);

                String signedDateText = EndeavourDates.formatDateTime(signDate, "MM/dd/yyyy hh:mm a");
                signedDateList.add(signedDateText);
                doc.replaceItemValue("SignedDates", signedDateList);

                // The summary PDF goes to "CertificateOfCompletion" and every other PDF to
                // "SignedDocument"; each temporary file is removed in the finally block.
                for (DocumentPDF documentPdf : documentPdfList) {
                    String pdfName = documentPdf.getName();
                    java.nio.file.Path signedDocumentPdf = getFile(documentPdf);
                    try {
                        if (documentPdf.getDocumentType() == DocumentType.SUMMARY) {
                            CMSDocumentUtil.uploadFileFromDisk(doc, "CertificateOfCompletion", signedDocumentPdf, pdfName, false);
                        } else {
                            CMSDocumentUtil.uploadFileFromDisk(doc, "SignedDocument", signedDocumentPdf, pdfName, false);
                        }
                    } finally {
                        Files.deleteIfExists(signedDocumentPdf);
                    }
                }

                // The document is saved with force set, so the save goes ahead even if the
                // document changed since it was read.
                doc.save(true, false);
                break;
            }
            // A final decline on a work order leaves the document unchanged and unsaved.
            case DECLINED: {
                break;
            }
            default: {
                EndeavourUtil.logMessage(Level.FINE, String.format("Unknown Docusign Status: %s", status.name()), new Throwable());
                return;
            }
        }
    }

    /**
     * Completes a vendor contract: records the internal signer and history, queues it for posting
     * when the rules allow, flags it for the payment processor and attaches the PDFs. A decline
     * leaves it unchanged.
     */
    private void processVendorContractFinal(Document docContract, List<DocumentPDF> documentPdfList,
                                            DocumentStatus docStatus, RecipientStatus recipient) throws IOException {
        VendorContract contract = new VendorContract();
        contract.reloadDocument(docContract);

        String signer = recipient.getUserName();
        java.util.Date signDate = recipient.getSigned() == null ? new java.util.Date() : recipient.getSigned().toGregorianCalendar().getTime();
        String signerEmail = recipient.getEmail();
        String signerIp = recipient.getRecipientIPAddress();

        RecipientStatusCode status = recipient.getStatus();
        switch (status) {
            case COMPLETED:
            case SIGNED: {
                contract.seteAttached("InternalSigned");
                contract.setDocuSignStatus("Fully Executed");
                contract.setDocSignStatus("Signed");
                contract.seteInternalSigner(signer);
                contract.seteInternalSignDate(signDate);
                contract.seteInternalSignerEmail(signerEmail);
                contract.seteInternalIP(signerIp);

                addSignatureHistory(contract, signDate, signer, "eSigned Complete");
                // Sets the scheduled task flag to 1 on every completed contract, whatever its
                // type.
                contract.setScheduledTask013(1);

                ApprovalStatus contractStatus = contract.getApprovalStatus();
                // For a contract not yet posted, a type starting with "P" is flagged for upload at
                // once. A type starting with "S" is flagged only when its SOV status starts with
                // "A"; other types are left for isReadyToPost.
                if (!contractStatus.isPosted()) {
                    String contractType = contract.getContractType();
                    if (EndeavourStrings.isNotEmpty(contractType) && contractType.startsWith("P")) {
                        contractStatus.setUploadFlag(1);
                        contract.setApprovalStatus(contractStatus);
                    } else if (EndeavourStrings.isNotEmpty(contractType) && contractType.startsWith("S")){
                        String sovStatus = contract.getSovStatus();
                        if (EndeavourStrings.isNotEmpty(sovStatus) && sovStatus.startsWith("A")) {
                            contractStatus.setUploadFlag(1);
                            contract.setApprovalStatus(contractStatus);
                        }
                    }
                }

                // Contracts that are not change orders are marked for payment processor upload
                // when either payment integration is enabled.
                if (!contract.isChangeOrder()) {
                    IntegrationOptions intOptions = IntegrationOptions.get();
                    if (intOptions.isNvoicePayEnabled() || intOptions.isStruxtionEnabled()) {
                        contract.setPaymentProcessorUpload("Y");
                    }
                }

                for (DocumentPDF documentPdf : documentPdfList) {
                    String pdfName = documentPdf.getName();
                    java.nio.file.Path signedDocumentPdf = getFile(documentPdf);
                    try {
                        if (documentPdf.getDocumentType() == DocumentType.SUMMARY) {
                            contract.uploadFileFromDisk("CertificateOfCompletion", signedDocumentPdf, pdfName, false);
                        } else {
                            contract.uploadFileFromDisk("SignedDocument", signedDocumentPdf, pdfName, false);
                        }
                    } finally {
                        Files.deleteIfExists(signedDocumentPdf);
                    }
                }
                // isReadyToPost returns false once the upload flag is already above zero, so this
                // only adds the flag for contracts the type rules above did not already mark.
                if (isReadyToPost(contract)) {
                    ApprovalStatus appStatus = contract.getApprovalStatus();
                    appStatus.setUploadFlag(1);
                    contract.setApprovalStatus(appStatus);
                }

                IntegrationOptions intOptions = IntegrationOptions.get();
                if (!contract.isChangeOrder() && (intOptions.isNvoicePayEnabled() || intOptions.isStruxtionEnabled())) {
                    contract.setPaymentProcessorUpload("Y");
                }

                contract.saveDocument();

                // The action fields are copied onto the underlying document after the wrapper is
                // saved.
                ActionFields actionFields = contract.getActionFields();
                actionFields.writeToDocument(docContract);

                break;
            }
            case DECLINED: {
                break;
            }
            default: {
                EndeavourUtil.logMessage(Level.FINE, String.format("Unknown Docusign Status: %s", status.name()), new Throwable());
                return;
            }
        }
    }

    /**
     * Decides whether a signed contract may be posted automatically. It requires a zero upload
     * flag and an SOV status starting with "A", then applies the auto-post reference setting for
     * the contract's kind.
     */
    private boolean isReadyToPost(VendorContract contract){
        String sovStatus = contract.getSovStatus();
        if (contract.getApprovalStatus().getUploadFlag() > 0 || sovStatus == null || sovStatus.isEmpty() ||
                !sovStatus.startsWith("A"))
            return false;
        // Change orders are split by kind, and subcontract change orders with a negative amount
        // use their own setting. For example, a subcontract change order of -500.0 checks
        // AutoPostSubChgOrderNeg, while +500.0 checks AutoPostSubChgOrder.
        if (contract.isChangeOrder()){
            if (contract.isSubContract()){
                if (contract.getContractAmount() < 0.0)
                    return isReadyToPostForKey(ReferenceKeys.AutoPostSubChgOrderNeg);
                else
                    return isReadyToPostForKey(ReferenceKeys.AutoPostSubChgOrder);
            } else if (contract.isPurContract()){
                return isReadyToPostForKey(ReferenceKeys.AutoPostPurChgOrder);
            } else {
                // A change order that is neither a subcontract nor a purchase contract is never
                // auto-posted.
                return false;
            }
        } else {
            if (contract.isSubContract()){
                return isReadyToPostForKey(ReferenceKeys.AutoPostSubContract);
            } else if (contract.isPurContract()){
                return isReadyToPostForKey(ReferenceKeys.AutoPostPurContract);
            } else {
                return  false;
            }
        }
    }

    /**
     * A reference setting allows auto-posting when its text is "Approved", "Out for Signature" or
     * "Signed". A missing value becomes "" and does not match.
     */
    private boolean isReadyToPostForKey(ReferenceKeys key) {
        return Arrays.asList("Approved", "Out for Signature", "Signed").contains(key.text().orElse(""));
    }

    /**
     * Appends one entry to each of the three parallel history lists, date, name and status, so
     * that index i in each list describes the same signature. Dates use the "MM/dd/yyyy hh:mm a"
     * format.
     */
    private void addSignatureHistory(VendorContract contract, java.util.Date signDate, String signerName,
                                     String signStatus) {
        List<String> signedDateList = contract.getSignedDates();
        signedDateList.add(EndeavourDates.formatDateTime(signDate, "MM/dd/yyyy hh:mm a"));
        contract.setSignedDates(signedDateList);

        List<String> signedNameList = contract.getSignedNames();
        signedNameList.add(signerName);
        contract.setSignedNames(signedNameList);

        List<String> signedStatusList = contract.getSignedStatus();
        signedStatusList.add(signStatus);
        contract.setSignedStatus(signedStatusList);
    }

    /**
     * Prefixes the reason with "Signature Declined", for example "Too costly" becomes "Signature
     * Declined: Too costly"; an empty reason gives just "Signature Declined".
     */
    private String formatSignatureDeclinedComments(String comments) {
        return EndeavourStrings.isEmpty(comments) ? "Signature Declined" :
                String.format("Signature Declined: %s", comments);
    }

    /**
     * Writes the PDF bytes to a new file in the application temp directory and returns its path.
     * The caller must delete it.
     */
    private java.nio.file.Path getFile(DocumentPDF documentPdf) throws IOException {
        String fileName = documentPdf.getName();
        // The PDF name serves as the temp file prefix and ".pdf" as its suffix; createTempFile
        // creates the file, so the copy must replace it.
        java.nio.file.Path pdfFile = Files.createTempFile(EndeavourUtil.getTempDirectory(), fileName, ".pdf");
        ByteArrayInputStream bais = new ByteArrayInputStream(documentPdf.getPDFBytes());
        Files.copy(bais, pdfFile, StandardCopyOption.REPLACE_EXISTING);
        return pdfFile;
    }

    /**
     * Matches a PDF to its document status by document ID and returns null when none matches;
     * callers then attach the PDF to the generic field.
     */
    private DocumentStatus getDocumentStatus(List<DocumentStatus> docStatusList, DocumentPDF documentPdf) {
        return docStatusList.stream().filter(dStatus -> dStatus.getID().equals(
                documentPdf.getDocumentID())).findFirst().orElse(null);
    }

    /**
     * Returns the value of the first custom field with the given name, or "" when none has that
     * name.
     */
    private @NonNull String getFieldValue(DocumentStatus docStatus, @NonNull String fieldName) {
        return Objects.requireNonNull(docStatus.getDocumentFields().getDocumentField().stream()
                .filter(dField -> fieldName.equals(dField.getName()))
                .map(DocumentField::getValue)
                .findFirst().orElse(""));
    }

}
