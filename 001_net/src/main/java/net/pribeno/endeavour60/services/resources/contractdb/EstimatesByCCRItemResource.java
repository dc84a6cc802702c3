/*
 * Adds a two-step spreadsheet import to the EstimatesByCCRItem view. getSheetNames takes an
 * uploaded workbook and stores a copy as an attachment on a new document in the database. It
 * returns that document's UNID together with the workbook's sheet names. The client then calls
 * importSpreadsheet with that UNID, a CCR item UNID and the chosen sheet names. That call extracts
 * the stored attachment to a temp file and imports estimates from the named sheets. Each call
 * deletes its local file in a finally block, while the stored document remains in the database.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.parameters.RequestBody;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMultipart;
import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.forms.Estimate;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.resources.payload.SingleFileUploadPayload;
import net.pribeno.endeavour60.services.util.FileUtils;
import net.pribeno.endeavour60.services.util.MimeMultipartParameters;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.views.contractdb.EstimatesByCCRItem;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.tika.mime.MimeTypeException;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.RichTextItem;

@Path("/contracts/estimateList/byCCRItem")
public class EstimatesByCCRItemResource
        extends BaseViewResource<EstimatesByCCRItem, EstimatesByCCRItem.EstimatesByCCRItemEntry> {
    /**
     * Response body of getSheetNames. unid identifies the stored document and is passed back later
     * as fileUnid; sheetNameList holds the names the client may choose from.
     */
    public static class SheetNameList {
        public String unid;
        public List<String> sheetNameList;
    }

    @POST
    @Produces("application/json")
    @Consumes("multipart/form-data")
    @Tags({ @Tag(name = "Database: Contracts"), @Tag(name = "Form: Estimate") })
    @Path("/getSheetNames")
    @Operation(summary = "Get the list of sheet names from an Excel spreadsheet", description = "Get the list of sheet names from an Excel spreadsheet and temporarily store the spreadsheet for further processing", requestBody = @RequestBody(content = @Content(schema = @Schema(implementation = SingleFileUploadPayload.class))))
    public SheetNameList getSheetNames(MimeMultipart multipart)
            throws MimeTypeException, IOException, InvalidFormatException, MessagingException {
        // Declared outside the try so the finally block can delete the uploaded file even when a
        // later step throws.
        java.nio.file.Path file = null;

        try {
            MimeMultipartParameters params = MimeMultipartParameters.get(multipart);
            file = params.getFileNotNull("file");

            // Save a copy for doing the actual import
            Document doc = EndeavourUtil.getDatabaseNonnull().createDocument();
            doc.replaceItemValue("Form", "Void"); //$NON-NLS-1$ //$NON-NLS-2$
            doc.replaceItemValue("DeletedTime", new Date()); //$NON-NLS-1$
            doc.replaceItemValue("DeletedReason", "Temporary Document"); //$NON-NLS-1$ //$NON-NLS-2$

            RichTextItem rtItem = doc.createRichTextItem("Spreadsheet"); //$NON-NLS-1$
            // embedObject reads the workbook from this full local path. fileName becomes the
            // attachment's name, and importSpreadsheet reads the attachment's source name back to
            // choose a temp file extension.
            String filePath = Objects.requireNonNull(file.toString());
            String fileName = EndeavourPaths.getFileName(file);
            // 1454 is the Domino embed type for file attachments
            rtItem.embedObject(1454, "", filePath, fileName); //$NON-NLS-1$
            // The document is saved before the sheet names are read, so it already exists even if
            // reading the workbook then throws.
            doc.save(true, false);
            String unid = doc.getUniversalID();

            SheetNameList results = new SheetNameList();
            results.unid = unid;
            results.sheetNameList = Estimate.getSheetNames(file);

            return results;
        } finally {
            if (file != null) {
                // Only the local upload is removed; the copy now lives in the saved document.
                Files.deleteIfExists(file);
            }
        }
    }

    @POST
    @Produces("application/json")
    @Consumes("application/x-www-form-urlencoded")
    @Tags({ @Tag(name = "Database: Contracts"), @Tag(name = "Form: Estimate") })
    @Path("/importSpreadsheet")
    @Operation(summary = "Import a previously loaded spreadsheet", description = "Import a previously loaded spreadsheet, see /getSheetNames")
    public boolean importSpreadsheet(
            @FormParam("fileUnid") @NotEmpty @Schema(description = "The UNID of the file previously imported", example = "4B8813B7802370D48525861100600C7E") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") String fileUnid,
            @FormParam("ccrItemUnid") @NotEmpty @Schema(description = "The UNID of the CCR Item", example = "4B8813B7802370D48525861100600C7E") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") String ccrItemUnid,
            @FormParam("sheetNameList") @NotEmpty @Schema(description = "A comma delimited list of sheet names to use", example = "Sheet1,Sheet2") @Parameter(required = true, example = "Sheet1,Sheet2") String sheetNameListText)
            throws InvalidFormatException, IOException {
        // For example, "Sheet1,Sheet2" becomes [Sheet1, Sheet2]. The list returned by
        // Arrays.asList has a fixed size.
        List<String> sheetNameList = Arrays.asList(EndeavourStrings.split(sheetNameListText, ','));

        // First extract the file
        Database db = EndeavourUtil.getDatabaseNonnull();
        Document doc = db.getDocumentByUNID(fileUnid);
        RichTextItem rtItem = (RichTextItem) doc.getFirstItem("Spreadsheet"); //$NON-NLS-1$
        // Only the first embedded object on the Spreadsheet item is used.
        EmbeddedObject emObj = rtItem.getEmbeddedObjects().get(0);
        String fileName = emObj.getSource();
        final String fileExt;

        // The temp file takes its extension from the last dot: "costs.v2.xlsx" gives ".xlsx", and
        // a name with no dot falls back to ".xlsx".
        if (fileName.indexOf('.') >= 0) {
            fileExt = fileName.substring(fileName.lastIndexOf('.'));

        } else {
            fileExt = ".xlsx"; //$NON-NLS-1$
        }

        java.nio.file.Path file = FileUtils.createTempFile("estimateImport", fileExt); //$NON-NLS-1$

        try {
            // The attachment is fetched from the item again and extracted to the new temp path.
            rtItem.getEmbeddedObjects().get(0).extractFile(file.toString());

            // Then import the estimates from it
            Estimate.importEstimates(ccrItemUnid, sheetNameList, file);
        } finally {
            // Runs even when extraction or import throws, so the temp file is removed whether or
            // not the import succeeds.
            FileUtils.deltree(file);
        }

        // Failures surface only as exceptions, so a normal return is always true.
        return true;
    }
}
