/*
 * Turns emails in configured mailboxes into InvoiceRequest documents in the field database.
 * getOutlookInvoices logs in to Microsoft Graph, reads the main invoices mailbox and then each
 * alternate mailbox, and passes every email to processEmail. processEmail fills a new request from
 * the email, saves it, and then hands the attachments to the Graph helper. An email with no sender
 * address is deleted instead of saved. Lombok's Data annotation generates the accessors, and
 * doSaveNewDocument copies the received time onto the document date when a new request is saved.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.microsoft.graph.AccessToken;
import net.pribeno.endeavour60.microsoft.graph.MSGraphAPIUtil;
import net.pribeno.endeavour60.microsoft.graph.outlook.Email;
import net.pribeno.endeavour60.persistence.DocumentLocalDateTimeConverter;
import net.pribeno.endeavour60.persistence.DocumentRichTextConverter;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

@FormInfo(formName = "InvoiceRequest"
        , dbKey = DbKey.FIELD
        , removable = false)
@Data
@EqualsAndHashCode(callSuper = false)
public class InvoiceRequest extends CMSDocument {
    private static final long serialVersionUID = 1L;

    @Column("SendTo")
    private String sendTo;

    @Column("From")
    private String from;

    @Column("FromName")
    private String fromName;

    @Column("Subject")
    private String subject;

    @Column("Body")
    @Convert(DocumentRichTextConverter.class)
    private String body;

    @Column("Status")
    private String status;

    @Column("InvoiceRequestDate")
    @Convert(DocumentLocalDateTimeConverter.class)
    private LocalDateTime invoiceRequestDate;

    @Column("OutlookID")
    private String outlookId;

    @Column("EmailInbox")
    private String emailInbox;

    public static void getOutlookInvoices() {
        // An unset or empty main mailbox stops the whole pull, so the alternate mailboxes are not
        // read either.
        final String invoicesEmail = ReferenceKeys.InvoicesPullEmail.text().orElse("");
        if (EndeavourStrings.isEmpty(invoicesEmail)) {
            return;
        }
        // This one token serves the main mailbox and every alternate mailbox given as a plain
        // address.
        final AccessToken accessToken = MSGraphAPIUtil.loginEmailPull();
        final List<Email> emailList = MSGraphAPIUtil.getEmails(accessToken, invoicesEmail);
        emailList.stream().forEach((Email email) -> {
            InvoiceRequest request = null;
            // A failure on one email is logged and the loop moves on to the next, so one bad
            // message does not stop the pull.
            try {
                request = processEmail(accessToken, invoicesEmail, email);
            } catch (Exception e) {
                EndeavourUtil.logException(e);
                if (request != null && request.isSavedToDisk()) {
                    request.voidDocument(e.getMessage());
                }
            }
        });
        // Now alternates
        final List<String> alternateEmailList = ReferenceKeys.InvoicesPullEmailAlt.list().orElseGet(ArrayList::new);
        if (!EndeavourUtil.isListEmpty(alternateEmailList)) {
            alternateEmailList.stream().forEach((String altEmailText) -> {
                List<Email> altEmailList;
                String altEmail;
                AccessToken altToken;

                // Either a plain address or tenant§client§secret§address
                final String[] altEmailParts = altEmailText.split("§");
                // One part means a mailbox read with the main token. Otherwise the first three
                // parts are used for a separate login and the fourth names the mailbox. For
                // example, a§b§c§box logs in with tenant a, client b and secret c, then reads box.
                if (altEmailParts.length == 1) {
                    altEmailList = MSGraphAPIUtil.getEmails(accessToken, altEmailText);
                    altToken = accessToken;
                    altEmail = altEmailText;
                } else {
                    final String tenantId = altEmailParts[0];
                    final String clientId = altEmailParts[1];
                    final String secret = altEmailParts[2];
                    altEmail = altEmailParts[3];
                    altToken = MSGraphAPIUtil.login(tenantId, clientId, secret);
                    altEmailList = MSGraphAPIUtil.getEmails(altToken, altEmail);
                }
                altEmailList.stream().forEach(email -> {
                    InvoiceRequest request = null;
                    try {
                        // Passes the token and address that belong to this mailbox, so attachment
                        // handling and deletes act on the inbox the email came from.
                        request = processEmail(altToken, altEmail, email);
                    } catch (Exception e) {
                        EndeavourUtil.logException(e);
                        if (request != null && request.isSavedToDisk()) {
                            request.voidDocument(e.getMessage());
                        }
                    }
                });
            });

        }
    }

    public static InvoiceRequest processEmail(AccessToken accessToken, String invoicesEmail, Email email) {
        final InvoiceRequest request = new InvoiceRequest();
        // With no sender address the email is deleted from the mailbox and null is returned, so no
        // request is saved for it.
        final String fromEmail = MSGraphAPIUtil.getFromEmailAddr(email).orElse(null);
        if (fromEmail == null) {
            MSGraphAPIUtil.deleteEmail(accessToken, invoicesEmail, email.getId());
            return null;
        }
        final LocalDateTime requestDate = MSGraphAPIUtil.getDateTime(email.getReceivedDateTime());
        // If the received time yields no value, the request date stays null and doSaveNewDocument
        // leaves the document date unchanged.
        if (requestDate != null) {
            request.setInvoiceRequestDate(requestDate);
        }
        request.setSendTo("Invoices");
        request.setFrom(fromEmail);
        // fromName is set to the sender address itself, not to a display name.
        request.setFromName(request.getFrom());
        request.setSubject(email.getSubject());
        request.setStatus("Open");
        request.setOutlookId(email.getId());
        request.setBody(email.getBodyText());
        // Records which mailbox the email came from, which can be the main address or an alternate
        // one.
        request.setEmailInbox(invoicesEmail);
        // Attachments are handled only after a successful save. If the save fails, the request is
        // still returned, but without any attachments.
        if (request.saveDocument()) {
            MSGraphAPIUtil.processAttachments(accessToken, request, invoicesEmail, email);
        }
        return request;
    }

    @Override
    protected void doSaveNewDocument(@NonNull Document doc) throws Exception {
        if (this.invoiceRequestDate != null) {
            // Runs when a new request is first saved and converts the LocalDateTime received time
            // into the document date.
            setDate(EndeavourDates.getDateTime(this.invoiceRequestDate));
        }
    }

    @Override
    protected boolean isProjectOptional() {
        // A request needs no project, which lets processEmail save it directly from an email.
        return true;
    }
}
