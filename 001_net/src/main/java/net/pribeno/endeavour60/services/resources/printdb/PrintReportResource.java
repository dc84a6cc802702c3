/*
 * Serves REST endpoints that turn stored documents and reports into downloadable PDF, Word, Excel
 * or HTML, mostly by downloading renderings from the report server whose base address comes from
 * ReferenceKeys.BirtServerHttps. Form printing loads a PrintReport, resolves each requested
 * document in the report's data database, and either streams one server rendering as-is or appends
 * pages from every source into a single in-memory PDF through a shared PdfCopy. Package reports
 * walk their item documents, filter each with a conditional formula evaluated against the source
 * document, and append PDF attachments, images turned into letter-size pages, or nested reports.
 * The Word endpoint post-processes a DOCX with POI, while the waiver and generic report endpoints
 * only build a URL and pass the downloaded stream through.
 */
package net.pribeno.endeavour60.services.resources.printdb;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BadPdfFormatException;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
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
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.PrintFormList;
import net.pribeno.endeavour60.PrintFormList.BirtRenderOption;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.exception.CMSPrintingException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.FileDownload;
import net.pribeno.endeavour60.forms.GenericDocument;
import net.pribeno.endeavour60.forms.PrintReport;
import net.pribeno.endeavour60.forms.PrintReport.ReportType;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.validation.constraints.ValidDocIDList;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.poifs.crypt.HashAlgorithm;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.RichTextItem;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;

@Path("/printing")
public class PrintReportResource {
	
	/**
	 * Key under which printReportRaw reads the report UNID from the posted form parameters; it is
	 * also the one name passed to getFormTextParameters as a list.
	 */
	private static final String reportIdParamName = "reportId";
	
