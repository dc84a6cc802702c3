/*
 * Exposes REST endpoints for Receipt documents in the receipt database, under the
 * /receipts/receipt path. Get, update, delete and JSON create hand off to getForm, updateDocument,
 * deleteForm and createDocument, which the class reaches through ICMSDocumentResource; getDbKey
 * and getFormClass name the receipt database and the Receipt form class. The remaining endpoints
 * do their own work. attach loads a receipt and adds it to a document in another database, restore
 * brings back a receipt, and the multipart create collects upload parts into a temporary file and
 * then builds, saves and attaches a new Receipt.
 */
package net.pribeno.endeavour60.services.resources.receiptdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.parameters.RequestBody;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.mail.BodyPart;
import jakarta.mail.Header;
import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMultipart;
import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CreditCardCharge;
import net.pribeno.endeavour60.forms.FileDownload;
import net.pribeno.endeavour60.forms.GenericDocument;
import net.pribeno.endeavour60.forms.Receipt;
import net.pribeno.endeavour60.services.ICMSDocumentResource;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.util.FileUtils;
import net.pribeno.endeavour60.services.util.FormFieldData;
import net.pribeno.endeavour60.services.util.FormParsingUtils;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.apache.tika.mime.MimeTypeException;
import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;

@SuppressWarnings("nls")
@Path("/receipts/receipt")
public class ReceiptResource implements ICMSDocumentResource<Receipt> {

