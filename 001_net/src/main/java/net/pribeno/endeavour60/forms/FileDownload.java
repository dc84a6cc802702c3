/*
 * Models one downloadable attachment and turns it into links, embed markup, temporary files or a
 * removal; the attachment lives either in a rich text item of a Domino document or at a plain URL.
 * Static factories read request parameters or a document's embedded objects. They fill instances
 * with the database path, UNID, field, and the display and internal file names. Instance methods
 * then derive URLs, HTML and a formatted size from those fields, and cache each result on first
 * use. The nested FileType classifies files by extension or sniffed content and supplies icon
 * classes, preview rules and translated labels.
 */
package net.pribeno.endeavour60.forms;

import com.ibm.commons.util.HtmlCommonsUtil;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.services.util.FileUtils;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.JsonField;

import org.apache.tika.Tika;
import org.apache.tika.mime.MimeType;
import org.apache.tika.mime.MimeTypeException;
import org.apache.tika.mime.MimeTypes;
import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.Item;
import org.garvovo.domino.RichTextItem;

/**
 * Class for storing basic information and downloading embedded files.
 */
public class FileDownload implements Serializable {

	/**
	 * Coarse category of a file, derived from its extension or detected content, that drives the
	 * icon, preview, embed and label choices below.
	 */
	public static enum FileType {
		UNKNOWN, FILE, PDF, IMAGE, WORD, EXCEL, ZIP, TEXT, HTML;

		public static @NonNull FileType fromFile(Path file) {
			// Sniffs the file's bytes with Tika rather than trusting its name, then reuses the
			// extension rules by building a dummy name from the detected type's preferred
			// extension; for application/pdf that is "file.pdf", giving PDF.
			Tika tika = new Tika();

			String mimeTypeName;
			try (InputStream is = Files.newInputStream(file)) {
				mimeTypeName = tika.detect(is);
			} catch (IOException e) {
				// A file that cannot be read is reported as a generic FILE, not as UNKNOWN.
				return FILE;
			}

			MimeType mimeType;
			try {
				mimeType = MimeTypes.getDefaultMimeTypes().forName(mimeTypeName);
			} catch (MimeTypeException e) {
				return FILE;
			}

			// A MIME type with no known extension yields an empty extension, so "file" has no dot
			// and maps to FILE.
			String filename = "file" + mimeType.getExtension();
			return fromFilename(filename);
		}

		public static FileType fromFilename(String filename) {
			// Unlike the other factories this returns null, not a non-null value, for a null or
			// empty name.
			if (EndeavourStrings.isEmpty(filename)) {
				return null;
			}
			int pos = filename.lastIndexOf('.');
			// Requires a dot after the first character, so ".pdf" or "README" map to FILE; only
			// the last dot counts, so "a.tar.gz" gives "gz" and also FILE.
			if (pos > 0) {
				// The extension is lowercased with Locale.US and trimmed; "Report.DOCX " gives
				// "docx", which passes the startsWith("doc") test below and yields WORD.
				String fileExt = filename.substring(pos + 1).toLowerCase(Locale.US).trim();

				if ("pdf".equals(fileExt)) {
					return PDF;
				} else if ("jpg".equals(fileExt) || "png".equals(fileExt) || "gif".equals(fileExt) || "jpeg".equals(fileExt)
						|| "tiff".equals(fileExt)) {
					return IMAGE;
				} else if (fileExt.startsWith("doc")) {
					return WORD;
				} else if (fileExt.startsWith("xls")) {
					return EXCEL;
				} else if (fileExt.startsWith("zip") || fileExt.startsWith("tar") || "7z".equals(fileExt) || "rar".equals(fileExt)) {
					return ZIP;
				} else if ("html".equals(fileExt) || "htm".equals(fileExt)) {
					return HTML;
				} else if ("txt".equals(fileExt) || "md".equals(fileExt)) {
					return TEXT;
				} else {
					return FILE;
				}
			} else {
				return FILE;
			}
		}

		public static @NonNull FileType fromUploadedFile(FileAttachment uploadedFile) {
			// A null attachment or one without a local path falls back to FILE; only a path
			// triggers content sniffing.
			if (uploadedFile == null) {
				return FILE;
			} else {
				Path file = uploadedFile.getPath();
				if (file != null) {
					return fromFile(file);
				}
			}
			return FILE;
		}

		public String getIconClass() {
			return getIconClass(true);
		}

