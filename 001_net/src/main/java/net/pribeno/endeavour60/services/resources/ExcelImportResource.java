/*
 * Stores uploaded spreadsheets as attachments on temporary documents in the web-service database
 * and hands back each document's universal ID, through which later calls list sheet names, open
 * the attachment as a stream or void the document. Upload must come first: sheet names are read
 * once at upload time and saved in the ExcelSheets item, so the sheet-list endpoints read that
 * item rather than reopening the workbook. getExcelFile, getInputStream and deleteExcelFile all
 * resolve the ID through the same tempFileDb lookup. The second half builds a new XLSX workbook
 * with a bold header row and streams any Workbook back as a download, closing it once written.
 */
package net.pribeno.endeavour60.services.resources;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.parameters.RequestBody;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMultipart;
import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.services.resources.payload.SingleFileUploadPayload;
import net.pribeno.endeavour60.services.util.FileUtils;
import net.pribeno.endeavour60.services.util.MimeMultipartParameters;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.tika.mime.MimeTypeException;
import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.RichTextItem;

@Path("/excel")
public class ExcelImportResource {
	/**
	 * Database that holds the temporary import documents; every lookup by ID in this class goes
	 * through it.
	 */
	private static DbKey tempFileDb = DbKey.WEBSERVICEDB;
	
