/*
 * Streams a zip of a plan folder and everything beneath it. The GET handler names the download
 * after the folder, using number and name for a Project, and prefixes today's date. The zip itself
 * is written only when the response body is sent. handleFolder reads the FilesByParent view
 * category for a folder's UNID. For each Folder entry it writes a directory entry and recurses;
 * for each File entry it copies the first attachment into the current directory. One usedNames set
 * is shared across the whole walk, and a name already in it gets a numeric suffix.
 */
package net.pribeno.endeavour60.services.resources.plandb;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.RichTextItem;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@Path(DownloadFolderResource.PATH)
public class DownloadFolderResource {
  public static final String PATH = "/plans/downloadFolder";

  @GET
  @Path("{documentId}")
  @Produces("application/zip")
  public Response get(@PathParam("documentId") @NonNullByDefault final String documentId) throws IOException {
    // documentId is the UNID of a Project or folder document in the plan database.
    Document folder = DbKey.PLAN.getDocumentByUNID(documentId);
    String name = null;
    if ("Project".equals(folder.getFormName())) {
      name = folder.getItemValueString("ProjectNo") + " - " + folder.getItemValueString("ProjectName");
    } else {
      name = folder.getItemValueString("Name");
    }
    // ISO_DATE on a LocalDate gives yyyy-MM-dd, so the download reads as date, " - ", folder name,
    // ".zip".
    String filePrefix = DateTimeFormatter.ISO_DATE.format(LocalDate.now()) + " - ";
    View filesByParent = DbKey.PLAN.getView("FilesByParent");
    // Turns off automatic refresh of the view while it is walked during streaming.
    filesByParent.setAutoUpdate(false);
    // Shared by every recursion level; it holds folder entry paths, which end in "/", and bare
    // file entry names.
    Set<String> usedNames = new HashSet<>();
    return Response.ok()
                   .header("Content-Disposition", "attachment; filename=\"" + filePrefix + EndeavourStrings.urlEncode(name).replace("+", " ")
                       + ".zip\"")
                   .entity((StreamingOutput) out -> {
                     try (ZipOutputStream zout = new ZipOutputStream(out)) {
                       // Write files to it
                       handleFolder(folder, filesByParent, zout, null, usedNames);
                       // finish writes the zip's central directory, and closing zout afterwards
                       // also closes the response stream.
                       zout.finish();
                     }
                   })
                   .build();
  }

  /**
   * Writes one folder's entries into zout depth first, so a subfolder's contents follow its
   * directory entry before the next sibling is handled.
   */
  private void handleFolder(final Document folder, final View filesByParent, final ZipOutputStream zout, final String prefix,
      Set<String> usedNames) throws IOException {
    String folderName = null;
    if ("Project".equals(folder.getFormName())) {
      folderName = folder.getItemValueString("ProjectNo") + " - " + folder.getItemValueString("ProjectName");
    } else {
      folderName = folder.getItemValueString("Name");
    }
    // For the root folder, the folder name becomes the top directory in the zip; a child folder's
    // directory is its entry path (renamed if taken).
    String localPrefix = prefix == null ? folderName : prefix.substring(0, prefix.length() - 1);
    ViewNavigator nav = filesByParent.createViewNavFromCategory(folder.getUniversalID());
    for (ViewEntry entry : nav) {
      List<?> columnValues = entry.getColumnValues();
      // Column 1 holds the form name, and column 2 holds the display name used for zip entries.
      String form = (String) columnValues.get(1);
      String name = (String) columnValues.get(2);
      if ("Folder".equals(form)) {
        // Add the folder
        String zipEntryName = localPrefix + "/" + name + "/";
        // Example: localPrefix "P1 - Tower" and name "Drawings" give "P1 - Tower/Drawings/"; if
        // that is taken, "Drawings-1/", then "-2/", and so on. After 1,000 tries the loop logs the
        // problem and keeps the last candidate.
        int renamePrefix = 1;
        while (usedNames.contains(zipEntryName)) {
          zipEntryName = localPrefix + "/" + name + "-" + renamePrefix + "/";
          if (++renamePrefix > 1_000) {
            EndeavourUtil.logMessage(Level.SEVERE, getClass().getName() + ": too many loops!");
            break;
          }
        }

        usedNames.add(zipEntryName);
        ZipEntry dirEntry = new ZipEntry(zipEntryName);
        zout.putNextEntry(dirEntry);
        zout.closeEntry();
        Document folderDoc = entry.getDocument();
        // The child gets the full entry path, which ends in "/", as its directory.
        handleFolder(folderDoc, filesByParent, zout, zipEntryName, usedNames);
      } else if ("File".equals(form)) {
        Document fileDoc = entry.getDocument();
        // Only the first attachment of the File item is zipped; documents with no File item or no
        // attachments add nothing.
        RichTextItem fileItem = (RichTextItem) fileDoc.getFirstItem("File");
        if (fileItem != null) {
          List<EmbeddedObject> attachments = fileItem.getEmbeddedObjects();
          if (!attachments.isEmpty()) {
            EmbeddedObject fileObj = attachments.get(0);
            String fileName = fileObj.getSource();

            try (InputStream fileStream = fileObj.getInputStream()) {
              String zipEntryName = null;
              // Example: name "Plan A" with attachment "plan a.pdf" matches when case is ignored,
              // so the entry is "plan a.pdf". Name "Sheet 3" with "s3.pdf" gives "Sheet 3 -
              // s3.pdf".
              if (EndeavourStrings.equalsIgnoreCase(name, fileName) || EndeavourStrings.equalsIgnoreCase(name + ".pdf", fileName)) {
                zipEntryName = fileName;
              } else {
                zipEntryName = name + " - " + fileName;
              }
              int renamePrefix = 1;
              int extIndex = fileName.lastIndexOf('.');
              // extIndex > 0 keeps a leading dot in the base: "plan.v2.pdf" splits into "plan.v2"
              // and ".pdf", while ".hidden" has no extension.
              String nameBase = extIndex > 0 ? fileName.substring(0, extIndex) : fileName;
              String ext = extIndex > 0 ? fileName.substring(extIndex) : "";
              while (usedNames.contains(zipEntryName)) {
                // Unlike the naming test above, this check is case-sensitive, so a taken "plan
                // a.pdf" for name "Plan A" becomes "Plan A - plan a-1.pdf".
                if (EndeavourStrings.equals(name, fileName)) {
                  zipEntryName = nameBase + "-" + renamePrefix + ext;
                } else {
                  zipEntryName = name + " - " + nameBase + "-" + renamePrefix + ext;
                }
                if (++renamePrefix > 1_000) {
                  EndeavourUtil.logMessage(Level.SEVERE, getClass().getName() + ": too many loops!");
                  break;
                }
              }
              // File names are recorded without localPrefix, so same-named files in different
              // folders also get a suffix.
              usedNames.add(zipEntryName);
              ZipEntry fileEntry = new ZipEntry(localPrefix + "/" + zipEntryName);
              zout.putNextEntry(fileEntry);
              // The attachment stream is copied into the open entry and is closed by the try block
              // after the entry ends.
              EndeavourUtil.copyStream(fileStream, zout);
              zout.closeEntry();
            }
          }
        }
      }
    }
  }

}