		public String getIconClass(boolean addColor) {
			StringBuilder iconClass = new StringBuilder(39);
			// ZIP and the default case get no colour; HTML, TEXT, FILE and UNKNOWN all share the
			// plain file icon.
			switch (this) {
			case PDF:
				iconClass.append("far fa-file-pdf");
				if (addColor)
					iconClass.append(" red");
				break;
			case IMAGE:
				iconClass.append("far fa-file-image");
				if (addColor)
					iconClass.append(" teal");
				break;
			case WORD:
				iconClass.append("far fa-file-word");
				if (addColor)
					iconClass.append(" blue");
				break;
			case EXCEL:
				iconClass.append("far fa-file-excel");
				if (addColor)
					iconClass.append(" green");
				break;
			case ZIP:
				iconClass.append("far fa-file-archive");
				break;
			default:
				iconClass.append("far fa-file");
				break;
			}
			return iconClass.toString();
		}

		public boolean isPreviewable() {
			// Only PDF, IMAGE, HTML and TEXT can be previewed; isEmbeddable below is narrower and
			// admits images alone.
			switch (this) {
			case PDF:
				return true;
			case IMAGE:
				return true;
			case HTML:
				return true;
			case TEXT:
				return true;
			default:
				return false;
			}
		}

		public boolean isEmbeddable() {
			switch (this) {
			case IMAGE:
				return true;
			default:
				return false;
			}
		}

		@Override
		public String toString() {
			// Labels come from translation keys; HTML and TEXT have no key of their own and show
			// the generic file label.
			switch (this) {
			case PDF:
				return Translation.translate("filetype.pdf");
			case IMAGE:
				return Translation.translate("filetype.image");
			case WORD:
				return Translation.translate("filetype.word");
			case EXCEL:
				return Translation.translate("filetype.excel");
			case ZIP:
				return Translation.translate("filetype.archive");
			case UNKNOWN:
				return Translation.translate("filetype.unknown");
			default:
				return Translation.translate("filetype.file");
			}
		}
	}

	private static final long serialVersionUID = 3L;

	/**
	 * Indicates that the file source is a file attachment in a Domino document
	 */
	public static final int SOURCE_DOMINO = 1;
	/**
	 * Indicates that the file source is a URL
	 */
	public static final int SOURCE_URL = 2;

	public static final String DEFAULT_FIELD = "Attachments";
	/**
	 * Translation keys for size units, indexed by the power of 1024 computed in
	 * getFormattedFileSize.
	 */
	private static final String[] UNITS = { "unit.byte.abbrev", "unit.kilobyte.abbrev", "unit.megabyte.abbrev", "unit.gigabyte.abbrev",
			"unit.terabyte.abbrev" };

	/**
	 * Gets an instance of an FileDownload object based on the URL parameters that
	 * are passed to the current Servlet request.
	 * <p>
	 * This method works for URLs of the format
	 * <b>&lt;URL&gt;?Url=&lt;Urlencoded_URL&gt;&FileName=&lt;name&gt;</b><br>
	 * or
	 * <b>&lt;URL&gt;?DbPath=&lt;path&gt;&DocID=&lt;unid&gt;&FieldName=&lt;field_name&gt;&FileName=&lt;attachment_name&gt;</b><br>
	 * 
	 * @return a FileDownload object containing the required information if the URL
	 *         is correctly formatted, otherwise a new empty FileDownload object is
	 *         returned
	 */
	public static FileDownload getFromUrl() {
		// Starts from an inactive instance; only a fully successful parse sets active, and any
		// exception swaps in a new inactive one so no half-filled object is returned.
		FileDownload fileDownload = new FileDownload();

		try {
			Map<@NonNull String, String> param = EndeavourUtil.getParam();

			String url = param.get("Url");
			// An empty Url parameter selects the Domino branch, where DbPath, DocID, FieldName and
			// FileName are each required and checked in that order.
			if (EndeavourStrings.isEmpty(url)) {
				String dbPath = param.get("DbPath");
				if (dbPath == null || dbPath.isEmpty())
					throw EndeavourUtil.errorIllegalEmptyArgument(FileDownload.class, "DbPath");
				String unid = param.get("DocID");
				if (unid == null || unid.isEmpty())
					throw EndeavourUtil.errorIllegalEmptyArgument(FileDownload.class, "DocID");
				String fieldName = param.get("FieldName");
				if (fieldName == null || fieldName.isEmpty())
					throw EndeavourUtil.errorIllegalEmptyArgument(FileDownload.class, "FieldName");
				String fileName = param.get("FileName");
				if (fileName == null || fileName.isEmpty())
					throw EndeavourUtil.errorIllegalEmptyArgument(FileDownload.class, "FileName");

				// An unknown database path raises an exception and so leads to the empty fallback
				// object.
				DbKey dbKey = DbKey.valueForPath(dbPath).orElseThrow(() -> new IllegalArgumentException("Unable to find DbKey for path: " + dbPath));

				org.garvovo.domino.Document doc = dbKey.getDocumentByUNID(unid);

				RichTextItem rtItem = CMSDocumentUtil.getRichTextItem(doc, fieldName);

				// The requested FileName looks the object up; the object's own name becomes
				// uniqueFileName, which later URL and lookup code relies on.
				EmbeddedObject file = rtItem.getEmbeddedObject(fileName);
				fileDownload.setDbPath(dbPath);
				fileDownload.fieldName = fieldName;
				fileDownload.fileName = fileName;
				fileDownload.fileSize = file.getFileSize();
				fileDownload.unid = unid;
				fileDownload.uniqueFileName = file.getName();
				fileDownload.source = SOURCE_DOMINO;
			} else {
				// The Url parameter is decoded as UTF-8 once more before the scheme check, so an
				// encoded javascript: value is still caught.
				url = URLDecoder.decode(NullUtil.toString(url), "UTF-8");
				if (isScriptUrl(url)) {
					throw new IllegalArgumentException("Unsupported URL scheme for parameter Url");
				}
				String fileName = param.get("FileName");
				// Without a FileName the decoded URL doubles as the display name.
				if (EndeavourStrings.isEmpty(fileName)) {
					fileDownload.fileName = url;
				} else {
					fileDownload.fileName = fileName;
				}
				// saveUrl and fileUrl are pre-filled, so their lazy getters never build Domino
				// attachment URLs for this source.
				fileDownload.saveUrl = url;
				fileDownload.fileUrl = url;
				fileDownload.source = SOURCE_URL;
			}
			fileDownload.active = true;
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			fileDownload = new FileDownload();
		}

		return fileDownload;
	}

