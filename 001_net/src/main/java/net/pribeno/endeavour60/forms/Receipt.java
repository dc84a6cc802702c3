/*
 * Maps a receipt document in the RECEIPT database: employee, date, amount and notes, plus a
 * receipt file kept in the "Attachments" item along with a generated thumbnail and OCR text.
 * Uploading a file extracts the first embedded object to a temp file, scales a 128 by 128 JPEG
 * thumbnail, runs OCR on it and records the file names on the document. A new receipt without an
 * employee takes the impersonation filter id, then the user's own id. The access map opens the
 * document to administrators and to the employee, manager and assistant. addToDocument copies the
 * receipt file onto another document and voids this receipt.
 */
package net.pribeno.endeavour60.forms;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.Monitored;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.ocr.OCRService;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.services.util.FileUtils;
import net.pribeno.endeavour60.util.EndeavourImages;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;

import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.RichTextItem;

@FormInfo(formName = "Receipt", dbKey = DbKey.RECEIPT)
public class Receipt extends CMSDocument {
	private static final long serialVersionUID = 1L;

	@Column("EmployeeID")
	@NotEmpty
	@Monitored(fieldGroup = "Employee")
	private String employeeId;

	@Column("UserName")
	private String userName;
	
	@Column("ReceiptDate")
	@Convert(DocumentDateOnlyConverter.class)
	@NotNull
	private Date receiptDate;

	@Column("Amount")
	@Convert(CurrencyConverter.class)
	@Currency
	private double amount;
	
	@Column("Notes")
	private String notes;

	/**
	 * Not column-mapped: doLoadDocument reads these from their items, and doSaveDocument and
	 * attachFile write them back explicitly.
	 */
	private String receiptFileName;
	private String thumbnailFileName;	

	@Column("ReceiptText")
	private String receiptText;	

	private FileAttachment attachment;
	
	private List<FileDownload> attachmentList;
	
	@Column
	private String attachmentText;	
	
	public Receipt() {
		super();
	}
	
	public Receipt(Document document) {
		super(document);
	}
	
