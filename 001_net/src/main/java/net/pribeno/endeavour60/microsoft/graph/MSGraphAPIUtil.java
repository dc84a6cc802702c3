/*
 * Reads a mailbox through the Microsoft Graph REST API. It gets a client-credentials token, lists
 * folders, messages and attachments, files attachments and the message body into a CMSDocument,
 * and deletes the message once the document is saved. Each call opens its own HttpURLConnection
 * with the token's bearer header and disconnects it in a finally block. IOExceptions are rethrown
 * as UncheckedIOException, so callers see no checked exceptions.
 */
package net.pribeno.endeavour60.microsoft.graph;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.microsoft.graph.outlook.Attachment;
import net.pribeno.endeavour60.microsoft.graph.outlook.AttachmentList;
import net.pribeno.endeavour60.microsoft.graph.outlook.Email;
import net.pribeno.endeavour60.microsoft.graph.outlook.EmailAddress;
import net.pribeno.endeavour60.microsoft.graph.outlook.EmailList;
import net.pribeno.endeavour60.microsoft.graph.outlook.Folder;
import net.pribeno.endeavour60.microsoft.graph.outlook.FolderList;
import net.pribeno.endeavour60.microsoft.graph.outlook.Recipient;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;

import org.eclipse.jdt.annotation.NonNull;

public enum MSGraphAPIUtil {
  /**
   * The empty constant list means the enum has no instances and serves only as a holder for static
   * methods.
   */
  ;

  /**
   * Every service URL appends the mailbox address and then the resource path to this base.
   */
  private static final String baseServiceUrl = "https://graph.microsoft.com/v1.0/users/";

  /**
   * The trailing Z is matched as a literal character, so parsed values carry no zone or offset.
   * Text with fractional seconds does not match this pattern.
   */
  private static final @NonNull DateTimeFormatter dtf1 = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");

  /**
   * Reads the client id, secret and tenant from reference keys, then logs in with them.
   */
  public static AccessToken loginEmailPull() {
    String applicationId = ReferenceKeys.OfficeEmailPullClientID.getText();
    String applicationSecret = ReferenceKeys.OfficeEmailPullSecret.getText();
    String tenantId = ReferenceKeys.MicrosoftTenantID.getText();

    return login(tenantId, applicationId, applicationSecret);
  }

  /**
   * Posts a form-encoded client-credentials request to the tenant's token endpoint. A non-200
   * status is logged and thrown as an IOException, then rethrown as UncheckedIOException. A
   * missing token or empty access_token throws IllegalStateException directly. The connection is
   * disconnected on every path.
   */
  public static AccessToken login(String tenantId, String applicationId, String applicationSecret) {
    String loginUrl = "https://login.microsoftonline.com/" + tenantId + "/oauth2/v2.0/token";
    final URI loginUri = URI.create(loginUrl);
    HttpURLConnection loginConnection = null;
    try {
      loginConnection = (HttpURLConnection) loginUri.toURL().openConnection();
      loginConnection.setRequestMethod("POST");
      loginConnection.setDoOutput(true);

      // Each value is URL-encoded so that an & or = inside a secret cannot split the form fields.
      // The .default scope requests the application's granted Graph permissions.
      final String clientId = EndeavourStrings.urlEncode(applicationId);
      final String scope = EndeavourStrings.urlEncode("https://graph.microsoft.com/.default");
      final String clientSecret = EndeavourStrings.urlEncode(applicationSecret);
      final String grantType = EndeavourStrings.urlEncode("client_credentials");

      final ByteArrayOutputStream loginCreds = new ByteArrayOutputStream();
      loginCreds.write("client_id=".getBytes("UTF-8"));
      loginCreds.write(clientId.getBytes("UTF-8"));
      loginCreds.write("&scope=".getBytes("UTF-8"));
      loginCreds.write(scope.getBytes("UTF-8"));
      loginCreds.write("&client_secret=".getBytes("UTF-8"));
      loginCreds.write(clientSecret.getBytes("UTF-8"));
      loginCreds.write("&grant_type=".getBytes("UTF-8"));
      loginCreds.write(grantType.getBytes("UTF-8"));

      // The body must be written before getResponseCode, which completes the request and reads the
      // reply status.
      loginCreds.writeTo(loginConnection.getOutputStream());

      int loginResponseCode = loginConnection.getResponseCode();

      if (loginResponseCode != 200) {
        String errorMessage = "Could call login URL for Microsoft Graph API Access Token: " + loginResponseCode + ": " + loginUrl;
        EndeavourUtil.logMessage(Level.WARNING, errorMessage,  new Throwable());
        throw new IOException(errorMessage);
      }

      AccessToken accessToken = EndeavourJson.fromJson(loginConnection.getInputStream(), AccessToken.class);
      if (accessToken == null || EndeavourStrings.isEmpty(accessToken.getAccess_token())) {
        String errorMessage = "Could not retrieve access token!";
        EndeavourUtil.logMessage(Level.WARNING, "Could not retrieve access token!",  new Throwable());
        throw new IllegalStateException("Could not retrieve access token!");
      }

      return accessToken;
    } catch (IOException ioe) {
      throw new UncheckedIOException(ioe);
    } finally {
      if (loginConnection != null) {
        loginConnection.disconnect();
      }
    }
  }

