/*
 * Scheduled task, disabled by default, that turns emails in the receipt mailbox into Receipt
 * documents in the receipt database. Each sender address is looked up in an employee view, and
 * emails from unknown senders are skipped and stay in the mailbox. A matched email produces a
 * receipt with the first attachment (or the body as a file) embedded, a generated thumbnail and an
 * authors access list. The email is deleted only after the receipt saves. Temporary files are
 * removed per email, and each email's failures are logged without stopping the rest.
 */
package net.pribeno.endeavour60.tasks.receiptdb;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.microsoft.graph.AccessToken;
import net.pribeno.endeavour60.microsoft.graph.MSGraphAPIUtil;
import net.pribeno.endeavour60.microsoft.graph.outlook.Attachment;
import net.pribeno.endeavour60.microsoft.graph.outlook.AttachmentList;
import net.pribeno.endeavour60.microsoft.graph.outlook.Email;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.tasks.EndeavourRunnable;
import net.pribeno.endeavour60.tasks.annotation.Schedule;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.RichTextItem;
import org.garvovo.domino.View;

@Schedule(reference = ReferenceKeys.ReceiptConvertMailSchedule, defaultTime = 12, defaultTimeUnit = TimeUnit.HOURS, enabled = false)
public class ConvertMailTask extends EndeavourRunnable {

	@Override
	protected void run(final @NonNull Database database) {
		// Receipts are written to the receipt database from DbKey, not to the database passed in
		// by the runner.
		Database db = DbKey.RECEIPT.getDatabase();
		try {
			String receiptStoreEmail = ReferenceKeys.ReceiptEmail.text().orElse("");
			// An empty address ends the run before logging in.
			if (EndeavourStrings.isEmpty(receiptStoreEmail)) return;

			// The employee view is opened once and reused for every email, keyed by email address.
			View empView = DbKey.EMPEXP.getView("(EmployeesByEmail)");
			AccessToken accessToken = MSGraphAPIUtil.loginEmailPull();
			List<Email> emailList = MSGraphAPIUtil.getEmails(accessToken, receiptStoreEmail);
			emailList.stream().forEach(email -> {
				// Declared outside the try so the finally block can delete whichever temporary
				// file was produced.
				Path file = null;
				try {
					// load attributes from e-mail
					String subject = email.getSubject();
					String emailAddress = email.getSender().getEmailAddress().getAddress();
					// An exact-match lookup; with no match the email is left untouched for a later
					// run.
					Document empDoc = empView.getFirstDocumentByKey(emailAddress, true);
					if (empDoc != null) {
						String name = EndeavourUtil.getCommonName(empDoc.getItemValueString("NotesName"));
						// Create Receipt Document with Employee ID
						Document receipt = db.createDocument();
						receipt.replaceItemValue("Form", "Receipt");
						// The receipt starts with a zero amount and the current date, not the
						// email's received date.
						receipt.replaceItemValue("Amount", 0.0);
						receipt.replaceItemValue("ReceiptDate", new Date());
						receipt.replaceItemValue("Notes", subject);
						receipt.replaceItemValue("UserName", name);
						receipt.replaceItemValue("EmployeeID", empDoc.getItemValueString("EmployeeID"));
						// Get first attachment in e-mail or e-mail body
						Boolean hasAttachments = email.getHasAttachments();
						// A null flag is treated as no attachments, so the email body is stored as
						// the file instead.
						if (hasAttachments != null && hasAttachments) {
							List<Attachment> fileList = MSGraphAPIUtil.getAttachments(accessToken, receiptStoreEmail, email);
							// Only the first attachment is embedded; any others are not stored on
							// this receipt.
							file = AttachmentList.getFirst(fileList).getFile();
						} else {
							file = email.getBodyAsFile();
						}
						// Embed attachment into document
						RichTextItem rtItem = receipt.createRichTextItem("Attachments");
						String filePath = Objects.requireNonNull(file.toString());
						String fileName = EndeavourPaths.getFileName(file);
						rtItem.embedObject(EmbeddedObject.EMBED_ATTACHMENT, "", filePath, fileName);
						receipt.replaceItemValue("ReceiptFileName", fileName);
						// Attach a generated thumbnail file and record its name
						Path thumbnailFile = generateThumbnail(file);
						try {
							rtItem.embedObject(EmbeddedObject.EMBED_ATTACHMENT, "", thumbnailFile.toString(), "thumbnail.jpg");
							String thumbFileName = EndeavourPaths.getFileName(thumbnailFile);
							// The stored name is the temporary file's generated name, not the name
							// thumbnail.jpg given to the embedded object.
							receipt.replaceItemValue("ThumbnailFileName", thumbFileName);
						} finally {
							Files.deleteIfExists(thumbnailFile);
						}
						// Save Access for new document
						List<String> accessList = new ArrayList<String>();
						// The Administrator role is always granted. Owner, manager and assistant
						// are added in abbreviated form, each only when the employee document has
						// a value for them.
						accessList.add("[Administrator]");
						String notesNameText = empDoc.getItemValueString("NotesName");
						if (EndeavourStrings.isNotEmpty(notesNameText)) {
							accessList.add(EndeavourUtil.getAbbrName(notesNameText));
						}
						String managerNameText = empDoc.getItemValueString("Manager");
						if (EndeavourStrings.isNotEmpty(managerNameText)) {
							accessList.add(EndeavourUtil.getAbbrName(managerNameText));
						}
						String asstNameText = empDoc.getItemValueString("Assistant");
						if (EndeavourStrings.isNotEmpty(asstNameText)) {
							accessList.add(EndeavourUtil.getAbbrName(asstNameText));
						}
						// Marking the item as Authors limits who can edit the receipt to the
						// entries in this list.
						receipt.replaceItemValue("Access", accessList).setAuthors(true);
						// Save Receipt document, then remove the e-mail
						if (receipt.save(true, false)) {
							// Deleting only after a successful save means an email whose receipt
							// failed to save is picked up again on the next run.
							MSGraphAPIUtil.deleteEmail(accessToken, receiptStoreEmail, email.getId());
						}
					}

				} catch (Throwable e) {
					// Catching Throwable per email keeps one bad message from aborting the whole
					// batch.
					EndeavourUtil.logException(e);
				} finally {
					if (file != null) {
						try {
							// Removes the attachment or body file after every email, including
							// ones that failed part way.
							Files.deleteIfExists(file);
						} catch (IOException ioe) {
							EndeavourUtil.logException(ioe);
						}
					}
				}
			});
		} catch (Exception e) {
			// Catches failures before the loop, such as login or mailbox retrieval, so the task
			// ends with a log entry.
			EndeavourUtil.logException(e);
		}
	}

	/**
	 * Generate a blank 128x128 thumbnail image in a temporary file.
	 * 
	 * @param file
	 * @return the temporary thumbnail file
	 * @throws IOException
	 */
	private Path generateThumbnail(final Path file) throws IOException {
		// setBackground only affects later clearRect calls, so the image keeps its initial
		// all-zero pixels, which are black for TYPE_INT_RGB.
		BufferedImage image = new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setBackground(Color.BLACK);
	    // The temporary file is created in the application's temp directory, and the caller must
	    // delete it.
	    Path thumbFile = Files.createTempFile(EndeavourUtil.getTempDirectory(), "thumbnail", ".jpg");
	    try(OutputStream os = Files.newOutputStream(thumbFile, StandardOpenOption.TRUNCATE_EXISTING)) {
			ImageIO.write(image, "jpg", os);
	    }
		return thumbFile;
	}

}