	@Override
	@GET
	@Tags(value = { @Tag(name="Database: Receipts"), @Tag(name="Form: Receipt") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get the details of a Receipt", description="Get the details of a Receipt")
	public Receipt get(
			@QueryParam("unid") @Parameter(description="The UNID of the Receipt", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
			@QueryParam("meta") @Parameter(description="Whether to load additional document metadata") boolean meta) throws CMSDocumentException {
		// Delegates to getForm; meta is passed through unchanged, and an absent query parameter
		// binds as false.
		return getForm(unid, meta);
	}

	@Override
	@POST
	@Tags(value = { @Tag(name="Database: Receipts"), @Tag(name="Form: Receipt") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Updates an existing Receipt", description="Updates an existing Receipt")
	public NewDocumentResponse post(
			@FormParam("json") @Schema(description = "The JSON representation of a Receipt") @Parameter(required = true, schema = @Schema(implementation = Receipt.class)) @NotEmpty @NonNull String json) throws CMSDocumentException {
		return updateDocument(json);
	}
	
	/**
	 * @deprecated Use the DELETE path instead
	 */
	@GET
	@Deprecated
	@Tags(value = { @Tag(name="Database: Receipts"), @Tag(name="Form: Receipt") })
	@Path("/delete")
	@Produces(MediaType.APPLICATION_JSON)
	public boolean delete_get(
			@QueryParam("unid") @Parameter(description="The UNID of the Receipt", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid,
			@QueryParam("reason") String reason) throws CMSDocumentException {
		// Kept for GET-based clients: calls FormParsingUtils.deleteForm directly with the receipt
		// DbKey and form class and returns its boolean, not the StatusResponse the DELETE
		// endpoints return.
		return FormParsingUtils.deleteForm(DbKey.RECEIPT, unid, Receipt.class, reason);
	}
	
	@Override
	@DELETE
	@Tags(value = { @Tag(name="Database: Receipts"), @Tag(name="Form: Receipt") })
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{unid}/{reason}")
	@Operation(summary = "Deletes an existing Receipt with a given reason", description="Deletes an existing Receipt with a given reason")
	public StatusResponse delete(@PathParam("unid") @Parameter(description="The UNID of the Receipt", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid, 
			@PathParam("reason") @Parameter(description="The reason why we are deleting the Receipt", example= "Lorem Ipsum") String reason) throws CMSDocumentException {
		// Picked when the request path has a second segment; that segment is used as the deletion
		// reason.
		return deleteForm(unid, reason);
	}
	
	@Override
	@DELETE
	@Tags(value = { @Tag(name="Database: Receipts"), @Tag(name="Form: Receipt") })
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/{unid}")
	@Operation(summary = "Deletes an existing Receipt", description="Deletes an existing Receipt")
	public StatusResponse delete(@PathParam("unid") @Parameter(description="The UNID of the Receipt", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {
		// Picked for a bare /{unid} path, so deleteForm runs without a reason.
		return deleteForm(unid);
	}

	@Path("/fields")
	@GET
	@Produces(MediaType.TEXT_HTML)

	public String formFields() {
		// Renders the field description of the Receipt form class as HTML, with no database
		// access.
		return FormFieldData.toHtml(Receipt.class);
	}

	/**
	 * Attaches a receipt to another document.
	 * 
	 * @param receiptUnid UNID of the receipt being attached
	 * @param destDbPath the database path of the destination document
	 * @param destUnid UNID of the document to attach the receipt to
	 * 
	 * @return the list of attachments now on the destination document
	 * 
	 * @throws IOException
	 * @throws CMSDocumentException 
	 */
	@GET
	@Tags(value = { @Tag(name="Database: Receipts"), @Tag(name="Form: Receipt") })
	@Path("/attach")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Attach a Receipt to another CMS Document", description="Attach a Receipt to another CMS Document")
	public List<FileDownload> attach( 
			@QueryParam("receiptUnid") @Parameter(description="The UNID of the Receipt", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String receiptUnid,
			@QueryParam("destDbPath") @Parameter(description="The database path of the destination document", required = true, example = "CN=server01.corp.example/O=Org!!apps/project.nsf") @NotEmpty @NonNull String destDbPath, 
			@QueryParam("destUnid") @Parameter(description="The UNID of the document to attach the receipt to", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String destUnid) throws IOException, CMSDocumentException {

		// An unknown path fails with IllegalArgumentException before any document is opened, so
		// nothing is changed on either side.
		DbKey destDbKey = DbKey.valueForPath(destDbPath).orElseThrow(() -> new IllegalArgumentException("Unable to find DbKey for path: " + destDbPath));
		final Document destDocument = destDbKey.getDocumentByUNID(destUnid);
		final String formName = destDocument.getItemValueString("Form");
		
		// The form name chooses the wrapper: CreditCardItem documents become CreditCardCharge, so
		// the cast below is valid. Any other form, including an empty form name, is wrapped as
		// GenericDocument.
		final CMSDocument target = "CreditCardItem".equals(formName) ? new CreditCardCharge() : new GenericDocument();
		// Binds the empty wrapper to the destination document that was already fetched, rather
		// than loading it a second time.
		target.reloadDocument(destDocument);
		
		final Receipt receipt = CMSDocument.getByUnid(receiptUnid, DbKey.RECEIPT, Receipt.class, true);
		
		// The receipt is added to the target wrapper, so the attachments read below reflect this
		// change.
		receipt.addToDocument(target);
		
		// Only credit card items get a receipt status and an explicit save in this method; for
		// other forms this method itself saves nothing.
		if ("CreditCardItem".equals(formName)) {
			((CreditCardCharge)target).setReceiptStatus(CreditCardCharge.ReceiptStatus.Attached);
			target.saveDocument();
		}
		
		// Lists the files in the target document's Attachments item; this is the endpoint's
		// response.
		List<FileDownload> fileList = FileDownload.getFiles(target.getDocument(), "Attachments");
		return fileList;
	}
	
	@Path("/restore")
	@GET
	@Tags(value = { @Tag(name="Database: Receipts"), @Tag(name="Form: Receipt") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Restore a previously used or deleted Receipt if it is still available", description="Restore a previously used or deleted Receipt if it is still available")
	public boolean restore(
			@QueryParam("unid") @Parameter(description="The UNID of the Receipt", required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String unid) throws CMSDocumentException {

		final Receipt receipt = CMSDocument.getByUnid(unid, DbKey.RECEIPT, Receipt.class, true);
		
		// The endpoint returns whatever the receipt's own restore reports, as true or false.
		return receipt.restore();
	}
	
	/**
	 * Serves only as the OpenAPI schema for the multipart create body. create reads the parts
	 * itself, matching them by the same names as these fields: amount, notes, receiptDate and
	 * file.
	 */
	private static class CreateReceiptPayload {
		@Schema(description = "The dollar amount represented by the receipt")
		public double amount;
		@Schema(description = "Notes to add to the receipt")
		public String notes;
		@Schema(description = "The date of the receipt", example="yyyy-MM-dd")
		public LocalDate receiptDate;
		@Schema(description = "The receipt file", required = true)
		public String file;
	}
	
	@Path("/create")
	@Tags(value = { @Tag(name="Database: Receipts"), @Tag(name="Form: Receipt") })
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Operation(
		description = "Creates a new receipt",
		requestBody = @RequestBody(
			content = @Content(
				schema = @Schema(implementation = CreateReceiptPayload.class)
			)
		)
	)
	@ApiResponse(
		description = "Successful document-creation response",
		content = @Content(
			schema = @Schema(
				implementation = NewDocumentResponse.class
			)
		)
	)
	public NewDocumentResponse create(MimeMultipart bimp) throws IOException, MimeTypeException, ParseException, MessagingException {
		// A fresh document is created only to obtain a universal ID. That ID is passed to
		// getFileFromMimePart when the uploaded file is written, and the document is not used
		// otherwise here.
		Database tempDb = EndeavourUtil.getDatabaseNonnull();
		Document tempDoc = tempDb.createDocument();
		String tempId = tempDoc.getUniversalID();
		
		String receiptDateText = null;
		String amountText = null;
		String notes = null;
		java.nio.file.Path file = null;
		
		// Each header of each part is checked for a parameter name, so a part is recognised by the
		// name carried in its header value. Unrecognised names are skipped.
		for(int i = 0; i < bimp.getCount(); i++) {
			BodyPart part = bimp.getBodyPart(i);
			
			for(Header header : FormParsingUtils.getHeaders(part)) {
				String value = header.getValue();
				
				String paramName = FileUtils.getParamName(value);
				// Text parts are stored as raw strings and converted only after the loop. A
				// repeated name overwrites the earlier value, so the last part wins.
				if ("amount".equals(paramName)) {
					amountText = FileUtils.getParamValueFromMimePart(part);
				} else if ("notes".equals(paramName)) {
					notes = FileUtils.getParamValueFromMimePart(part);
				} else if ("receiptDate".equals(paramName)) {
					receiptDateText = FileUtils.getParamValueFromMimePart(part);
				} else if ("file".equals(paramName)) {
					// Only the last file part is kept; discard any earlier one
					if (file != null) {
						try {
							FileUtils.cleanUpTempFiles(file);
						} catch (Exception e) {
							EndeavourUtil.logException(e);
						}
					}
					
					// The file name the client supplied is taken from the same header value and
					// used when the temporary file is written.
					String clientFileName = FileUtils.getFilename(value);
					file = FileUtils.getFileFromMimePart(part, clientFileName, tempId);
				}
			}
		}
		
		// The file is the only required part; a missing date, amount or notes just leaves that
		// receipt field unset.
		if (file == null) {
			throw new IllegalStateException("Could not find file part");
		}
		
		// The finally block removes the temporary file on every outcome, including a
		// ParseException from the date or amount and a failed save or attach.
		try {
			Receipt receipt = new Receipt();
			if (EndeavourStrings.isNotEmpty(receiptDateText)) {
				// Expects year-month-day, the format documented on the payload. SimpleDateFormat
				// is lenient by default, so out-of-range fields roll over rather than fail.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date receiptDate = sdf.parse(receiptDateText);
				receipt.setReceiptDate(receiptDate);
			}
			if (EndeavourStrings.isNotEmpty(amountText)) {
				// With the US locale, comma is the grouping separator and dot the decimal point:
				// "1,234.50" parses to 1234.5. Parsing stops at the first character it cannot use,
				// so "12.5abc" yields 12.5. Text with no leading number throws ParseException.
				NumberFormat nf = NumberFormat.getInstance(Locale.US);
				double amount = nf.parse(amountText).doubleValue();
				receipt.setAmount(amount);
			}
			if (EndeavourStrings.isNotEmpty(notes)) {
				receipt.setNotes(notes);
			}
			
			// The receipt is saved before the file is attached. Either step failing returns an
			// error response carrying the receipt instead of throwing.
			if (receipt.saveDocument()) {
				if (receipt.attachFile(file)) {
					return NewDocumentResponse.create(receipt);
				} else {
					return NewDocumentResponse.error(receipt, "Error attaching the receipt.");
				}
			} else {
				return NewDocumentResponse.error(receipt, "Error creating the document.");
			}
		} finally {
			if (file != null) {
				FileUtils.cleanUpTempFiles(file);
			}
		}
	}
	/**
	 * JSON-based create from the interface, with no HTTP annotations here; the multipart overload
	 * above serves the /create path.
	 */
	@Override
	public NewDocumentResponse create(@NotEmpty @NonNull String json) throws CMSDocumentException {
		return createDocument(json);
	}

	@Override
	public Class<@NonNull Receipt> getFormClass() {
		return Receipt.class;
	}
	
	@Override
	public @NonNull DbKey getDbKey() {
		return DbKey.RECEIPT;
	}
}