	private static boolean isScriptUrl(String url) {
		// Drops every space and control character (at or below ' ') and lowercases the rest before
		// testing the prefix, so " Java Script:alert(1)" collapses to "javascript:alert(1)" and is
		// rejected.
		StringBuilder scheme = new StringBuilder();
		for (char c : url.toCharArray()) {
			if (c > ' ') {
				scheme.append(Character.toLowerCase(c));
			}
		}
		return scheme.toString().startsWith("javascript:");
	}

	public static int getQuickCount(@NonNull DbKey dbKey, @NonNull String docId, String fieldName) {
		// Counts attachments with the broken-reference check skipped; the document is looked up by
		// document id here, whereas getFromUrl looks it up by UNID.
		org.garvovo.domino.Document doc = dbKey.getDocumentByDocID(docId);

		// No field name counts every attachment on the document.
		if (EndeavourStrings.isEmpty(fieldName)) {
			return getFileList(doc.getAttachments(), "", doc, true).size();
		} else if (doc.hasItem(fieldName)) {
			Item item = doc.getFirstItem(fieldName);

			// A plain text item holds no attachments, so it counts as zero instead of reaching the
			// rich text cast below.
			if (Item.Type.TEXT.equals(item.getTypeEx())) {
				return 0;
			}

			RichTextItem rtItem = (RichTextItem) item;
			// An empty rich text value short-circuits to zero without reading embedded objects.
			if (rtItem.getValueLength() == 0) {
				return 0;
			} else {
				return getFileList(rtItem.getEmbeddedObjects(), fieldName, doc, true).size();
			}
		}

		// A named field the document lacks also yields zero.
		return 0;
	}

	/**
	 * Gets a List of FileDownload objects for the attachments in the given field
	 * of the document, or for all attachments of the document when no field name
	 * is given.
	 */
	public static @NonNull List<FileDownload> getFileList(DbKey dbKey, String docId, String fieldName) {
		// A null docId fails at once with a NullPointerException whose message names DocID.
		org.garvovo.domino.Document doc = dbKey.getDocumentByDocID(Objects.requireNonNull(docId, "DocID"));

		if (EndeavourStrings.isEmpty(fieldName)) {
			return getFileList(doc.getAttachments(), "", doc, false);
		} else {
			RichTextItem rtItem = CMSDocumentUtil.getRichTextItem(doc, fieldName);

			return getFileList(rtItem.getEmbeddedObjects(), fieldName, doc, false);
		}
	}

