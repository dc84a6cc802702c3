package net.pribeno.endeavour60;

import jakarta.servlet.ServletRequest;
import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.annotations.ReferenceKeys;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.VendorPayApp;
import net.pribeno.endeavour60.forms.payapp.SwornItem;
import net.pribeno.endeavour60.references.RefKeys;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourPrint;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * List of Report titles in the Print database
 *
 */
@ReferenceKeys({ "BirtServerHttps", "BirtServer" })
@ReferenceDatabases({ DbKey.PRINT, DbKey.CONTRACT, DbKey.PAYMENT })
public class PrintFormList implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Description to show in the menu on the form 
	 */
	public static class PrintForm implements Serializable {
		private static final long serialVersionUID = 1L;
		private final String name;
		private final String title;
		private final String menuTitle;
		private final String formName;
		private String printServer;
		private String docId;
		private String projectNo;
		private final DbKey dbKey;
		private final String unid;

		public PrintForm(@NonNull final ViewEntry viewEntry, final DbKey dbKey, final String formName) {
			this.dbKey = dbKey;
			this.formName = formName;
			name = ViewEntryReader.getColumnValueNonNull(viewEntry, "Name", String.class, "");
			title = ViewEntryReader.getColumnValueNonNull(viewEntry, "Title", String.class, "");
			// The menu label reads, for example, "Daily Log (DL01)". Missing Title or Name columns
			// fall back to "".
			menuTitle = NullUtil.format("{0} ({1})", title, name);
			// The entry's UNID identifies the report document for the services print URLs.
			unid = viewEntry.getUniversalID();
		}
		public String getName() {
			return name;
		}
		public String getTitle() {
			return title;
		}
		public String getUnid() {
			return unid;
		}
		public String getFormName() {
			return formName;
		}
		public DbKey getDbKey() {
			return dbKey;
		}
		public String getDocId() {
			return docId;
		}
		public void setDocId(final String docId) {
			this.docId = docId;
		}
		public String getProjectNo() {
			return projectNo;
		}
		public void setProjectNo(final String projectNo) {
			this.projectNo = projectNo;
		}
		public String getPrintServer() {
			return printServer;
		}
		public void setPrintServer(final String printServer) {
			this.printServer = printServer;
		}
		public String getMenuTitle() {
			return menuTitle;
		}
		public String getPrintUrl() {
			// The stored docId and projectNo are used. They are null unless the list was built
			// with a docId.
			return PrintFormList.getPrintUrl(printServer, dbKey, formName, name, docId, projectNo, BirtRenderOption.pdf);
		}
		public String getPrintUrl(final BirtRenderOption renderAs) {
			return PrintFormList.getPrintUrl(printServer, dbKey, formName, name, docId, projectNo, renderAs);
		}
		/**
		 * The arguments override the stored values for this one URL only; the fields are not
		 * changed.
		 */
		public String getPrintUrl(final String projectNo, final String docId) {
			return PrintFormList.getPrintUrl(printServer, dbKey, formName, name, docId, projectNo, BirtRenderOption.pdf);
		}
		public String getPrintUrl(final String projectNo, final String docId, final BirtRenderOption renderAs) {
			return PrintFormList.getPrintUrl(printServer, dbKey, formName, name, docId, projectNo, renderAs);
		}
		public String getServicePrintUrl() {
			// A null docId is appended as the text "null".
			return PrintFormList.getServicePrintUrl(unid, docId);
		}
		public String getServicePrintViewUrl() {
			return PrintFormList.getServicePrintUrl(unid);
		}
	}

	/**
	 * Type of report rendering
	 *
	 */
	public enum BirtRenderOption {
		/**
		 * html and html_embedded share the ".html" extension. They differ only in the RenderAs
		 * name sent to the server.
		 */
		pdf (".pdf"), html (".html"), html_embedded (".html"), excel (".xlsx"), doc (".docx");

		private final String fileExt;

		private BirtRenderOption(final String fileExt) {
			this.fileExt = fileExt;
		}

		public String getFileExt() {
			return fileExt;
		}
	}

	// The list is null until findFormList runs. Every constructor calls it, so
	// isPrintFormsAvailable is safe after construction.
	private List<PrintForm> formList;

	/**
	 * Build and return forms list for the current user and document on the current form
	 * @return list of forms available to the user, for the document that is on the current form (clear-text)
	 */
	public static PrintFormList get(final CMSDocument doc) {
		if (doc != null) {
			DbKey dbKey;
			try {
				// getDocumentDbKey may throw. The null left here is reported by getPrintKey with a
				// clearer message.
				dbKey = doc.getDocumentDbKey();
			} catch (final Exception e) {
				// an unidentified database is reported by getPrintKey
				dbKey = null;
			}
			final String formName = doc.getForm();
			final String docId = doc.getDocId();
			final String projectNo = doc.getProjectNo();
			return new PrintFormList(dbKey, formName, docId, projectNo);
		} else {
			return null;
		}
	}
	/**
	 * Build and return forms list for the current user and document on the current form
	 * @param dbKeyName of the database used to find report list by form name
	 * @param formName to find reports
	 * @return list of forms available to the user, for the document that is on the current form (clear-text)
	 */
	public static PrintFormList get(final String dbKeyName, final String formName) {
		// The key name is resolved by DbKey.valueForKey. If the result is null, construction fails
		// in getPrintKey.
		final DbKey dbKey = DbKey.valueForKey(dbKeyName);
		return new PrintFormList(dbKey, formName);
	}

	public PrintFormList(final DbKey dbKey, final String formName) {
		findFormList(dbKey, formName);
	}

	// The project number comes from the current user, not from any document.
	public PrintFormList(final DbKey dbKey, final String formName, final String docId) {
		final UserInfo userInfo = UserInfo.getUserInfo();
		final String projectNo = userInfo.getProjectNo();
		findFormList(dbKey, formName, docId, projectNo);
	}
	public PrintFormList(final DbKey dbKey, final String formName, final String docId, final String projectNo) {
		findFormList(dbKey, formName, docId, projectNo);
	}

	/**
	 * @param dbKey of the source document database
	 * @param formName of the source document
	 */
	public void findFormList(final DbKey dbKey, final String formName) {
		findFormList(dbKey, formName, null, null);
	}

	public void findFormList(final DbKey dbKey, final String formName, final String docId, final String projectNo) {
		// This throws when dbKey is null. get(CMSDocument) deliberately passes null when the
		// document's database cannot be determined, so the error surfaces here.
		final String printKey = getPrintKey(dbKey, formName);
		final View view = DbKey.PRINT.getView("(BirtFormsList)");
		// Only entries under the "dbKey~formName" category are listed. An unknown category yields
		// an empty list, not an error.
		final ViewNavigator viewNav = view.createViewNavFromCategory(printKey);
		// This sets how many entries the navigator caches per read while walking the category.
		viewNav.setCacheGuidance(400);

		// The server is resolved once per list from the current request, not once per entry.
		final String printServer = getBirtServer();

		formList = new ArrayList<>();

		// Every entry becomes a PrintForm in view order. Entries are not deduplicated.
		for (final ViewEntry viewEntry : viewNav) {
			final PrintForm printForm = new PrintForm(Objects.requireNonNull(viewEntry), dbKey, formName);
			printForm.setPrintServer(printServer);
			// Document data are set only when a docId is given. Without one, docId and projectNo
			// stay null in each PrintForm, and its Birt print URLs carry "null" for them unless
			// the caller supplies them.
			if (EndeavourStrings.isNotEmpty(docId)) {
				printForm.setDocId(docId);
				printForm.setProjectNo(projectNo);
			}
			formList.add(printForm);
		}
	}

	public List<PrintForm> getFormList() {
		return formList;
	}

	public boolean isPrintFormsAvailable() {
		return !formList.isEmpty();
	}

	public String getPrintServer() {
		return getBirtServer();
	}

	public static String getBirtServer() {
		// With no current request, or a non-secure one, the plain-http key is used. A missing
		// reference value gives "", so URLs then start with "?ReportKey=".
		final boolean useHttps = EndeavourUtil.getCurrentHttpServletRequest()
			.map(ServletRequest::isSecure)
			.orElse(false);
		final String printServer;
		if (useHttps) {
			// HTTPS pages need an HTTPS report server; otherwise the browser would load the report
			// over an insecure connection.
			printServer = RefKeys.BirtServerHttps.text().orElse("");
		} else {
			printServer = RefKeys.BirtServer.text().orElse("");
		}
		return printServer;
	}

	/**
	 * Return birt report name for lien waiver
	 * @param docId of the waiver document
	 * @param projectNo of the waiver document
	 * @param unconditional is true for an unconditional waiver
	 * @return birt report file name for the waiver
	 */
	public static String getWaiverReport(@NonNull final String docId, @NonNull final String projectNo, final boolean unconditional) {
		return getWaiverReport(docId, projectNo, unconditional, null);
	}
	/**
	 * Return birt report name for lien waiver
	 * @param docId of the waiver document
	 * @return birt report file name for the waiver
	 */
	public static String getWaiverReport(@NonNull final String docId, @NonNull final String projectNo, final boolean unconditional, final Boolean finalWaiver) {
		// Any failure is logged and yields null, not an exception. That covers a missing payment
		// or contract document, an empty OwnerSummaryDocId, or a missing item. Callers then build
		// a URL with a null report name.
		try {
			final Database paymentDb = DbKey.PAYMENT.getDatabase();
			final org.garvovo.domino.Document waiverDoc = CMSDocumentUtil.getDocumentByDocId(docId, paymentDb);

			final String ownerSummaryId = waiverDoc.getItemValueString("OwnerSummaryDocId");
			// Without an owner summary id there is no contract summary document to read the report
			// name from.
			if ((ownerSummaryId == null) || ownerSummaryId.isEmpty()) {
				throw EndeavourUtil.errorUnexpectedEmpty(PrintFormList.class, "waiverDoc.OwnerSummaryDocId");
			}

			final Database contractDb = DbKey.CONTRACT.getDatabase();
			final org.garvovo.domino.Document contractSummaryDoc = CMSDocumentUtil.getDocumentByDocId(ownerSummaryId, contractDb);

			String key;
			final String form = waiverDoc.getItemValueString("Form");
			if ("SwornItem".equalsIgnoreCase(form)) {
				// When finalWaiver is null, the document's remaining amount decides. Only an exact
				// 0 gives a final waiver, so 0.001 still counts as partial. A non-null value skips
				// the amount check.
				if (finalWaiver == null) {
					final double amount = waiverDoc.getItemValueDouble("SwornItemFinishAmt");
					if (amount == 0) {
						key = "FinalLowerTier";
					} else {
						key = "PartialLowerTier";
					}
				} else {
					key = finalWaiver.booleanValue() ? "FinalLowerTier" : "PartialLowerTier";
				}
			} else if (finalWaiver == null) {
				final double amount = waiverDoc.getItemValueDouble("BalanceToFinish");
				if (amount == 0) {
					key = "Final";
				} else {
					key = "Partial";
				}
			} else {
				key = finalWaiver.booleanValue() ? "Final" : "Partial";
			}
			if (unconditional) {
				key = "UC" + key;
			}
			// The contract summary item name is built from parts. For example, an unconditional
			// SwornItem waiver with SwornItemFinishAmt 0 reads item "UCFinalLowerTierWaiverForm".
			// A conditional pay app waiver with a balance left reads "PartialWaiverForm".
			key += "WaiverForm";
			final String reportName = contractSummaryDoc.getItemValueString(key);

			return reportName;
		} catch (final Exception e) {
			EndeavourUtil.logException(e);
			return null;
		}
	}

	public static String getWaiverUrl(final String docId, final String projectNo, final String reportName) {
		try {
			final String printServer = EndeavourPrint.getBirtServer();
			return getPrintUrl(printServer, DbKey.PAYMENT, "LienWaiver", reportName, docId, projectNo, BirtRenderOption.pdf);
		} catch (final Exception e) {
			EndeavourUtil.logException(e);
			return null;
		}
	}
	/**
	 * Get Birt URL to print a waiver, hide notary information
	 * @return url string for the waiver print
	 */
	public static @NonNull String getWaiverUrlNoNotary(@NonNull final String docId, @NonNull final String projectNo, final boolean unconditional, final Boolean finalWaiver, final BirtRenderOption renderAs) {
		
		final Map<String, String> parameters = new HashMap<>();
		parameters.put("PDocID", docId);
		parameters.put("PProjectNo", projectNo);
		// Both flags are sent as "1". PDocID and PProjectNo keep the same names the standard print
		// URL uses.
		parameters.put("PHideNotary", String.valueOf(1));
		parameters.put("PShowVerified", String.valueOf(1));

		final String printServer = EndeavourPrint.getBirtServer();
		// The report name may be null if the lookup failed. The URL is still built with it.
		final String reportName = getWaiverReport(docId, projectNo, unconditional, finalWaiver);
		return getPrintUrl(printServer, DbKey.PAYMENT, "LienWaiver", reportName, parameters, renderAs);
	}
	/**
	 * Get Birt URL to print a waiver
	 * @return url string for the waiver print, with all data filled in (as PDF)
	 */
	public static String getWaiverUrl(@NonNull final String docId, @NonNull final String projectNo, final boolean unconditional) {
		return getWaiverUrl(docId, projectNo, unconditional, null, BirtRenderOption.pdf);
	}
	/**
	 * Get Birt URL to print a waiver
	 * @return url string for the waiver print, with all data filled in (as PDF)
	 */
	public static String getWaiverUrl(@NonNull final String docId, @NonNull final String projectNo, final boolean unconditional, final Boolean finalWaiver) {
		try {
			final String printServer = EndeavourPrint.getBirtServer();
			final String reportName = getWaiverReport(docId, projectNo, unconditional, finalWaiver);
			return getPrintUrl(printServer, DbKey.PAYMENT, "LienWaiver", reportName, docId, projectNo, BirtRenderOption.pdf);
		} catch (final Exception e) {
			EndeavourUtil.logException(e);
			return null;
		}
	}
	public static @NonNull String getWaiverUrl(@NonNull final String docId, @NonNull final String projectNo, final boolean unconditional, final Boolean finalWaiver, final BirtRenderOption renderAs) {
		final String printServer = EndeavourPrint.getBirtServer();
		final String reportName = getWaiverReport(docId, projectNo, unconditional, finalWaiver);
		return getPrintUrl(printServer, DbKey.PAYMENT, "LienWaiver", reportName, docId, projectNo, renderAs);
	}

	/**
	 * Prepare URL for Services-based printing
	 * @param reportUnid of the Print database
	 * @param docId of the source document
	 */
	public static String getServicePrintUrl(final String reportUnid, final String docId) {
		final StringBuilder printUrl = new StringBuilder(80);
		// This requires an active HTTP request, because the URL is relative to this application's
		// context path. Off-request use throws IllegalStateException.
		final HttpServletRequest req = EndeavourUtil.getCurrentHttpServletRequest().orElseThrow(() -> new IllegalStateException("Unable to locate current request"));
		final String requestContextPath = req.getContextPath();
		// docId and reportUnid are appended unencoded.
		printUrl.append(requestContextPath)
			.append("/endeavourservices60/printing/form?DocID=")
			.append(docId)
			.append("&ReportID=")
			.append(reportUnid);
		return printUrl.toString();
	}
	/**
	 * URL of the services view listing reports available for the current document
	 */
	public static String getServicePrintViewUrl() {
		// This also needs a current request, for the same context-path reason.
		final HttpServletRequest req = EndeavourUtil.getCurrentHttpServletRequest().orElseThrow(() -> new IllegalStateException("Unable to locate current request"));
		return EndeavourPaths.concat(req.getContextPath(), "/endeavourservices60/printing/formList");
	}
	/**
	 * Prepare URL for Services-based printing
	 * @param reportUnid of the Print database
	 */
	public static String getServicePrintUrl(final String reportUnid) {
		final HttpServletRequest req = EndeavourUtil.getCurrentHttpServletRequest().orElseThrow(() -> new IllegalStateException("Unable to locate current request"));
		final String requestContextPath = req.getContextPath();
		return requestContextPath + "/endeavourservices60/printing/form?ReportID=" + reportUnid;
	}
	/**
	 * Get Birt URL for a report, rendered as PDF
	 */
	public static @NonNull String getPrintUrl(final String printServer, final DbKey dbKey, final String formName, final String reportName, final String docId, final String projectNo) {
		return getPrintUrl(printServer, dbKey, formName, reportName, docId, projectNo, BirtRenderOption.pdf);
	}
	/**
	 * Get Birt URL for a report
	 * @param printServer base URL of the Birt server
	 * @param dbKey of the source document database (not to be confused with 'Print' db key, this is just a prefix for the ReportKey)
	 * @param formName of the source document, will be used to find reports to pick from in Print database
	 * @param reportName of the Birt report
	 * @param docId of the source document, for the Birt report
	 * @param projectNo for the source document, for the Birt report
	 */
	public static @NonNull String getPrintUrl(final String printServer, final DbKey dbKey, final String formName, final String reportName, final String docId, final String projectNo, final BirtRenderOption renderAs) {
		final Map<String, String> parameters = new HashMap<>();
		parameters.put("PDocID", docId);
		parameters.put("PProjectNo", projectNo);
		return getPrintUrl(printServer, dbKey, formName, reportName, parameters, renderAs);
	}
	/**
	 * Get Birt URL for a report
	 * @param printServer base URL of the Birt server
	 * @param dbKey of the source document database (not to be confused with 'Print' db key, this is just a prefix for the ReportKey)
	 * @param formName of the source document, will be used to find reports to pick from in Print database
	 * @param reportName of the Birt report
	 * @param parameters to pass to Birt report
	 */
	public static @NonNull String getPrintUrl(final String printServer, final DbKey dbKey, final String formName, final String reportName, final Map<String, String> parameters, final BirtRenderOption renderAs) {
		final StringBuilder printUrl = new StringBuilder(150);
		String reportKey = getReportKey(dbKey, formName, reportName);
		// Only the report key is URL-encoded. Parameter names and values below are appended
		// exactly as given, so they must already be URL-safe.
		reportKey = EndeavourStrings.urlEncode(reportKey);
		printUrl.append(printServer)
			.append("?ReportKey=")
			.append(reportKey);

		// PDocID, PProjectNo, etc.
		parameters.forEach((param, value) -> printUrl.append('&')
			.append(param)
			.append('=')
			.append(value))
		;

		// The timestamp changes on every call, so two URLs for the same report never match and a
		// cached result is not reused.
		printUrl.append("&CacheMiss=")
			.append(new Date().getTime())
			.append("&RenderAs=")
			.append(renderAs.name())
			.append('&')
			.append(renderAs.getFileExt())
		;
		// The zoom fragment applies to PDF output only. The other formats get no fragment.
		switch (renderAs) {
			case pdf: 
				printUrl.append("#zoom=100");
				break;

			default:					
		}
		return printUrl.toString();
	}

	public String getPrintKey(final DbKey dbKey, final String formName) {
		if (dbKey == null) {
			throw EndeavourUtil.errorIllegalEmptyArgument(this, "dbKey", "the most likely cause is that the current document cannot be identified");
		}
		// For example, a key "CONTRACT" and form "PayApp" give "CONTRACT~PayApp". A null form
		// appears as formatted by NullUtil.
		return NullUtil.format("{0}~{1}", dbKey.getKey(), formName);
	}

	/**
	 * Prepare a ReportKey for Birt report
	 * @param dbKey of the source database
	 * @param form name of the source database
	 * @param reportName name of the report in Birt server
	 * @return reportKey in form of <dbKey>~<form>~<reportName>
	 */
	public static String getReportKey(final DbKey dbKey, final String form, final String reportName) {
		// The dbKey here must not be null, because getKey would throw. The result has the shape
		// "PAY~LienWaiver~ReportA".
		final StringBuilder key = new StringBuilder();
		key.append(dbKey.getKey())
			.append('~')
			.append(form)
			.append('~')
			.append(reportName);
		return key.toString();
	}

	/**
	 * Decide whether a waiver is partial or final
	 * @param doc is either a PayApp or a SwornItem
	 * @return true if final, false if partial
	 */
	public static boolean isFinalWaiver(final org.garvovo.domino.Document doc) {
		double amount;
		final String form = doc.getItemValueString("Form");
		if ("SwornItem".equalsIgnoreCase(form)) {
			amount = doc.getItemValueDouble("SwornItemFinishAmt");
		} else {
			amount = doc.getItemValueDouble("BalanceToFinish");
		}
		// This is an exact-zero comparison, so any nonzero remainder, however small, means
		// partial.
		return (amount == 0);
	}
	public static boolean isFinalWaiver(final CMSDocument doc) {
		// Only SwornItem and VendorPayApp are waivers. Any other type, including null, fails. A
		// null doc throws from doc.getForm() in the message.
		if (doc instanceof SwornItem) {
			return EndeavourUtil.isZero(((SwornItem)doc).getBalance());
		} else if (doc instanceof VendorPayApp) {
			return EndeavourUtil.isZero(((VendorPayApp)doc).getBalanceToFinish());
		}
		throw new IllegalArgumentException(String.format("Document %s passed is not a waiver! %s", doc.getForm(), doc.getUnid()));
	}

	/**
	 * Runs the waiver report and saves it to a temporary file.
	 * Returns path to temporary file with waiver.
	 * Caller should delete it after the operation is complete.
	 * 
	 * @param docId of a payment
	 * @param projectNo of the payment
	 * @param conditionalWaiver is true if user requested Conditional waiver 
	 * @param partialWaiver is true if user requested Partial waiver
	 * @return Path to a temporary file where the waiver was saved
	 * @throws IOException in case waiver cannot be downloaded or saved
	 */
	public static Path printWaiver(final @NonNull String docId, final @NonNull String projectNo, final boolean conditionalWaiver, final boolean partialWaiver) throws IOException {
		// The flags are inverted on the way in: a request that is not conditional becomes
		// unconditional, and one that is not partial becomes final. A non-null finalWaiver then
		// overrides the balance check in getWaiverReport.
		final URI url = URI.create(getWaiverUrl(docId, projectNo, !conditionalWaiver, !partialWaiver, BirtRenderOption.pdf));
		// The temp file is created before the download. The caller owns it and must delete it.
		final Path file = Files.createTempFile(EndeavourUtil.getTempDirectory(), "waiver", ".pdf");
		try (
			PDDocument pdfDocument = EndeavourUtil.download(url, PDDocument::load);
			OutputStream os = Files.newOutputStream(file, StandardOpenOption.TRUNCATE_EXISTING);
		) {
			pdfDocument.save(os);
		}
		return file;
	}
	public static Path printWaiverNoNotary(final @NonNull String docId, final @NonNull String projectNo, final boolean conditionalWaiver, final boolean partialWaiver, final BirtRenderOption renderAs) throws IOException {
		// The same inversion as printWaiver applies: !conditionalWaiver means unconditional and
		// !partialWaiver means final.
		final URI url = URI.create(getWaiverUrlNoNotary(docId, projectNo, !conditionalWaiver, !partialWaiver, renderAs));
		// The file extension follows renderAs. Only a PDF is parsed and saved as a PDF document;
		// any other format is saved as downloaded.
		final Path file = Files.createTempFile(EndeavourUtil.getTempDirectory(), "waiver", renderAs.getFileExt());
		if (renderAs != BirtRenderOption.pdf) {
			EndeavourUtil.download(url, is -> Files.copy(is, file, StandardCopyOption.REPLACE_EXISTING));
			return file;
		}
		try (
			PDDocument pdfDocument = EndeavourUtil.download(url, PDDocument::load);
			OutputStream os = Files.newOutputStream(file, StandardOpenOption.TRUNCATE_EXISTING);
		) {
			pdfDocument.save(os);
		}
		return file;
	}

	/**
	 * Run Birt report, turns result to a temporary file and returns path to it.
	 * @param dbKey of the source document database (not to be confused with 'Print' db key, this is just a prefix for the ReportKey)
	 * @param formName of the source document, will be used to find reports to pick from in Print database
	 * @param reportName of the Birt report
	 * @param docId of the source document, for the Birt report
	 * @param projectNo for the source document, for the Birt report
	 * @return Path to the temporary file with a PDF report
	 * @throws IOException 
	 */
	public static Path printDocument(
		final DbKey dbKey,
		final String formName,
		final String reportName,
		final String docId,
		final String projectNo
	) throws IOException {
		final String birtServer = getBirtServer();
		final String birtPrintUrl = getPrintUrl(birtServer, dbKey, formName, reportName, docId, projectNo, BirtRenderOption.pdf);
		// The caller must delete the returned file. The report is always requested as PDF.
		final Path file = Files.createTempFile(EndeavourUtil.getTempDirectory(), "report", ".pdf");
		
		final URI url = URI.create(birtPrintUrl);
		try (
			PDDocument pdfDocument = EndeavourUtil.download(url, PDDocument::load);
			OutputStream os = Files.newOutputStream(file, StandardOpenOption.TRUNCATE_EXISTING);
		) {
			pdfDocument.save(os);
		}
		return file;
	}
}
