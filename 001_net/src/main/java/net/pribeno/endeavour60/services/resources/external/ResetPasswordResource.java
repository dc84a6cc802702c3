/*
 * Resets an external contact's web password and emails the new one to them. The contact is found
 * by login name or, failing that, by email address. Its DocID then leads to the user document in
 * the web names database, which gets a hashed random password and a forced-change flag. The
 * password is saved before the email is sent, and the contact's PortalLogIn is cleared only after
 * sending succeeds. Password length and alphabet come from reference settings, and a separate GET
 * endpoint returns a sample generated password.
 */
package net.pribeno.endeavour60.services.resources.external;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.annotation.security.PermitAll;
import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Email;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;

@Path("/resetPassword")
public class ResetPasswordResource {
    
    ////////////////////////////////////////////////////////////////
    // Public Method(s)    
    ////////////////////////////////////////////////////////////////

    //@formatter:off
    @POST
    @PermitAll
    @Path("/external")
    @Tags({@Tag(name = "External Portal"), @Tag(name = "Database: Organizations"), @Tag(name = "Form: Contact")})
    @Consumes("application/x-www-form-urlencoded")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Start the password reset process for an external user",
               description = "Start the password reset process for an external user")
    //@formatter:on
    public String resetPassword(@NotEmpty
    @FormParam("username")
    @Schema(description = "The username of the Contact")
    @Parameter(required = true)
    @NonNull String username) {
        // When an application email identity is configured, the session runs as that user;
        // otherwise it runs as the signer.
        String emailUser = ReferenceKeys.ApplicationEmail.text().orElse(null);
        Session session = (emailUser == null) ? EndeavourUtil.getSessionAsSigner() : EndeavourUtil.getSessionAs(emailUser);
        Email email = Email.createDatabaseEmail(DbKey.SCHEDULER);

        // The names database defaults to names.nsf on the configured web server, or on the
        // session's own server when no web server is set.
        String webNamesPath = ReferenceKeys.WebNamesDB.text().orElse("names.nsf");
        String webServer = ReferenceKeys.WebServer.text().orElse(session.getServerName());
        Database namesDb = session.getDatabase(webServer, webNamesPath);
        View userView = namesDb.getView("(ContactDocIDs)");

        // findContact throws IllegalArgumentException on zero or several matches, so the contact
        // is non-null from here on.
        Document contact = findContact(session, username);
        String emailAddress = contact.getItemValueString("MailAddress");
        String contactDocId = contact.getItemValueString("DocID");
        String webUserName = contact.getItemValueString("InternetUserName");

        // Exact-match lookup by the contact's DocID; if no user document exists, the method stops
        // before any password is changed.
        Document userDoc = userView.getFirstDocumentByKey(contactDocId, true);
        if (userDoc == null) {
            throw new IllegalArgumentException("Could not find a user for " + username);
        }

        String password = generatePassword();
        // The hash is produced by evaluating the @Password formula against the user document and
        // taking the first element of the result.
        String passwdHash = String.valueOf(session.evaluate("@Password(\"" + password + "\")", userDoc).get(0));

        DateTime now = session.createDateTime(new Date());
        userDoc.replaceItemValue("HTTPPassword", passwdHash);
        userDoc.replaceItemValue("HTTPPasswordChangeDate", now);
        // The value "1" flags that the user must change this generated password.
        userDoc.replaceItemValue("HTTPPasswordForceChange", "1");
        userDoc.save(true, false);

        //
        // Send mail
        //
        email.setTemplateName("SimpleNotify-WebID");
        email.setContactDocId(contactDocId);
        // The mail goes only to the single address stored in the contact's MailAddress item.
        email.setMailTo(Arrays.asList(emailAddress));

        email.addParameter("WebUserID", webUserName);
        // Only the email carries the plain password; the user document stores just the hash.
        email.addParameter("WebPassword", password);

        email.setSaveMemo(true);
        // Sent after the user document is saved, so the server's name lookup cache is reset once
        // the new password is stored.
        session.sendConsoleCommand(session.getServerName(), "show nlcache reset");

        // If sending fails, the new password is already saved, but PortalLogIn stays unchanged and
        // an IllegalStateException is thrown.
        if (email.sendDocument(session)) {
            contact.replaceItemValue("PortalLogIn", "");
            contact.save(true, false);
        } else {
            throw new IllegalStateException("Could not send password reset email!");
        }

        // Returns the address the reset mail went to as a one-field JSON object named email.
        return EndeavourJson.createJsonField("email", Objects.requireNonNull(emailAddress));
    }

    ////////////////////////////////////////////////////////////////
    // Private Method(s)    
    ////////////////////////////////////////////////////////////////

    /**
     * Finds the corresponding {@link Document} for the contact (either by login name or email address).
     * 
     * @param session The current session
     * @param username The login name or email address for the contact
     * @return The current {@link Document} for the contact
     */
    private Document findContact(@NonNull Session session, String username) {
        // Check the InternetUserName
        View view = DbKey.ORG.getView(session, "(InternetUserNames)");
        // The login name is tried first with an exact key match; the email view is searched only
        // when that finds nothing.
        Document contact = view.getFirstDocumentByKey(username, true);
        if (contact == null) {
            View emailView = DbKey.ORG.getView(session, "(ContactsByEmail)");
            DocumentCollection contactList = emailView.getAllDocumentsByKey(username, true);
            // For example, an address shared by two contacts gives a count of 2, and the caller is
            // asked to enter the username instead.
            int userCount = contactList.getCount();
            if (userCount == 0) {
                throw new IllegalArgumentException("Could not find user " + username + "!");
            } else if (userCount > 1) {
                throw new IllegalArgumentException(NullUtil.format("There are {0} users for this email!  Please contact support to reset your password or, if you know it, enter the username you want to reset.", userCount));
            } else {
                return contactList.getFirstDocument();
            }
        } else {
            return contact;
        }
    }

    /**
     * Gets a random password with the given pattern.
     * 
     * @return A random password with the given pattern
     */
    //@formatter:off
    @GET
    @Path("/randomPassword")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "A service to test the random password generator", 
               description = "A service to test the random password generator")
    //@formatter:on
    public String randomPassword() {
        // Wraps one generated password in a JSON field named passwd.
        return EndeavourJson.createJsonField("passwd", generatePassword());
    }

    /**
     * Generates a password with the given characteristics.
     * 
     * @return A generated password
     */
    private @NonNull String generatePassword() {
        int passwdSizeLow;
        int passwdSizeHigh;
        // PasswordLength is either a single number such as "7" or a range such as "6-8", split on
        // the hyphen.
        String[] passwdSize = EndeavourStrings.split(ReferenceKeys.PasswordLength.text().orElse("6-8"), '-');
        if (passwdSize.length == 1) {
            // A single value gives a fixed length, so low and high are equal.
            passwdSizeLow = Integer.parseInt(Objects.requireNonNull(passwdSize[0]), 10);
            passwdSizeHigh = passwdSizeLow;
        } else if (passwdSize.length == 2) {
            passwdSizeLow = Integer.parseInt(Objects.requireNonNull(passwdSize[0]), 10);
            passwdSizeHigh = Integer.parseInt(Objects.requireNonNull(passwdSize[1]), 10);
        } else {
            // A value like "6-8-10" splits into three parts and is rejected.
            throw new IllegalStateException("Format of " + ReferenceKeys.PasswordLength.getKey() + " is not valid!");
        }
        // Each character of PasswordCharacters becomes one candidate, so a repeated character is
        // drawn more often.
        List<Character> passwdCharacters = ReferenceKeys.PasswordCharacters.text().orElse("1234567890ABCDE").chars()
                .mapToObj(ch -> (char) ch).collect(Collectors.toList());
        int passwdCharLength = Objects.requireNonNull(passwdCharacters).size();
        SecureRandom random = new SecureRandom();
        // The upper bound of ints is exclusive, hence the +1: "6-8" yields 6, 7 or 8. A reversed
        // range such as "8-6" makes ints throw IllegalArgumentException.
        int passwdLength = random.ints(1, passwdSizeLow, passwdSizeHigh + 1).findFirst().getAsInt();
        // Each position is an independent uniform pick from the list. With the 15-character
        // default and length 8, there are 15^8, about 2.56 billion, possible passwords.
        String passwd = random.ints(passwdLength, 0, passwdCharLength).mapToObj(pos -> passwdCharacters.get(pos))
                .map(String::valueOf).collect(Collectors.joining());
        return Objects.requireNonNull(passwd);
    }   
}
