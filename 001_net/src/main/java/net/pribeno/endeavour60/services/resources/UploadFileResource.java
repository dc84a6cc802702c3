/*
 * Attaches uploaded files to a document's rich-text field and removes them again, through a REST
 * resource. The POST handler reads every part of a multipart body. From those parts it collects
 * the database key, the document ID, the field name and one file, which is staged on disk. It
 * embeds the staged file into the target document and removes the staged copy in a finally block.
 * The GET handler removes an embedded object whose name matches the last segment of a given URL.
 * Both handlers find the document through the same key-and-ID lookup, compact the item and save.
 */
package net.pribeno.endeavour60.services.resources;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.mail.BodyPart;
import jakarta.mail.Header;
import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMultipart;
import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.CreditCardCharge;
import net.pribeno.endeavour60.forms.FileDownload;
import net.pribeno.endeavour60.services.util.FileUtils;
import net.pribeno.endeavour60.services.util.FormParsingUtils;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;

import org.apache.tika.mime.MimeTypeException;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.RichTextItem;

/**
 * Upload and delete files via the REST API.
 * <p>
 * <code>POST</code> requires the form data to be multipart.
 * Information required by the server includes:
 * <ul>
 * <li><code>DbKey</code> - The alphanumeric key of the database on the instance</li>
 * <li><code>Unid</code> - The Universal ID of the document</li>
 * <li><code>Field</code> - The English name of the field to store the files on (defaults to "Attachments")</li>
 * </ul>
 * <p>
 * Deleting a file is done by GET with the following query parameters:
 * <ul>
 * <li><code>Delete</code> - Always fixed at "Yes"</li>
 * <li><code>DbKey</code> - The alphanumeric key of the database on the instance</li>
 * <li><code>Unid</code> - The Universal ID of the document</li>
 * <li><code>Field</code> - The English name of the field to delete the files on</li>
 * <li><code>FileUrl</code> - The URL of the file that needs to be deleted</li>
 * </ul>
 **/
