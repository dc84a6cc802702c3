/*
 * Bridges JSON and multipart REST payloads to CMSDocument forms: it loads forms by id, returns
 * them as JSON responses, and creates, updates, voids and bulk-creates documents from JSON text.
 * Incoming JSON is deserialized twice into the form class, one copy serving as the source and the
 * other as the target, and assignData and assignValue then copy each declared field through a
 * non-private getter and a matching setter found by reflection, with generateGetterName and
 * generateSetterName deriving the names. Create paths skip the UNID check, while update paths go
 * through validateJson and resetDocument, and parseJsonSafe further limits copying to keys present
 * in the JSON. Multipart handlers pull a json part and an optional file part into a temporary
 * file, pass both to the JSON methods, and delete the file afterwards. Smaller helpers parse ISO
 * dates, list MIME headers, resolve lists of ids and collect field metadata.
 */
package net.pribeno.endeavour60.services.util;

import jakarta.mail.BodyPart;
import jakarta.mail.Header;
import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMultipart;
import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.services.resources.NewDocumentResponse;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.resources.payload.AbstractChildParentPayload;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;

import org.apache.tika.mime.MimeTypeException;
import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;

/**
* Utility class for doing operations with forms, classes and renderings/parsings.
*/
public enum FormParsingUtils {

	; // no instances
	
