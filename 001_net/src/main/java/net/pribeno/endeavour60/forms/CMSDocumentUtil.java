/*
 * Static helpers for Domino documents that back CMS forms: soft-deleting and restoring documents
 * by swapping the Form item, finding documents by UNID, note ID or DocID, reading dates,
 * multi-line text and rich text (as HTML) from items, and attaching files from disk to rich-text
 * items. A lazily built static cache maps form names to CMSDocument subclasses. It is filled once
 * on the runtime executor by scanning FormInfo-annotated classes in this package, and
 * getDocumentClass, getCMSDocument and constructCMSDocument read it to choose and instantiate a
 * class for a document. loadSingleField and loadFieldList fill a CMSDocument partly through
 * reflection, and fall back to a full reload when a requested field has no Column annotation. The
 * upload methods rename the file on disk before embedding it, so the attachment carries the
 * user-facing name.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.stream.Collectors;

import lotus.domino.MIMEEntity;
import lotus.domino.NotesException;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.VersionBean;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.annotation.AnyForm;
import net.pribeno.endeavour60.forms.annotation.DbKeyType;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.apache.commons.collections4.ListValuedMap;
import org.apache.commons.collections4.MultiMapUtils;
import org.apache.tika.Tika;
import org.apache.tika.mime.MimeType;
import org.apache.tika.mime.MimeTypeException;
import org.apache.tika.mime.MimeTypes;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.Item;
import org.garvovo.domino.RichTextItem;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.exceptions.GarvoVoNotesException;

/**
 * This class contains a collection of static CMSDocument-specific helper methods
 */
public enum CMSDocumentUtil {
	/**
	 * The empty constant list means the enum can never be instantiated, so only its static members
	 * can be used.
	 */
	;

	/**
	 * CMSDocument cache map. Maps document type (form name) to a CMSDocument subclass.
	 */
	private static ListValuedMap<String, @NonNull Class<?>> cmsDocumentCache;
	/**
	 * Lock object used to synchronize access to the CMSDocumentCache
	 */
	private static final Object CMSDOC_CACHE_LOCK = new Object();
	
	/**
	 * A null item gives null rather than an empty list; any other item is handed to
	 * FileDownload.getFiles.
	 */
	public static List<FileDownload> loadAttachments(RichTextItem rtItem) {
		if (rtItem == null) {
			return null;
		}
		return FileDownload.getFiles(rtItem);
	}
	
	/**
	 * Soft-deletes by keeping the current form name in OldForm and switching Form to "Void", and
	 * records who deleted it, when and why; a null reason is stored as "User Requested". The
	 * document is saved with force set to true and makeResponse set to false.
	 */
	public static void voidDocument(Document doc, String reason) {
		if (doc == null) {
			return;
		}
		// The timestamp is made through the session so it is stored as a Domino date item rather
		// than as text.
		Session session = EndeavourUtil.getSession();
		UserInfo userInfo = UserInfo.getUserInfo();
		String userName = userInfo.getFullName();
		DateTime now = session.createDateTime(new Date());
		
		// OldForm must be written before Form is overwritten, or the original form name is lost
		// and restoreDocument has nothing to restore. Calling this on a document that is already
		// voided copies "Void" into OldForm.
		doc.replaceItemValue("OldForm", doc.getItemValueString("Form"));
		doc.replaceItemValue("Form", "Void");
		doc.replaceItemValue("DeletedBy", userName);
		doc.replaceItemValue("DeletedTime", now);
		if (reason == null) {
			doc.replaceItemValue("DeletedReason", "User Requested");
		} else {
			doc.replaceItemValue("DeletedReason", reason);
		}
		
		doc.save(true, false);
	}
	
	/**
	 * Reverses voidDocument by copying OldForm back into Form and removing the three deletion
	 * items. OldForm itself is left on the document.
	 */
	public static void restoreDocument(Document doc) {
		if (doc == null) {
			return;
		}
		
		doc.replaceItemValue("Form", doc.getItemValueString("OldForm"));
		doc.removeItem("DeletedBy");
		doc.removeItem("DeletedTime");
		doc.removeItem("DeletedReason");
		
		doc.save(true, false);
	}
	
	/**
	 * Builds a lightweight reference from the document's UNID and its parent database's API path,
	 * and throws when that path is null or empty.
	 */
	public static net.pribeno.endeavour60.Document getXPagesDocument(Document doc) {		
		String dbPath = doc.getParentDatabase().getApiPath();
		if (dbPath == null || dbPath.isEmpty()) {
			throw EndeavourUtil.errorUnexpectedEmpty(CMSDocument.class, "doc.parentDatabase.dbPath");
		}

		String unid = doc.getUniversalID();
		return new net.pribeno.endeavour60.Document(unid, dbPath);
	}
	
	@Deprecated
	public static Document getDocumentByUnid(String unid, String dbKey) {
		// Either input being null or empty gives null before any database is opened. The key is
		// turned into a path through References, which does not accept an unknown key.
		if (unid == null || unid.isEmpty()) {
			return null;
		}
		if (dbKey == null || dbKey.isEmpty()) {
			return null;
		}
		
		References references = References.getReferences();
		String dbPath = references.getDatabasePathNonnull(dbKey);
		
		Session session = EndeavourUtil.getSession();
		Database db = EndeavourUtil.getDatabaseNonnull(session, dbPath);
		return db.getDocumentByUNID(unid);
	}
	
	/**
	 * The identifier can take three forms. Null gives null. A UNID-shaped string is tried as a
	 * UNID and then as a DocID. Any other non-empty string is treated as a hexadecimal note ID:
	 * for example, "1F2A" parses and is opened with getDocumentByID, while "AB-12" fails the parse
	 * and gives null.
	 */
	public static Document getDocumentByIdentifier(final @Nullable String docId, final @NonNull Database db) {
		Document doc = null;
		if (docId == null)  {
			doc = null;
		} else if (EndeavourStrings.isUnid(docId)) {
			doc = db.getDocumentByUNID(docId);
			if (doc == null) {
				// This fallback goes through the DocID lookup, so a voided match raises
				// DocumentDeletedException instead of returning null.
				doc = getDocumentByDocId(NullUtil.toString(docId), db);
			}
		} else if (docId.isEmpty() == false) {			
			try {
				// The parse only checks that the id is hexadecimal; the value itself is not used, and
				// text that fails to parse leaves doc null.
				Long.parseLong(docId, 16);
				doc = db.getDocumentByID(docId);
			} catch (NumberFormatException nfe) {
				//Doesn't parse so leave it empty
			}
		}
		return doc;
	}
	
	/**
	 * These overloads step from DbKey to path to opened Database before reaching the main lookup
	 * below.
	 */
	public static Document getDocumentByDocId(@NonNull final String docId, @NonNull final DbKey dbKey) {
		return CMSDocumentUtil.getDocumentByDocId(docId, dbKey.getDatabasePath());
	}
	