	@SuppressWarnings("deprecation")
	@Deprecated
	public static FileDownload getFirstItem(net.pribeno.endeavour60.Document document, String fieldName) {
		FileDownload result;
		// Returns an empty, inactive instance for a missing document or UNID and for any failure
		// below, including an item with no attachments, where get(0) throws.
		if (document == null || EndeavourStrings.isEmpty(document.getUnid())) {
			result = new FileDownload();
		} else {
			try {
				String unid = Objects.requireNonNull(document.getUnid());
				String dbPath = document.getDbPath();

				DbKey dbKey = DbKey.valueForPath(dbPath).orElseThrow(() -> new IllegalArgumentException("Unable to find DbKey for path: " + dbPath));

				org.garvovo.domino.Document doc = dbKey.getDocumentByUNID(unid);

				RichTextItem rtItem = CMSDocumentUtil.getRichTextItem(doc, fieldName);

				List<FileDownload> fileList = getFiles(rtItem);
				result = fileList.get(0);
			} catch (Exception e) {
				result = new FileDownload();
			}
		}
		return result;
	}

	/**
	 * Gets a List of FileDownload objects generated from the attachments stored
	 * within the specified RichTextItem.
	 * <p>
	 * The name of an attachment is used as the unique file name, and the source
	 * name is used as the file name.
	 * 
	 * @param rtItem a RichTextItem containing attachments
	 * @return a List of FileDownload objects, empty if rtItem is null
	 */
	@SuppressWarnings("deprecation")
	@Deprecated
	public static @NonNull List<FileDownload> getFiles(RichTextItem rtItem) {
		// A null item yields an empty mutable list rather than null.
		if (rtItem == null) {
			return new ArrayList<>();
		}

		org.garvovo.domino.Document doc = rtItem.getParent();

		// The item's own name is stored as fieldName, so each result can later be located again by
		// remove or getEmbeddedObject.
		return getFileList(rtItem.getEmbeddedObjects(), rtItem.getName(), doc, false);
	}

	/**
	 * Shared builder for the list factories: each EMBED_ATTACHMENT object becomes an active
	 * instance tied to the document's database path and UNID, and other embedded object kinds are
	 * skipped. The source name becomes the display name, the object name the lookup key.
	 */
	private static @NonNull List<FileDownload> getFileList(List<EmbeddedObject> fileList, String fieldName,
			org.garvovo.domino.Document doc, boolean skipBrokenAttachmentCheck) {
		List<FileDownload> fileDownloadList = new ArrayList<>();

		// Database path and UNID are read once and shared by every entry.
		String dbPath = doc.getParentDatabase().getFilePath();

		String unid = doc.getUniversalID();

		for (EmbeddedObject file : fileList) {
			if (file.getType() == EmbeddedObject.EMBED_ATTACHMENT) {
				FileDownload fileDownload = new FileDownload();

				fileDownload.setDbPath(dbPath);
				fileDownload.fieldName = fieldName;
				fileDownload.fileName = file.getSource();
				fileDownload.fileSize = file.getFileSize();
				fileDownload.unid = unid;
				fileDownload.uniqueFileName = file.getName();
				fileDownload.active = true;

				fileDownloadList.add(fileDownload);
			}
		}

		// Skipped by getQuickCount, which only needs a count.
		if (!skipBrokenAttachmentCheck) {
			// Only an empty item is checked: the document's attachments are scanned for one whose
			// parent item carries this field's name, compared without case.
			if (fileList.isEmpty()) {
				// An attachment that belongs to this item but is missing from it indicates a broken rich text reference
				@SuppressWarnings("null")
				@NonNull
				String itemName = fieldName;
				String apiPath = doc.getParentDatabase().getApiPath();

				for (EmbeddedObject att : doc.getAttachments()) {
					if (att != null) {
						RichTextItem parent = att.getParent();
						if (parent != null && itemName.equalsIgnoreCase(parent.getName())) {
							BrokenRichTextError error = new BrokenRichTextError("Broken rich text attachment ref detected in item " + itemName
									+ " of document " + apiPath + " " + doc.getUniversalID());
							// The Error is logged, not thrown, so callers still get the empty
							// list; the break keeps it to one log entry per call.
							EndeavourUtil.logException(error);
							break;
						}
					}
				}
			}
		}

		return fileDownloadList;
	}

	/**
	 * Carries the message for the log entry only.
	 */
	private static class BrokenRichTextError extends Error {
		private static final long serialVersionUID = 1L;

		public BrokenRichTextError(String message) {
			super(message);
		}

	}

	@SuppressWarnings("deprecation")
	@Deprecated
	public static @NonNull List<FileDownload> getFiles(Document doc, String fieldName) {
		return getFiles(CMSDocumentUtil.getRichTextItem(doc, fieldName));
	}

	public static boolean isFilePresent(org.garvovo.domino.Document doc, String fieldName) {
		// A missing item means no file; otherwise any embedded object of attachment type counts,
		// so other embedded object types alone give false.
		RichTextItem item = CMSDocumentUtil.getRichTextItem(doc, fieldName);
		if (item == null)
			return false;

		return item.getEmbeddedObjects().stream().anyMatch(embObj -> embObj.getType() == EmbeddedObject.EMBED_ATTACHMENT);
	}

