/*
 * Lists daily reports for a project and assembles one PDF package from several of them. The list
 * endpoint turns the query string into a view request and leaves rendering to the view object. The
 * package endpoint stores the parsed UNID list in a field. printPackage then walks that list,
 * downloads each report as a PDF from the report server, and appends its pages to one PdfCopy
 * output, followed by any photo pages built for that report. The field is written by post and read
 * by printPackage, so post must run first.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.PrintFormList;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.DailyDiary;
import net.pribeno.endeavour60.printing.Photo;
import net.pribeno.endeavour60.printing.PhotoSettings;
import net.pribeno.endeavour60.references.Key;
import net.pribeno.endeavour60.references.ProjectKeys;
import net.pribeno.endeavour60.references.RefKeys;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.util.ServiceRequestInfo;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;
import net.pribeno.endeavour60.views.projectdb.DailyDiaries;
import net.pribeno.endeavour60.views.projectdb.DailyDiaryEntry;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;

@Path("/projects/dailyDiaryList")
public class DailyDiariesResource extends BaseViewResource<DailyDiaries, DailyDiaryEntry> {

	/**
	 * UNIDs of the reports to package, set by post and read by printPackage; on the streaming path
	 * it is read later, when the response body is written.
	 */
	private String[] unidList;

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Tags({ @Tag(name = "Form: Daily Report"), @Tag(name = "Database: Projects") })
	@Operation(summary = "Get a list of daily reports.", description = "Get a list of daily reports for a project.")
	@ApiResponse(description = "An array of daily diary objects", content = @Content(mediaType = MediaType.APPLICATION_JSON, array = @ArraySchema(schema = @Schema(implementation = DailyDiaryEntry.class))))
	@Override
	public Response get(
			@QueryParam("projectNo") @Parameter(description = "ProjectNo for this search, exclusive with category") String projectNo,
			@QueryParam("category") @Parameter(description = "Category for this search, exclusive with projectNo") String category,
			@QueryParam("filters") @Parameter(description = "Filters for this search, column:=value delimited with ~") String filters,
			@QueryParam("outputType") @Parameter(description = "The output type, defaults to JSON and exlusive with output") String outputType,
			@QueryParam("output") @Parameter(description = "The output type, defaults to JSON and exlusive with outputType") String output,
			@QueryParam("simpleSearch") @Parameter(description = "A simple search on values in columns") String simpleSearch,
			@QueryParam("simpleSearchFields") @Parameter(description = "The columns to perform a simple search on") String simpleSearchFields,
			@QueryParam("query") @Parameter(description = "Execute a full text search on this view with the given query.  The database must be full text indexed.") String query,
			@QueryParam("options") @Parameter(description = "Options for the full text search, documentation currently not available") String options,
			@QueryParam("totalFields") @Parameter(description = "The numeric columns on which to calculate totals for") String totalFields,
			@QueryParam("toggledRows") @Parameter(description = "A list of row positions to toggle open for categorized views") String toggledRows,
			@QueryParam("collapseByDefault") @Parameter(description = "For a categorized view is the view collapsed by default, true or false") String collapseByDefault)
			throws Exception {
		// Request details are rebuilt from the injected uriInfo and headers; the method parameters
		// themselves are not read in this body.
		ServiceRequestInfo<DailyDiaryEntry> requestInfo = ServiceRequestInfo.fromRequestInfo(getClass(), uriInfo,
				headers);
		// The view object is fetched for the requested category and given the parsed filters. Then
		// toBrowser renders it with the requested output type, row range and totals.
		DailyDiaries itemList = ServicesUtil.getViewObject(DailyDiaries.class, requestInfo.getCategory());
		itemList.parseParamFilters(requestInfo.getFilterList());
		return itemList.toBrowser(requestInfo.getOutputType(), requestInfo.getRequestRange(), requestInfo.getTotalFields(), null);
	}

	@Path("/printPackage")
	@POST
	@Tags({ @Tag(name = "Form: Daily Report"), @Tag(name = "Database: Projects") })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces("application/pdf")
	@Operation(summary = "Prints a package of one or more Daily Reports with the photographs", description = "Prints a package of one or more Daily Reports with the photographs")
	public Response post(
			@FormParam("unidList") @Schema(description = "A comma delimited list of Daily Report UNIDs") @Parameter(required = true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocIDList @NonNull String unidListParam,
			@FormParam("downloadFile") @Schema(description = "Is the PDF streamed to the browser or downloaded to the user's machine directly?") @Parameter(example = "true") boolean downloadFile
	) throws Exception {
		// The form value is split on commas, each entry taken as one report UNID; reports enter
		// the package in this order.
		unidList = EndeavourStrings.split( unidListParam, ',');
		if (downloadFile) {
			// The lambda runs when the runtime writes the response body, so the PDF is generated
			// straight into the client's stream; any failure there, checked or not, is wrapped in
			// WebApplicationException.
			StreamingOutput streamingOutput = outputStream -> {
				try {
					printPackage(outputStream);

				} catch (Exception e) {
					throw new WebApplicationException(e);
				}
			};
			Response.ResponseBuilder builder = Response.ok(streamingOutput);
			// The attachment disposition with an octet-stream type makes the browser save
			// dailyReport.pdf instead of displaying it.
			String fileName = "attachment; filename=\"dailyReport.pdf\"";
			builder.type(MediaType.APPLICATION_OCTET_STREAM_TYPE).header("Content-Disposition", fileName);
			return builder.build();
		} else {
			// Buffered path: the whole package is built in memory first and returned with the
			// application/pdf type from @Produces. Only DocumentException and IOException are
			// wrapped here; other exceptions leave post as they are.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				printPackage(baos);
			} catch (DocumentException | IOException e) {
				throw new WebApplicationException(e);
			}
			return Response.ok(new ByteArrayInputStream(baos.toByteArray())).build();
		}
	}

	public void printPackage(OutputStream outputStream) throws Exception {
		// The report name and a server address must both be configured; otherwise
		// Key.errorMissingKey supplies the exception, thrown before any PDF output is written.
		final String diaryReportName = ProjectKeys.DiaryPackageReport.text()
				.orElseThrow(() -> Key.errorMissingKey(ProjectKeys.DiaryPackageReport));
		// Prefer the HTTPS server, fall back to the plain one
		String birtServer = RefKeys.BirtServerHttps.text().orElseGet(
				() -> RefKeys.BirtServer.text().orElseThrow(() -> Key.errorMissingKey(RefKeys.BirtServerHttps)));
		final Database db = DbKey.PROJECT.getDatabase();
		PhotoSettings photoSettings = new PhotoSettings();

		// The document's page size comes from the same PhotoSettings instance later handed to the
		// photo printer.
		Rectangle pageSize = photoSettings.getActualPageSize();
		Document doc = new Document(pageSize);

		// The copier is attached and the metadata added before open(), so the metadata is part of
		// the document when it is opened.
		PdfCopy pdfCopier = new PdfCopy(doc, outputStream);
		doc.addCreationDate();
		doc.addAuthor("Endeavour");
		doc.addTitle("Daily Report Package");
		doc.open();

		for (String unid : unidList) {
			// Each UNID is loaded as a DailyDiary; its DocID and project number fill in the print
			// URL for the Diary report rendered as PDF.
			DailyDiary diary = CMSDocument.get(unid, DailyDiary.class).get();
			String docId = diary.getDocId();
			String projectNo = diary.getProjectNo();
			final String birtPrintUrl = PrintFormList.getPrintUrl(birtServer, DbKey.PROJECT,
					"Diary", diaryReportName, docId, projectNo, PrintFormList.BirtRenderOption.pdf);
			URI url = URI.create(birtPrintUrl);
			// try-with-resources closes the downloaded stream only after both the report pages and
			// the photo pages for this diary have been copied.
			try (InputStream is = EndeavourUtil.download(url)) {
				PdfReader pdfReaderReport = new PdfReader(is);
				int numberOfPages = pdfReaderReport.getNumberOfPages();
				// PdfReader numbers pages from 1, so the loop runs from 1 to numberOfPages
				// inclusive; a 3-page report adds pages 1, 2 and 3.
				for (int i = 1; i <= numberOfPages; i++) {
					PdfImportedPage pip = pdfCopier.getImportedPage(pdfReaderReport, i);
					pdfCopier.addPage(pip);
				}
				ByteArrayOutputStream photoOs = new ByteArrayOutputStream();
				int photoPagesPrinted;
				// Photo pages are optional. If the photo printer throws, the buffer is dropped and
				// the count set to 0, so the report pages still go into the package without
				// photos.
				try {
					Photo photoPrint = new Photo();
					photoPagesPrinted = photoPrint.printDiaryPhotosToStream(docId, db, photoSettings, photoOs);
					photoOs.flush();
					photoOs.close();
				} catch (Exception e) {
					photoOs = null;
					photoPagesPrinted = 0;
				}
				// Photo pages are imported only when printing succeeded and reported at least one
				// page, so a diary without photos adds nothing here.
				if (photoOs != null && photoPagesPrinted > 0) {
					PdfReader pdfPhotoReader = new PdfReader(photoOs.toByteArray());
					numberOfPages = pdfPhotoReader.getNumberOfPages();

					for (int i = 1; i <= numberOfPages; i++) {
						PdfImportedPage pip = pdfCopier.getImportedPage(pdfPhotoReader, i);
						pdfCopier.addPage(pip);
					}
	
				}
			}
		}
		// The document is closed only after the loop, so every diary's report and photo pages are
		// in the finished PDF.
		doc.close();
		pdfCopier.close();
	}
}