	/**
	 * An empty Optional means the id was null or empty, or no document was found. A voided
	 * document still raises DocumentDeletedException from the lookup.
	 */
	public static Optional<String> getUnidForDocId(@Nullable final String docId, @NonNull final DbKey dbKey) {
		if (docId == null || docId.isEmpty()) {
			return Optional.empty();
		}
		
		var doc = getDocumentByDocId(docId, dbKey.getDatabasePath());
		return doc == null ? Optional.empty() : Optional.of(NullUtil.toString(doc.getUniversalID()));
	}
	
	public static Document getDocumentByDocId(@NonNull final String docId, @NonNull String docDbPath) {
		Session session = EndeavourUtil.getSession();
		Database db = EndeavourUtil.getDatabaseNonnull(session, docDbPath);
		return getDocumentByDocId(docId, db);
	}
	
	/**
	 * First tries the id as a UNID and ignores lookup failures. It then falls back to the (DocIDs)
	 * view whenever nothing was found or the document's own DocID item differs from the id. For
	 * example, passing the UNID of a document whose DocID is "P-100" still searches the view for
	 * the UNID text.
	 */
	public static Document getDocumentByDocId(@NonNull final String docId, @NonNull Database db) {
		if (EndeavourStrings.isEmpty(docId)) {
			return null;
		}
		
		Document doc;
		try {
			doc = db.getDocumentByUNID(docId);
		} catch (GarvoVoNotesException e) {
			doc = null;
		}
		
		// A voided document found by UNID is dropped so that the view can still return a live
		// document that carries this DocID.
		if (doc != null && "Void".equals(doc.getFormName())) {
			doc = null;
		}
		
		if (doc == null || docId.equals(doc.getItemValueString("DocID")) == false) {		
			View view = db.getView("(DocIDs)");
			try {
				// The second argument asks for an exact key match, so a prefix of a DocID never
				// matches.
				doc = view.getFirstDocumentByKey(docId, true);
			} catch (Exception e) {
				// A missing view shows up here as a NullPointerException from the call above,
				// which is why the null check is needed when building the log text.
				var viewName = view == null ? "Null View" : view.getName();
				EndeavourUtil.logMessage(Level.WARNING, "Exception getting Document " + docId + " from " + viewName);
				EndeavourUtil.logMessage(Level.WARNING, "Database is " + db.getApiPath());
				throw new RuntimeException(e);
			}
		}
		
		// A voided result is reported as DocumentDeletedException carrying the document, so
		// callers can tell a deleted document apart from a missing one, which gives null.
		if (doc != null && "Void".equals(doc.getFormName())) {
			throw new DocumentDeletedException(doc);
		}
		
		return doc;
	}
	
	@Deprecated
	public static Document getDocumentByDocId2(String docId, Database db) {
		if (EndeavourStrings.isEmpty(docId)) {
			return null;
		}
		Document doc = db.getDocumentByUNID(docId);
		if (doc == null || docId.equals(doc.getItemValueString("DocID")) == false) {
			View view = db.getView("(DocIDs)");
			doc = view.getFirstDocumentByKey(docId, true);
		}
		return doc;
	}
	
	public static boolean getBooleanValue(Document doc, String fieldName, String trueValue) {
		// The comparison ignores case; trueValue must not be null, since it is the receiver of
		// equalsIgnoreCase.
		String textValue = doc.getItemValueString(fieldName);
		return trueValue.equalsIgnoreCase(textValue);
	}

	/**
	 * Unified Java/Domino date object resolver
	 */
	public static Date getDateFromObject(Object object) {
		// Java dates pass through, Domino DateTimes are converted, and any other non-null object
		// is parsed from its toString text through the session. Every failure is swallowed and
		// yields null.
		Date date = null;
		try {
			if (object instanceof Date) {
				date = (Date) object;
			} else if (object instanceof DateTime) {
				DateTime dt = (DateTime) object;
				// Only a DateTime whose date and time are both wildcards is treated as having no
				// value; a wildcard in one part alone still converts.
				if (dt.isAnyDate() == false || dt.isAnyTime() == false) {
					date = ((DateTime) object).toJavaDate();
				}
			} else if (object != null) {
				String dateString = object.toString();
				if (EndeavourStrings.isNotEmpty(dateString)) {					
					Session session = EndeavourUtil.getSession();
					date = session.createDateTime(dateString).toJavaDate();				
				}
			}
		} catch (Exception e) {
			//TODO: LOG this exception
		}
		return date;
	}


	public static List<Date> getItemValueDates(Document doc, String field, boolean dateOnly) {
		// Returns null when the item is invalid or any step throws; otherwise values that cannot
		// be converted are skipped, so the list can be empty.
		try {
			if (checkItemValidity(doc, field) == false) {
				return null;
			}
			// With Java dates preferred, date items come back as java.util.Date, which
			// getDateFromObject passes through unchanged.
			doc.setPreferJavaDates(true);
			List<Date> dateList = new ArrayList<>();
			List<Object> dateObjectList = doc.<Object>getItemValue(field);
			for (Object dateObject: dateObjectList) {
				Date date = getDateFromObject(dateObject);
				if (date != null) {
					dateList.add(date);
				}
			}
			return dateList;
		} catch(Exception ex) {
		
		}
		return null;
	}
	
	public static DateTime getItemValueDateTime(Document doc, String field) {
		// Only the first value of the item is used. A DateTime is returned as it is; any other
		// value is parsed from the item's text by the session, and a result that has no Java date
		// is treated as unparsable and gives null.
		if (checkItemValidity(doc, field) == false) {
			return null;
		}

		Session session = EndeavourUtil.getSession();
		DateTime dateTime;
		try {
			// An item with no values makes get(0) throw, which sends control into the text-pattern
			// fallback below.
			Object dateObj = doc.<Object>getItemValue(field).get(0);
			if (dateObj instanceof DateTime) {
				dateTime = (DateTime)dateObj;
			} else {
				String dateString = doc.getItemValueString(field);
				dateTime = session.createDateTime(dateString);
				Date dateValidation = dateTime.toJavaDate();
				if (dateValidation == null) {
					dateTime = null;
				}
			}
		} catch(Exception ex)	{
			// The fallback reads two-digit month and day, a four-digit year and a 12-hour clock
			// with an AM/PM marker, in the default zone. Any failure here gives null.
			try	 {
				String dateString = NullUtil.toString(doc.getItemValueString(field));
				DateTimeFormatter dtf = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a");
				LocalDateTime localDateTime = LocalDateTime.parse(dateString, dtf);
				Date date = Date.from(localDateTime.atZone(NullUtil.DEFAULT_ZONEID).toInstant());
				dateTime = session.createDateTime(date);	
			} catch(Exception ex2) {
				dateTime = null;
			}			
		}
		return dateTime;
	}