	/**
	 * Set true by the factories once an instance is filled; a successful remove() clears it.
	 */
	private boolean active = false;
	private String dbPath;
	private String fieldName;
	private String fileName;
	private int fileSize;
	/**
	 * UNKNOWN marks the type as not yet derived; getFileType replaces it on first call.
	 */
	private FileType fileType = FileType.UNKNOWN;
	/**
	 * Guards remove(Document) so a second removal through the same instance does nothing.
	 */
	private boolean deleted;

	private String unid;

	/**
	 * The attachment's internal name in the document, used to find and address it; fileName holds
	 * the name shown to users.
	 */
	private String uniqueFileName;
	/**
	 * openUrl, saveUrl, fileUrl, embeddedHtml and formattedFileSize are lazy caches: once built
	 * they are not recomputed, so changing fields later does not change their output.
	 */
	private String openUrl;
	private String saveUrl;

	private String fileUrl;
	private String embeddedHtml;
	private String formattedFileSize;

	private String embeddedId;

	/**
	 * SOURCE_DOMINO or SOURCE_URL when set by getFromUrl; instances from the list factories keep
	 * the default 0.
	 */
	private int source;

	public boolean remove() {
		// Reopens the document from dbPath and UNID, removes the attachment, then saves; both
		// fields must be set, or requireNonNull sends control to the catch block.
		try {
			String dbPath = Objects.requireNonNull(this.dbPath, "dbPath");
			DbKey dbKey = DbKey.valueForPath(dbPath).orElseThrow(() -> new IllegalArgumentException("Unable to find DbKey for path: " + dbPath));

			String unid = Objects.requireNonNull(this.unid, "unid");
			org.garvovo.domino.Document doc = dbKey.getDocumentByUNID(unid);

			remove(doc);

			// The flags change before the save, so the returned save result is the only sign of
			// whether the change was stored.
			this.active = false;
			this.deleted = true;

			return doc.save(true, false);
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			// On failure the instance is marked active again and false is returned.
			this.active = true;
		}

		return false;
	}

	public void remove(org.garvovo.domino.Document doc) {
		// The caller must save the document afterwards; this overload only detaches the object.
		if (deleted)
			return;

		RichTextItem rtItem = CMSDocumentUtil.getRichTextItem(doc, fieldName);

		// Looks up by display name first and falls back to the internal name when that finds
		// nothing.
		EmbeddedObject file = rtItem.getEmbeddedObject(fileName);
		if (file == null) {
			file = rtItem.getEmbeddedObject(uniqueFileName);
		}
		file.remove();
	}

	@Hidden
	public String getOpenLink() {
		return getOpenLink(Translation.translate("open"));
	}

	public String getOpenLink(String linkContent) {
		return getOpenLink(linkContent, "xspLink");
	}

	private String createStyleAttr(String linkClasses) {
		return NullUtil.format("class=\"{0}\"", linkClasses);
	}

	/**
	 * Builds the anchor only on the first call and caches it in openUrl, so later calls return
	 * that markup even when given other content or classes.
	 */
	public String getOpenLink(String linkContent, String linkClasses) {
		if (openUrl == null) {
			FileType fileType = getFileType();
			StringBuilder openUrlBuilder = new StringBuilder(200);
			String styleClassAttr = createStyleAttr(linkClasses);

			switch (fileType) {
			case PDF:
				openUrlBuilder.append("<a href=\"");
				// The URL is HTML-escaped for the attribute; the PDF and default cases produce the
				// same markup.
				openUrlBuilder.append(HtmlCommonsUtil.toHTMLContentString(getFileUrl(), true, true));
				openUrlBuilder.append("\" target=\"_blank\" ");
				openUrlBuilder.append(styleClassAttr);
				openUrlBuilder.append('>');
				openUrlBuilder.append(linkContent);
				openUrlBuilder.append("</a>");
				break;

			case IMAGE:
				// Images get an extra fancybox class, a rel set to the field name so images of one
				// field share a value, and a title carrying the escaped display name.
				String imageStyle = createStyleAttr(linkClasses + " fancybox");
				openUrlBuilder.append("<a ");
				openUrlBuilder.append("rel=\"");
				openUrlBuilder.append(HtmlCommonsUtil.toHTMLContentString(this.fieldName, true, true));
				openUrlBuilder.append("\" title=\"");
				openUrlBuilder.append(HtmlCommonsUtil.toHTMLContentString(fileName, true, true));
				openUrlBuilder.append("\" ");
				openUrlBuilder.append("href=\"");
				openUrlBuilder.append(HtmlCommonsUtil.toHTMLContentString(getFileUrl(), true, true));
				openUrlBuilder.append("\" ");
				openUrlBuilder.append(imageStyle);
				openUrlBuilder.append('>');
				openUrlBuilder.append(linkContent);
				openUrlBuilder.append("</a>");
				break;

			default:
				openUrlBuilder.append("<a href=\"");
				openUrlBuilder.append(HtmlCommonsUtil.toHTMLContentString(getFileUrl(), true, true));
				openUrlBuilder.append("\" target=\"_blank\" ");
				openUrlBuilder.append(styleClassAttr);
				openUrlBuilder.append('>');
				openUrlBuilder.append(linkContent);
				openUrlBuilder.append("</a>");
				break;
			}
			openUrl = openUrlBuilder.toString();
		}
		return openUrl;
	}