@Path("/uploadFile")
@Deprecated
public class UploadFileResource {
  @POST
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.MULTIPART_FORM_DATA)
  @Hidden
  public Response post (MimeMultipart multiDoc) throws IOException, MimeTypeException, MessagingException {
    // The file is declared outside the try so the finally block can still remove the staged copy.
    java.nio.file.Path file = null;
    try {
      String fieldName = null;
      String dbKey = null;
      String unid = null;
      String clientFileName = null;

      Database tempDb = EndeavourUtil.getDatabaseNonnull();
      // A new, unsaved document is created here only for its universal ID, which is passed when
      // the uploaded file is staged.
      Document tempDoc = tempDb.createDocument();
      String tempId = tempDoc.getUniversalID();

      for (int i = 0; i < multiDoc.getCount(); i++) {
        BodyPart part = multiDoc.getBodyPart(i);
        // The parameter name is taken from each header value, so a part whose headers yield no
        // known name is ignored.
        for (Header header : FormParsingUtils.getHeaders(part)) {
          String value = header.getValue();
          String paramName = FileUtils.getParamName(value);
          if ("DbKey".equals(paramName)) {
            dbKey = FileUtils.getParamValueFromMimePart(part);
          } else if ("Unid".equals(paramName)) {
            unid = FileUtils.getParamValueFromMimePart(part);
          } else if ("Field".equals(paramName)) {
            fieldName = FileUtils.getParamValueFromMimePart(part);
          } else if ("file".equals(paramName)) {
            // When several file parts arrive, each one replaces the last. The earlier staged file
            // is removed first, so only the final file is embedded. A failed cleanup is logged and
            // does not stop the upload.
            if (file != null) {
              try {
                FileUtils.cleanUpTempFiles(file);
              } catch (Exception e) {
                EndeavourUtil.logException(e);
              }
            }

            clientFileName = FileUtils.getFilename(value);
            file = FileUtils.getFileFromMimePart(part, clientFileName, tempId);
          }
        }
      }

      // A missing or empty Field part falls back to "Attachments".
      fieldName = EndeavourStrings.isEmpty(fieldName) ? "Attachments" : fieldName;

      if (file != null) {
        // A zero-length upload is still answered with HTTP 200, with a failure status and a
        // translated message in the JSON body.
        if (Files.size(file) == 0L) {
          StatusResponse response = new StatusResponse(false);
          response.setErrorMessage(Translation.translate("Error.FileSizeIsZero"));
          String json = EndeavourJson.toJson(response);

          return Response.ok().type(MediaType.APPLICATION_JSON_TYPE).entity(json).build();
        } else {
          // dbKey and unid stay null if their parts were never sent, and are checked inside
          // getDocument.
          Document doc = getDocument(dbKey, unid);

          RichTextItem item = FileUtils.getRichTextItem(doc, fieldName);

          String filePath = Objects.requireNonNull(file.toString());
          // The attachment name comes from the staged path, not directly from the client's
          // filename.
          String fileName = EndeavourPaths.getFileName(file);
          item.embedObject(1454, "", filePath, fileName);
          item.compact();

          String formName = doc.getItemValueString("Form");
          // The form-name match ignores case. The receipt status is set before the save, so it is
          // stored in the same save as the new attachment.
          if ("CreditCardItem".equalsIgnoreCase(formName)) {
            doc.replaceItemValue("ReceiptStatus", CreditCardCharge.ReceiptStatus.Attached.toString());
          }

          Response response;
          // On a successful save the reply lists the item's files as JSON. Otherwise it is
          // {"success":false}.
          if (doc.save(true, false)) {
            List<FileDownload> fileList = FileDownload.getFiles(item);
            String json = EndeavourJson.toJson(fileList);

            response = Response.ok().type(MediaType.APPLICATION_JSON_TYPE).entity(json).build();
          } else {
            response = booleanToResponse(false);
          }

          return response;
        }
      } else {
        // A body with no file part produces {"success":false}.
        return booleanToResponse(false);
      }
    } finally {
      // This runs on every return path, including the zero-size reply, so the staged file is
      // always deleted. Cleanup errors are only logged, so they never replace the response.
      try {
        if (file != null) {
          FileUtils.cleanUpTempFiles(file);
        }
      } catch (Exception e) {
        EndeavourUtil.logException(e);
      }
    }
  }

  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Hidden
  public boolean get (@Context UriInfo uriInfo, @QueryParam("Delete") @NotEmpty String delete, @QueryParam("DbKey") @NotEmpty String dbKey,
      @QueryParam("Unid") @NotEmpty String unid, @QueryParam("Field") String field, @QueryParam("FileUrl") @NotEmpty String url) {

    // Any value other than "Yes", in any case, returns false without opening the document.
    if (!"Yes".equalsIgnoreCase(delete)) {
      return false;
    }

    // For "/x/y/report.pdf" the last slash gives fileName "report.pdf". A URL with no slash gives
    // -1, so the whole URL is used as the name.
    int pos = url.lastIndexOf('/');

    String fileName = url.substring(pos + 1);

    String fieldName = (EndeavourStrings.isEmpty(field)) ? "Attachments" : field;

    Document doc = getDocument(dbKey, unid);
    RichTextItem item = FileUtils.getRichTextItem(doc, fieldName);
    List<EmbeddedObject> emObjList = item.getEmbeddedObjects();
    // Only the first object with that name is removed. If none matches, the item is still
    // compacted and saved, and the save result is returned.
    for (EmbeddedObject emObj : emObjList) {
      if (fileName.equals(emObj.getName())) {
        emObj.remove();
        break;
      }
    }

    item.compact();

    return doc.save(true, false);
  }

  /**
   * The JSON is built by string concatenation, e.g. {"success":true}. The HTTP status is 200
   * whatever the value.
   */
  private Response booleanToResponse (boolean success) {
    String json = "{\"success\":" + String.valueOf(success) + "}";
    return Response.ok().type(MediaType.APPLICATION_JSON_TYPE).entity(json).build();
  }

  /**
   * Both values pass through assertNotEmpty before the key is mapped to a DbKey and the document
   * is fetched by universal ID.
   */
  private Document getDocument (String dbKey, String unid) {
    DbKey db = DbKey.valueForKey(EndeavourUtil.assertNotEmpty(dbKey, this, "DbKey"));
    return db.getDocumentByUNID(EndeavourUtil.assertNotEmpty(unid, this, "Unid"));
  }
}
