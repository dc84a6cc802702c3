/*
 * Maps a purchase request document in the FIELD database through column annotations and creates
 * new Open requests from emails in a configured mailbox. getOutlookEmail reads the mailbox address
 * from a reference key, logs in to Microsoft Graph once, and passes each fetched email to
 * processEmail. processEmail fills the fields, saves the request, then pulls the email's
 * attachments, voiding the saved request if that step fails. The load and save hooks keep
 * attachmentList in step with the "Attachments" item. saveAsSigner writes the request through the
 * signer session and stamps the Form, DocID, Date and Author items itself.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.microsoft.graph.AccessToken;
import net.pribeno.endeavour60.microsoft.graph.MSGraphAPIUtil;
import net.pribeno.endeavour60.microsoft.graph.outlook.Email;
import net.pribeno.endeavour60.persistence.DocumentLocalDateTimeConverter;
import net.pribeno.endeavour60.persistence.DocumentRichTextConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Session;

@FormInfo(formName = "PurchaseRequest", dbKey = DbKey.FIELD)
public class PurchaseRequest extends CMSDocument {
	private static final long serialVersionUID = 1L;

	/**
	 * Stored through EnumConverter; the enum's item value is its constant name.
	 */
	@Column("Source")
	@Convert(EnumConverter.class)			 
	private PurchaseRequestSource source;

	@Column("SendTo")
	private String sendTo;	

	@Column("FromName")
	private String fromName;

	@Column("From")
	private String from;

	@Column("Status")
	@Convert(EnumConverter.class)			 
	private PurchaseRequestStatus status;	
	
	@Column("Subject")
	private String subject;	
	
	@Column("Body")
	@Convert(DocumentRichTextConverter.class)
	private String body;

	@Column("AdditionalNotes1")
	private String additionalNotes1;	

	@Column("AdditionalNotes2")
	private String additionalNotes2;	

	@Column("AdditionalNotes3")
	private String additionalNotes3;	

	@Column("RefOrderType")
	private String orderType;

	@Column("RefOrderNo")
	private String orderNo;

	@Column("RefOrderStatus")
	private String orderStatus;

	@Column("RefOrderDocID")
	@ValidDocID
	private String orderDocId;	

	@Column("MemoDocID")
	@ValidDocID
	private String memoDocId;	

	/**
	 * These two fields have no column mapping: attachmentList is re-read from the "Attachments"
	 * item, and attachment holds a pending upload that doSaveDocument sends when it is not null.
	 */
	private List<FileDownload> attachmentList;	
	private FileAttachment attachment;
	
	/**
	 * Read only by doSaveNewDocument, which copies it into the base date when a request is first
	 * saved.
	 */
	@Column("PurchaseRequestDate")
	@Convert(DocumentLocalDateTimeConverter.class)
	private LocalDateTime purchaseRequestDate;	
	
	/**
	 * Holds the Graph message id that processEmail copies from the source email.
	 */
	@Column("OutlookID")
	private String outlookId;	
	
	public PurchaseRequest() {
		super();
	}
	
	public PurchaseRequest(Document document) {
		super(document);
	}

	@Override
	protected void doLoadDocument(org.garvovo.domino.@NonNull Document doc) throws Exception {
		attachmentList = FileDownload.getFiles(doc, "Attachments");
	}

	@Override
	protected void doSaveDocument(org.garvovo.domino.@NonNull Document doc) throws Exception {
		// The list is re-read only when uploadFile reports success; otherwise it keeps its earlier
		// contents.
		if (attachment != null) {
			if (CMSDocumentUtil.uploadFile(doc, "Attachments", attachment)) {
				attachmentList =  FileDownload.getFiles(doc, "Attachments");
			}			
		}
	}	
	
	@Override
	protected void doSaveNewDocument(org.garvovo.domino.@NonNull Document doc) throws Exception {
		// A null request date leaves the base date untouched; otherwise it is converted to a Date
		// through EndeavourDates before setDate.
		LocalDateTime requestDate = purchaseRequestDate;
		
		if (requestDate != null) {
			this.setDate(EndeavourDates.getDateTime(requestDate));
		}
	}
	
	/**
	 * An empty unid creates a new document in the signer's FIELD database and marks this object
	 * loaded; otherwise the existing document is fetched by UNID. saveDocument writes the mapped
	 * fields first, and the four items below are then set on the same document before the final
	 * save, whose result is returned.
	 */
	public boolean saveAsSigner(String author, LocalDateTime requestDate) {
		Session session = EndeavourUtil.getSessionAsSigner();
		Database db = DbKey.FIELD.getDatabase(session);
		String unid = this.getUnid();
		org.garvovo.domino.Document doc;
		if (EndeavourStrings.isEmpty(unid)) {
			doc = db.createDocument();
			this.setLoaded(true);
		} else {
			doc = db.getDocumentByUNID(unid);
		}
		this.saveDocument(doc);
		
		Date date = EndeavourDates.getDateTime(requestDate);
		
		doc.replaceItemValue("Form", "PurchaseRequest");
		// DocID is taken from the document's own universal ID, so a newly created document gets
		// the ID it was just assigned.
		doc.replaceItemValue("DocID", doc.getUniversalID());
		doc.replaceItemValue("Date", session.createDateTime(date));
		doc.replaceItemValue("Author", author);

		return doc.save(true, false);
	}
	
	@Override
	protected void doInitialize() {		
		// A new request starts Open.
		status = PurchaseRequestStatus.Open;
	}
	
	@Override
	protected boolean isProjectOptional() {
		return true;
	}	

	public static void getOutlookEmail() {
		// With no mailbox address configured the method returns before any Graph login or fetch.
		String purReqEmail = ReferenceKeys.PurchaseRequestEmail.text().orElse("");

		if (EndeavourStrings.isEmpty(purReqEmail)) {
			return;
		}

		// The one token is shared by the fetch and by every processEmail call in the loop.
		AccessToken accessToken = MSGraphAPIUtil.loginEmailPull();
				 
		List<Email> emailList = MSGraphAPIUtil.getEmails(accessToken, purReqEmail);
					
		// Each email is handled on its own, so one failing message is logged and the loop moves on
		// to the next. Because request is only assigned when processEmail returns, it is still
		// null inside the catch block when processEmail throws; processEmail voids a request it
		// saved before it rethrows.
		emailList.stream().forEach(email -> {
			PurchaseRequest request = null;
			try {
				request = processEmail(accessToken, purReqEmail, email);
			} catch (Exception e) {
				EndeavourUtil.logException(e);
				if (request != null) {
					if (request.isSavedToDisk()) {
						// Void the document if the email process creates and saves a document.
						request.voidDocument(e.getMessage());
					}
				}
			}
		});		
	}

	/**
	 * An email with no sender address is deleted from the mailbox and gives null, so no document
	 * is made for it. Otherwise the request is filled and saved; attachments are processed only if
	 * saveDocument returns true, so a failed save returns the unsaved request with no attachments.
	 * If attachment processing throws, the saved request is voided and the exception is passed on
	 * to the caller.
	 */
	public static PurchaseRequest processEmail(AccessToken accessToken, String purReqEmail, Email email) {
		PurchaseRequest request;
		
		request = new PurchaseRequest();

		String fromEmail = MSGraphAPIUtil.getFromEmailAddr(email).orElse(null);
		if (fromEmail == null) {
			MSGraphAPIUtil.deleteEmail(accessToken, purReqEmail, email.getId());
			return null;
		}

		request.setSendTo("Invoices");
		request.setFrom(fromEmail);
		// No display name is read from the email, so FromName repeats the sender address.
		request.setFromName(request.getFrom());
		request.setSubject(email.getSubject());
		request.setStatus(PurchaseRequestStatus.Open);
		request.setOutlookId(email.getId());
		request.setBody(email.getBodyText());
		if (request.saveDocument()) {
			try {
				MSGraphAPIUtil.processAttachments(accessToken, request, purReqEmail, email);
			} catch (Exception e) {
				// Void the saved document so a partial request does not stay Open.
				request.voidDocument(e.getMessage());
				throw e;
			}
		}
		
		return request;
	}

	public PurchaseRequestSource getSource() {
		return source;
	}

	public String getSendTo() {
		return sendTo;
	}
	
	public String getFromName() {
		return fromName;
	}

	public String getFrom() {
		return from;
	}
	
	public PurchaseRequestStatus getStatus() {
		return status;
	}

	public String getSubject() {
		return subject;
	}

	public String getBody() {
		return body;
	}

	public String getAdditionalNotes1() {
		return additionalNotes1;
	}

	public String getAdditionalNotes2() {
		return additionalNotes2;
	}

	public String getAdditionalNotes3() {
		return additionalNotes3;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getOrderDocId() {
		return orderDocId;
	}

	public String getMemoDocId() {
		return memoDocId;
	}

	public List<FileDownload> getAttachmentList() {
		return attachmentList;
	}

	public FileAttachment getAttachment() {
		return attachment;
	}

	public LocalDateTime getPurchaseRequestDate() {
		return purchaseRequestDate;
	}
	
	public String getOutlookId() {
		return outlookId;
	}
	
	public void setSource(PurchaseRequestSource source) {
		this.source = source;
	}

	public void setSendTo(String sendTo) {
		this.sendTo = sendTo;
	}
	
	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setStatus(PurchaseRequestStatus status) {
		this.status = status;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setAdditionalNotes1(String additionalNotes1) {
		this.additionalNotes1 = additionalNotes1;
	}

	public void setAdditionalNotes2(String additionalNotes2) {
		this.additionalNotes2 = additionalNotes2;
	}

	public void setAdditionalNotes3(String additionalNotes3) {
		this.additionalNotes3 = additionalNotes3;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setOrderDocId(String orderDocId) {
		this.orderDocId = orderDocId;
	}

	public void setMemoDocId(String memoDocId) {
		this.memoDocId = memoDocId;
	}

	public void setAttachmentList(List<FileDownload> attachmentList) {
		this.attachmentList = attachmentList;
	}

	public void setAttachment(FileAttachment attachment) {
		this.attachment = attachment;
	}

	public void setPurchaseRequestDate(LocalDateTime purchaseRequestDate) {
		this.purchaseRequestDate = purchaseRequestDate;
	}	
	
	public void setOutlookId(String outlookId) {
		this.outlookId = outlookId;
	}

	/**
	 * Records where a request came from; the item value is the constant name and the default is
	 * Unknown.
	 */
	public enum PurchaseRequestSource implements DominoItemValueEnum<PurchaseRequestSource> {
		Slack,
		Email,
		Portal,
		Unknown;
		
		@Override
		public String getItemValue() {
			return this.name();
		}
		
		@Override
		public PurchaseRequestSource getDefault() {
			return Unknown;
		}
	}
	
	/**
	 * Request state stored by its constant name; Open is both the starting value and the default.
	 */
	public enum PurchaseRequestStatus implements DominoItemValueEnum<PurchaseRequestStatus> {
		Open,
		Completed;
		
		@Override
		public String getItemValue() {
			return this.name();
		}
		
		@Override
		public PurchaseRequestStatus getDefault() {
			return Open;
		}
	}				
}