	public String getSaveUrl() {
		// Lazily builds the path from the normalized database path, UNID, field name and encoded
		// display name; dbPath "apps\cms.nsf", UNID "ABC" and field "Files" give
		// "/xsp/.ibmmodres/domino/OpenAttachment/apps/cms.nsf/ABC/Files/" followed by the encoded
		// name. dbPath must be non-null here.
		if (saveUrl == null) {
			StringBuilder urlBuilder = new StringBuilder(100);
			String dbPathUrl = getDbPathUrl(dbPath);

			urlBuilder.append("/xsp/.ibmmodres/domino/OpenAttachment");
			urlBuilder.append(dbPathUrl);
			urlBuilder.append('/');
			urlBuilder.append(unid);
			urlBuilder.append('/');
			urlBuilder.append(fieldName);
			urlBuilder.append('/');
			urlBuilder.append(getEncodedString(fileName));
			saveUrl = urlBuilder.toString();
		}
		return saveUrl;
	}

	public void downloadFile() {
		try {
			// Redirects the current servlet response to the database path URL followed by
			// getSaveUrl(); failures, including a missing response, are only logged.
			StringBuilder fileUrl = new StringBuilder();
			if (dbPath != null) {
				fileUrl.append(getDbPathUrl(dbPath));
			}
			fileUrl.append(getSaveUrl());

			HttpServletResponse res = RuntimeEnvironment.current().getCurrentHttpServletResponse()
					.orElseThrow(() -> new IllegalStateException("Unable to locate current servlet response"));
			res.sendRedirect(fileUrl.toString());
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
	}

	public String getFileName() {
		return fileName;
	}

	public int getFileSize() {
		return fileSize;
	}

	public String getFormattedFileSize() {
		if (formattedFileSize == null) {
			// Zero or negative sizes print as a plain "0" with no unit.
			if (fileSize <= 0) {
				formattedFileSize = "0";
			} else {
				// digitGroups is the floor of the size's logarithm to base 1024: 1536 bytes gives
				// 1.058, so index 1 (kilobyte) and a compact value of 1.5, while 1023 gives index
				// 0 (bytes). An int size keeps the index at 3 or below.
				int digitGroups = (int) (Math.log10(fileSize) / Math.log10(1024));
				String unitKey = UNITS[digitGroups];
				String unit = Translation.translate(unitKey);

				double compactFileSize = fileSize / Math.pow(1024, digitGroups);
				Locale locale = EndeavourUtil.getLocale();
				// The number pattern and the final number-and-unit layout both come from
				// translation keys, applied to the current locale's format; the result is cached,
				// so a later locale change is not reflected.
				DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(locale);
				df.applyPattern(Translation.translate("unit.size.numberformat"));
				formattedFileSize = Translation.translate("unit.size.format", df.format(compactFileSize), unit);
			}
		}
		return formattedFileSize;
	}

	public String getUnid() {
		return unid;
	}

	public String getUniqueFileName() {
		return uniqueFileName;
	}

	public String getDbPath() {
		return dbPath;
	}

	@Hidden
	public @NonNull String getDbPathNonnull() {
		String dbPath = getDbPath();
		if (dbPath != null && !dbPath.isEmpty())
			return dbPath;

		throw EndeavourUtil.errorUnexpectedEmpty(this, "dbPath");
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setDbPath(String dbPath) {
		// Non-null paths are reduced to the database file path with backslashes turned into
		// slashes, so stored paths are uniform; null stays null.
		if (dbPath == null) {
			this.dbPath = dbPath;
		} else {
			this.dbPath = EndeavourPaths.extractDbFilePath(dbPath).replace("\\", "/");
		}
	}

	@Hidden
	public String getDbPathUrl() {
		return getDbPathUrl(dbPath);
	}

	public static String getDbPathUrl(String dbPath) {
		// dbPath must be non-null; "apps\cms.nsf" becomes "/apps/cms.nsf", and a path already
		// starting with a slash is left as is.
		String dbPathUrl = dbPath.replace('\\', '/');
		if (!dbPathUrl.startsWith("/")) {
			dbPathUrl = "/" + dbPathUrl;
		}
		return dbPathUrl;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}

	public void setUniqueFileName(String uniqueFileName) {
		this.uniqueFileName = uniqueFileName;
	}

	@Override
	public String toString() {
		// Produces dbPath|unid:fieldName~uniqueFileName, with "null" for unset parts.
		return dbPath + '|' + unid + ':' + fieldName + '~' + uniqueFileName;
	}

	@Hidden
	public String getEmbeddedHtml() {
		// Without a URL and without a UNID there is nothing to point at, so an empty string is
		// returned and nothing is cached.
		if (EndeavourStrings.isEmpty(fileUrl) && EndeavourStrings.isEmpty(unid)) {
			return "";
		}

		// Cached after the first build; embeddedId is read only then.
		if (EndeavourStrings.isEmpty(embeddedHtml)) {
			StringBuilder html = new StringBuilder(400);
			FileType fileType = getFileType();

			// getFileUrl may build and cache the URL here; it is escaped once and reused in every
			// attribute below.
			String link = HtmlCommonsUtil.toHTMLContentString(NullUtil.toString(getFileUrl()), true, true);

			switch (fileType) {
			case PDF:
				// PDFs embed as an object with a param copy of the source and a translated
				// fallback link shown when the object cannot be rendered.
				html.append("<object type=\"application/pdf\" data=\"");
				html.append(link);
				html.append("\" width=\"95%\" height=\"90%\"");
				if (embeddedId != null) {
					html.append(" id=\"");
					html.append(embeddedId);
					html.append("\" name=\"");
					html.append(embeddedId);
					html.append('"');
				}
				html.append(" style=\"position: absolute; top: 50px; left: 0px; width: 95%; height: 90%\">");
				html.append("<param name=\"src\" value=\"");
				html.append(link);
				html.append("\" />");
				html.append("<a href=\"");
				html.append(link);
				html.append("\">");
				html.append(HtmlCommonsUtil.toHTMLContentString(Translation.translate("clickToViewDocument"), true, true));
				html.append("</a>");
				html.append("</object>");
				break;

			case IMAGE:
				html.append("<img src=\"");
				html.append(link);
				html.append('"');
				if (embeddedId != null) {
					html.append(" id=\"");
					html.append(embeddedId);
					html.append('"');
				}
				html.append(" />");
				break;

			default:
				// Other types become a plain link labelled with the escaped display name.
				html.append("<a href=\"");
				html.append(link);
				html.append('"');
				if (embeddedId != null) {
					html.append(" id=\"");
					html.append(embeddedId);
					html.append('"');
				}
				html.append('>');
				html.append(HtmlCommonsUtil.toHTMLContentString(NullUtil.toString(fileName), true, true));
				html.append("</a>");
				break;

			}

			embeddedHtml = html.toString();
		}

		return embeddedHtml;
	}

	public String getFileUrl() {
		// URL-sourced instances already have fileUrl from getFromUrl; otherwise it is generated
		// once from dbPath, UNID, internal name and display name.
		if (fileUrl == null) {
			fileUrl = EndeavourPaths.generateAttachmentUrl(dbPath, unid, uniqueFileName, fileName, null);
		}
		return fileUrl;
	}

	@Hidden
	public EmbeddedObject getEmbeddedObject() {
		// Returns null when dbPath or UNID is empty; an unknown database path still throws.
		String dbPath = this.dbPath;
		if (EndeavourStrings.isEmpty(dbPath))
			return null;

		String unid = this.unid;
		if (unid == null || EndeavourStrings.isEmpty(unid))
			return null;

		DbKey dbKey = DbKey.valueForPath(dbPath).orElseThrow(() -> new IllegalArgumentException("Unable to find DbKey for path: " + dbPath));

		org.garvovo.domino.Document doc = dbKey.getDocumentByUNID(unid);

		List<EmbeddedObject> objList;
		// With no field name the search covers all attachments of the document.
		if (EndeavourStrings.isEmpty(fieldName)) {
			objList = doc.getAttachments();
		} else {
			RichTextItem item = CMSDocumentUtil.getRichTextItem(doc, fieldName);
			objList = item.getEmbeddedObjects();
		}

		for (EmbeddedObject emObj : objList) {
			// Matches on the internal name only, and only for attachment-type objects, so
			// uniqueFileName must be set; no match yields null.
			if (emObj.getType() == EmbeddedObject.EMBED_ATTACHMENT && uniqueFileName.equals(emObj.getName())) {
				return emObj;
			}
		}
		return null;
	}

	@Hidden
	public InputStream getInputStream() {
		// Null when the attachment cannot be located.
		EmbeddedObject emObj = getEmbeddedObject();

		if (emObj == null)
			return null;

		return emObj.getInputStream();
	}

	@Hidden
	public Path getFile(String filePath) throws IOException {
		EmbeddedObject emObj = getEmbeddedObject();
		// Extracts the attachment to the given path and returns it as a Path; the caller owns the
		// resulting file.
		emObj.extractFile(filePath);
		return Paths.get(filePath);
	}

	@Hidden
	public Path getFile() throws IOException {
		String fileBase;
		String fileExt;
		// Splits the display name at its last dot after the first character: "a.pdf" gives base
		// "a" and ".pdf", while "README" or ".env" keep the whole name as base with ".tmp".
		int pos = fileName.lastIndexOf('.');
		if (pos > 0) {
			fileBase = fileName.substring(0, pos);
			fileExt = fileName.substring(pos);
		} else {
			fileBase = fileName;
			fileExt = ".tmp";
		}

		// Short bases are padded, so "a" becomes "a000".
		if (fileBase.length() < 3) {
			fileBase = NullUtil.stringBuilder(fileBase).append("000").toString();
		}

		// The temp file is created and then filled by extraction; callers must delete it, as
		// copyFiles does.
		Path file = FileUtils.createTempFile(fileBase, fileExt);
		return getFile(file.toString());
	}

	@Hidden
	public String getIconClass() {
		FileType type = getFileType();

		return type.getIconClass();
	}

	public FileType getFileType() {
		// Derived from the display name on first use, never by content sniffing.
		if (fileType == FileType.UNKNOWN) {
			fileType = FileType.fromFilename(fileName);
		}
		return fileType;
	}

	@Hidden
	public String getEncodedString(String source) {
		String result;
		try {
			result = EndeavourStrings.urlEncode(source);
			// Encode spaces and '#' as percent escapes
			result = result.replace("+", "%20");
			result = result.replace("#", "%23");
		} catch (Exception e) {
			result = "";
		}
		return result;
	}

	public String getEmbeddedId() {
		return embeddedId;
	}

	public void setEmbeddedId(String embeddedId) {
		this.embeddedId = embeddedId;
	}

	public int getSource() {
		return source;
	}

	private boolean compareStrings(String str1, String str2) {
		// Null-safe equality: two nulls are equal, a null and a value are not.
		return (str1 == null ? str2 == null : str1.equals(str2));
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@JsonField("url")
	public String getUrl() {
		String dbPath = getDbPath();
		String unid = getUnid();
		String fileName = getUniqueFileName();

		if (EndeavourStrings.isEmpty(fileName)) {
			fileName = getFileName();
		}

		if (EndeavourStrings.isEmpty(unid) || EndeavourStrings.isEmpty(dbPath) || EndeavourStrings.isEmpty(fileName)) {
			return null;
		} else {
			return EndeavourPaths.generateAttachmentUrl(dbPath, unid, fileName, null, null);
		}
	}

	@SuppressFBWarnings(value = "HE_EQUALS_USE_HASHCODE", justification = "This is fine - the class isn't used in a case where this matters.")
	@Override
	public boolean equals(Object obj) {
		// Identity is UNID, field and internal name, each compared null-safely; dbPath and display
		// name are ignored.
		if (!(obj instanceof FileDownload))
			return false;

		final FileDownload otherFile = (FileDownload) obj;

		if (compareStrings(unid, otherFile.unid)) {
			if (compareStrings(fieldName, otherFile.fieldName)) {
				return compareStrings(uniqueFileName, otherFile.uniqueFileName);
			}
		}
		return false;
	}

	public static void copyFiles(CMSDocument dest, String fieldName, List<FileDownload> fileList) throws IOException {
		// Each source is extracted to a temp file and uploaded into the destination field under
		// the temp file's name; the finally block deletes the temp file even when the upload
		// fails, while an extraction failure propagates and stops the loop.
		for (FileDownload fileDl : fileList) {
			Path file = fileDl.getFile();
			try {
				String fileName = EndeavourPaths.getFileName(file);
				dest.uploadFileFromDisk(fieldName, file, fileName, false);
			} finally {
				Files.deleteIfExists(file);
			}
		}
	}
}
