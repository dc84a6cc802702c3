/*
 * Adds PDF backup endpoints to the expenses-and-charges view resource, all built on ExpenseBackup
 * printing the listed Credit Card Charge and Expense Item UNIDs into one PDF. printBackup returns
 * the PDF bytes directly. printBackupToDocument stores the PDF as an attachment in a new document
 * in the INTERNALDASHBOARD database and returns that document's UNID. A later getBackup call with
 * that UNID streams the stored PDF back.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import com.lowagie.text.DocumentException;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.printing.ExpenseBackup;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.util.FileUtils;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;
import net.pribeno.endeavour60.views.empexpdb.ExpensesAndCharges;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.RichTextItem;

@Path("/employees/expenseAndChargeList")
public class ExpensesAndChargesResource extends BaseViewResource<ExpensesAndCharges, ExpensesAndCharges.ExpenseChargeEntry> {
	@Path("/printBackup")
	@POST
	@Tag(name="Database: Employees and Expense")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces("application/pdf")
	@Operation(summary = "Produce a pdf of attachments from selected Credit Card Items and Expense Items",
		description = "Produce a pdf of attachments from selected Credit Card Items and Expense Items")
	public Response printBackup(@FormParam("unidList")
			@Schema(description="A list of Credit Card Charge and Expense Item UNIDs")
			@Parameter(required=true, example="4B8813B7802370D48525861100600C7E")
			@NotEmpty @ValidDocIDList @NonNull String unidText,
			
			@FormParam("coverPages")
			@Schema(description="If true provide cover pages for each item")
			boolean coverPages,
			@FormParam("downloadFile")
			@Schema(description="If true tell the browser to download the file directly")
			boolean downloadFile) {
		
		// unidText is one comma-separated string, so "A,B" gives the list [A, B] in that order.
		List<String> unidList = Arrays.asList(EndeavourStrings.split(unidText, ','));
		
		// The whole PDF is built in memory before the response is returned, so its size is held on
		// the heap.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ExpenseBackup printer = new ExpenseBackup();
		printer.setUnidIdList(unidList);
		printer.setCover(coverPages);
		try {
			printer.print(baos);
		} catch (DocumentException e) {
			EndeavourUtil.logException(e);
			throw new RuntimeException(e);
		}
		return Response.ok(baos.toByteArray()).build();
	}
	
	@Path("/printBackupToDocument")
	@POST
	@Tag(name="Database: Employees and Expense")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Produce a list of attachments and store it in a Notes document",
		description = "Produce a list of attachments from Credit Card Charges and Expense Items and store it in a Notes document so it can be retrieved later. It returns a UNID to use as a key to find the report.")
	public String printBackupToDocument(@FormParam("unidList")
			@Schema(description="A list of Credit Card Charge and Expense Item UNIDs")
			@Parameter(required=true, example="4B8813B7802370D48525861100600C7E")
			@NotEmpty @ValidDocIDList @NonNull String unidText,
			@FormParam("coverPages")
			@Schema(description="If true provide cover pages for each item")
			boolean coverPages) throws IOException, DocumentException {
		// The document exists only in memory until the save below, so a failure while printing
		// stores nothing.
		Database db = DbKey.INTERNALDASHBOARD.getDatabase();
		Document doc = db.createDocument();
		// Form is set to Void, and the PDF goes in the Attachments rich text item, which is the
		// item name getBackup reads.
		doc.replaceItemValue("Form", "Void");
		
		RichTextItem rtItem = doc.createRichTextItem("Attachments");
		
		// Opening the stream with TRUNCATE_EXISTING and no CREATE requires the file to exist
		// already, so this relies on createTempFile having created it.
		java.nio.file.Path file = FileUtils.createTempFile("ExpenseBackup", ".pdf");
		try {
			String[] unidArray = EndeavourStrings.split(unidText, ',');
			List<String> unidList = Arrays.asList(unidArray);
			
			ExpenseBackup printer = new ExpenseBackup();
			printer.setUnidIdList(unidList);
			printer.setCover(coverPages);
			try (OutputStream os = Files.newOutputStream(file, StandardOpenOption.TRUNCATE_EXISTING)) {
				printer.print(os);
			}
			
			// The attachment is embedded from the temp file path and the document is saved before
			// the finally block removes the file.
			rtItem.embedObject(EmbeddedObject.EMBED_ATTACHMENT, "", file.toString(), null);
			doc.save(true, false);
			
		} finally {
			// Runs whether printing, embedding or saving succeeds or throws.
			FileUtils.deltree(file);
		}
		return doc.getUniversalID();
	}
	
	@Path("/getBackup")
	@GET
	@Tag(name="Database: Employees and Expense")
	@Produces("application/octet-stream")
	@Operation(summary = "Get a previously printed PDF backup of attachments",
		description = "Get a previously printed PDF backup of attachments from Credit Card Charges and Expense Items")
	public Response getBackup(@QueryParam("unid")
			@Parameter(description="A UNID used as a key to retrieve a backup report", required=true, example="4B8813B7802370D48525861100600C7E")
			@NotEmpty @ValidDocID @NonNull String unid,
			@QueryParam("downloadFile")
			@Parameter(description="If true tell the browser to download the file directly")
			boolean downloadFile) {
		
		// The lambda runs when the response body is written, so the lookup and copy happen then,
		// not when getBackup returns. It reads only the first embedded object in the Attachments
		// item.
		StreamingOutput streamingOutput = outputStream -> {
			Database db = DbKey.INTERNALDASHBOARD.getDatabase();
			Document doc = db.getDocumentByUNID(unid);
			
			RichTextItem rtItem = (RichTextItem) doc.getFirstItem("Attachments");
			EmbeddedObject emObj = rtItem.getEmbeddedObjects().get(0);
			
			EndeavourUtil.copyStream(emObj.getInputStream(), outputStream);
		};
		
		Response.ResponseBuilder builder = Response.ok(streamingOutput);
		// downloadFile chooses an attachment or an inline Content-Disposition with the same file
		// name. The inline branch also adds a Content-Type header of application/pdf after setting
		// the octet-stream type.
		if (downloadFile) {
			String fileName = "attachment; filename=\"expense-backup.pdf\"";
			builder
				.type(MediaType.APPLICATION_OCTET_STREAM_TYPE)
				.header("Content-Disposition", fileName);
		} else {
			String fileName = "inline; filename=\"expense-backup.pdf\"";
			builder
				.type(MediaType.APPLICATION_OCTET_STREAM_TYPE)
				.header("Content-Type", "application/pdf")
				.header("Content-Disposition", fileName);
		}
		return builder.build();
	}
}