	/**
	 * On a document, checks to see if a field contains a valid date object, falling back to parsing
	 * a text value. Returns Date object
	 *
	 * @param doc Document of interest
	 * @param field Field name to check
	 * @param dateOnly if true clears time of day values
	 * @return Date object from the field
	 */
	public static Date getItemValueDate(@NonNull Document doc, @NonNull String field, boolean dateOnly) {
		// A typed read is tried first; if it fails or gives null, the item text is parsed with the
		// US date format. Any later failure ends in null, and so does an invalid item.
		@Nullable Date date = null;
		try {
			if (checkItemValidity(doc, field) == false) {
				return null;
			}
			date = doc.getItemValue(field, Date.class);
		} catch (Exception ex) {	
		}
		
		try {
			if (date == null) {
				String dateString = NullUtil.toString(doc.getItemValueString(field));
				if (EndeavourStrings.isNotEmpty(dateString)) {
					@NonNull LocalDate localDate = LocalDate.from(EndeavourDates.US_DATE.parse(dateString));
					date = EndeavourDates.getDate(localDate);				
				}
			}
			
			// dateOnly moves the value to midnight of the same day in the default zone; for
			// example, 15:40 on some day becomes 00:00 on that day.
			if (date != null && dateOnly) {
				LocalDate localDate = LocalDate.from(date.toInstant().atZone(NullUtil.DEFAULT_ZONEID));
				date = Date.from(localDate.atStartOfDay().atZone(NullUtil.DEFAULT_ZONEID).toInstant());
			}
			
			return date;

		} catch (Exception ex2) {	
		}
		
		return null;
	}
	
	public static String getItemValueMultiLine(@NonNull Document doc, @NonNull String field) {
		// Uses the platform line separator, so the joined text differs between Windows and other
		// hosts.
		String lineSep = System.lineSeparator();
		return getItemValueMultiLine(doc, field, lineSep);
	}
	
	public static String getItemValueMultiLine(@NonNull Document doc, @NonNull String field, @NonNull String separator) {
		// Joins all text values with the separator; for example, ["a", "b"] with ", " gives "a,
		// b". A missing item gives null, and an item with no values gives "".
		if (checkItemValidity(doc, field) == false) {
			return null;
		}

		List<String> itemText = NullUtil.getItemValues(doc, field, String.class);
		String value;
		if (itemText == null || itemText.isEmpty()) {
			value = "";
		} else {
			value = String.join(separator, itemText);
		}
		
		return value;
	}
	
	@Deprecated
	public static int getColAsInteger(ViewEntry viewEntry, int column) {
		try {
			return ((Double) viewEntry.getColumnValues().get(column)).intValue();
		} catch (Exception e) {
			return 0;
		}
	}
	
	@Deprecated
	public static double getColAsDouble(ViewEntry viewEntry, int column) {
		// Any failure, including a non-Double column value, gives 0.0.
		try {
			return (Double) viewEntry.getColumnValues().get(column);
		} catch (Exception e) {
			return 0.0d;
		}
	}
	
	@Deprecated
	public static DateTime getColAsDateTime(ViewEntry viewEntry, int column, boolean dateOnly) {
		try {
			DateTime dateTime = (DateTime) viewEntry.getColumnValues().get(column);
			// setAnyTime changes the DateTime object itself, so its time part is cleared on the
			// value that is returned.
			if (dateOnly) {
				dateTime.setAnyTime();
			}
			return dateTime;
		} catch (Exception e) {
			return null;
		}
	}
	
	@Deprecated
	public static Date getColAsDate(ViewEntry viewEntry, int column, boolean dateOnly) {
		// Gives null whenever the column value is not a DateTime or cannot be read.
		DateTime dateTime = getColAsDateTime(viewEntry, column, dateOnly);
		if (dateTime == null) {
			return null;
		} else {
			return dateTime.toJavaDate();
		}
	}
	
	public static RichTextItem getRichTextItem(Document doc, String fieldName) {
		// Does not replace a text item, so a plain-text field gives null.
		return getRichTextItem(doc, fieldName, false);
	}
	
	/**
	 * A missing item is created; a text item is replaced by an empty rich-text item only when
	 * recreateIfText is true, and gives null otherwise. Any other item type is cast, and a type
	 * that cannot be cast is logged and gives null. The item is created in memory only, since
	 * nothing here saves the document.
	 */
	public static RichTextItem getRichTextItem(Document doc, String fieldName, boolean recreateIfText) {
		RichTextItem richTextItem;
		try {
			if (doc == null) {
				return null;
			}
			Item item = doc.getFirstItem(fieldName);
			if (item != null) {
				if (Item.Type.TEXT.equals(item.getTypeEx())) {
					if (recreateIfText) {
						// Removing first means any existing text content is discarded, not
						// converted.
						doc.removeItem(fieldName);
						richTextItem = doc.createRichTextItem(fieldName);
					} else {
						richTextItem = null;
					}
				} else {
					richTextItem = (RichTextItem) doc.getFirstItem(fieldName);
				}
			} else {
				richTextItem = doc.createRichTextItem(fieldName);
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			richTextItem = null;
		}
		
		return richTextItem;
	}
	
	/**
	 * Covers the nulls from getRichTextItem, such as a text item kept as text, by creating a new
	 * item with the same name. doc must not be null here.
	 */
	public static RichTextItem getRichTextItemOrCreate(Document doc, String fieldName, boolean recreateIfText) {
		@Nullable RichTextItem item = getRichTextItem(doc, fieldName, recreateIfText);
		if (item == null) {
			return doc.createRichTextItem(fieldName);
		} else {
			return item;
		}
	}
	
	public static void setFieldValue(net.pribeno.endeavour60.Document document, String fieldName, Object value, boolean save) {
		// Reopens the document by UNID from the reference. The new value is persisted only when
		// save is true; otherwise this method does not write it.
		String dbPath = document.getDbPath();
		if (dbPath == null || dbPath.isEmpty() == true) {
			throw EndeavourUtil.errorUnexpectedEmpty(document, "dbPath");
		}
		Session session = EndeavourUtil.getSession();
		Database db = EndeavourUtil.getDatabaseNonnull(session, dbPath);
		Document doc = db.getDocumentByUNID(document.getUnid());

		doc.replaceItemValue(fieldName, value);
		if (save) {
			doc.save(true, false);
		}
	}
	
	public static String httpLogin() {
		// Throws IllegalStateException when called outside an HTTP request.
		HttpServletRequest request = EndeavourUtil.getCurrentHttpServletRequest().orElseThrow(()-> new IllegalStateException("Unable to locate current servlet request"));

		return httpLogin(request);
	}
	
	/**
	 * Joins every request cookie as name=value followed by a semicolon; for example, cookies A=1
	 * and B=2 give "A=1;B=2;". No cookies gives an empty string, and values are copied without any
	 * encoding.
	 */
	public static String httpLogin(HttpServletRequest request) {
		String cookieString;
		Cookie[] cookies = request.getCookies();
		StringBuilder cookieBuilder = new StringBuilder();
		
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				cookieBuilder.append(cookie.getName());
				cookieBuilder.append('=');
				cookieBuilder.append(cookie.getValue());
				cookieBuilder.append(';');
			}
		}
		cookieString = cookieBuilder.toString();
		
