/*
 * Exposes two form-posted endpoints that turn an error report into a Memo document in the project
 * database and mail it to the addresses in the XPagesErrorMailTo reference key. Both follow the
 * same path. They stop with an unsuccessful StatusResponse when no recipients are set. Otherwise
 * they write one labelled line per non-empty field through addEmailLine, append the translated
 * stack-trace heading and the trace itself, then set Form, Subject and SendTo and call send. They
 * differ only in which fields they accept and which subject key they use.
 */
package net.pribeno.endeavour60.services.resources;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.util.List;
import java.util.Vector;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.references.RefKeys;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourStrings;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.RichTextItem;

/**
 * A POST to /sendError itself reaches sendMobileError, while /sendError/xPageError reaches
 * sendXPageError.
 */
@Path("/sendError")
public class SendErrorResource {
  @POST
  @Tag(name = "Tech Support")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @Operation(
    summary = "Send a Java Stack Trace or other error to Support",
    description = "Send a Java Stack Trace or other error to Support"
  )
  public StatusResponse sendMobileError (
    @FormParam("username") @Schema(description = "User's Name") String username,
    @FormParam("mobileOS") @Schema(description = "Mobile Operating System, if applicable") String mobileOs,
    @FormParam("appVersion") @Schema(description = "The version of the app") String appVersion,
    @FormParam("appName") @Schema(description = "The name of the app") String appName,
    @FormParam("additionalInfo") @Schema(description = "Any additional information, maybe supplied by the user or by the context from the app") String addInfo,
    @FormParam("stackTrace") @Schema(description = "The Java Stack Trace") @Parameter(required = true) @NotEmpty @NonNull String stackTrace
  ) {
    // Recipients are checked before anything is created, so a missing or empty list leaves no
    // half-built document behind and the caller gets the translated noRefSet message instead.
    List<String> mailTo = RefKeys.XPagesErrorMailTo.getValueList();
    if (mailTo == null || mailTo.isEmpty()) {
      return StatusResponse.unsuccessful(Translation.translate("XPageErrorSupport.noRefSet"));
    }

    String userName;
    try {
      // An empty username field falls back to the common name of the current user. Any failure in
      // that lookup, or in the server-name lookup below, yields "Unknown" rather than aborting the
      // report.
      userName = EndeavourStrings.isEmpty(username) ? UserInfo.getUserInfo().getCommonName() : username;
    } catch (Exception e) {
      userName = "Unknown";
    }

    String servername;
    try {
      servername = RuntimeEnvironment.current().getServerName();
    } catch (Exception e) {
      servername = "Unknown";
    }

    // The mail document is created in the PROJECT database, and its Body rich text is filled
    // before the header items are set.
    Database db = DbKey.PROJECT.getDatabase();
    Document mail = db.createDocument();
    Translation translation = Translation.getTranslation();

    RichTextItem body = mail.createRichTextItem("Body");

    addEmailLine(body, "XPageErrorSupport.username", userName);
    addEmailLine(body, "XPageErrorSupport.mobileOS", mobileOs);
    addEmailLine(body, "XPageErrorSupport.servername", servername);
    addEmailLine(body, "XPageErrorSupport.appVersion", appVersion);
    addEmailLine(body, "XPageErrorSupport.appName", appName);
    addEmailLine(body, "XPageErrorSupport.additionalInfo", addInfo);

    // After the field lines, the layout is a blank line, the translated heading, two line breaks,
    // then the raw trace and a final break.
    body.addNewLine();
    body.appendText(Translation.translate("XPageErrorSupport.stackTrace"));

    body.addNewLine(2);
    body.appendText(stackTrace);
    body.addNewLine();

    body.compact();

    mail.replaceItemValue("Form", "Memo");
    String subject = translation.getValue("XPageErrorSupport.subjectMobile");
    mail.replaceItemValue("Subject", subject);

    // The recipient list is copied into a Vector, the type passed both to the SendTo item and to
    // send.
    Vector<String> sendTo = new Vector<>(mailTo);
    mail.replaceItemValue("SendTo", sendTo);

    // Nothing around document creation or send catches exceptions, so a failure there propagates
    // to the caller instead of becoming an unsuccessful response.
    mail.send(sendTo);

    return StatusResponse.success();
  }

