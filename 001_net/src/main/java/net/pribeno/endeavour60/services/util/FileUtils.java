package net.pribeno.endeavour60.services.util;

import jakarta.mail.BodyPart;
import jakarta.mail.MessagingException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.FileDownload;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;

import org.apache.tika.mime.MimeTypeException;
import org.apache.tika.mime.MimeTypes;
import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.RichTextItem;

/**
 * Files of the REST services: the parts of a multipart upload, temporary files and folders, and
 * attaching an uploaded file to a document. Uploads are written to a folder of their own under the
 * temporary directory, named by a temporary document UNID, so files with the same name do not
 * collide.
 */
public enum FileUtils {
	/**
	 * No constants: the enum only holds static helpers and can never be instantiated.
	 */
	;

	/**
	 * name= must start the value or follow a semicolon, so the name inside filename="..." is not
	 * matched.
	 */
	private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\""); //$NON-NLS-1$
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\""); //$NON-NLS-1$

	/** The parameter name of a Content-Disposition header value, e.g. "json" of form-data; name="json". */
	public static String getParamName(final String headerValue) {
		final Matcher m = NAME.matcher(EndeavourStrings.trim(headerValue));
		return m.find() ? m.group(1) : ""; //$NON-NLS-1$
	}

	/** The client's file name of a Content-Disposition header value, without any folder part. */
	public static String getFilename(final String headerValue) {
		final Matcher m = FILENAME.matcher(EndeavourStrings.trim(headerValue));
		final String name = m.find() ? m.group(1) : ""; //$NON-NLS-1$
		// Keeps the text after the last slash or backslash, so "C:\docs\a.pdf" gives "a.pdf"; with
		// neither, lastIndexOf gives -1 and the whole name stays.
		return name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
	}

	/** The content of a text part as UTF-8 text. */
	public static String getParamValueFromMimePart(final BodyPart part) throws MessagingException, IOException {
		try (InputStream is = part.getInputStream()) {
			// Always decoded as UTF-8, whatever charset the part declares.
			return new String(is.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Writes a file part to the upload folder of tempId under the client's file name; a name
	 * without an extension gets the one of the part's content type.
	 */
	public static Path getFileFromMimePart(final BodyPart part, final String fileName, final String tempId)
			throws MessagingException, MimeTypeException, IOException {
		// An empty client file name becomes "upload".
		String name = EndeavourStrings.isEmpty(fileName) ? "upload" : fileName; //$NON-NLS-1$
		if (name.indexOf('.') < 0 && EndeavourStrings.isNotEmpty(part.getContentType())) {
			// Only the type before any parameters picks the extension, e.g. "image/png; x=y" is
			// looked up as "image/png".
			name += MimeTypes.getDefaultMimeTypes().forName(EndeavourStrings.strLeft(part.getContentType() + ";", ";").trim()).getExtension(); //$NON-NLS-1$ //$NON-NLS-2$
		}
		final Path file = getTempFile(name, tempId);
		try (InputStream is = part.getInputStream()) {
			// REPLACE_EXISTING: a second upload of the same name to the same folder overwrites the
			// first.
			Files.copy(is, file, StandardCopyOption.REPLACE_EXISTING);
		}
		return file;
	}

	/** Deletes an uploaded file and its upload folder when that is left empty. */
	public static void cleanUpTempFiles(final Path file) throws IOException {
		Files.deleteIfExists(file);
		final Path folder = file.getParent();
		// The shared temporary directory itself is never deleted, only a per-upload folder under
		// it.
		if (folder != null && !folder.equals(EndeavourUtil.getTempDirectory())) {
			try (Stream<Path> rest = Files.list(folder)) {
				// Only an empty folder is removed, so other files of the same upload survive.
				if (rest.findAny().isEmpty()) {
					Files.deleteIfExists(folder);
				}
			}
		}
	}

	/** A new empty file in the temporary directory, e.g. "ExcelExport1234.xlsx". */
	public static Path createTempFile(final String prefix, final String suffix) throws IOException {
		// The random part between prefix and suffix keeps concurrent exports from colliding.
		return Files.createTempFile(EndeavourUtil.getTempDirectory(), prefix, suffix);
	}

	/** The path for a file of the given name in the temporary folder of a document UNID. */
	public static Path getTempFile(final String fileName, final String unid) {
		return getTempFolder(unid).resolve(fileName);
	}

	/** The temporary folder of a document. */
	public static Path getTempDir(final Document doc) {
		return getTempFolder(doc.getUniversalID());
	}

	private static Path getTempFolder(final String name) {
		try {
			// createDirectories succeeds when the folder already exists, so every call for the
			// same name returns the same folder.
			return Files.createDirectories(EndeavourUtil.getTempDirectory().resolve(name));
		} catch (IOException e) {
			// Unchecked, so callers of the path getters need not declare IOException.
			throw new UncheckedIOException(e);
		}
	}

	/** Deletes a file, or a folder with all it holds; a missing path or null does nothing. */
	public static void deltree(final Path path) {
		if (path == null || !Files.exists(path)) {
			return;
		}
		try (Stream<Path> paths = Files.walk(path)) {
			// Reverse order puts children before their folders, so each folder is already empty
			// when deleted.
			for (final Path p : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
				Files.deleteIfExists(p);
			}
		} catch (IOException e) {
			// A failure is logged, not thrown; paths deleted before it stay deleted.
			EndeavourUtil.logException(e);
		}
	}

	/** The rich text item of the document, created when missing; null when a text item has the name. */
	public static RichTextItem getRichTextItem(final Document doc, final String fieldName) {
		return CMSDocumentUtil.getRichTextItem(doc, fieldName);
	}

	/**
	 * Attaches the file to the document with that DocID or UNID, in the field ("Attachments" when
	 * none is given), and saves it. With replace, an attachment of the same name is removed first.
	 *
	 * @return the files now in the field
	 */
	public static List<FileDownload> uploadFile(final DbKey dbKey, final String docId, final String fieldName, final Path file, final boolean replace) {
		final Document doc = dbKey.getDocumentByDocID(docId);
		final String field = EndeavourStrings.isEmpty(fieldName) ? "Attachments" : fieldName; //$NON-NLS-1$
		final String fileName = file.getFileName().toString();
		if (replace) {
			final RichTextItem item = getRichTextItem(doc, field);
			if (item != null) {
				// Every attachment with the same name, compared without case, is removed before
				// the new one is added.
				for (final EmbeddedObject emObj : item.getEmbeddedObjects()) {
					if (fileName.equalsIgnoreCase(emObj.getName())) {
						emObj.remove();
					}
				}
			}
		}
		CMSDocumentUtil.uploadFileFromDiskUnchecked(doc, field, file, fileName, false);
		// Saved with force set, so it is saved even if someone else changed the document
		// meanwhile.
		doc.save(true, false);
		// Read back from the saved document, so the list includes files that were already in the
		// field.
		return FileDownload.getFiles(doc, field);
	}

	/** The JSON reply to an upload: whether it worked and the URL of the file. */
	public static String getResultJson(final boolean success, final String fileUrl) {
		// LinkedHashMap keeps success ahead of fileUrl in the JSON.
		final Map<String, Object> result = new LinkedHashMap<>();
		result.put("success", success); //$NON-NLS-1$
		result.put("fileUrl", fileUrl); //$NON-NLS-1$
		return EndeavourJson.toJson(result);
	}
}