		return cookieString;
	}
	
	public static @NonNull String getRichTextAsHtml(Document doc, String fieldName) {
		String bodyText;
		
		try {
			// Fields are stored either as classic rich text or as MIME, depending on the editor
			// used to create them. A MIME entity on the field means the MIME form is in use.
			org.garvovo.domino.Document odoc = doc;
			// MIME entities are only reachable through the lotus API, so the document is converted
			// by the wrapper factory first.
			lotus.domino.Document lotusDoc = EndeavourDominoUtil.getWrapperFactory().toLotus(odoc);
			MIMEEntity itemMime = lotusDoc.getMIMEEntity(fieldName);

			try {
				if (itemMime == null) {
					Item bodyItem = doc.getFirstItem(fieldName);
					if (bodyItem != null) {
						if (bodyItem.getTypeEx() == Item.Type.RICHTEXT) {							
							RichTextItem body = (RichTextItem) doc.getFirstItem(fieldName);
							int odaBuild = VersionBean.get().getOdaMajorVersion();
							// An unknown ODA build is treated as 10+
							if (doc.getAncestorSession().getNotesVersion().startsWith("Release 9.") == false && (odaBuild >= 10 || odaBuild <= 0)) {
		        				bodyText = body.convertToHTML(new Vector<>());
		        			} else {
		        				bodyText = NullUtil.format("<pre class=\"wrappedText\">{0}</pre>", escapeHtml(NullUtil.toString(body.getUnformattedText())));
		        			}
						} else {
							// A non-rich-text item is rendered as escaped text inside the same
							// wrapping pre element.
							bodyText = NullUtil.format("<pre class=\"wrappedText\">{0}</pre>", escapeHtml(NullUtil.toString(bodyItem.getText())));
						}
					} else {
						bodyText = "";
					}
				} else {
					String contentType = itemMime.getContentType();
					// For multipart content, the entities after the root are walked in order, and
					// only parts with the html subtype are kept and joined. Non-multipart content
					// is returned as the root's text without escaping.
					if ("multipart".equals(contentType)) {
						MIMEEntity nextMime;
						StringBuilder bodyTextBuilder = new StringBuilder();
						String partText;
						String subType;
						for (nextMime = itemMime.getNextEntity(); nextMime != null; nextMime = nextMime.getNextEntity()) {
							partText = nextMime.getContentAsText();
							subType = nextMime.getContentSubType();
							if (partText != null && "html".equals(subType)) {

								// Base64-encoded parts are decoded and read as UTF-8 before they
								// are appended.
								if (MIMEEntity.ENC_BASE64 == nextMime.getEncoding()) {
									partText = new String(Base64.getDecoder().decode(partText), NullUtil.UTF_8);							
								}
								bodyTextBuilder.append(partText);
							}
						}
						bodyText = bodyTextBuilder.toString();
					} else {
						bodyText = itemMime.getContentAsText();
					}
				}
			} finally {				
				// Runs on every path so that MIME entities opened above are closed even when
				// reading fails.
				doc.closeMIMEEntities();
			}
		} catch (NotesException e) {
			throw new RuntimeException(e);
		}
		
		String body = NullUtil.toString(bodyText);
		// CRLF line breaks become LF, so callers see one line-ending style whichever branch
		// produced the text.
		return body.replace("\r\n", "\n");
	}
	
	/**
	 * Escapes the five HTML-significant characters; for example, a<b & "c" becomes a&lt;b &amp;
	 * &quot;c&quot;.
	 */
	private static String escapeHtml(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c); break;
			}
		}
		return sb.toString();
	}
	
	/**
	 * Initializes the CMSDocument cache if it has not been initialized yet.
	 * @return a Future that will resolve to the cache
	 */
	public static synchronized Future<ListValuedMap<String, @NonNull Class<?>>> initCMSDocumentCache() {
		// Every call submits a task, but the task builds the map only once under CMSDOC_CACHE_LOCK
		// and later tasks just return it. The task must not lock on the class, because
		// getCMSDocumentCache holds that monitor while it waits for this future.
		return RuntimeEnvironment.current().getExecutorService().submit(
				()->{
					synchronized(CMSDOC_CACHE_LOCK) {
						if (CMSDocumentUtil.cmsDocumentCache == null) {
							// The class scan runs inside doPrivileged, so it uses this code's own
							// permissions rather than those of the caller.
							CMSDocumentUtil.cmsDocumentCache = AccessController.doPrivileged(
									(PrivilegedAction<ListValuedMap<String, Class<?>>>)()-> 
							{
								// The package name is turned into a path prefix, so
								// "net.pribeno.endeavour60.forms" becomes
								// "net/pribeno/endeavour60/forms", which is the form streamClasses
								// is given here.
								String basePackage = CMSDocumentUtil.class.getPackage().getName().replace('.', '/');
								ListValuedMap<String,@NonNull Class<?>> result = MultiMapUtils.newListValuedHashMap();

								// Keeps CMSDocument subclasses that carry FormInfo, and maps every
								// form name listed in the annotation to the class, so one class
								// can sit under several names and one name can hold several
								// classes. The stream is made sequential because the multimap is
								// not thread-safe.
								RuntimeEnvironment.current()
										.streamClasses(null, basePackage)// net.pribeno.endeavour60.forms
										.filter(CMSDocument.class::isAssignableFrom)
										.filter(c-> c.isAnnotationPresent(FormInfo.class))
										.sequential()
										.forEach(clazz->{
											FormInfo ann = clazz.getAnnotation(FormInfo.class);
											String[] formNames = ann.formName();
											for (String formName : formNames) {
												result.put(formName, clazz);
											}
										});

								return result;
							});
						}

						return CMSDocumentUtil.cmsDocumentCache;
					}
			});
		
	}
	
	/**
	 * Synchronized getter for the CMSDocument cache map. Blocks until cache is initialized.
	 * @return CMSDocumentCache
	 */
	public static synchronized @NonNull ListValuedMap<String, @NonNull Class<?>> getCMSDocumentCache() {
		try {
			// Waits for the build; a failed or interrupted build surfaces as a RuntimeException.
			return Objects.requireNonNull(initCMSDocumentCache().get(), "CMSDocumentCache initialization returned null");
		} catch (ExecutionException | InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
	
	
	public static Collection<Class<CMSDocument>> getCMSDocumentClasses() {
		// A class mapped under several form names appears only once because the result is
		// collected into a set.
		Collection<Class<CMSDocument>> classCollection = getCMSDocumentCache().values()
			  .stream()
			  .filter(CMSDocument.class::isAssignableFrom)
			  .map(clazz->(Class<CMSDocument>)clazz)
			  .collect(Collectors.toSet());
		
		return classCollection;
	}
	
	public static Class<CMSDocument> getDocumentClassById(@NonNull String id, @NonNull DbKey dbKey) {
		// The form name is read from the document's Form item and resolved against the cache for
		// this database key.
		Document doc = dbKey.getDocumentByDocID(id);
		String formName = doc.getItemValueString("Form");
		return getDocumentClass(formName, dbKey);
	}
	
	/**
	 * Walks the classes listed for the form name in cache order and skips secondary forms. A FIXED
	 * class whose first key matches returns at once; a MULTIPLE class with any matching key
	 * replaces the current pick; an ANY class is taken only if nothing is picked yet. For example,
	 * [AnyDoc(ANY), MultiDoc(MULTIPLE with keys X, Y)] with key Y gives MultiDoc, and with key Z
	 * gives AnyDoc. An unknown name gives null.
	 */
	public static Class<CMSDocument> getDocumentClass(String formName, DbKey dbKey) {
		ListValuedMap<String, Class<?>> docTypes = getCMSDocumentCache();
		Class<?> typeClass = null;
		List<Class<?>> typeList = docTypes.get(formName);
		for (Class<?> type : typeList) {
			if (type == null) {
				continue;
			}
			
			FormInfo ann;
			try {
				ann = type.getAnnotation(FormInfo.class);
			} catch (Exception e) {
				ann = null;
			}
			if (ann == null) {
				continue;
			}
			if (ann.secondaryForm() == true) {
				//Don't process secondary forms
				continue;
			}
			switch (ann.dbKeyType()) {
				case FIXED :
					// Only the first declared key is compared for FIXED types, and an empty key
					// array would throw here.
					DbKey typeDbKey = ann.dbKey()[0];
					if (typeDbKey.equals(dbKey)) {
						return (Class<CMSDocument>) type;
					}
					break;
				case MULTIPLE :
					for (DbKey annKey : ann.dbKey()) {
						if (annKey.equals(dbKey)) {
							typeClass = type;
						}
					}
					break;
				case ANY :
					if (typeClass == null) {
						typeClass = type;
					}
					break;
				default :
					// Shouldn't get here
					break;
			}
		}
		return (Class<CMSDocument>) typeClass;
	}
	
	/**
	 * Checks the form name, file path, DbKey for that path and UNID in turn, then builds a
	 * reference and picks the class through getDocumentClass. With no matching class a
	 * GenericDocument is returned.
	 */
	public static <T extends CMSDocument> T getCMSDocument(@NonNull Document doc) throws InstantiationException, IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		EndeavourUtil.assertNotEmpty(doc, CMSDocumentUtil.class.getSimpleName() + ".getCMSDocument", "doc");
		
		String formName = doc.getItemValueString("Form");
		if (EndeavourStrings.isEmpty(formName)) {
			throw new IllegalArgumentException("doc has an empty form name");
		}
		
		String dbPath = doc.getParentDatabase().getFilePath();
		if (dbPath == null) {
			throw new IllegalArgumentException("doc has no database file path");
		}
		DbKey dbKey = DbKey.valueForPath(dbPath).orElseThrow(() -> new IllegalArgumentException("Unable to find DbKey for path: " + dbPath));
		
		String unid = doc.getUniversalID();
		if (unid == null) {
			throw new IllegalArgumentException("doc has no universal ID");
		}
		
		net.pribeno.endeavour60.Document document = new net.pribeno.endeavour60.Document(unid, dbKey.getDatabasePath());
		Class<CMSDocument> clazz = getDocumentClass(formName, dbKey);
		
		if (clazz == null) {
			return (T)new GenericDocument(document);
		} else {
			T result;
			try {
				// A constructor taking the document reference is preferred; without one, the
				// public no-argument constructor is used and the reference is not passed in.
				Constructor<CMSDocument> constructor = clazz.getConstructor(net.pribeno.endeavour60.Document.class);
				result = (T)constructor.newInstance(document);
			} catch (NoSuchMethodException | SecurityException e) {				
				Constructor<?> constructor = clazz.getConstructor();
				result = (T)constructor.newInstance();
			}
			return result;
		}
	}
	
	/**
	 * Callers use this to return null instead of reading a blank name, a missing item, or an item
	 * that reports no name.
	 */
	private static boolean checkItemValidity(Document doc, String name) {
		if (EndeavourStrings.isEmpty(name)) {
			return false;
		}
		Item item = doc.getFirstItem(name);
		if (item == null) {
			return false;
		}

		String reportedName = item.getName();
		if (EndeavourStrings.isEmpty(reportedName)) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Searches declared fields up the superclass chain recursively, so a field declared in a
	 * grandparent is found after two steps. Running past the top of the hierarchy logs the error
	 * and throws.
	 */
	public static @NonNull Field getField(Class<?> clazz, String fieldName) {
		Field field;
		try {
			field = clazz.getDeclaredField(NullUtil.toString(fieldName));
		} catch (NoSuchFieldException | SecurityException e) {
			Class<?> parentClass = clazz.getSuperclass();
			if (parentClass == null) {
				EndeavourUtil.logException(e);
				throw new RuntimeException(e);
			}
			return getField(parentClass, fieldName);
		}
		return EndeavourUtil.assertNotNullType(field, Field.class, CMSDocumentUtil.class, "field");
	}
	
	/**
	 * Returns the Column value when it is non-empty and otherwise the Java field name; for
	 * example, a field title marked Column("Subject") gives "Subject", and one with an empty value
	 * gives "title". A field without Column gives "".
	 */
	public static @NonNull String getFieldName(Field field) {		
		Column column;
		try {
			column = field.getAnnotation(Column.class);
		} catch (Exception e) {
			column = null;
		}
		if (column == null) {
			return "";
		}
		String fieldName = column.value();
		if (fieldName != null && EndeavourStrings.isEmpty(fieldName) == false) {
			return fieldName;
		} 
		return EndeavourUtil.assertNotEmpty(field.getName(), CMSCommonRoutines.class, "field.name");
		 
	}
	
	/**
	 * Opens access to the field only for the read and restores the earlier flag in finally. Access
	 * failures give null, and the cast is unchecked, so a type mismatch only fails where the
	 * caller uses the value.
	 */
	public static <T> @Nullable T getFieldValue(Field field, CMSDocument document, Class<?> clazz) {
		boolean accessible = field.isAccessible();
		try {
			field.setAccessible(true);
			T value = (T) field.get(document);
			return value;
		} catch (IllegalArgumentException | IllegalAccessException e) {
			return null;
		} finally {
			field.setAccessible(accessible);
		}		
	}
	
	/**
	 * Only FIXED types have a single default form; the first listed name is returned, and an empty
	 * list, an empty name or any other key type raises IllegalStateException.
	 */
	public static @NonNull String getDocumentFormName(Class<?> clazz) {			
		FormInfo formInfo = EndeavourUtil.assertNotEmpty(clazz.getAnnotation(FormInfo.class), CMSDocumentUtil.class, "FormInfo");
		if (formInfo.dbKeyType() == DbKeyType.FIXED) {			
			String[] formNames = formInfo.formName();
			if (formNames.length < 1) {
				throw new IllegalStateException("@FormInfo formName is empty");
			}
			String formName = formNames[0];
			if (formName == null || EndeavourStrings.isEmpty(formName)) {
				throw new IllegalStateException("@FormInfo formName is empty");
			}
			return formName;
		} else {
			throw new IllegalStateException("Unable to automatically determine DB key for " + formInfo.dbKeyType() + " DbKey type");
		}
	}
	
	public static boolean isDocumentForForm(Document doc, Class<?> clazz) {
		// AnyForm classes match every document before the form and database are even checked.
		if (clazz.isAnnotationPresent(AnyForm.class)) {
			//This class is approved for use on any form
			return true;
		}
		
		String docFormName = EndeavourUtil.assertNotEmpty(doc.getItemValueString("Form"), CMSDocumentUtil.class, "Form");
		// A voided document is judged by its pre-void form name kept in OldForm.
		if ("Void".equals(docFormName) || docFormName.startsWith("Void")) {
			docFormName = doc.getItemValueString("OldForm");
		}
		
		Database db = EndeavourUtil.assertNotEmpty(doc.getAncestorDatabase(), CMSDocumentUtil.class, "db");
		
		DbKey docDbKey = DbKey.valueForDatabase(db);
		
		FormInfo formInfo;
		try {
			formInfo = EndeavourUtil.assertNotEmpty(clazz.getAnnotation(FormInfo.class), CMSDocumentUtil.class, "FormInfo");
		} catch (IllegalStateException e) {
			//For now, let's assume that this is by design and doesn't cause an error.
			//TODO: Eventually, enforce that any class extending CMSDocument must have @FormInfo or @AnyForm annotation
			EndeavourUtil.logMessage(Level.FINER, "No FormInfo annotation found for " + clazz.getName() + ". Assuming that this is a generic form type and it's fine.", new Throwable());
			// A class with no FormInfo is accepted for every document; the event is logged at
			// FINER with a stack trace.
			return true;
		}
		// Both conditions must hold: the document's database key must be one of the annotation's
		// keys, and its form name must be one of the annotation's names.
		if (Arrays.stream(formInfo.dbKey()).anyMatch(dbKey -> docDbKey.equals(dbKey))) {
			String myFormName = docFormName;
			return Arrays.stream(formInfo.formName()).anyMatch(formName -> myFormName.equals(formName));
		} else {
			return false;
		}
	}
	
	/**
	 * Only the first value is examined, so ["", "x"] counts as blank, while a numeric 0 does not.
	 */
	public static boolean isFieldBlank(Document doc, String fieldName) {
        List<Object> fieldValues = doc.getItemValue(fieldName);
		return fieldValues == null || fieldValues.isEmpty() || fieldValues.get(0) == null || "".equals(fieldValues.get(0));
	}
	
	public static void loadSingleField(@NonNull CMSDocument form, @NonNull DbKey dbKey, @NonNull String docId, @NonNull String fieldName) throws CMSDocumentException {
		// Loads the document by DocID through the key, then delegates.
		Document doc = dbKey.getDocumentByDocID(docId);
		loadSingleField(form, doc, fieldName);
	}
	
	public static void loadSingleField(@NonNull CMSDocument form, @NonNull Document doc, @NonNull String fieldName) throws CMSDocumentException {
		// unid and dbPath are set directly, and editable and removable are computed by the access
		// check. Any other common name loads the whole common set, which is why those names never
		// go through reflection.
		switch (fieldName) {
			case "unid": {
				form.setUnid(doc.getUniversalID());
				break;
			} case "dbPath": {
				form.setDbPath(doc.getParentDatabase().getApiPath());
				break;
			} case "editable":
			case "removable": {
				form.determineDocumentAccess(doc);
				break;
			} default : {
				Class<?> formClass = form.getClass();
				// Load common fields in one fell swoop
				Set<String> commonFieldList = new HashSet<>(Arrays.asList("unid", "dbPath", "editable", "removable",
						"docId", "author", "noteId", "form", "docLastModified", "projectNo", "projectName",
						"projectDocId", "projectText", "companyNo", "companyName", "companyDocId", "divisionNo",
						"divisionName", "divisionDocId"));
				if (commonFieldList.contains(fieldName)) {
					loadCommonFields(form, doc);
					break;
				}

				// Declared fields of the form class are tried first, then only its direct
				// superclass, so a field two levels up raises CMSDocumentException. The field must
				// have persistence metadata, or requireNonNull throws.
				try {
					Field field = formClass.getDeclaredField(fieldName);
					DominoPersistenceAdapter.FieldInfo fieldInfo = Objects.requireNonNull(DominoPersistenceAdapter.FieldInfo.forField(field));
					fieldInfo.loadFromDocument(form, doc, null);
				} catch (SecurityException se) {
					throw new CMSDocumentException(se, form);
				} catch (NoSuchFieldException nse) {
					// See if we have an inherited field
					Class<?> formSuperClass = formClass.getSuperclass();
					if (formSuperClass == null) {
						throw new CMSDocumentException(nse, form);
					} else {
						try {
							Field field = formSuperClass.getDeclaredField(fieldName);
							DominoPersistenceAdapter.FieldInfo fieldInfo = Objects.requireNonNull(DominoPersistenceAdapter.FieldInfo.forField(field));
							fieldInfo.loadFromDocument(form, doc, null);
						} catch (NoSuchFieldException | SecurityException e) {
							throw new CMSDocumentException(e, form);
						}
					}
				}
				break;
			}
		}
	}
	
	public static void loadFieldList(@NonNull CMSDocument form, @NonNull Document doc, List<String> fieldList) throws CMSDocumentException {
		loadFieldList(form, doc, fieldList, true);
	}
	
	public static void loadFieldList(@NonNull CMSDocument form, @NonNull Document doc, List<String> fieldList, boolean determineAccess) throws CMSDocumentException {
		// A null or empty list loads only the common fields, UNID and path, plus access when
		// asked.
		if (fieldList == null || fieldList.isEmpty()) {
			form.loadCommonFields(doc);
			form.setUnid(doc.getUniversalID());
			form.setDbPath(doc.getParentDatabase().getApiPath());
			if (determineAccess == true) {
				form.determineDocumentAccess(doc);
			}
			return;
		}
		Class<?> formClass = form.getClass();
		// Load common fields in one fell swoop
		Set<String> loadedFieldList = new HashSet<>(Arrays.asList("unid", "dbPath", "editable", "removable", "docId",
				"author", "noteId", "form", "docLastModified", "projectNo", "projectName", "projectDocId", "projectText",
				"companyNo", "companyName", "companyDocId", "divisionNo", "divisionName", "divisionDocId"));
		// Common names are filtered out because loadCommonFields runs after the per-field loads in
		// any case.
		List<String> fieldsToLoadList = fieldList.stream().filter(field -> !loadedFieldList.contains(field))
				.collect(Collectors.toList());

		// Example: ["docId", "amount"] with amount marked Column loads amount and then the common
		// fields; ["amount", "notes"] where notes lacks Column triggers a full reload. A list made
		// only of common names passes the check as empty and loads only the common fields.
		if (isFieldListJPA(formClass, fieldsToLoadList) == true) {
			for (String fieldName : fieldsToLoadList) {
				Field field;
				try {
					field = formClass.getDeclaredField(Objects.requireNonNull(fieldName));
				} catch (NoSuchFieldException | SecurityException e) {
					throw new CMSDocumentException(e, form);
				}
				DominoPersistenceAdapter.FieldInfo fieldInfo = Objects.requireNonNull(DominoPersistenceAdapter.FieldInfo.forField(field));
				fieldInfo.loadFromDocument(form, doc, null);
			}
			form.loadCommonFields(doc);
			form.setUnid(doc.getUniversalID());
			form.setDbPath(doc.getParentDatabase().getApiPath());
			if (determineAccess == true) {
				form.determineDocumentAccess(doc);
			}
		} else {
			// If not all fields are marked as JPA fields (eg @Column
			// annotation) then do a full document load
			form.reloadDocument(doc);
		}
		
	}
	
	public static void loadFieldList(@NonNull CMSDocument form, @NonNull DbKey dbKey, @NonNull String docId, List<String> fieldList, boolean determineAccess) throws CMSDocumentException {
		// Looks the document up by DocID through the key, then applies the field-list rules.
		Document doc = dbKey.getDocumentByDocID(docId);
		loadFieldList(form, doc, fieldList, determineAccess);
	}
	
	public static void loadFieldList(@NonNull CMSDocument form, @NonNull DbKey dbKey, @NonNull String docId, List<String> fieldList) throws CMSDocumentException {
		// Access is determined by default.
		loadFieldList(form, dbKey, docId, fieldList, true);
	}
	
	public static void loadCommonFields(@NonNull CMSDocument form, @NonNull Document doc) {
		// Access is determined by default.
		loadCommonFields(form, doc, true);
	}
	
	public static void loadCommonFields(@NonNull CMSDocument form, @NonNull Document doc, boolean determineAccess) {
		// The common fields are loaded first, then the UNID and the API path of the parent
		// database, with the access check last and only when requested.
		form.loadCommonFields(doc);
		form.setUnid(doc.getUniversalID());
		form.setDbPath(doc.getParentDatabase().getApiPath());
		if (determineAccess == true) {
			form.determineDocumentAccess(doc);
		}
	}
	
	/**
	 * Gives true only when every name is a field declared on formClass itself and carries Column;
	 * an empty list gives true. An unknown or inherited name raises CMSDocumentException, not
	 * false.
	 */
	public static boolean isFieldListJPA(Class<?> formClass, List<String> fieldList) throws CMSDocumentException {
		for (String fieldName : fieldList) {
			Field field;
			try {
				field = formClass.getDeclaredField(Objects.requireNonNull(fieldName));
			} catch (NoSuchFieldException | SecurityException e) {
				throw new CMSDocumentException(e);
			}

			Column column;
			try {
				column = field.getAnnotation(Column.class);
			} catch (Exception e) {
				column = null;
			}
			
			if (column == null) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Uploads a file
	 * @param doc Document to upload
	 * @param fieldName Rich Text Item to upload to
	 * @param file Instance of java.nio.file.Path to file to upload
	 * @param fileName User-friendly name for the file (this does not have to match the name on disk)
	 * @param singleFile true = replace the existing attachement for this field
	 * @return true when the file was uploaded
	 * @throws UncheckedIOException if moving the file fails
	 */
	public static boolean uploadFileFromDiskUnchecked(@NonNull Document doc, String fieldName, Path file,  String fileName, boolean singleFile) {
		// A false result becomes IllegalStateException and an IOException becomes
		// UncheckedIOException, so a normal return always means the file was attached.
		try {
			if (uploadFileFromDisk(doc, fieldName, file, fileName, singleFile) == false) {
				throw new IllegalStateException(NullUtil.format("Unable to upload file {0} for document {1}", fileName, doc.getUniversalID()));
			} else {
				return true;
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static boolean uploadFileFromDisk(@NonNull Document doc, String fieldName, Path file,  String fileName, boolean singleFile) throws IOException {
		// A missing file is logged at FINE and gives false. Otherwise the file is renamed to the
		// user-facing name in its own directory, embedded, compacted and moved back, and the
		// document itself is not saved here.
		if(!Files.exists(file)) {
			EndeavourUtil.logMessage(Level.FINE, "Failed to find file " + fileName + " (" + file.getFileName().toString() + ")", new Throwable());	
			return false;
		}
		
		Path originalFile = file;
		Path parent = file.getParent();
		if(parent==null){
			throw new IllegalArgumentException("file must have a parent directory");
		}
		
		// A name without any dot gets an extension detected from the file content.
		String renameToFileName = addFileExtension(file, fileName);
		
		Path userFile = getFilePath(parent, renameToFileName);
		// REPLACE_EXISTING overwrites any file already holding the user-facing name in that
		// directory. If embedding later throws, the file stays under the new name.
		Files.move(file, userFile, StandardCopyOption.REPLACE_EXISTING);
		// The file is renamed so that it is attached under the user-friendly name
		
		RichTextItem notesField = Objects.requireNonNull(getRichTextItemOrCreate(doc, fieldName, true));
		
		// With singleFile, every existing embedded object in the item is removed first, so the new
		// file is the only one left.
		if (singleFile) {
			// Remove any old embedded objects
			List<EmbeddedObject> emObjList = notesField.getEmbeddedObjects();
	
			if (emObjList != null) {
				for(EmbeddedObject emObj : emObjList){
					emObj.remove();
				}  
			}
		}
	
		// The attachment takes its name from the renamed file on disk, which is why the rename
		// above must happen first.
		notesField.embedObject(EmbeddedObject.EMBED_ATTACHMENT, "", userFile.toAbsolutePath().toString(), null);
		notesField.compact();
		// Moving the file back leaves the caller's path pointing at the file again.
		Files.move(userFile, originalFile, StandardCopyOption.REPLACE_EXISTING);
		
		return true;	
	}
	
	/**
	 * Works like uploadFileFromDisk but does not move the file back; the renamed path is returned,
	 * and the file stays there for the caller to manage. A missing file gives an empty Optional,
	 * and a failed rename throws UncheckedIOException.
	 */
	public static Optional<@NonNull Path> uploadFileFromDiskSafe(@NonNull Document doc, String fieldName, Path file,  String fileName, boolean singleFile) {
		if(!Files.exists(file)) {
			EndeavourUtil.logMessage(Level.FINE, "Failed to find file " + fileName + " (" + file.getFileName().toString() + ")", new Throwable());
			return Optional.empty();
		}
		
		Path parent = file.getParent();
		if(parent==null){
			throw new IllegalArgumentException("file must have a parent directory");
		}
		
		String renameToFileName = addFileExtension(file, fileName);
		
		Path userFile = getFilePath(parent, renameToFileName);
		try {
			Files.move(file, userFile, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException ioe) {
			throw new UncheckedIOException(ioe);
		}
		
		// The file is renamed so that it is attached under the user-friendly name
		
		RichTextItem notesField = Objects.requireNonNull(getRichTextItemOrCreate(doc, fieldName, true));
		
		if (singleFile) {
			// Remove any old embedded objects
			List<EmbeddedObject> emObjList = notesField.getEmbeddedObjects();
	
			if (emObjList != null) {
				for(EmbeddedObject emObj : emObjList){
					emObj.remove();
				}  
			}
		}
	
		notesField.embedObject(EmbeddedObject.EMBED_ATTACHMENT, "", userFile.toAbsolutePath().toString(), null);
		notesField.compact();
		
		return Optional.of(userFile);	
	}
	
	private static String addFileExtension(Path origFile, String fileName)  {
		// Any dot counts as having an extension, so a name such as "a.b" is kept as given.
		int dotPos = fileName.indexOf('.');
		
		if (dotPos < 0)  {
			// Tika detects the type from the file content, and the default MIME registry supplies
			// the extension with its leading dot; for example, "report" with PDF content becomes
			// "report.pdf". A detection failure appends ".unk".
			Tika tika = new Tika();
			try {
				MimeType mimeType = MimeTypes.getDefaultMimeTypes().forName(tika.detect(origFile.toFile()));

				return NullUtil.stringBuilder(fileName)
						.append(mimeType.getExtension())
						.toString();
			} catch (MimeTypeException | IOException e) {
				return NullUtil.stringBuilder(fileName)
						.append(".unk")
						.toString();
			} 
		}
		
		return fileName;
	}
	
	/**
	 * Accepts the name only if, after normalizing, it resolves directly inside the parent; for
	 * example, "report.pdf" is kept, while "sub/x.pdf" or "../x.pdf" fails the check. A name that
	 * fails the check or cannot be resolved is stripped of every character except letters, digits,
	 * underscore, dot and hyphen, so "../x.pdf" becomes "..x.pdf".
	 */
	private static Path getFilePath(Path parentDirectory, String fileName) {
		try {
			Path resolved = parentDirectory.resolve(fileName);
			// Only accept names that stay directly inside the parent directory
			if (parentDirectory.normalize().equals(resolved.normalize().getParent())) {
				return resolved;
			}
		} catch (Exception e) {
			// Fall back to a sanitized file name
		}
		String fixedFileName = fileName.replaceAll("[^a-zA-Z0-9_.-]", "");
		return parentDirectory.resolve(fixedFileName);
	}
	
	
	public static boolean uploadFile(@NonNull Document doc, @NonNull String fieldName, @Nullable FileAttachment newAttachment) {
		// The default adds the file next to any attachments already in the item.
		return uploadFile(doc, fieldName, newAttachment, false);
	}
	
	public static boolean uploadFile(@NonNull Document doc, @NonNull String fieldName, @Nullable FileAttachment newAttachment, boolean singleFile) {
		// A null attachment, a missing file or any exception during the upload, which is logged,
		// gives false.
		if (newAttachment != null && Files.exists(newAttachment.getPath()) == true) {
			try {
				String userFileName = newAttachment.getName();
				return uploadFileFromDisk(doc, fieldName, newAttachment.getPath(), userFileName, singleFile);
			} catch (Exception e) {
				EndeavourUtil.logException(e);
			}
		}
		return false;
	}

	public static <T extends CMSDocument> @NonNull Optional<T> constructCMSDocument(@NonNull Class<T> clazzParam,
			@NonNull DbKey dbKey,
			@NonNull String docId) throws CMSDocumentException {

		// An empty id gives an empty Optional before any lookup is made.
		if (EndeavourStrings.isEmpty(docId)) {
			return Optional.empty();
		}
		
		Document doc = dbKey.getDocumentByDocID(docId);
		Class<? extends T> clazz;
		// An abstract requested type is replaced by the class registered for the document's form
		// and this key.
		if (Modifier.isAbstract(clazzParam.getModifiers())) {
			//TODO: Handle this gracefully
			clazz = (Class<? extends T>)(Class)getDocumentClass(doc.getFormName(), dbKey);
		} else {			
			clazz = clazzParam;
		}
		try {
			Constructor<? extends T> cons = null;
			try {
				cons = clazz.getConstructor();
			} catch (NoSuchMethodException | SecurityException e) {
				//Do nothing
			}
			// The chosen class must have a public no-argument constructor, or
			// IllegalStateException is thrown.
			if (cons == null || Modifier.isPublic(cons.getModifiers()) == false) {
				throw new IllegalStateException("Unable to find a suitable public constructor for " + clazz.getName());
			}

			T document = Objects.requireNonNull(cons.newInstance());
			// A document that does not report itself as loaded after the reload gives an empty
			// Optional rather than a partly filled object.
			document.reloadDocument(doc);

			// TODO: Determine correct behavior when a document exists but doesn't match the desired CMSDocument type - maybe a scenario where the field list doesn't match.
			if (document.isLoaded() == false) {
				return Optional.empty();
			}

			return Optional.of(document);
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
				| SecurityException e) {
			// Reflection failures are wrapped together with the DocID and key.
			throw new CMSDocumentException(e, docId, dbKey);
		}
	}
	
	/**
	 * A default key exists only for FIXED types that declare at least one key, and then it is the
	 * first key; every other case gives an empty Optional.
	 */
	public static Optional<DbKey> getDefaultDbKey(Class<? extends CMSDocument> clazz) {
		FormInfo formInfo = clazz.getAnnotation(FormInfo.class);
		if (formInfo == null) {
			return Optional.empty();
		} else {
			if (formInfo.dbKeyType() == DbKeyType.FIXED) {
				DbKey[] keys = formInfo.dbKey();
				if (keys.length > 0) {
					return Optional.of(keys[0]);
				} else {
					return Optional.empty();
				}
			} else {
				return Optional.empty();
			}
		}
	}
}