  @Path("/xPageError")
  @POST
  @Tag(name = "Tech Support")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
  @Operation(
      summary = "Send an XPage Java Stack Trace to Support",
      description = "Send an XPage Java Stack Trace to Support"
  )
  public StatusResponse sendXPageError (
    @FormParam("username") @Schema(description = "User's Name") String username,
    @FormParam("dominoVersion") @Schema(description = "The Version of Domino") String dominoVersion,
    @FormParam("servername") @Schema(description = "Name of the Web Server") String servername,
    @FormParam("endeavourVersion") @Schema(description = "The Version of Endeavour") String endeavourVersion,
    @FormParam("extlibVersion") @Schema(description = "The Version of ExtLib") String extlibVersion,
    @FormParam("odaVersion") @Schema(description = "The Version of ODA") String odaVersion,
    @FormParam("branch") @Schema(description = "The Branch of the Build") String branch,
    @FormParam("commitId") @Schema(description = "The ID of the Commit of the Build") String commitId,
    @FormParam("stackTrace") @Schema(description = "The Java Stack Trace") @Parameter(required = true) @NotEmpty @NonNull String stackTrace
  ) {
    // This is the same recipient guard as in sendMobileError. All remaining fields, including
    // servername, are used exactly as posted, with no fallback to the current user or runtime.
    List<String> mailTo = RefKeys.XPagesErrorMailTo.getValueList();
    if (mailTo == null || mailTo.isEmpty()) {
      return StatusResponse.unsuccessful(Translation.translate("XPageErrorSupport.noRefSet"));
    }

    Database db = DbKey.PROJECT.getDatabase();
    Document mail = db.createDocument();
    Translation translation = Translation.getTranslation();

    RichTextItem body = mail.createRichTextItem("Body");

    addEmailLine(body, "XPageErrorSupport.username", username);
    addEmailLine(body, "XPageErrorSupport.dominoVersion", dominoVersion);
    addEmailLine(body, "XPageErrorSupport.servername", servername);
    addEmailLine(body, "XPageErrorSupport.endeavourVersion", endeavourVersion);
    addEmailLine(body, "XPageErrorSupport.extlibVersion", extlibVersion);
    addEmailLine(body, "XPageErrorSupport.odaVersion", odaVersion);
    addEmailLine(body, "XPageErrorSupport.branch", branch);
    addEmailLine(body, "XPageErrorSupport.commitId", commitId);

    body.addNewLine();
    body.appendText(Translation.translate("XPageErrorSupport.stackTrace"));

    body.addNewLine(2);
    body.appendText(stackTrace);
    body.addNewLine();

    body.compact();

    mail.replaceItemValue("Form", "Memo");
    // It uses the subject key without the Mobile suffix, which is the only header difference from
    // sendMobileError.
    String subject = translation.getValue("XPageErrorSupport.subject");
    mail.replaceItemValue("Subject", subject);

    Vector<String> sendTo = new Vector<>(mailTo);
    mail.replaceItemValue("SendTo", sendTo);

    mail.send(sendTo);

    return StatusResponse.success();
  }

  /**
   * Appends the translated label for labelKey, a space, the value and a line break, and adds
   * nothing when EndeavourStrings.isNotEmpty rejects the value, so unset fields leave no line. For
   * example, labelKey XPageErrorSupport.appVersion with value 2.1 adds the translated label, a
   * space, 2.1 and a newline.
   */
  private void addEmailLine (RichTextItem body, String labelKey, String value) {
    if (EndeavourStrings.isNotEmpty(value)) {
      body.appendText(Translation.translate(labelKey));
      body.appendText(" ");
      body.appendText(value);
      body.addNewLine();
    }
  }
}
