/*
 * Handles password resets with in-memory tickets. issueTicket maps a random UUID to an email
 * address, and sendResetEmail mails an HTML link that carries that id. resolveTicket consumes the
 * id, stores the hashed new password on the matching Person document and resets the server's name
 * lookup cache. Every caller of this application-scoped bean shares the one ticket map. A ticket
 * must be issued before it can be mailed or resolved, and it resolves at most once because
 * resolving removes it.
 */
package net.pribeno.endeavour60.userman;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.inject.spi.CDI;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.el.EndeavourELBean;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.MIMEEntity;
import org.garvovo.domino.Session;
import org.garvovo.domino.Stream;
import org.garvovo.domino.utils.Factory;

@ApplicationScoped
@NonNullByDefault
public class ResetPasswordBean {
	
	/**
	 * Maps each ticket id to the email address it was issued for; the synchronized wrapper guards
	 * concurrent requests that reach this one shared instance.
	 */
	private final Map<String, String> openTickets = Collections.synchronizedMap(new HashMap<>());
	
	/**
	 * Returns the live map itself, so entries added or removed through it change which tickets are
	 * valid.
	 */
	public Map<String, String> getOpenTickets() {
		return openTickets;
	}
	
	/**
	 * Only checks presence; the ticket stays open until resolveTicket removes it.
	 */
	public boolean isValidTicket(final String ticketId) {
		return this.openTickets.containsKey(ticketId);
	}
	
	public String issueTicket(final String emailAddress) {
		final String ticketId = UUID.randomUUID().toString();
		// The same email address may hold several open tickets at once, each with its own id.
		this.openTickets.put(ticketId, emailAddress);
		return ticketId;
	}
	
	public void resolveTicket(final String ticketId, final String newPassword) {
		// The password is checked before the ticket is removed, so an empty password leaves the
		// ticket usable; an unknown or already used id then fails with a NullPointerException that
		// names the id.
		if(EndeavourStrings.isEmpty(newPassword)) {
			throw new IllegalArgumentException("New password cannot be empty");
		}
		final String emailAddress = Objects.requireNonNull(this.openTickets.remove(ticketId), NullUtil.format("ticketId not active: {0}", ticketId));
		// The ticket is already removed here, so a missing Person document or a failed save leaves
		// it consumed.
		final Document userDoc = getUserDoc(emailAddress);
		Objects.requireNonNull(userDoc, NullUtil.format("Unable to find user doc for {0}", emailAddress));
		final String hashPassword = userDoc.getAncestorSession().hashPassword(newPassword);
		userDoc.replaceItemValue("HTTPPassword", hashPassword);
		userDoc.save();
		// The console command is sent through a full-access session rather than the session that
		// owns the user document.
		final Session sessionAsSigner = EndeavourUtil.getSession(Factory.SessionType.FULL_ACCESS);
		final String serverName = userDoc.getAncestorDatabase().getServer();
		// Flush the server's name lookup cache so the new password is picked up
		if(EndeavourStrings.isNotEmpty(serverName)) {
			sessionAsSigner.sendConsoleCommand(serverName, "show nlcache reset");
		}
	}
	
	public void sendResetEmail(final String emailAddress, final String ticketId, final String resourceUrl) throws IOException {
		// resourceUrl should carry no query string of its own, since the ticket id follows a
		// literal "?".
		final String url = resourceUrl + "?ticketId=" + ticketId;
		String emailBody = NullUtil.toString(EndeavourStrings.readString(getClass().getResourceAsStream("email.html")));
		final Map<String, Object> params = EndeavourUtil.toMap("url", url);
		// The template is read from email.html next to this class, and its placeholders are filled
		// by the EL bean from the single "url" entry.
		emailBody = CDI.current().select(EndeavourELBean.class).get().processTemplate(emailBody, params);
		
		Translation.translate("ResetPassword.emailSender");
		final String emailSubject = Translation.translate("ResetPassword.emailSubject");
		
		final Database signerDb = EndeavourUtil.getDatabase();
		final Session session = EndeavourUtil.getSession();
		// The mail document is created with the current user's session, in the database found at
		// the API path of the current database.
		final Database database = session.getDatabase(EndeavourPaths.getApiPath(signerDb));
		final Document mailDoc = database.createDocument();
		mailDoc.replaceItemValue("Form", "Memo");
		mailDoc.replaceItemValue("Subject", emailSubject);
		mailDoc.replaceItemValue("SendTo", emailAddress);
		final MIMEEntity mimeEntity = mailDoc.createMIMEEntity("Body");
		try(Stream emailStream = session.createStream()) {
			emailStream.writeText(emailBody);
			mimeEntity.setContentFromText(emailStream, "text/html", 1725);
		}
		mailDoc.send();
	}
	
	/**
	 * Searches each address book of the signer session in order and returns the first document of
	 * the first book with a matching Person; returns null when no book matches.
	 */
	public static @Nullable Document getUserDoc(final String emailAddress) {
		final Session session = EndeavourUtil.getSessionAsSigner();
		for(Database names : session.getAddressBookCollection()) {
			final DocumentCollection matches = names.search(NullUtil.format("Form=\"Person\" & InternetAddress=\"{0}\"", escapeFormulaString(emailAddress)));
			if(!matches.isEmpty()) {
				return matches.getFirstDocument();
			}
		}
		return null;
	}
	
	/**
	 * Backslashes are doubled before quotes are escaped so that the added escape characters are
	 * not doubled again: a"b becomes a\"b, while the reverse order would give a\\\"b.
	 */
	private static String escapeFormulaString(final String value) {
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