  /**
   * Only configures the request; no network traffic happens until the caller asks for the response
   * code.
   */
  private static HttpURLConnection openGetConnection(@NonNull String url, AccessToken accessToken) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
    connection.setRequestMethod("GET");
    connection.setRequestProperty("Authorization", accessToken.getBearerToken());
    connection.setRequestProperty("Accept", "*/*");
    return connection;
  }
  
  /**
   * Always throws, so code after a call to it in the getters runs only for status 200. The log
   * line includes the status and URL, but the exception message does not.
   */
  private static void handleHttpError(int responseCode, String url, String message) throws IOException {
    EndeavourUtil.logMessage(Level.WARNING, message + ": " + responseCode + " - " + url,  new Throwable());
    throw new IOException(message);
  }

  /**
   * Reads only the single response returned for the request URL. A reply that parses to null gives
   * an empty list.
   */
  public static List<Folder> getFolders(AccessToken accessToken, String emailAddress) {
    String serviceUrl = baseServiceUrl + emailAddress + "/mailFolders";
    HttpURLConnection connection = null;
    try {
      connection = openGetConnection(serviceUrl, accessToken);
      int responseCode = connection.getResponseCode();
      if (responseCode != 200) handleHttpError(responseCode,serviceUrl,"Could not call Get Folders service");

      FolderList folderList = EndeavourJson.fromJson(connection.getInputStream(), FolderList.class);

      return folderList == null ? new ArrayList<>() : folderList.getValue();
    } catch(IOException ioe) {
      throw new UncheckedIOException(ioe);
    } finally {
      if (connection != null) connection.disconnect();
    }
  }

  public static List<Email> getEmails(AccessToken accessToken, String emailAddress) {
    return getEmails(accessToken,emailAddress,null);
  }

  /**
   * An empty folder id lists messages across the whole mailbox. Otherwise only that folder is
   * listed; for example, id "abc" gives .../users/{address}/mailFolders/abc/messages.
   */
  public static List<Email> getEmails(AccessToken accessToken, String emailAddress, String mailFolderId) {
    String serviceUrl = EndeavourStrings.isEmpty(mailFolderId) ? baseServiceUrl + emailAddress + "/messages" : baseServiceUrl + emailAddress + "/mailFolders/" + mailFolderId + "/messages";
    HttpURLConnection connection = null;
    try {
      connection = openGetConnection(serviceUrl, accessToken);
      int responseCode = connection.getResponseCode();
      if (responseCode != 200) handleHttpError(responseCode,serviceUrl,"Could not call Get Mail service");

      EmailList emailList = EndeavourJson.fromJson(connection.getInputStream(), EmailList.class);

      return emailList == null ? new ArrayList<>() : emailList.getValue();
    } catch(IOException ioe) {
      throw new UncheckedIOException(ioe);
    } finally {
      if (connection != null) connection.disconnect();
    }    
  }

  /**
   * Each attachment writes itself into the document, and the null results are dropped. The
   * returned paths are the temp files that the caller must later remove with deleteTempFiles.
   */
  public static List<@NonNull Path> addAttachments(CMSDocument doc, List<Attachment> attachmentList) {
    if (attachmentList == null || attachmentList.isEmpty()) return new ArrayList<>();

    return attachmentList
        .stream()
        .map(attachment -> attachment.attachToDocument(doc))
        .filter(Objects::nonNull)
        .collect(Collectors.toList());
  }

  /**
   * Already missing files are ignored. The first delete that fails throws and stops deletion of
   * the files after it in the list.
   */
  public static void deleteTempFiles(List<@NonNull Path> tempFileList) {
    if (tempFileList == null || tempFileList.isEmpty()) return;
    
    tempFileList.forEach(tempFile -> {
      try {
        Files.deleteIfExists(tempFile);
      } catch(IOException ioe) {
        throw new UncheckedIOException(ioe);
      }
    });
  }

  /**
   * The order is: fetch attachments, attach them, attach the body, then save. The email is deleted
   * only when saveDocument reports success; otherwise the document is voided and the message stays
   * in the mailbox. The finally block removes the collected temp files even when saving or
   * deleting throws.
   */
  public static void processAttachments(AccessToken accessToken, CMSDocument doc, String emailAddress, Email email) {
    List<Attachment> attachmentList = getAttachments(accessToken,emailAddress, email);
    List<@NonNull Path> fileList = addAttachments(doc,attachmentList);
    
    try {
      Path emailFile = email.attachmentBodyToDocument(doc);
      if (emailFile != null) fileList.add(emailFile);

      if (doc.saveDocument()) {
        deleteEmail(accessToken, emailAddress, email.getId());
      } else {
        doc.voidDocument();
      }
    } finally {
      deleteTempFiles(fileList);
    }
 }

  /**
   * Builds the attachments URL from the email's id. Non-200 responses throw, and a reply that
   * parses to null gives an empty list.
   */
  public static List<Attachment> getAttachments(AccessToken accessToken, String emailAddress, Email email) {
    String emailId = email.getId();
    String serviceUrl = baseServiceUrl + emailAddress + "/messages/" + emailId + "/attachments";
    HttpURLConnection connection = null;
    try {
      connection = openGetConnection(serviceUrl, accessToken);
      int responseCode = connection.getResponseCode();
      if (responseCode != 200) handleHttpError(responseCode,serviceUrl,"Could not call Get Attachments service");

      AttachmentList attachmentList = EndeavourJson.fromJson(connection.getInputStream(), AttachmentList.class);

      return attachmentList == null ? new ArrayList<>() : attachmentList.getValue();
    } catch(IOException ioe) {
      throw new UncheckedIOException(ioe);
    } finally {
      if (connection != null) connection.disconnect();
    }      
  }

  /**
   * Gives an empty Optional when the sender, its address object or the address text is missing or
   * empty.
   */
  public static Optional<@NonNull String> getFromEmailAddr(Email email) {
    final Recipient recipient = email.getFrom();
    if (recipient == null) return Optional.empty();
    
    final EmailAddress recipientEmailAddr = recipient.getEmailAddress();
    if (recipientEmailAddr == null) return Optional.empty();
    
    final String fromEmail = recipientEmailAddr.getAddress();
    if (fromEmail == null || EndeavourStrings.isEmpty(fromEmail)) return Optional.empty();
    
    return Optional.of(fromEmail);
  }

  /**
   * Does nothing unless the OfficeEmailDelete reference key says yes; an absent key counts as no.
   * An empty mailbox or message id also skips the call.
   */
  public static void deleteEmail(AccessToken accessToken, String emailAddress, String emailId) {
    Boolean delete = ReferenceKeys.OfficeEmailDelete.yes().orElse(false);
    if (delete == null || !delete) return;
    
    if (EndeavourStrings.isEmpty(emailId) || EndeavourStrings.isEmpty(emailAddress)) return;

    String serviceUrl = baseServiceUrl + emailAddress + "/messages/" + emailId;

    final URI serviceUri = URI.create(serviceUrl);
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) serviceUri.toURL().openConnection();
      connection.setRequestMethod("DELETE");
      connection.setRequestProperty("Authorization", accessToken.getBearerToken());

      int responseCode = connection.getResponseCode();
      // A successful delete returns 204 No Content, so any other status, including 200, is treated
      // as a failure.
      if (responseCode != 204) handleHttpError(responseCode,serviceUrl,"Could not call Delete Message service");
    } catch(IOException ioe) {
      throw new UncheckedIOException(ioe);
    } finally {
      if (connection != null) connection.disconnect();
    }
  }


  /**
   * Null or empty text gives null. Any other text must match dtf1 exactly, or LocalDateTime.parse
   * throws DateTimeParseException.
   */
  public static LocalDateTime getDateTime(String dateTimeText) {
    if (dateTimeText == null || EndeavourStrings.isEmpty(dateTimeText)) return null;
    return LocalDateTime.parse(dateTimeText,dtf1);
  }
}