	public Receipt(org.garvovo.domino.Document doc) {
		super(doc);
	}	

	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
		receiptFileName = doc.getItemValueString("ReceiptFileName");
		thumbnailFileName = doc.getItemValueString("ThumbnailFileName");
		attachmentList = FileDownload.getFiles(doc, "Attachments");
	}
	
	/**
	 * Gives the "new receipt" translation when there is no date. Otherwise the date is taken as a
	 * local date in NullUtil.DEFAULT_ZONEID and formatted in medium style, followed by the amount
	 * and notes; for example, amount 12.5 with notes "Taxi" gives "<date> - <12.50 in local
	 * currency>: Taxi".
	 */
	@Override
	public String getFormTitle() {
		Date date = this.getReceiptDate();

		StringBuilder title = new StringBuilder();
		if (date == null) {
			return FormTranslation.getTranslation().getValue("Receipts.newReceipt");
		}

		DateTimeFormatter dtf = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
		LocalDate localDate = date.toInstant().atZone(NullUtil.DEFAULT_ZONEID).toLocalDate();
		title.append(dtf.format(localDate));
		title.append(" - ");
		// An amount of exactly zero drops the currency part, giving "<date> - Taxi".
		if (this.getAmount() == 0.0) {
			title.append(this.getNotes());
		} else {		
			NumberFormat cf = NumberFormat.getCurrencyInstance();
			title.append(cf.format(this.getAmount()));
			title.append(": ");
			title.append(this.getNotes());
		}
		return title.toString();
	}
	
	@Override
	protected void doSaveNewDocument(org.garvovo.domino.Document doc) throws Exception {
		// Runs only when no employee id was set; an id given through setEmployeeId is kept along
		// with the userName it derived.
		if (EndeavourStrings.isEmpty(this.employeeId)) {
			UserInfo userInfo = UserInfo.getUserInfo();

			// Try ID impersonation first
			this.employeeId = userInfo.getEmployeeIdFilter();
			if (EndeavourStrings.isEmpty(this.employeeId)) {
				// Try user's ID
				this.employeeId = userInfo.getEmployeeId();
			}

			if (EndeavourStrings.isEmpty(this.employeeId)) {
				this.userName = "";
			} else {
				Employee employee = Employee.getEmployeeFromId(this.employeeId);
				this.userName = employee.getCommonName();
			}
		}
	}	

	@Override
	protected void doSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		// Names and the thumbnail are refreshed only when uploadFile reports success.
		if (CMSDocumentUtil.uploadFile(doc, "Attachments", attachment, true)) {
			processAttachment(doc);
			
			doc.replaceItemValue("ReceiptFileName", this.receiptFileName);
			doc.replaceItemValue("ThumbnailFileName", this.thumbnailFileName);
			attachmentList = FileDownload.getFiles(doc, "Attachments");
		}
	}	
	
	@Override
	protected boolean querySaveDocument() {
		// Access is reset only on a document already saved to disk whose "Employee" field group
		// changed; employeeId is monitored in that group. The hook returns true, so it never
		// blocks a save.
		if (this.isSavedToDisk() && this.isFieldGroupChanged("Employee")) {
			org.garvovo.domino.Document doc = this.getDocument();
			setAccess(doc);
		}
		
		return true;
	}
	@Override
	public boolean isProjectDefaulted() {
		return false;
	}

	@Override
	public void setProjectNo(String projectNo) {
		// The argument is ignored, so a receipt always keeps a blank project number.
		this.projectNo = "";
	}
	
	/**
	 * Returns false when there is no backing document. Otherwise it uploads the file under its own
	 * name, rebuilds the thumbnail, name and OCR fields, and saves the backing document directly
	 * instead of going through saveDocument.
	 */
	public boolean attachFile(Path file) throws IOException {
		org.garvovo.domino.Document doc = this.getDocument();
		if (doc == null) return false;
		
		String fileName = EndeavourPaths.getFileName(file);
		CMSDocumentUtil.uploadFileFromDisk(doc, "Attachments", file, fileName, true);
		processAttachment(doc);
		
		doc.replaceItemValue("ReceiptFileName", this.receiptFileName);
		doc.replaceItemValue("ThumbnailFileName", this.thumbnailFileName);
		doc.replaceItemValue("AttachmentText", this.attachmentText);
		return doc.save(true, false);
	}
	
	/**
	 * Expects the "Attachments" item to hold at least one embedded object and treats the first one
	 * as the receipt. OCR runs before the thumbnail is uploaded into the same item.
	 */
	private void processAttachment(org.garvovo.domino.Document doc) throws IOException {
		RichTextItem rtItem = FileUtils.getRichTextItem(doc, "Attachments");
		EmbeddedObject emObj = rtItem.getEmbeddedObjects().get(0);
					
		Path inputFile = FileUtils.getTempFile(emObj.getSource(), doc.getUniversalID());
		emObj.extractFile(inputFile.toString());
				
		Path tempDir = FileUtils.getTempDir(doc);
		Path thumbnail = EndeavourImages.scaleImage(inputFile, "thumbnail.jpg", tempDir, 128, 128, "jpg");		
		
		// The thumbnail name is fixed, so each new upload reuses "thumbnail.jpg" in the
		// Attachments field; a file that is no readable image gets no thumbnail.
		this.thumbnailFileName = thumbnail == null ? "" : "thumbnail.jpg";
		this.receiptFileName = emObj.getSource();
		this.attachmentText = doOcr(doc);
		
		if (thumbnail != null) {
			// The thumbnail is added to "Attachments" from its temp file, and that file is then
			// deleted.
			CMSDocumentUtil.uploadFileFromDisk(doc, "Attachments", thumbnail, "thumbnail.jpg", false);
			Files.deleteIfExists(thumbnail);
		}
		
		// Clean up
		Files.deleteIfExists(inputFile);
		Files.deleteIfExists(tempDir);					
	}
	
	/**
	 * Only updates the field; the text is stored the next time the receipt is saved.
	 */
	public void refreshReceiptOcr() {
		this.attachmentText = doOcr(this.getDocument());
	}
	
	/**
	 * Returns null when there is no "Attachments" item, when it has no embedded objects, or when
	 * an IllegalStateException is raised while getting or running the OCR service. An IOException
	 * is rethrown unchecked.
	 */
	private String doOcr(org.garvovo.domino.Document doc) {
		try {
			// Extract the first attachment to a temp file for OCR
			RichTextItem rtItem = FileUtils.getRichTextItem(doc, "Attachments");
			if (rtItem == null) return null;
			
			List<EmbeddedObject> objs = rtItem.getEmbeddedObjects();
			if (objs.isEmpty()) return null;
			
			EmbeddedObject emObj = rtItem.getEmbeddedObjects().get(0);
						
			Path inputFile = FileUtils.getTempFile(emObj.getSource(), doc.getUniversalID());
			emObj.extractFile(inputFile.toString());
			
			OCRService ocr = OCRService.get(inputFile);					
			return ocr.processFile(inputFile);
		} catch (IllegalStateException e) {
			return null;		
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public String getEmployeeId() {
		return employeeId;
	}

	/**
	 * Derives userName from the id: an empty id or an id with no matching employee gives "",
	 * otherwise the employee's common name.
	 */
	public void setEmployeeId(String employeeId) {
		if (EndeavourStrings.isEmpty(employeeId)) {
			this.userName = "";
		} else {
			Employee employee = Employee.getEmployeeFromId(employeeId);
			this.userName = employee == null ? "" : employee.getCommonName();			
		}
		
		this.employeeId = employeeId;
	}

	public Date getReceiptDate() {
		return receiptDate;
	}

	public void setReceiptDate(Date receiptDate) {
		this.receiptDate = receiptDate;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public FileAttachment getAttachment() {
		return attachment;
	}

	public void setAttachment(FileAttachment attachment) {
		this.attachment = attachment;
	}		
	
	public String getUserName() {
		return userName;
	}

	public String getReceiptFileName() {
		return receiptFileName;
	}

	public String getThumbnailFileName() {
		return thumbnailFileName;
	}

	public List<FileDownload> getAttachmentList() {
		return attachmentList;
	}

	public String getAttachmentText() {
		return attachmentText;
	}

	public void setAttachmentText(String attachmentText) {
		this.attachmentText = attachmentText;
	}	
	
	/**
	 * Gives "" when no receipt file is recorded; otherwise builds an attachment URL from this
	 * receipt's database key, UNID and file name.
	 */
	public String getReceiptUrl() {
		String fileName = this.receiptFileName;

		if (EndeavourStrings.isEmpty(fileName)) {
			return "";
		}		
		
		return EndeavourPaths.generateAttachmentUrl(this.getDocumentDbKey(), this.getUnid(), fileName, null, null);		
	}
	
	/**
	 * Follows the same rule as getReceiptUrl, applied to the thumbnail file name.
	 */
	public String getThumbnailUrl() {
		String fileName = this.thumbnailFileName;

		if (EndeavourStrings.isEmpty(fileName)) {
			return "";
		}
		
		return EndeavourPaths.generateAttachmentUrl(this.getDocumentDbKey(), this.getUnid(), fileName, null, null);		
	}
	
	@Override
	@Hidden
	protected CMSDocumentAccess getAccessMap() {
		String employeeId = this.employeeId;
		if (EndeavourStrings.isEmpty(employeeId)) {
			return CMSDocumentAccess.openAccess();
		}
		
		Employee employee = Employee.getEmployeeFromId(employeeId);
		if (employee == null) {
			return CMSDocumentAccess.create().addRole(CMSDocumentAccess.AccessField.Administrator, ACLRole.Administrator).addRole(CMSDocumentAccess.AccessField.Access, ACLRole.Administrator);
		}
		
		return CMSDocumentAccess.create().
				addRole(CMSDocumentAccess.AccessField.Administrator, ACLRole.Administrator).
				addRole(CMSDocumentAccess.AccessField.Access, ACLRole.Administrator).
				addUser(CMSDocumentAccess.AccessField.Access, EndeavourUtil.getAbbrName(employee.getNotesName())).
				addUser(CMSDocumentAccess.AccessField.Access, EndeavourUtil.getAbbrName(employee.getManager())).
				addUser(CMSDocumentAccess.AccessField.Access, EndeavourUtil.getAbbrName(employee.getAssistant()));
	}		

	/**
	 * Sets the form to "Receipt" on this object and on the backing document, then saves; returns
	 * false when there is no backing document.
	 */
	public boolean restore() {
		this.setForm("Receipt");
		org.garvovo.domino.Document doc = this.getDocument();
		if (doc == null) {
			return false;
		}
		
		doc.replaceItemValue("Form", "Receipt");
		return doc.save(true, false);
	}	
	
	@Override
	protected void doInitialize() {}

	public void addToTempDocument(String unid, String dbPath) throws IOException {
		addToTempDocument(unid , dbPath, "Attachments");
	}	
	
	public void addToTempDocument(String unid, String dbPath, String fieldName) throws IOException {
		// A null database path does nothing. Otherwise the document at unid in that database is
		// wrapped as a GenericDocument and receives the file.
		if (dbPath == null) return;
		
		Document document = new Document(unid, dbPath);
		GenericDocument doc = new GenericDocument(document);
		addToDocument(doc, fieldName);
	}	

	public void addToDocument(CMSDocument document) throws IOException {
		addToDocument(document , "Attachments");
	}
	
	/**
	 * Handles only the first attachment whose name matches receiptFileName, ignoring case; with no
	 * match nothing changes. The file is uploaded to the target field, the target is saved, then
	 * this receipt is voided with a reason naming the target's form and DocID, and the target
	 * reloads the saved document. Any failure is logged and rethrown unchecked, and the temp file
	 * is deleted in every case.
	 */
	public void addToDocument(CMSDocument document, String fieldName) throws IOException {
		for (FileDownload file : attachmentList) {
			String fileName = file.getFileName();
			if (fileName.equalsIgnoreCase(receiptFileName)) {
				// A download with no local file stops here with a NullPointerException whose
				// message is "file".
				Path sysFile = Objects.requireNonNull(file.getFile(), "file");
				try {
					org.garvovo.domino.Document doc = document.getDocumentNonnull();
					
					CMSDocumentUtil.uploadFileFromDisk(doc, fieldName, sysFile, file.getFileName(),false);						
					doc.save();					
					
					String voidReason = NullUtil.format("Added to document: {0} {1}", document.getForm(), document.getDocId());
					this.voidDocument(voidReason);
					
					document.reloadDocument(doc);					
				} catch (Exception e) {
					EndeavourUtil.logException(e);
					throw new RuntimeException(e);
				} finally {
					if (sysFile != null) {
						Files.deleteIfExists(sysFile);	
					}					
				}
				break;				
			}
		}
	}
	
	@Override
	public boolean isProjectRelated() {
		return false;
	}
}
