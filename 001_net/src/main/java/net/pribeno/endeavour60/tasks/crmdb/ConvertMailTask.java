/*
 * Scheduled task that turns each message in a configured CRM mailbox into a CRM Note document. It
 * reads the mailbox address from reference settings, logs in through the Graph helper and fetches
 * that mailbox's emails. Each Note gets the sender, subject, received date, Outlook id and body
 * text. Attachments are processed only for notes that save.
 */
package net.pribeno.endeavour60.tasks.crmdb;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.pribeno.endeavour60.forms.crm.Note;
import net.pribeno.endeavour60.microsoft.graph.AccessToken;
import net.pribeno.endeavour60.microsoft.graph.MSGraphAPIUtil;
import net.pribeno.endeavour60.microsoft.graph.outlook.Email;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.tasks.EndeavourRunnable;
import net.pribeno.endeavour60.tasks.annotation.Schedule;
import net.pribeno.endeavour60.util.EndeavourStrings;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;

@Schedule(reference = ReferenceKeys.CRMConvertMailSchedule, defaultTime = 15, defaultTimeUnit = TimeUnit.MINUTES)
public class ConvertMailTask extends EndeavourRunnable {

	public ConvertMailTask() {
		super();
	}

	@Override
	protected void run(@NonNull final Database database) {
		String crmEmail = ReferenceKeys.CRMEmail.text().orElse("");
		// An empty or missing address ends the run before any login or mailbox request is made.
		if (EndeavourStrings.isEmpty(crmEmail)) return;

		AccessToken token = MSGraphAPIUtil.loginEmailPull();
		List<Email> emailList = MSGraphAPIUtil.getEmails(token, crmEmail);

		// Process each CRM Email
		emailList.stream().forEach(email -> {
			// Load e-mail attributes
			String user = email.getSender().getEmailAddress().getName();
			// Falls back to the raw address when the sender has no display name, so the author is
			// not left blank.
			if (EndeavourStrings.isEmpty(user)) {
				user = email.getSender().getEmailAddress().getAddress();
			}
			String subject = email.getSubject();
			// Only the calendar date of the received time is kept, so a message received at 23:50
			// is dated that day with no time.
			LocalDateTime dateTime = MSGraphAPIUtil.getDateTime(email.getReceivedDateTime());
			LocalDate date = dateTime.toLocalDate();
			String emailId = email.getId();
			// Create CRM note document
			Note note = new Note();
			note.setAuthor(user);
			note.setSubject(subject);
			note.setDated(date);
			note.setCategoryList(Arrays.asList("Email"));
			// Keeps the Outlook message id on the note, linking it back to its source email.
			note.setOutlookId(emailId);
			note.setBody(email.getBodyText());
			// Attachment handling receives the note, so it runs only after the note has been
			// saved; a failed save skips the attachments.
			if (note.saveDocument()) {
				MSGraphAPIUtil.processAttachments(token, note, crmEmail, email);
			}
		});
	}
}