	/**
	 * Form-encoded POST twin of printForm; it delegates with the same arguments so both verbs
	 * print identically.
	 */
	@Path("/formList")
	@POST
	@Tag(name="Form: Reporting")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces("application/pdf")
	@Operation(description="Print a PDF from one or more documents", summary="Print a PDF from one or more documents")
	public Response printFormPost(@Context UriInfo uriInfo, 
			@FormParam("DocID") @Schema(description="The DocID(s) of the document to print in a comma delimited list with no spaces") @Parameter(required=true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocIDList @NonNull String docIdParam, 
			@FormParam("ReportID") @Schema(description="The UNID of the report") @Parameter(required=true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String reportId
			) throws CMSDocumentException, DocumentException {
		return printForm(uriInfo, docIdParam, reportId);
	}

	/**
	 * Falls back to an empty string when the reference key has no text, so callers build URLs
	 * without a host instead of failing here.
	 */
	private String getBirtServer() {
		return ReferenceKeys.BirtServerHttps.text().orElse("");
	}

	/**
	 * Loads the report by UNID from the PRINT database, then splits the comma-delimited DocID
	 * parameter. For example "A" yields one ID and goes to printSingle, while "A,B" yields two and
	 * goes to printMultiple, which merges their pages into one PDF in list order.
	 */
	@Path("/form")
	@GET
	@Tag(name="Form: Reporting")
	@Produces("application/pdf")
	@Operation(description="Print a PDF from a document", summary="Print a PDF from a document")
	public Response printForm(@Context UriInfo uriInfo, 
			@QueryParam("DocID") @Parameter(description="The DocID of the document to print", required=true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocIDList @NonNull String docIdParam, 
			@QueryParam("ReportID") @Parameter(description="The UNID of the report", required=true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String reportId
			) throws CMSDocumentException, DocumentException {
		PrintReport report = CMSDocument.getByUnid(reportId, DbKey.PRINT, PrintReport.class, true);
		@NonNull List<@NonNull String> docIdList = Arrays.asList(EndeavourStrings.split(docIdParam, ','));
		// A lone ID goes through printSingle so a Form report can stream the server's PDF directly
		// without re-parsing it.
		if(docIdList.size() == 1) {
			String docId = Objects.requireNonNull(docIdList.get(0));
			return printSingle(report, docId);
		} else {
			return printMultiple(report, docIdList);
		}
	}
	
	/**
	 * This method is used to get a Word document from the given form and set track changes and document protection before returning it.
	 * 
	 * The Word document is either rendered from the form or taken from the attachment of the document found through the report.
	 * Then it uses POI to set track changes and to turn on full document protection for track changes. It returns the Word document.
	 * 
	 * @param docId String that identifies the source document to get the attachment from
	 * @param reportId String identifying the report with the print properties for the attachment.
	 * @return the response containing the protected Word document
	 * @throws CMSDocumentException
	 * @throws InvalidFormatException
	 * @throws GeneralSecurityException 
	 */
	@Path("/form/word/trackChanges")
	@GET
	@Tag(name="Form: Reporting")
	@Produces("application/vnd.openxmlformats-officedocument.wordprocessingml.document")
	@Operation(description="Print a Word document from a form with tracked changes enabled and locked", summary="Print a Word document from a form with tracked changes enabled and locked")
	public Response printLockedWordForm(
			@Context UriInfo uriInfo, 
			@QueryParam("DocID") @Parameter(description="The DocID of the document to print", required=true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocIDList @NonNull String docId, 
			@QueryParam("ReportID") @Parameter(description="The UNID of the report or Attachment", required=true, example = "4B8813B7802370D48525861100600C7E") @NotEmpty @ValidDocID @NonNull String reportId )
			throws CMSDocumentException, InvalidFormatException, GeneralSecurityException {
		// Unlike printForm, the report is looked up with CMSDocument.get, and a missing report
		// surfaces as an IllegalArgumentException naming the requested ID.
		PrintReport report = CMSDocument.get(reportId, PrintReport.class)
				.orElseThrow(() -> new IllegalArgumentException("Report for " + reportId + " not found!"));
		String birtServer = getBirtServer();
		DbKey dbKey = Objects.requireNonNull(report.getDataDbKey());
		GenericDocument doc = CMSDocument.getByDocIdOrUnid(docId, dbKey, GenericDocument.class);
		String printDocId = doc.getDocId();
		String projectNo = doc.getProjectNo();
		String formName = doc.getForm();
		String reportTitle = report.getReportTitle();
		String reportName = report.getReportName();
		// The protection password comes from the report's own DocID through strLeft with 8, so
		// every document printed with the same report gets the same password.
		String password = EndeavourStrings.strLeft(report.getDocId(), 8);
		// Always ends in ".docx", so setTrackingEnabled always adds a Content-Disposition header
		// for this endpoint.
		String filename = reportTitle + ".docx";
		switch(report.getType()) {
		// Form reports are rendered by the report server as a Word document, using the resolved
		// DocID and project number of the data document.
		case Form:
			String printUrl = PrintFormList.getPrintUrl(birtServer, dbKey, formName, reportName, printDocId, projectNo, BirtRenderOption.doc);
			URI url = URI.create(printUrl);
			try {
				InputStream is = EndeavourUtil.download(url);
				return setTrackingEnabled(is, filename, password);
			} catch (IOException ioe) {
				throw new UncheckedIOException(ioe);
			}
		// Attachment reports read the Domino document by the request's docId, let the report
		// locate its target document, and use the first file in the field named by
		// getWordAttachmentName; a file stored later in that field is ignored.
		case Attachment:
			Document printDoc = dbKey.getDocumentByDocID(docId);
			Document attachDoc = report.getTargetDocument(printDoc);
			if(attachDoc == null) {
				throw new IllegalStateException("Cannot find the attachment document!");
			}
			String fieldName = report.getWordAttachmentName();
			FileDownload wordFile = FileDownload.getFiles(attachDoc, fieldName).stream().findFirst().orElse(null);
			if(wordFile == null) {
				throw new IllegalStateException("Cannot find word attachment for document " + attachDoc.getItemValueString("DocID"));
			}
			try {
				InputStream is = wordFile.getInputStream();
				return setTrackingEnabled(is, filename, password);
			} catch (IOException ioe) {
				throw new UncheckedIOException(ioe);
			}
		default:
			throw new IllegalArgumentException("Only Report types of Form are supported!");
		}
	}

	/**
	 * Parses the DOCX with POI, turns on revision tracking and enforces tracked-changes protection
	 * with a SHA-256 hash of the password, then serialises it to memory. The bytes are copied out
	 * before the try block closes the XWPFDocument, so the response entity does not depend on the
	 * closed document. The Content-Disposition header is added only for a non-empty filename.
	 */
	private Response setTrackingEnabled(InputStream is, String filename, String password) throws IOException, InvalidFormatException, GeneralSecurityException {
		try (XWPFDocument wordDoc = new XWPFDocument(is)) {
			wordDoc.setTrackRevisions(true);
			wordDoc.enforceTrackedChangesProtection(password, HashAlgorithm.sha256);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			wordDoc.write(baos);
			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			if(EndeavourStrings.isNotEmpty(filename)) {
				return Response.ok(bais).header("Content-Disposition", "attachment; filename=" + filename).build();
			} else {
				return Response.ok(bais).build();
			}
		}
	}
	
	/**
	 * Form reports return the server's PDF stream unchanged. Every other type is sent to
	 * printMultiple as a one-element list, so a single Package still gets its items merged into
	 * one PDF.
	 */
	private Response printSingle(PrintReport report, @NonNull String docId) throws CMSDocumentException, DocumentException {
		String birtServer = getBirtServer();
		
		DbKey dbKey = Objects.requireNonNull(report.getDataDbKey());
		GenericDocument doc = CMSDocument.getByDocIdOrUnid(docId, dbKey, GenericDocument.class);
		String printDocId = doc.getDocId();
		String projectNo = doc.getProjectNo();
		String formName = doc.getForm();
		String reportName = report.getReportName();
		if(report.getType() == ReportType.Form) {
			String printUrl = PrintFormList.getPrintUrl(birtServer, dbKey, formName, reportName, printDocId, projectNo, BirtRenderOption.pdf);
			URI url = URI.create(printUrl);
			try {
				return Response.ok(EndeavourUtil.download(url)).build();
			} catch (IOException ioe) {
				throw new UncheckedIOException(ioe);
			}
		} else {
			return printMultiple(report, Arrays.asList(docId));
		}
	}
	
	/**
	 * Builds one letter-size PDF in memory by letting printDocument append each document's pages
	 * to a single PdfCopy writing into baos. Metadata is set and the document opened before any
	 * page is copied; pages appear in the order of docIdList, and nested package items appear in
	 * place.
	 */
	private Response printMultiple(PrintReport report, @NonNull List<@NonNull String> docIdList) throws DocumentException, CMSDocumentException {
		
		com.lowagie.text.Document doc = new com.lowagie.text.Document(PageSize.LETTER);
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// create a copy pdfWrite
		PdfCopy pdfCopier = new PdfCopy(doc, baos);
		doc.addCreationDate();
		doc.addAuthor("Endeavour");
		doc.addTitle(report.getReportTitle());
		doc.open();
		try {
			
			for(String docId : docIdList) {
				// Null entries are skipped rather than failing the whole print.
				if(docId == null) {
					continue;
				}
				printDocument(report, docId, pdfCopier);
			} 

		} catch (DocumentException | IOException | CMSPrintingException e) {
			// Checked failures from any document, including CMSPrintingException raised while
			// copying pages, abort the whole print as a WebApplicationException, which JAX-RS
			// reports as a server error by default.
			throw new WebApplicationException(e);
		} finally {
			// Closing runs on both success and failure. It finishes writing the PDF into baos, and
			// close errors are only logged, so the response below is built from whatever bytes
			// were written.
			try {
				if (doc.isOpen()) {
					doc.close();
				}
				pdfCopier.close();
			} catch(Exception e) {
				EndeavourUtil.logException(e);
			}
		}
		
		String reportFileName = report.getReportNo();
		if(EndeavourStrings.isEmpty(reportFileName)) {
			reportFileName = "Report.pdf";
		} else {
			reportFileName = reportFileName.replace(' ', '_');
			reportFileName = reportFileName + ".pdf";
		}
		
		// The byte copy is taken only after the finally block has closed the copier, when the PDF
		// in baos is complete.
		return Response.ok(new ByteArrayInputStream(baos.toByteArray())).build();
	}

	/**
	 * The four waiver endpoints differ only in HTTP verb, parameter source (form or query) and
	 * render option; all of them delegate to printWaiver.
	 */
	@Path("/waiverHtml")
	@POST
	@Tags({@Tag(name="Form: Reporting"), @Tag(name="Lien Waiver")})
	@Produces("text/html")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Operation(description="Print a Lien Waiver in HTML", summary="Print a Lien Waiver in HTML")
	public Response printWaiverServiceHtml(
			@FormParam("docId") @NotEmpty @ValidDocID @Parameter(description="The DocID of the Lien Waiver to print", required=true, example = "4B8813B7802370D48525861100600C7E") @NonNull String docId, 
			@FormParam("projectNo") @NotEmpty @Parameter(description="The Project No of the Lien Waiver to print", required=true, example = "1917-026") @NonNull String projectNo, 
			@FormParam("conditional")  @Parameter(description = "If the waiver to the printed is Conditional (true) or Unconditional (false)") boolean conditional,
			@FormParam("partial")  @Parameter(description = "If the waiver to the printed is Partial (true) or Final (false)") boolean partial) 
					throws IOException {
		return Response.ok(printWaiver(docId, projectNo, conditional, partial, BirtRenderOption.html)).build();
	}

	@Path("/waiver")
	@POST
	@Tags({@Tag(name="Form: Reporting"), @Tag(name="Lien Waiver")})
	@Produces("application/pdf")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Operation(description="Print a Lien Waiver", summary="Print a Lien Waiver")
	public Response printWaiverService(
			@FormParam("docId") @NotEmpty @ValidDocID @Parameter(description="The DocID of the Lien Waiver to print", required=true, example = "4B8813B7802370D48525861100600C7E") @NonNull String docId, 
			@FormParam("projectNo") @NotEmpty @Parameter(description="The Project No of the Lien Waiver to print", required=true, example = "1917-026") @NonNull String projectNo, 
			@FormParam("conditional")  @Parameter(description = "If the waiver to the printed is Conditional (true) or Unconditional (false)") boolean conditional,
			@FormParam("partial")  @Parameter(description = "If the waiver to the printed is Partial (true) or Final (false)") boolean partial) 
					throws IOException {
		return Response.ok(printWaiver(docId, projectNo, conditional, partial, BirtRenderOption.pdf)).build();
	}

	/**
	 * GET variant of the HTML waiver, reading the same four values from the query string.
	 */
	@Path("/waiverHtml")
	@GET
	@Tags({@Tag(name="Form: Reporting"), @Tag(name="Lien Waiver")})
	@Produces("text/html")
	@Operation(description="Print a Lien Waiver in HTML", summary="Print a Lien Waiver in HTML")
	public Response printWaiverServiceHtmlGet(
			@QueryParam("docId") @NotEmpty @ValidDocID @Parameter(description="The DocID of the Lien Waiver to print", required=true, example = "4B8813B7802370D48525861100600C7E") @NonNull String docId, 
			@QueryParam("projectNo") @NotEmpty @Parameter(description="The Project No of the Lien Waiver to print", required=true, example = "1917-026") @NonNull String projectNo, 
			@QueryParam("conditional")  @Parameter(description = "If the waiver to the printed is Conditional (true) or Unconditional (false)") boolean conditional,
			@QueryParam("partial")  @Parameter(description = "If the waiver to the printed is Partial (true) or Final (false)") boolean partial) 
					throws IOException {
		return Response.ok(printWaiver(docId, projectNo, conditional, partial, BirtRenderOption.html)).build();
	}

	@Path("/waiver")
	@GET
	@Tags({@Tag(name="Form: Reporting"), @Tag(name="Lien Waiver")})
	@Produces("application/pdf")
	@Operation(description="Print a Lien Waiver", summary="Print a Lien Waiver")
	public Response printWaiverServiceGet(
			@QueryParam("docId") @NotEmpty @ValidDocID @Parameter(description="The DocID of the Lien Waiver to print", required=true, example = "4B8813B7802370D48525861100600C7E") @NonNull String docId, 
			@QueryParam("projectNo") @NotEmpty @Parameter(description="The Project No of the Lien Waiver to print", required=true, example = "1917-026") @NonNull String projectNo, 
			@QueryParam("conditional")  @Parameter(description = "If the waiver to the printed is Conditional (true) or Unconditional (false)") boolean conditional,
			@QueryParam("partial")  @Parameter(description = "If the waiver to the printed is Partial (true) or Final (false)") boolean partial) 
					throws IOException {
		return Response.ok(printWaiver(docId, projectNo, conditional, partial, BirtRenderOption.pdf)).build();
	}

	/**
	 * Builds the waiver URL with both flags inverted, so getWaiverUrl receives the opposite sense:
	 * conditional=true and partial=false arrive as false and true. The downloaded stream is
	 * returned without buffering.
	 */
	public InputStream printWaiver(@NonNull String docId, @NonNull String projectNo, boolean conditional, boolean partial, BirtRenderOption renderAs) throws IOException {
		URI url = URI.create(PrintFormList.getWaiverUrl(docId, projectNo, !conditional, !partial, renderAs));
		return EndeavourUtil.download(url);
	}
	
	/**
	 * The four report endpoints pass the raw form map to printReportRaw and differ only in render
	 * option and declared media type.
	 */
	@Path("/reportWord")
	@POST
	@Tag(name="Form: Reporting")
	@Produces("application/vnd.openxmlformats-officedocument.wordprocessingml.document")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Operation(description="Print a report. The parameters will vary from report to report.  The report is specified with the reportId parameter, being the UNID of the report.", summary="Print a report")
	public Response printReportWord(@Context UriInfo uriInfo, MultivaluedMap<String, String> formParams) throws IOException, CMSDocumentException {
		return printReportRaw(formParams, BirtRenderOption.doc);
	}

	@Path("/reportExcel")
	@POST
	@Tag(name="Form: Reporting")
	@Produces("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Operation(description="Print a report. The parameters will vary from report to report.  The report is specified with the reportId parameter, being the UNID of the report.", summary="Print a report")
	public Response printReportExcel(@Context UriInfo uriInfo, MultivaluedMap<String, String> formParams) throws IOException, CMSDocumentException {
		return printReportRaw(formParams, BirtRenderOption.excel);
	}

	@Path("/reportHtml")
	@POST
	@Tag(name="Form: Reporting")
	@Produces("text/html")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Operation(description="Print a report. The parameters will vary from report to report.  The report is specified with the reportId parameter, being the UNID of the report.", summary="Print a report")
	public Response printReportHtml(@Context UriInfo uriInfo, MultivaluedMap<String, String> formParams) throws IOException, CMSDocumentException {
		return printReportRaw(formParams, BirtRenderOption.html);
	}

	@Path("/report")
	@POST
	@Tag(name="Form: Reporting")
	@Produces("application/pdf")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Operation(description="Print a report. The parameters will vary from report to report.  The report is specified with the reportId parameter, being the UNID of the report.", summary="Print a report")
	public Response printReport(@Context UriInfo uriInfo, MultivaluedMap<String, String> formParams) throws IOException, CMSDocumentException {
		return printReportRaw(formParams, BirtRenderOption.pdf);
	}
	
	/**
	 * Builds the report server query from the report definition rather than from the request. Only
	 * the reportId and the report's declared parameters are read from the form. For a report key
	 * "CostSummary" with one parameter ProjectNo=1917-026 rendered as pdf, the URL is the server
	 * base followed by "?ReportKey=CostSummary&PProjectNo=1917-026&RenderAs=pdf&CacheMiss=" plus
	 * the current milliseconds, with renderAs.getFileExt() appended directly after that number.
	 */
	private Response printReportRaw(MultivaluedMap<String, String> formParams, BirtRenderOption renderAs) throws IOException, CMSDocumentException {
		Map<String, String> params = ServicesUtil.getFormTextParameters(formParams, Arrays.asList(reportIdParamName), ",");
		String reportId = EndeavourUtil.assertNotEmpty(params.get(reportIdParamName), this, reportIdParamName);
		// Reports are always loaded from the PRINT database by UNID, the same way printForm loads
		// them.
		PrintReport report = CMSDocument.getByUnid(reportId, DbKey.PRINT, PrintReport.class, true);
		String birtServer = getBirtServer();
		String reportKey = EndeavourStrings.urlEncode(report.getReportKey());
		
		StringBuilder reportUrlText = new StringBuilder();
		reportUrlText.append(birtServer);
		reportUrlText.append("?ReportKey=");
		reportUrlText.append(reportKey);
		List<net.pribeno.endeavour60.forms.report.Parameter<?>> paramList = report.getParameters();
		// Each parameter is sent with a "P" prefix in the report's declared order; form fields
		// that are not declared report parameters are never forwarded.
		for (net.pribeno.endeavour60.forms.report.Parameter<?> param : paramList) {
			String paramName = param.getName();
			String paramValue = EndeavourStrings.urlEncode(params.get(paramName));
			reportUrlText.append("&P");
			reportUrlText.append(paramName);
			reportUrlText.append("=");
			reportUrlText.append(paramValue);
		}
		reportUrlText.append("&RenderAs=");
		reportUrlText.append(renderAs.name());
		reportUrlText.append("&CacheMiss=");
		// The timestamp makes every URL distinct, so a cached response from an earlier identical
		// request is not reused.
		reportUrlText.append(System.currentTimeMillis());
		reportUrlText.append(renderAs.getFileExt());
		
		URI reportUrl = URI.create(reportUrlText.toString());
		
		return Response.ok(EndeavourUtil.download(reportUrl)).build();
	}
	
	/**
	 * Appends the pages for one document to the shared copier, chosen by report type. A Form
	 * report copies either the report's own stored PDF file or the server's PDF rendering of the
	 * document. A Package report visits its item documents in order and recurses into
	 * printDocument for nested PrintForm items, so the same copier collects every page.
	 */
	private void printDocument(PrintReport report, @NonNull String docId, PdfCopy pdfCopier) throws IOException, BadPdfFormatException, CMSDocumentException {
		String birtServer = getBirtServer();
		
		DbKey dbKey = Objects.requireNonNull(report.getDataDbKey());
		GenericDocument doc = CMSDocument.getByDocIdOrUnid(docId, dbKey, GenericDocument.class);
		String printDocId = doc.getDocId();
		String projectNo = doc.getProjectNo();
		String formName = doc.getForm();
		String reportName = report.getReportName();
		String reportInputType = report.getReportInputType();
		
		switch(report.getType()) {
		case Form:
			// The comparison is exact and case-sensitive. With "PDF" the stored report file is
			// copied as-is and the data document's fields play no part in the output.
			if("PDF".equals(reportInputType)) {
				PdfReader pdfReaderPdf = new PdfReader(report.getReportFile().getInputStream());				
				int numberOfPages = pdfReaderPdf.getNumberOfPages();
				// PdfReader page numbers are 1-based, hence the inclusive loop from 1 to the page
				// count.
				for (int i = 1; i <= numberOfPages; i++) {
					PdfImportedPage pip = pdfCopier.getImportedPage(pdfReaderPdf, i);
					try {
						pdfCopier.addPage(pip);
					} catch (BadPdfFormatException e) {
						// Wrapped so that printMultiple's catch turns the failure into a
						// WebApplicationException.
						throw new CMSPrintingException(e);
					}
				}
			} else {
				String printUrl = PrintFormList.getPrintUrl(birtServer, dbKey, formName, reportName, printDocId, projectNo, BirtRenderOption.pdf);
				URI url = URI.create(printUrl);
				// Pages are imported inside the download callback, while the downloaded stream is
				// being read; the callback's return value is unused, so it returns null.
				EndeavourUtil.download(url, is -> {
					PdfReader pdfReader = new PdfReader(is);
					int numberOfPages = pdfReader.getNumberOfPages();
					for (int i = 1; i <= numberOfPages; i++) {
						PdfImportedPage pip = pdfCopier.getImportedPage(pdfReader, i);
						try {
							pdfCopier.addPage(pip);
						} catch (BadPdfFormatException e) {
							throw new CMSPrintingException(e);
						}
					}
					return null;
				});
			}
			break;
		case List:
			throw new CMSPrintingException("Support for Lists not implemented yet!", new Throwable());
		case Package:
			List<String> packageItemDocIdList = report.getPackageItemDocIds();
			for(String piDocId : packageItemDocIdList) {
				// Package items are always read from the PRINT database, whatever data database
				// the package report itself uses, and each one is tested against the same resolved
				// source document.
				Document itemDoc = DbKey.PRINT.getDocumentByDocID(Objects.requireNonNull(piDocId));
				Document dominoDoc = doc.getDocument();
				if(isPrintable(itemDoc, dominoDoc)) {
					String itemForm = itemDoc.getItemValueString("Form");
					switch(itemForm) {
					case "AttachmentForm":
						printAttachment(itemDoc, dominoDoc, pdfCopier);
						break;
					case "ReplacementForm":
						printReplacement();
						break;
					case "PrintForm":
						// A fresh PrintReport is loaded from the item document, and the recursion
						// uses the resolved printDocId, so an item that is itself a Package
						// expands its own items in place.
						PrintReport reportItem = new PrintReport();
						reportItem.reloadDocument(itemDoc);
						printDocument(reportItem, Objects.requireNonNull(printDocId), pdfCopier);
						break;
					default:
						// Unknown forms are ignored
					}
				}
			}
			break;
		}
	}

	/**
	 * Returns true when the item has no ConditionalFormula. Otherwise the formula is evaluated
	 * against the source document and only the first result value counts: empty or null gives
	 * false, a Boolean is used as is, and any other value must be non-empty text starting with an
	 * upper-case "Y". For example "Yes" prints, while "yes", "No" or 1.0 (as "1.0") do not.
	 */
	private boolean isPrintable(Document report, Document source) {
		String conditionalFormula = report.getItemValueString("ConditionalFormula");
		if(EndeavourStrings.isNotEmpty(conditionalFormula)) {
			Session session = EndeavourUtil.getSession();
			@SuppressWarnings("unchecked")
			Vector<Object> result = session.evaluate(conditionalFormula, source);
			if(result == null || result.isEmpty()) {
				return false;
			} else if(result.get(0) == null) {
				return false;
			} else if (Boolean.class.isInstance(result.get(0))) { 
				if(!((Boolean) result.get(0)).booleanValue()) {
					return false;
				}
			} else {
				String resultText = result.get(0).toString();
				if(EndeavourStrings.isEmpty(resultText)) {
					return false;
				}
				if(!resultText.startsWith("Y")) {
					return false;
				}
			}
		}
		
		return true;
	}

	/**
	 * Whether the attachment is optional is worked out before anything else, so that any failure
	 * while locating the document, reading the field or parsing a file is swallowed for optional
	 * items and rethrown as CMSPrintingException otherwise. Pages copied before a failure stay in
	 * the output.
	 */
	private void printAttachment(Document doc, Document source, PdfCopy pdfCopier) throws IOException, BadPdfFormatException {
		String optionalField = doc.getItemValueString("OptionalField");
		boolean optional = isAttachmentOptional(optionalField, source);
		try {
			Document data = getAttachmentDocument(doc, source);
			String attFieldName = doc.getItemValueString("AttachmentName");
			// A missing field gives a null item and a NullPointerException here, which the catch
			// below treats like any other failure.
			RichTextItem rti = (RichTextItem) data.getFirstItem(attFieldName);
			@NonNull List<EmbeddedObject> eoList = rti.getEmbeddedObjects();
			for(EmbeddedObject eo : eoList) {
				String fileName = eo.getSource();
				// Files that match neither the PDF nor the image suffixes are skipped without
				// error.
				if(isFileNamePdf(fileName)) {
					PdfReader pdfReader = new PdfReader(eo.getInputStream());
					int numberOfPages = pdfReader.getNumberOfPages();
					for(int i = 1; i <= numberOfPages; i++) {
						PdfImportedPage pip = pdfCopier.getImportedPage(pdfReader, i);
						pdfCopier.addPage(pip);
					}
				} else if(isFileNameImage(fileName)) {
					// Images are first drawn onto a one-page PDF by printPhoto so they can be
					// copied like any other PDF page.
					ByteArrayOutputStream photoOs = printPhoto(eo.getInputStream());
					ByteArrayInputStream bais = new ByteArrayInputStream(photoOs.toByteArray());
					PdfReader pdfReader = new PdfReader(bais);
					int numberOfPages = pdfReader.getNumberOfPages();
					for(int i = 1; i <= numberOfPages; i++) {
						PdfImportedPage pip = pdfCopier.getImportedPage(pdfReader, i);
						pdfCopier.addPage(pip);
					}
				}
			}
		} catch(Exception e) {
			if(!optional) {
				throw new CMSPrintingException(e);
			}
		}
	}

	/**
	 * Follows a chain of up to five lookups starting from the source document. Step i applies only
	 * when TargetDatabase_i, TargetView_i and KeyFieldName_i are all non-empty; it reads the key
	 * field from the current document and moves to the first document in that view matching the
	 * key exactly. Unconfigured steps are skipped, not treated as the end, so steps 1 and 3 alone
	 * give source, then doc1, then doc3. With no steps configured the source itself is returned,
	 * and a failed lookup returns null immediately.
	 */
	private Document getAttachmentDocument(Document doc, Document source) {
		Document attachment = source;
		for(int i = 1; i <= 5; i++) {
			String index = String.valueOf(i);
			String dbKey = doc.getItemValueString("TargetDatabase_" + index);
			String viewName = doc.getItemValueString("TargetView_" + index);
			String fieldName = doc.getItemValueString("KeyFieldName_" + index);
			if(EndeavourStrings.isNotEmpty(dbKey) && EndeavourStrings.isNotEmpty(viewName) && EndeavourStrings.isNotEmpty(fieldName)) {
				DbKey db = DbKey.valueForKey(dbKey);
				View view = db.getView(EndeavourUtil.assertNotEmpty(viewName, this, "viewName"));
				String key = attachment.getItemValueString(fieldName);
				attachment = view.getFirstDocumentByKey(key, true);
				if(attachment == null) {
					return attachment;
				}
			}
		}
		
		return attachment;
	}

	/**
	 * "Yes" makes the attachment optional, while empty or "No" make it required. Any other value
	 * is taken as a field name on the source document, and the attachment is optional only when
	 * that field holds exactly "Yes"; for example OptionalField "IncludeSpec" with
	 * IncludeSpec="Yes" on the source.
	 */
	private boolean isAttachmentOptional(String optionalField, Document doc) {
		if("Yes".equals(optionalField)) {
			return true;
		} else if(EndeavourStrings.isEmpty(optionalField) || "No".equals(optionalField)) {
			return false;
		} else {
			String continueFlag = doc.getItemValueString(optionalField);
			return "Yes".equals(continueFlag);
		}
	}

	/**
	 * The suffix check ignores case, so "Scan.PDF" counts as a PDF.
	 */
	private boolean isFileNamePdf(String fileName) {
		return EndeavourStrings.isNotEmpty(fileName) && EndeavourStrings.endsWithIgnoreCase(fileName, ".pdf");
	}
	
	/**
	 * Only jpg, jpeg, png and gif suffixes count, again ignoring case; a ".tif" file is treated as
	 * neither PDF nor image.
	 */
	private boolean isFileNameImage(String fileName) {
		return EndeavourStrings.isNotEmpty(fileName) && (
				EndeavourStrings.endsWithIgnoreCase(fileName, ".jpg") ||
				EndeavourStrings.endsWithIgnoreCase(fileName, ".jpeg") ||
				EndeavourStrings.endsWithIgnoreCase(fileName, ".png") ||
				EndeavourStrings.endsWithIgnoreCase(fileName, ".gif"));
	}

	private void printReplacement() {
		throw new CMSPrintingException("Support for Print Replacement Items not implemented yet!", new Throwable());
	}

	/**
	 * Draws one image on a letter-size page with 72-point (one inch) margins and returns the
	 * finished PDF bytes. Strict image sequence keeps the image in the order it was added. The
	 * photo stream is read fully into memory first because the image is built from a byte array,
	 * and the document is closed before the writer so the buffer holds a complete PDF.
	 */
	private ByteArrayOutputStream printPhoto(InputStream photoStream) throws DocumentException, IOException {
		
		Rectangle pageSize = PageSize.LETTER;
		com.lowagie.text.Document doc = new com.lowagie.text.Document(pageSize);
		doc.setMargins(72f, 72f, 72f, 72f);
		
		ByteArrayOutputStream pdfOs = new ByteArrayOutputStream();
	
		PdfWriter pdfWriter = PdfWriter.getInstance(doc, pdfOs);
		pdfWriter.setStrictImageSequence(true);
		doc.addCreationDate();
		doc.addAuthor(Translation.translate("Printing.Photo.creator"));
		doc.addTitle(Translation.translate("Printing.Photo.title"));
		
		doc.open();
		
		// Letter is 612 by 792 points, so the printable area is 468 by 648 points.
		float maxWidth = pageSize.getWidth() - 72f - 72f; // 1 Inch Margins
		float maxHeight = pageSize.getHeight() - 72f - 72f; // 1 Inch Margins
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		EndeavourUtil.copyStream(photoStream, baos);		
		Image image = Image.getInstance(baos.toByteArray());
		float scaleTo = getScale(image.getHeight(), image.getWidth(), maxHeight, maxWidth);
		image.scalePercent(scaleTo);
		doc.add(image);
		doc.newPage();
		
		doc.close();
		pdfWriter.close();
		pdfOs.flush();
		
		return pdfOs;
	}

	/**
	 * Computes a percentage per axis, 100 when that side already fits, and returns the smaller one
	 * so both sides fit and the image is never enlarged. For a 1000-wide, 2000-high photo in 468
	 * by 648: width gives 46.8, height gives 32.4, so 32.4 is used and the image becomes 324 by
	 * 648.
	 */
	private float getScale(float photoHeight, float photoWidth, float maxHeight, float maxWidth) {
		float scaleToW = photoWidth > maxWidth && photoWidth != 0 ? (maxWidth / photoWidth) * 100 : 100;
		float scaleToH = photoHeight > maxHeight && photoHeight != 0 ? (maxHeight / photoHeight) * 100 : 100;
		return scaleToW > scaleToH ? scaleToH : scaleToW;
	}

}