	/** Uploads an Excel file and returns an ID referencing it */
	@POST
	@Tag(name = "Excel")
	@Produces(MediaType.TEXT_PLAIN)
	@Consumes("multipart/form-data")
	@Path("/upload")
	@Operation(
		summary = "Upload An Excel File",
		description = "Upload an excel file and get an ID to perform operations on the file",
		requestBody = @RequestBody(
			content = @Content(
				schema = @Schema(
					implementation = SingleFileUploadPayload.class
				)
			)
		)
	)
	public String uploadExcelFile(MimeMultipart bimp) throws MessagingException, MimeTypeException, IOException {
		java.nio.file.Path file = null;
		
		Document doc = tempFileDb.getDatabase().createDocument();
		doc.replaceItemValue("Form", "ExcelImport");
		
		MimeMultipartParameters params = MimeMultipartParameters.get(bimp);
		// Takes the local path of the multipart part named "file"; the finally block below deletes
		// that path whether or not the import succeeds.
		file = params.getFileNotNull("file");
		
		try {
			RichTextItem attachment = doc.createRichTextItem("Attachment");
			// Embeds the uploaded file in the Attachment rich-text item; getExcelFile later reads
			// the first embedded object of this item, so this attachment must stay first.
			attachment.embedObject(1454, "", file.toString(), null);
			attachment.compact();
			
			List<String> sheetList = new ArrayList<>();
			{
				// The workbook is opened only to read sheet names in index order; it is closed in
				// the finally block even if reading fails, and an IOException while opening is
				// rethrown unchecked.
				Workbook workbook = null;
				try {
					try(InputStream is = Files.newInputStream(file)) {
						workbook = WorkbookFactory.create(is);
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
					int numberOfSheets = workbook.getNumberOfSheets();
					for(int i = 0; i < numberOfSheets; ++i) {
						sheetList.add(workbook.getSheetName(i));
					}
				} finally {
					if(workbook != null) {
						workbook.close();
					}
				}
			}
			// Saves the sheet names in workbook order as a multi-value item; a file with sheets
			// Summary and Data stores [Summary, Data], which getSheetList later returns unchanged.
			doc.replaceItemValue("ExcelSheets", new Vector<String>(sheetList));
			
			// A failed save throws, so no ID is returned for a document that was not stored.
			if(!doc.save(true, false)) {
				throw new RuntimeException("Temporary document failed to save");
			}
			
			return doc.getUniversalID();
		} finally {
			// The local upload is removed once its content sits in the attachment, and also when
			// any step above throws.
			Files.deleteIfExists(file);
		}
	}
	
	@GET
	@Tag(name = "Excel")
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/sheetList")
	@Operation(
		summary = "Given an ID of a previously uploaded file get a list of excel sheets",
		description = "Given an ID of a previously uploaded file get a list of excel sheets"
	)
	public List<String> getSheetList(
		@QueryParam("excelId")
		@Parameter(description="The ID of a previously uploaded excel file")
		@NotEmpty
		@NonNull String unid
	) {
		// Reads the sheet names captured at upload instead of opening the attachment again.
		Document doc = tempFileDb.getDocumentByUNID(unid);
		return NullUtil.getItemValues(doc, "ExcelSheets", String.class);
	}
	
	@GET
	@Tag(name = "Excel")
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/sheetList/select2")
	@Operation(
		summary = "Given an ID of a previously uploaded file get a list of excel sheets",
		description = "Given an ID of a previously uploaded file get a list of excel sheets suitable for a select widget"
	)
	public List<Select2Item> getSheetListSelect2(
		@QueryParam("excelId")
		@Parameter(description="The ID of a previously uploaded excel file")
		@NotEmpty
		@NonNull String unid,
		@QueryParam("search")
		@Parameter(description="Filter the sheets by this parameter")
		String searchTerm
	) {
		// Wraps each sheet name as a select-widget item, keeping the order stored at upload.
		return Select2Item.createListFromText(getSheetList(unid));
	}
	
	@DELETE
	@Tag(name = "Excel")
	@Produces(MediaType.APPLICATION_JSON)
	@Path("{excelId}")
	public StatusResponse deleteFile(
		@PathParam("excelId")
		@NotEmpty
		@Parameter(description="The ID of a previously uploaded excel file")
		@NonNull String excelId
	) {
		// Shares deleteExcelFile with callers outside this endpoint; success is reported once
		// voidDocument returns without throwing.
		ExcelImportResource.deleteExcelFile(excelId);
		return StatusResponse.success();
	}
	
	//////////////////////////////
	// Static methods for use in other services to retrieve Excel files
	//////////////////////////////
	
	private static @NonNull EmbeddedObject getExcelFile(@NonNull String id) {
		// Returns the first embedded object of the Attachment item that uploadExcelFile filled; an
		// empty list or missing object is passed to assertNotEmpty.
		Document doc = tempFileDb.getDocumentByUNID(id);
		RichTextItem attachment = (RichTextItem)doc.getFirstItem("Attachment");
		List<EmbeddedObject> eoList = EndeavourUtil.assertNotEmpty(attachment.getEmbeddedObjects(), ExcelImportResource.class, "attachments");
		return EndeavourUtil.assertNotEmpty(eoList.get(0), ExcelImportResource.class, "embeddedObject");
	}
	
	/** Gets an InputStream for the previously uploaded Excel file with the given ID */
	public static @NonNull InputStream getInputStream(@NonNull String id) {
		// Resolves the ID through getExcelFile and opens the attachment embedded at upload time.
		return EndeavourUtil.assertNotEmpty(getExcelFile(id).getInputStream(), ExcelImportResource.class, "inputStream");
	}
	
	/** Voids the given Excel file document */
	public static void deleteExcelFile(@NonNull String excelId) {
		Document doc = tempFileDb.getDocumentByUNID(excelId);
		// Hands the document to voidDocument with the reason text User Requested.
		CMSDocumentUtil.voidDocument(doc, "User Requested");
	}
	
	//////////////////////////////
	// Generation of Excel documents
	//////////////////////////////
	
	public static Workbook createTemplate(List<String> headerLabelList) {
		// Builds one sheet named Schedule of Values whose first row holds the given labels in list
		// order; labels [Item, Description, Amount] fill A1, B1 and C1 in bold with a hairline
		// bottom border. An empty list gives a header row with no cells.
		XSSFWorkbook workbook = new XSSFWorkbook();
		XSSFSheet sheet = workbook.createSheet("Schedule of Values");
		
		Font headerFont = workbook.createFont();
		headerFont.setBold(true);
		
		CellStyle headerStyle = workbook.createCellStyle();
		headerStyle.setBorderBottom(BorderStyle.HAIR);
		headerStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		headerStyle.setFont(headerFont);
		
		DataFormat dataFormat = workbook.createDataFormat();
		CellStyle itemNoStyle = workbook.createCellStyle();
		itemNoStyle.setDataFormat(dataFormat.getFormat("0"));
		
		
		Row headerRow = sheet.createRow(0);
		{
			// j is the column index, so each label lands one column to the right of the previous
			// one.
			int j = 0;
			for(String label : headerLabelList) {
				Cell headerCell = headerRow.createCell(j);
				headerCell.setCellValue(label);
				headerCell.setCellStyle(headerStyle);
				j++;
			}
		}

		return workbook;
	}
	
	/** Given a Workbook return a JAX-RS response with the file streamed as a download with the given name  */
	public static Response streamWorkbook(Workbook workbook, String templateFileName) {
		// The lambda runs when the container writes the response body, not when this method
		// returns, so the workbook must stay open until then; it writes to a temporary .xlsx file,
		// copies that file to the response, then closes the workbook and deletes the file even on
		// failure.
		StreamingOutput streamingOutput = (outputStream) -> {
			java.nio.file.Path tempFile = FileUtils.createTempFile("Template", ".xlsx");
			
			try {
				// TRUNCATE_EXISTING overwrites the newly created temp file instead of appending to
				// it.
				try(OutputStream fos = Files.newOutputStream(tempFile, StandardOpenOption.TRUNCATE_EXISTING)) {
					workbook.write(fos);
				}
				Files.copy(tempFile, outputStream);
			} finally {
				try {
					// A failure while closing the workbook is ignored so that the temp file is
					// still deleted.
					workbook.close();
				} catch(Exception ignored) {}
				Files.delete(tempFile);
			}
		};
		
		Response.ResponseBuilder builder = Response.ok(streamingOutput);
		// The name is wrapped in quotes, so Template.xlsx becomes attachment;
		// filename="Template.xlsx".
		String fileName = String.format("attachment; filename=\"%s\"", templateFileName);
		builder.type(MediaType.APPLICATION_OCTET_STREAM_TYPE)
			.header(HttpHeaders.CONTENT_DISPOSITION, fileName);
		return builder.build();
	}
}