	/**
	 * Returns a fresh instance when docId is null or empty, built through the public no-argument
	 * constructor (getConstructor finds only public ones), and otherwise loads the form by docId
	 * from the database named by dbKey. Reflection failures are wrapped in CMSDocumentException.
	 */
	public static <T extends CMSDocument> @NonNull T getFormByDocId(DbKey dbKey, String docId, final @NonNull Class<T> formClass, boolean loadAllFields) throws CMSDocumentException {
		if (dbKey == null) throw EndeavourUtil.errorIllegalEmptyArgument(FormParsingUtils.class, "dbKey"); // NON-NLS
		T instance;
		if ((docId == null) || docId.isEmpty()) {
			try {
				Constructor<T> constructor = formClass.getConstructor();
				instance = Objects.requireNonNull(constructor.newInstance());
			} catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
				throw new CMSDocumentException(e);
			}
		} else {
			instance = CMSDocument.getByDocId(docId, dbKey, formClass);
		}
		// With loadAllFields, every public no-argument method whose name starts with get is
		// invoked once and its result discarded, so only the getters' side effects matter; this
		// includes inherited ones such as getClass. A getter that throws aborts the whole call.
		if (loadAllFields) {
			for (Method method : formClass.getMethods()) {
				if (method.getName().startsWith("get") && (method.getParameterTypes().length == 0)) {// NON-NLS
					// getX method w/o parameters
					try {
						@SuppressWarnings("unused")
						Object unused = method.invoke(Objects.requireNonNull(instance));
					} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
						throw new CMSDocumentException(ex, instance);
					}
				}
			}
		}
		return EndeavourUtil.assertNotEmpty(instance, FormParsingUtils.class, "instance");
	}


	/**
	 * Loads the form by UNID, optionally forces all fields to load, and returns a 200 response
	 * whose entity is the JSON text; onlyUseExposedFields is passed through to
	 * EndeavourJson.toJson.
	 */
	public static Response getJson(final @NonNull DbKey dbKey, final @NotEmpty @NonNull String unid, final @NonNull Class<? extends CMSDocument> formClass, final boolean onlyUseExposedFields, final boolean loadAllFields) throws CMSDocumentException {
		CMSDocument form = Objects.requireNonNull(CMSDocument.getByUnid(unid, dbKey, formClass, true));
		if (loadAllFields) {
			form.loadAllFields();
		}
		String resultJson = EndeavourJson.toJson(form, onlyUseExposedFields, false);
		Response.ResponseBuilder builder = Response.ok();
		builder.type(MediaType.APPLICATION_JSON_TYPE).entity(resultJson);
		var response = builder.build();
		return response;
	}

	/**
	 * Scans every header of every body part; a header whose parameter name is json supplies the
	 * JSON text, and one named file is written to a temporary file. If several file parts arrive,
	 * each earlier temp file is deleted and only the last is attached. The finally block deletes
	 * the temp file whether creation succeeded or not, so the document must have consumed it by
	 * then.
	 */
	public static NewDocumentResponse createFromJson(final MimeMultipart bimp, Class<? extends CMSDocument> formClass, String attachmentFieldName) throws CMSDocumentException {
		String json = null;
		String clientFileName = null; // Filename the client had
		Path file = null;
		try {
			for (int i = 0; i < bimp.getCount(); i++) {
				BodyPart part = bimp.getBodyPart(i);
				for (Header header : FormParsingUtils.getHeaders(part)) {
					String value = header.getValue();
					String paramName = FileUtils.getParamName(value);
					if ("json".equals(paramName)) { // NON-NLS
						json = FileUtils.getParamValueFromMimePart(part);
					} else if ("file".equals(paramName)) { // NON-NLS
						if (file != null) {
							// Clean up after previous upload
							try {
								FileUtils.cleanUpTempFiles(file);
							} catch (Exception e) {
								EndeavourUtil.logException(e);
							}
						}
						// The document is created here only to obtain a fresh universal ID for the
						// temp-file call; nothing else in this method uses tempDoc.
						Database tempDb = EndeavourUtil.getDatabaseNonnull();
						Document tempDoc = tempDb.createDocument();
						String tempId = tempDoc.getUniversalID();
						clientFileName = FileUtils.getFilename(value);
						file = FileUtils.getFileFromMimePart(part, clientFileName, tempId);
					}
				}
			}
			// A missing json part raises a RuntimeException, which is not among the caught types
			// and so reaches the caller unwrapped, after the finally block has removed any temp
			// file.
			if (EndeavourStrings.isEmpty(json)) {
				throw new RuntimeException("No json was received."); // NON-NLS
			}
			return createFromJson(json, formClass, file, attachmentFieldName, clientFileName);
		} catch (MessagingException | MimeTypeException | IOException e) {
			throw new CMSDocumentException(e);
		} finally {
			if (file != null) {
				try {
					FileUtils.cleanUpTempFiles(file);
				} catch (IOException e) {
					EndeavourUtil.logException(e);
				}
			}
		}
	}

	public static NewDocumentResponse createFromJson(String json, Class<? extends CMSDocument> formClass) throws CMSDocumentException {
		return createFromJson(json, formClass, null, null, null);
	}

	/**
	 * Parses with create set, so no UNID is required and the target is not reset, then saves. A
	 * file, when given, is attached only after that first save, and the document is saved again;
	 * if the upload throws, the first save stays in place without the attachment. With a null
	 * attachmentFieldName and an empty clientFileName, the file goes to field Attachments under
	 * the name derived from its path.
	 */
	public static NewDocumentResponse createFromJson(String json, Class<? extends CMSDocument> formClass, Path file, String attachmentFieldName, String clientFileName) throws CMSDocumentException {
		if (EndeavourStrings.isEmpty(json)) {
			throw EndeavourUtil.errorIllegalEmptyArgument(FormParsingUtils.class, "json");
		}
		CMSDocument doc = FormParsingUtils.parseJson(json, formClass, true);
		if (doc.saveDocument()) {
			if (file != null) {
				String fieldName = EndeavourStrings.isEmpty(attachmentFieldName) ? "Attachments" : attachmentFieldName;
				String fileName = EndeavourStrings.isEmpty(clientFileName) ? EndeavourPaths.getFileName(file) : clientFileName;
				try {
					doc.uploadFileFromDisk(fieldName, file, fileName, false);
				} catch (IOException e) {
					throw new CMSDocumentException(e, doc);
				}
				if (!doc.saveDocument()) {
					throw new RuntimeException("Error saving the document."); // NON-NLS
				}
			}
			return NewDocumentResponse.create(doc);
		} else {
			throw new RuntimeException("Error creating the document."); // NON-NLS
		}
	}

	/**
	 * Parses once and saves the same object count times, calling clearDocument after each attempt
	 * whatever its outcome. Success requires every save to succeed: with count 3 and two
	 * successful saves, the response is unsuccessful with the translated attemptedToCreate text
	 * given 3 and 2. A count of 0 reports success without saving; a negative count reports failure
	 * because 0 differs from it.
	 */
	public static StatusResponse createMultipleFromJson(final @NonNull String json, final Class<? extends CMSDocument> formClass, final int count) throws CMSDocumentException {
		CMSDocument doc = FormParsingUtils.parseJson(json, formClass, true);
		int createdCount = 0;
		for(int i=0; i<count; i++) {
			if (doc.saveDocument()) {
				createdCount++;
			}
			doc.clearDocument();
		}
		if (createdCount == count) {
			return StatusResponse.success();
		} else {
			return StatusResponse.unsuccessful(Translation.translate("attemptedToCreate", count, createdCount));
		}
	}

	public static boolean deleteForm(final @NonNull DbKey dbKey, final @NotEmpty @NonNull String unid, final @NonNull Class<? extends CMSDocument> formClass) throws CMSDocumentException {
		return deleteForm(dbKey, unid, formClass, null);
	}

	/**
	 * A document that is not loaded, or is not removable, raises IllegalStateException, so the
	 * value returned is always true. A non-empty reason selects the voidDocument overload that
	 * takes it.
	 */
	public static boolean deleteForm(final @NonNull DbKey dbKey, final @NotEmpty @NonNull String unid, final @NonNull Class<? extends CMSDocument> formClass, String reason) throws CMSDocumentException {
		if (EndeavourStrings.isEmpty(unid)) {
			throw EndeavourUtil.errorIllegalEmptyArgument(FormParsingUtils.class, "unid");
		}
		CMSDocument form = Objects.requireNonNull(CMSDocument.getByUnid(unid, dbKey, formClass, true));
		if (!form.isLoaded()) {
			throw new IllegalStateException(NullUtil.format("No document found for UNID '{0}'", unid));
		}
		if (!form.isRemovable()) {
			throw new IllegalStateException(NullUtil.format("Document '{0}' in '{1}' is not removable.", unid, dbKey.getKey()));
		}
		if (EndeavourStrings.isEmpty(reason)) {
			form.voidDocument();
		} else {
			form.voidDocument(reason);
		}
		return true;
	}

	/**
	 * Same multipart scan and temp-file lifecycle as the multipart createFromJson, but the result
	 * goes through processJson, which requires an existing UNID.
	 */
	public static boolean processJson(final MimeMultipart bimp, Class<? extends CMSDocument> formClass, String attachmentFieldName) throws CMSDocumentException {
		String json = null;
		String clientFileName = null; // Filename the client had
		Path file = null;
		try {
			for (int i = 0; i < bimp.getCount(); i++) {
				BodyPart part = bimp.getBodyPart(i);
				for (Header header : FormParsingUtils.getHeaders(part)) {
					String value = header.getValue();
					String paramName = FileUtils.getParamName(value);
					if ("json".equals(paramName)) { // NON-NLS
						json = FileUtils.getParamValueFromMimePart(part);
					} else if ("file".equals(paramName)) { // NON-NLS
						if (file != null) {
							// Clean up after previous upload
							try {
								FileUtils.cleanUpTempFiles(file);
							} catch (Exception e) {
								// Continue if not possible to clean up
								EndeavourUtil.logException(e);
							}
						}
						Database tempDb = EndeavourUtil.getDatabaseNonnull();
						Document tempDoc = tempDb.createDocument();
						String tempId = tempDoc.getUniversalID();
						clientFileName = FileUtils.getFilename(value);
						file = FileUtils.getFileFromMimePart(part, clientFileName, tempId);
					}
				}
			}
			if (EndeavourStrings.isEmpty(json)) {
				throw new RuntimeException("No json was received."); // NON-NLS
			}
			return processJson(json, formClass, file, attachmentFieldName, clientFileName);
		} catch (MimeTypeException | MessagingException | IOException e) {
			throw new CMSDocumentException(e);
		} finally {
			if (file != null) {
				try {
					FileUtils.cleanUpTempFiles(file);
				} catch (IOException e) {
					EndeavourUtil.logException(e);
				}
			}
		}
	}

	public static boolean processJson(final String json, final Class<? extends CMSDocument> formClass) throws CMSDocumentException {
		return processJson(json, formClass, null, null, null);
	}

	public static boolean processJson(final String json, final Class<? extends CMSDocument> formClass, Path file) throws CMSDocumentException {
		return processJson(json, formClass, file, null, null);
	}

	
	/**
	 * Update path: parseJson without create requires a UNID and resets the target before the
	 * fields are copied. Unlike createFromJson, the attachment is uploaded before the single save.
	 * A failed save logs the entire JSON at WARNING and throws, so the method never returns false.
	 */
	public static boolean processJson(final String json, final Class<? extends CMSDocument> formClass, Path file, String attachmentFieldName, String clientFileName) throws CMSDocumentException {
		if (EndeavourStrings.isEmpty(json)) {
			throw new RuntimeException("No json was received."); // NON-NLS
		}
		CMSDocument doc = FormParsingUtils.parseJson(json, formClass, false);
		if (file != null) {
			String fieldName = EndeavourStrings.isEmpty(attachmentFieldName) ? "Attachments" : attachmentFieldName;
			String fileName = EndeavourStrings.isEmpty(clientFileName) ? EndeavourPaths.getFileName(file) : clientFileName;
			try {
				doc.uploadFileFromDisk(fieldName, file, fileName, false);
			} catch (IOException e) {
				throw new CMSDocumentException(e, doc);
			}
		}
		if (doc.saveDocument()) {
			return true;
		} else {
			EndeavourUtil.logMessage(Level.WARNING, "Failed to save document! " + json);
			throw new RuntimeException("Error saving the document."); // NON-NLS
		}
	}

	public static <T extends CMSDocument> T parseJson(final String json, final Class<T> formClass) throws CMSDocumentException {
		return parseJson(json, formClass, false);
	}
	
	/**
	 * Deserializes the same JSON twice into independent instances: data is the source and
	 * formObject the instance that is returned. With create false, data must carry a UNID and
	 * formObject is reset before assignData copies the values across; with create true neither
	 * step runs.
	 */
	public static <T extends CMSDocument> @NonNull T parseJson(final String json, final Class<T> formClass, final boolean create) throws CMSDocumentException {
		final T data = EndeavourUtil.assertNotEmpty(EndeavourJson.fromJson(json, formClass), FormParsingUtils.class, "gson.fromJson");
		final T formObject = EndeavourUtil.assertNotEmpty(EndeavourJson.fromJson(json, formClass), FormParsingUtils.class, "gson.fromJson"); // context for exception if encountered
		if (!create) {
			validateJson(data);
			formObject.resetDocument();
		}
		return assignData(data, formObject, formClass);
	}

	/**
	 * Uses formClass to choose which declared fields are copied; target is returned cast to T, so
	 * it must be an instance of formClass.
	 */
	public static <T extends CMSDocument> @NonNull T copyData(@NonNull CMSDocument data, @NonNull CMSDocument target, final @NonNull Class<T> formClass) throws CMSDocumentException {
		return assignData(data, target, formClass);
	}
	
	/**
	 * Copies projectNo first when data is project related, then each field declared directly on
	 * formClass, not on its superclasses, through assignValue. The first failing field is logged
	 * at FINE with its name and rethrown, leaving target with the earlier fields already set.
	 */
	private static <T extends CMSDocument> @NonNull T assignData(@NonNull CMSDocument data, @NonNull CMSDocument target, final @NonNull Class<T> formClass) throws CMSDocumentException {
		if (data.isProjectRelated()) {
			String projectNo = data.getProjectNo();
			target.setProjectNo(projectNo );
		}
		for (Field field : formClass.getDeclaredFields()) {
			try {
				assignValue(field, target, data);
			} catch (CMSDocumentException e) {
				if (EndeavourUtil.isLoggable(Level.FINE)) {
					EndeavourUtil.logMessage(Level.FINE, "Invalid json - " + field.getName());
				}
				throw e;
			}
		}
		return (T)target;
	}
	
	/**
	 * Builds the source and target bundles from two deserializations of the same JSON, then copies
	 * the parent and each child into the target. Both child lists come from the same text and so
	 * have equal length, which the index pairing relies on. The parent must be non-null because
	 * its runtime class selects the fields to copy; each child is likewise copied using its own
	 * runtime class.
	 */
	public static <T extends AbstractChildParentPayload> T parseBundle(String json, @NonNull Class<T> bundleClass) throws CMSDocumentException {
		T bundleData = EndeavourUtil.assertNotEmpty(EndeavourJson.fromJson(json, bundleClass), FormParsingUtils.class, "gson.fromJson");
		T target = EndeavourUtil.assertNotEmpty(EndeavourJson.fromJson(json, bundleClass), FormParsingUtils.class, "gson.fromJson"); // context for exception if encountered
		CMSDocument parentData = bundleData.getParent();
		List<CMSDocument> childrenData = bundleData.getChildren();
		CMSDocument parentTarget = target.getParent();
		List<CMSDocument> childrenTarget = target.getChildren();
		parentTarget = assignData(parentData, parentTarget, parentData.getClass());
		target.setParent(parentTarget);
		List<CMSDocument> childResults = new ArrayList<>();
		for (int i=0; i<childrenData.size(); i++) {
			CMSDocument childData = childrenData.get(i);
			CMSDocument childTarget = Objects.requireNonNull(childrenTarget.get(i));
			childTarget = assignData(childData, childTarget, childData.getClass());
			childResults.add(childTarget);
		}
		target.setChildren(childResults);
		return target;
	}

	/**
	 * Partial update: besides the two typed copies, the JSON is read a third time as a Map only to
	 * see which keys it contains. Only fields whose Java name appears as a top-level key are
	 * copied, so omitted fields keep whatever state formObject has after resetDocument. For
	 * example, JSON holding only unid and title keys copies the declared field title, if it has a
	 * getter and setter pair, and nothing else. projectNo is copied only when the document is
	 * project related and the key is present.
	 */
	public static <T extends CMSDocument> @NonNull T parseJsonSafe(final @NotEmpty @NonNull String json, final @NonNull Class<T> formClass) throws CMSDocumentException {
		final T data = EndeavourUtil.assertNotEmpty(EndeavourJson.fromJson(json, formClass), FormParsingUtils.class, "gson.fromJson");
		validateJson(data);
		boolean useProjectNo = data.isProjectRelated();
		final T formObject = EndeavourUtil.assertNotEmpty(EndeavourJson.fromJson(json, formClass), FormParsingUtils.class, "gson.fromJson"); // context for exception if encountered
		Map<String, Object> jsonObject = Objects.requireNonNull(EndeavourJson.fromJson(json, Map.class));
		formObject.resetDocument();
		if (useProjectNo && jsonObject.containsKey("projectNo")) {
			String projectNo = data.getProjectNo();
			formObject.setProjectNo(projectNo);
		}
		for (Field field : formClass.getDeclaredFields()) {
			try {
				if (jsonObject.containsKey(field.getName())) {
					// only fields present in the JSON are assigned
					assignValue(field, formObject, data);
				}
			} catch (CMSDocumentException e) {
				if (EndeavourUtil.isLoggable(Level.FINE)) {
					EndeavourUtil.logMessage(Level.FINE, "Invalid json - " + field.getName() + ": " + json);
				}
				throw e;
			}
		}
		return formObject;
	}

	/**
	 * The only check applied: a non-empty UNID, failing with a CMSDocumentException that carries
	 * the parsed data.
	 */
	private static void validateJson(CMSDocument data) throws CMSDocumentException {
		if (EndeavourStrings.isEmpty(data.getUnid())) {
			throw new CMSDocumentException(new IllegalArgumentException("No UNID given!"), data); // NON-NLS
		}
	}

	/**
	 * Rejects null or empty JSON at runtime despite the annotations, then casts the parsed form to
	 * the caller's T unchecked; a mismatched T fails with ClassCastException where the caller
	 * assigns the result.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends CMSDocument> T getJsonSafe(final @NotEmpty @NonNull String json, final @NonNull Class<? extends CMSDocument> formClass) throws CMSDocumentException {
		if (EndeavourStrings.isEmpty(json)) {
			throw new IllegalArgumentException("No json was received.");
		}
		return (T) parseJsonSafe(json, formClass);
	}
	
	/**
	 * Editability is checked on the parsed document after the JSON has been applied; a
	 * non-editable document is not saved, and the response carries the translated noEditAccess
	 * error instead of throwing.
	 */
	public static NewDocumentResponse updateDocument(final @NonNull String json, final @NonNull Class<? extends CMSDocument> form) throws CMSDocumentException {
		CMSDocument doc = getJsonSafe(json, form);
		if (doc.isEditable()) {
			saveObject(doc, json);
			return NewDocumentResponse.create(doc);
		}
		return NewDocumentResponse.error(doc, Translation.translate("noEditAccess"));
	}

	/**
	 * operation runs on the parsed document before the editability check, so when the document is
	 * not editable its changes are not saved and IllegalStateException is raised.
	 */
	public static <T extends CMSDocument> T updateDocumentExt(final @NonNull String json, final @NonNull Class<? extends CMSDocument> form, Consumer<T> operation) throws CMSDocumentException {
		@SuppressWarnings("unchecked")
		T doc = Objects.requireNonNull((T)getJsonSafe(json, form));
		operation.accept(doc);
		if (doc.isEditable()) {
			saveObject(doc, json);
			return doc;
		}
		throw new IllegalStateException(Translation.translate("noEditAccess"));
	}
	
	/**
	 * Returns true or throws; a failed save logs the full JSON at WARNING.
	 */
	public static boolean saveObject(final CMSDocument doc, final String json) {
		if (doc.saveDocument()) {
			return true;
		} else {
			EndeavourUtil.logMessage(Level.WARNING, "Failed to save document! " + json);
			throw new RuntimeException("Error saving the document."); // NON-NLS
		}
	}
	
	public static boolean processJsonSafe(final @NotEmpty @NonNull String json, final @NonNull Class<? extends CMSDocument> formClass) throws CMSDocumentException {
		CMSDocument doc = getJsonSafe(json, formClass);
		return saveObject(doc, json);
	}
	
	/**
	 * Copies one field by calling data's getter and formObject's setter. Transient fields are
	 * skipped, as are fields with no getter declared on formObject's runtime class, with a private
	 * getter, or with no matching setter. Any exception, reflective ones included, is wrapped in a
	 * CMSDocumentException naming the field and data's class.
	 */
	private static <T extends CMSDocument> void assignValue(Field field, @NonNull T formObject, @NonNull CMSDocument data) throws CMSDocumentException {
		try {
			if (Modifier.isTransient(field.getModifiers())) {
				return;
			}
			@SuppressWarnings("unchecked")
			Class<T> formClass = (Class<T>) formObject.getClass();
			String setterName = FormParsingUtils.generateSetterName(field);
			Method getMethod = null;
			try {
				getMethod = formClass.getDeclaredMethod(Objects.requireNonNull(FormParsingUtils.generateGetterName(field)));
			} catch (NoSuchMethodException e) {
				return; // no method found, skipping this field
			}
			if (Modifier.isPrivate(getMethod.getModifiers())) {
				return; // don't use private getters in parse json, just continue to the next field
			}
			final Class<?> returnType = getMethod.getReturnType();
			Method setMethod = null;
			try {
				if (setterName == null) {
					return;
				}
				// The setter is looked up with the getter's exact return type as its parameter, so
				// a setter taking a wider or boxed type is not found and the field is skipped.
				setMethod = formClass.getDeclaredMethod(setterName, returnType);
			} catch (NoSuchMethodException e) {
				return; // method not found, skipping this field
			}
			Class<?> fieldType = field.getType();
			// The getter was found on formObject's class but is invoked on data, so data must be
			// that class or a subclass, or invoke throws and the catch below wraps it.
			Object value = getMethod.invoke(data);
			// Only a null value is replaced: a field whose type is String or a supertype of it,
			// such as Object, receives an empty string instead of null.
			if (value == null) {
				// a null String value is set as an empty string
				if (fieldType.isAssignableFrom(String.class)) {
					value = ""; 
				}
			}
			if (field.isEnumConstant() && (value instanceof String)) {
				EndeavourUtil.logMessage(Level.FINER, "Setting enum for field " + field.getName());
				if (EndeavourStrings.isEmpty((String)value)) {
					setMethod.invoke(formObject, (Object[])null);
					return;
				} else {
					// Enum.valueOf needs the exact constant name; an unknown name throws
					// IllegalArgumentException, which the catch below wraps.
					Enum<?> valueEnum = Enum.valueOf((Class<? extends Enum>)fieldType, (String)value);
					setMethod.invoke(formObject, valueEnum);
					return;
				} 
			}
			setMethod.invoke(formObject, value);
		} catch (Exception e) {
			throw new CMSDocumentException(NullUtil.format("Encountered exception setting field {0} on object of type {1}",
					field.getName(), data.getClass().getName()),
					e, data);
		}
	}

	/**
	 * Boolean and boolean fields get the is prefix, all others get; the first character of the
	 * name is upper-cased. Example: a boolean field active gives isActive, and projectNo gives
	 * getProjectNo.
	 */
	public static String generateGetterName(Field field) {
		StringBuilder name = new StringBuilder();
		if (Boolean.class.isAssignableFrom(field.getType()) || boolean.class.isAssignableFrom(field.getType())) {
			name.append("is"); // NON-NLS
		} else {
			name.append("get"); // NON-NLS
		}
		name.append(field.getName().substring(0, 1).toUpperCase());
		name.append(field.getName().substring(1));
		return name.toString();
	}
	
	/**
	 * Always uses the set prefix regardless of type, so a boolean field active gives setActive.
	 */
	public static String generateSetterName(Field field) {
		StringBuilder name = new StringBuilder("set"); // NON-NLS
		name.append(field.getName().substring(0, 1).toUpperCase());
		name.append(field.getName().substring(1));
		return name.toString();
	}

	/**
	 * Handling for e.g. parsing timestamps. Use with care! The method strips the
	 * value of time, if given.
	 * 
	 * @param dateText
	 */
	public static Date parseDate(String dateText) {
		return EndeavourDates.getDate(parseLocalDate(dateText));
	}

	/**
	 * Returns null for null or empty text. Text longer than 10 characters that contains T is cut
	 * at the first T, so a timestamp of the form yyyy-MM-ddTHH:mm:ss keeps only its date. What
	 * remains must be an ISO local date, or LocalDate.parse throws DateTimeParseException.
	 */
	public static LocalDate parseLocalDate(String dateText) {
		if (EndeavourStrings.isEmpty(dateText)) {
			return null;
		}
		String dateToParse;
		if (dateText.length() > 10 && dateText.contains("T")) { // NON-NLS
			// Strip the time part
			dateToParse = dateText.substring(0, dateText.indexOf('T'));
		} else {
			dateToParse = dateText;
		}
		DateTimeFormatter dtf = DateTimeFormatter.ISO_LOCAL_DATE;
		LocalDate ld = LocalDate.parse(dateToParse, dtf);
		return ld;
	}

	/**
	 * Loads each id in list order; an empty id fails assertNotEmpty, and a repeated id yields a
	 * separate entry for each occurrence.
	 */
	public static <T extends CMSDocument> List<T> getItemList(List<String> itemIdList, final @NonNull DbKey dbKey, final @NonNull Class<T> clazz) throws CMSDocumentException {
		List<T> itemList = new ArrayList<>();
		for (String itemId : itemIdList) {
			T doc = CMSDocument.getByUnid(EndeavourUtil.assertNotEmpty(itemId, FormParsingUtils.class, "itemId"), dbKey, clazz, true);
			itemList.add(doc);
		}
		return itemList;
	}

	/**
	 * getAllHeaders returns a raw Enumeration, so each element is cast to Header while being
	 * copied into a list.
	 */
	public static Collection<Header> getHeaders(BodyPart part) throws MessagingException {
		return Collections.list(part.getAllHeaders()).stream().map(Header.class::cast).collect(Collectors.toList());
	}

	/**
	 * Builds one FormFieldData per non-static field declared directly on clazz; transient fields
	 * are kept, inherited fields are not included, and the order is that of getDeclaredFields,
	 * which Java does not guarantee.
	 */
	public static List<FormFieldData> getFieldData(Class<?> clazz) {
		List<FormFieldData> fieldDataList = new ArrayList<>();
		Field[] fieldList = clazz.getDeclaredFields();
		for (Field field : fieldList) {
			int mod = field.getModifiers();
			if (Modifier.isStatic(mod)) {
				// Skipping static fields
				continue;
			}
			FormFieldData fieldData = FormFieldData.get(field);
			fieldDataList.add(fieldData);
		}
		return fieldDataList;
	}

}
