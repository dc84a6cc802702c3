/*
 * Maps the @Column-annotated fields of a class, including inherited ones, to and from the items of
 * a Domino Document, and also builds Hibernate-backed validators. forObject/forClass hand out one
 * cached adapter per runtime class; its constructor collects a FieldInfo for each mapped field.
 * loadDataModelFields and saveFields loop over those FieldInfo entries, which read or write one
 * item each. Embeddable fields and lists of embeddables are handled by recursing into the adapter
 * of the embedded class, with list entries told apart by numbered item-name suffixes. Converters
 * come from @Convert or, for enums, from EnumConverter.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.AttributeConverter;
import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.nosql.mapping.Embeddable;
import jakarta.validation.Configuration;
import jakarta.validation.Validation;
import jakarta.validation.Validator;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.pribeno.endeavour60.forms.annotation.Limits;
import net.pribeno.endeavour60.forms.annotation.Monitored;
import net.pribeno.endeavour60.persistence.CurrencyNegativeAsBlankConverter;
import net.pribeno.endeavour60.persistence.DocumentContextConverter;
import net.pribeno.endeavour60.persistence.DocumentInPlaceConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.util.BeanUtil;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.validation.EndeavourLocaleResourceBundleMessageInterpolator;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.hibernate.validator.HibernateValidator;
import org.garvovo.domino.Document;
import org.garvovo.domino.exceptions.DataNotCompatibleException;
import org.garvovo.xsp.nosql.mapping.extension.ItemStorage;

/**
 * Class to emulate the Enterprise NoSQL transparent Domino persistence layer
 * for this framework.&nbsp; Provides a single class to do object/document
 * conversions.&nbsp; Provides similar construction: a list of fields, each field
 * representing either an object-level field or an embedded field.
 */
@NonNullByDefault({DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD})
public class DominoPersistenceAdapter<@NonNull T> {

	// One adapter per class, built lazily by computeIfAbsent, so the reflective scan in the
	// constructor runs once per class rather than once per load or save.
	private static final Map<Class<?>, DominoPersistenceAdapter<?>> ADAPTERS = new ConcurrentHashMap<>();
	// The provider resolver always returns a HibernateValidator, so the default-provider lookup is
	// pinned to that implementation, and messages go through the locale-aware interpolator.
	public static Configuration<?> constructValidatorConfiguration() {
		return AccessController.doPrivileged((PrivilegedAction<Configuration<?>>) () -> Validation.byDefaultProvider().providerResolver(() -> Arrays.asList(new HibernateValidator())).configure()
				.messageInterpolator(new EndeavourLocaleResourceBundleMessageInterpolator()));
	}
	public static Validator constructValidator() {
		return AccessController.doPrivileged((PrivilegedAction<Validator>) () -> constructValidatorConfiguration().buildValidatorFactory().getValidator());
	}
	// Keyed on the runtime class, so a subclass instance gets its own adapter that also covers its
	// superclass fields.
	public static <@NonNull C> DominoPersistenceAdapter<C> forObject(final C obj) {
		return forClass((Class<C>) obj.getClass());
	}
	@SuppressWarnings("unchecked")
	private static <@NonNull C> DominoPersistenceAdapter<C> forClass(final Class<C> clazz) {
		return Objects.requireNonNull((DominoPersistenceAdapter<C>) ADAPTERS.computeIfAbsent(clazz, DominoPersistenceAdapter::new));
	}
	// Filled once by the constructor and afterwards only iterated; its order is the order in which
	// items are loaded and saved.
	private final List<FieldInfo> fields = new LinkedList<>();
	@SuppressWarnings("unchecked")
	public DominoPersistenceAdapter(final Class<T> clazz) {
		AccessController.doPrivileged((PrivilegedAction<@Nullable Void>) () -> {
			// Walks from the class up through every superclass, including Object, so inherited
			// mapped fields are included.
			for(Class<?> loadingClazz = clazz; loadingClazz != null; loadingClazz = loadingClazz.getSuperclass()) {
				// Fields without @Column come back null from forField and are dropped. Because
				// each field is inserted at the front, superclass fields end up before subclass
				// fields, each group reversed: B extends A, A declares a1,a2 and B declares b1,b2
				// gives [a2,a1,b2,b1].
				Stream.of(loadingClazz.getDeclaredFields()).map(FieldInfo::forField).filter(Objects::nonNull).forEach(f -> fields.add(0, f));
			}
			return null;
		});
	}
	// With a null document the object is left untouched.
	public void loadDataModelFields(final @Nullable Document doc, final T cmsDoc) {
		if(doc == null) {
			return;
		}
		loadDataModelFields(doc, cmsDoc, null);
	}
	// A non-empty itemSuffix is appended to every item name, which is how one numbered entry of an
	// embedded list is read.
	private void loadDataModelFields(final Document doc, final T cmsDoc, final @Nullable String itemSuffix) {
		for(FieldInfo field : fields) {
			field.loadFromDocument(cmsDoc, doc, itemSuffix);
		}
	}
	// Builds group name to field names. A field whose group string is "a,b" is listed under both
	// "a" and "b"; fields that are not monitored are left out.
	public Map<String, List<String>> getMonitoredFieldList() {
		final Map<String, List<String>> fieldMap = new HashMap<>();
		for(FieldInfo field : fields) {
			if(field.monitored) {
				for(String groupName : field.fieldGroup) {
					// Reuses the list already stored for the group or starts a new one; putting it
					// back each time keeps the map entry current either way.
					List<String> fieldList = fieldMap.get(groupName);
					if(fieldList == null) {
						fieldList = new ArrayList<>();
					}
					fieldList.add(field.fieldName);
					fieldMap.put(groupName, fieldList);
				}
			}
		}
		return fieldMap;
	}
	@SuppressWarnings("unchecked")
	private static <T> @Nullable T _getValueFromDocument(final Document doc, final String itemName, final Type type) {
		if(!EndeavourDominoUtil.hasItem(doc, itemName)) {
			return _getDefaultValue(type);
		}
		try {
			if(String.class.equals(type)) {
				return (T) doc.getItemValueString(itemName);
			}else if(int.class.equals(type) || Integer.class.equals(type)) {
				return (T) Integer.valueOf(doc.getItemValueInteger(itemName));
			}else if(double.class.equals(type) || Double.class.equals(type)) {
				return (T) Double.valueOf(doc.getItemValueDouble(itemName));
			}else if(type instanceof Class<?>) {
				//	TODO make this support direct-item conversions
				return (T) doc.getItemValue(itemName, (Class<?>)type);
			}else if(type instanceof ParameterizedType) {
				//	TODO this is for collections and will probably need to be improved!
				return (T) doc.getItemValue(itemName, (Class<?>) ((ParameterizedType) type).getRawType());
			}else {
				// Reached for Type kinds such as type variables or generic arrays, which have no
				// read strategy here.
				throw new IllegalStateException("type is not a Class or ParameterizedType: " + type);
			}
		}catch(DataNotCompatibleException dnce) {
			//	Incompatible item data falls back to the type's default value
			return _getDefaultValue(type);
		}
	}
	@SuppressWarnings("unchecked")
	private static <T> @Nullable T _getDefaultValue(final Type type) {
		// Only primitive classes get a non-null default (zero or false), so Field.set later never
		// gets null for a primitive field; boxed types such as Integer get null.
		if(type instanceof Class<?> && ((Class<?>) type).isPrimitive()) {
			if(byte.class.equals(type)) {
				return (T) Byte.valueOf((byte) 0);
			}else if(short.class.equals(type)) {
				return (T) Short.valueOf((short) 0);
			}else if(int.class.equals(type)) {
				return (T) Integer.valueOf(0);
			}else if(long.class.equals(type)) {
				return (T) Long.valueOf(0); 
			}else if(float.class.equals(type)) {
				return (T) Float.valueOf(0.0f);
			}else if(double.class.equals(type)) {
				return (T) Double.valueOf(0.0);
			}else if(char.class.equals(type)) {
				return (T) Character.valueOf((char) 0);
			}else if(boolean.class.equals(type)) {
				return (T) Boolean.valueOf(false);
			}else {
				return null;
			}
		}else {
			return null;
		}
	}
	// Top-level save with no suffix, so each field is written under its plain item name.
	public void saveFields(final Document doc, final T cmsDoc, final boolean isNewDocument) {
		saveFields(doc, cmsDoc, isNewDocument, null);
	}
	private void saveFields(final Document doc, final T cmsDoc, final boolean isNewDocument, final @Nullable String itemSuffix) {
		for(FieldInfo field : fields) {
			field.saveToDocument(cmsDoc, doc, isNewDocument, itemSuffix);
		}
	}
	// True only for a plain class annotated @Embeddable; generic types never qualify here.
	private static boolean isEmbeddableType(final @Nullable Type type) {
		if(type instanceof Class<?>) {
			return ((Class<?>) type).getAnnotation(Embeddable.class) != null;
		}else {
			return false;
		}
	}
	// True if the raw type is itself @Embeddable, or if it is List-assignable or exactly
	// Collection and its first type argument is embeddable. List<Address> with Address @Embeddable
	// qualifies; Set<Address> does not.
	private static boolean isEmbeddableList(final @Nullable Type type) {
		if(type instanceof ParameterizedType) {
			final ParameterizedType paramType = (ParameterizedType) type;
			@Nullable Embeddable embeddableAnnotation;
			try {
				embeddableAnnotation = ((Class<?>) paramType.getRawType()).getAnnotation(Embeddable.class);
			}catch(Exception e) {
				embeddableAnnotation = null;
			}
			if(embeddableAnnotation != null) {
				return true;
			}else if(List.class.isAssignableFrom((Class<?>) paramType.getRawType()) || Collection.class.equals((Class<?>) paramType.getRawType())) {
				return isEmbeddableType(paramType.getActualTypeArguments()[0]);
			}else {
				return false;
			}
		}else {
			return false;
		}
	}
	// Counts consecutive indices from 1 at which at least one of the embedded class's item names
	// with that number exists, stopping at the first index with none. Items street1, street2,
	// city4 give 2.
	private static int getListCount(final Document doc, final Class<?> entityClass) {
		//	TODO this is going to assume no gaps
		int count = 0;
		List<String> names = forClass(entityClass).fields.stream().map(f -> f.itemName).collect(Collectors.toList());
		int i = 1;
		while(true) {
			boolean hasField = false;
			for(String name : names) {
				if(EndeavourDominoUtil.hasItem(doc, name + i)) {
					hasField = true;
					break;
				}
			}
			if(!hasField) {
				return count;
			}else {
				count++;
				i++;
			}
		}
	}
	// Removes every numbered item of the embedded class from index 1 up to the first index with no
	// such item; unsuffixed items are not touched.
	private static void clearListFields(final Document doc, final Class<?> entityClass) {
		List<String> names = forClass(entityClass).fields.stream().map(f -> f.itemName).collect(Collectors.toList());
		int i = 1;
		while(true) {
			boolean hasField = false;
			for(String name : names) {
				if(EndeavourDominoUtil.hasItem(doc, name + i)) {
					hasField = true;
					doc.removeItem(name + i);
				}
			}
			if(!hasField) {
				return;
			}else {
				i++;
			}
		}
	}
	// An explicit @Convert wins; otherwise a field whose type resolves to an enum gets
	// EnumConverter, and any other field gets no converter.
	private static Optional<Class<?>> getConverterClass(final Field field) {
		Class<?> convertClass = null;
		@Nullable Convert convertAnnotation = field.getAnnotation(Convert.class);		
		if(convertAnnotation != null) {
			convertClass = convertAnnotation.value();
		}
		if(convertClass == null) {
			if(BeanUtil.<Object>toClass(field.getGenericType()).isEnum()) {
				convertClass = EnumConverter.class;
			}
		}
		return Optional.ofNullable(convertClass);
	}
	// Mapping for one field: its Java name, the item it is stored in, optional insert/update
	// rules, and its monitoring groups.
	public static class FieldInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private final String fieldName;
		private final @Nullable ItemStorage storageAnnotation;
		private final String itemName;
		
		private boolean monitored;
		private final List<String> fieldGroup;
		
		public static @Nullable FieldInfo forField(final @Nullable Field field) {
			if(field == null) {
				return null;
			}
			@Nullable Column columnAnnotation;
			try {
				columnAnnotation = field.getAnnotation(Column.class);
			}catch(Exception e) {
				columnAnnotation = null;
			}
			@Nullable ItemStorage storageAnnotation;
			try {
				storageAnnotation = field.getAnnotation(ItemStorage.class);
			}catch(Exception e) {
				storageAnnotation = null;
			}
			if(columnAnnotation == null) {
				return null;
			}else {
				return new FieldInfo(field, columnAnnotation, storageAnnotation);
			}
		}
		private FieldInfo(final Field field, final Column columnAnnotation, final @Nullable ItemStorage storageAnnotation) {
			this.fieldName = EndeavourUtil.assertNotEmpty(field.getName(), DominoPersistenceAdapter.class, "fieldName");
			this.storageAnnotation = storageAnnotation;
			
			// An empty @Column value falls back to the Java field name as the item name.
			String itemName = columnAnnotation.value();
			if(itemName == null || itemName.isEmpty()) {
				itemName = EndeavourUtil.assertNotEmpty(field.getName(), DominoPersistenceAdapter.class, "itemName");
			}
			
			List<String> fieldGroupList = null;
			try{
				// When the field lacks @Monitored, the call on the null annotation throws and the
				// catch clears the flag, so only annotated fields count as monitored.
				@Nullable Monitored mappingAnnotation = field.getAnnotation(Monitored.class);
				this.monitored = true;
				final String group = mappingAnnotation.fieldGroup();
				if(group != null) {
					// The group string is split on commas, so "Address,Contact" puts the field in
					// two groups.
					fieldGroupList = Arrays.asList(EndeavourStrings.split(group, ','));
				}else {
					fieldGroupList = Arrays.asList(new String[] {"Default"});
				}
				
			}catch(Exception e) {
				this.monitored = false;
			}
			// Unmonitored fields get an empty group list, so fieldGroup is never null.
			this.fieldGroup = fieldGroupList == null ? new ArrayList<>() : fieldGroupList;

			this.itemName = itemName;
		}
		
		/**
		 * Resolves the item name (plus suffix), then produces the value in up to three stages
		 * (embedded object or list, converter, plain item read) and finally writes it into the
		 * field reflectively.
		 */
		public void loadFromDocument(final Object obj, final Document doc, final @Nullable String itemSuffix) {
			String itemName = this.itemName;
			if(EndeavourStrings.isNotEmpty(itemSuffix)) {
				itemName = itemName + itemSuffix;
			}else {
				// nothing to do
			}
			itemName = EndeavourUtil.assertNotEmpty(itemName, obj.getClass(), "itemName");
			String fieldName = this.fieldName;
			fieldName = EndeavourUtil.assertNotEmpty(fieldName, this, "fieldName");
			// The Field is looked up again by name on the object's runtime class rather than kept
			// in this Serializable holder.
			final Field field = CMSDocumentUtil.getField(obj.getClass(), fieldName);
			Object val = null;
			try {
				final Type fieldType = EndeavourUtil.assertNotEmpty(field.getGenericType(), obj.getClass(), "field.genericType");
				// An embedded object is created fresh and filled from the same document under its
				// own item names; the outer suffix is not passed on.
				if(isEmbeddableType(fieldType)) {
					final Class<?> embedClass = (Class<?>) fieldType;
					val = EndeavourUtil.instantiateObject(embedClass);
					forObject(val).loadDataModelFields(doc, val);
				}else if(isEmbeddableList(fieldType)) {
					final Class<?> embedClass = (Class<?>) ((ParameterizedType) fieldType).getActualTypeArguments()[0];
					final List<Object> vals = new ArrayList<>();
					@Nullable
					Limits limits;
					try{
						limits = embedClass.getAnnotation(Limits.class);
					}catch(Exception e) {
						limits = null;
					}
					//	with startIsBlank the unsuffixed entry at index 0 is added to the numbered count
					final int listSize = getListCount(doc, embedClass) + (((limits != null) && limits.startIsBlank()) ? 1 : 0);
					final int start;
					if(limits == null) {
						start = 0;
					}else {
						// Keeps only the last maxCount entries: listSize 5 and maxCount 3 give
						// start 2, loading indices 2, 3 and 4.
						start = Math.max(listSize - limits.maxCount(), 0);
					}
					for(int i=start; i<listSize; i++) {
						final Object entry = EndeavourUtil.instantiateObject(embedClass);
						if((limits != null) && limits.startIsBlank()) {
							//	the list has a possibly blank entry to start the list
							//		0 = blank, not first field numbered entry
							//	1...listSize
							if(i == 0) {
								forObject(entry).loadDataModelFields(doc, entry, "");
							}else {
								forObject(entry).loadDataModelFields(doc, entry, String.valueOf(i));
							}
						}else {
							//	the first entry in the list is numbered 1
							forObject(entry).loadDataModelFields(doc, entry, String.valueOf(i+1));
						}
						vals.add(entry);
					}
					val = vals;
				}
				
				// The converter step runs even after the embedded branch; a plain
				// AttributeConverter then receives that already-built value instead of reading the
				// item.
				final Optional<Class<?>> convertClass = getConverterClass(field);
				if(convertClass.isPresent()) {
					final Object converter = convertClass.get().newInstance();
					if(converter instanceof DocumentContextConverter) {
						if(fieldType instanceof ParameterizedType) {
							// For generic field types the converter is given the raw class, e.g.
							// List rather than List<String>.
							val = ((DocumentContextConverter<Object, Object>) converter).convertToEntityAttribute(doc, itemName, (Class<Object>) ((ParameterizedType) fieldType).getRawType()); 
						}else {
							val = ((DocumentContextConverter<Object, Object>) converter).convertToEntityAttribute(doc, itemName, (Class<Object>) fieldType);
						}
					}else if(converter instanceof DocumentInPlaceConverter) {
						val = ((DocumentInPlaceConverter<Object>) converter).convertToEntityAttribute(doc, itemName, (Class<Object>)fieldType);
					}else if(converter instanceof CurrencyNegativeAsBlankConverter){
						final List<Object> valRaw = doc.getItemValue(itemName);
						if((valRaw == null) || valRaw.isEmpty()) {
							val = "";
						}else {
							val = valRaw.get(0);
						}
						val = ((AttributeConverter<Object, Object>) converter).convertToEntityAttribute(val);
					}else if(converter instanceof AttributeConverter) {
						// The converter's type argument at index 1 decides how the item is read
						// before it is converted back to the field's type.
						final Class<?> attrType = (Class<?>) EndeavourUtil.getParameterizedClass(convertClass.get(), 1);
						if(val == null) {
							val = _getValueFromDocument(doc, itemName, attrType);
						}
						val = ((AttributeConverter<Object, Object>) converter).convertToEntityAttribute(val);
					}else {
						throw new IllegalStateException("Converter class " + convertClass.get().getName() + " is unsupported");
					}
				}else if(val == null){
					// No converter and not embedded: the value is read by the field's declared
					// type, and a missing String item becomes "" instead of null.
					val = _getValueFromDocument(doc, itemName, fieldType);
					if((String.class.equals(fieldType)) && (val == null)) {
						val = "";
					}
				}
			}catch(IllegalAccessException | InstantiationException ie) {
				// Reflective instantiation failures are logged with the item name and rethrown
				// unchecked, so a failed load stops the whole load loop.
				EndeavourUtil.logMessage(Level.WARNING, "Item Name = " + itemName, ie);
				throw new RuntimeException(ie);
			}
			final Object lambdaVal = val;
			// Accessibility is switched on inside a privileged block; an IllegalAccessException
			// from set is swallowed and the field keeps its previous value.
			AccessController.doPrivileged((PrivilegedAction<@Nullable Void>) () -> {
				if(!field.isAccessible()) {
					field.setAccessible(true);
				}
				try {
					field.set(obj, lambdaVal);
				} catch (IllegalAccessException e) {
					//	ignored
				}
				return null;
			});
		}
		
		public void saveToDocument(final Object obj, final Document doc, final boolean isNewDocument, final @Nullable String itemSuffix) {
			final boolean insertable = (storageAnnotation == null) || storageAnnotation.insertable();
			final boolean updatable = (storageAnnotation == null) || storageAnnotation.updatable();
			if((isNewDocument && insertable) || (!isNewDocument && updatable)) {
				try {
					String itemName = this.itemName;
					if(EndeavourStrings.isNotEmpty(itemSuffix)) {
						itemName = itemName + itemSuffix;
					}else {
						// nothing to do
					}
					itemName = EndeavourUtil.assertNotEmpty(itemName, obj.getClass(), "itemName");
					String fieldName = this.fieldName;
					fieldName = EndeavourUtil.assertNotEmpty(fieldName, this, "fieldName");
					final Field field = EndeavourUtil.assertNotNullType(CMSDocumentUtil.getField(obj.getClass(), fieldName), Field.class, this, "field");
					// Reads the current field value, restoring the field's original accessibility
					// in finally whether or not the read succeeds.
					Object val = AccessController.doPrivileged((PrivilegedAction<Object>) () -> {
						final boolean accessible = field.isAccessible();
						field.setAccessible(true);
						try {
							return field.get(obj);
						} catch (IllegalArgumentException | IllegalAccessException e) {
							throw new RuntimeException(e);
						}finally {
							field.setAccessible(accessible);
						}
					});
					final Type fieldType = EndeavourUtil.assertNotEmpty(field.getGenericType(), obj.getClass(), "field.genericType");
					
					final Optional<Class<?>> convertClass = getConverterClass(field);
					boolean writeToDocument = true;
					// An in-place converter writes the item itself, so the value is cleared and
					// the final replaceItemValue is skipped; other converters return the value to
					// store.
					if(convertClass.isPresent()) {
						final Object converter = convertClass.get().newInstance();
						if(converter instanceof DocumentInPlaceConverter) {
							((DocumentInPlaceConverter<Object>) converter).convertToDatabaseColumn(doc, itemName, val);
							writeToDocument = false;
							val = null;
						}else if(converter instanceof DocumentContextConverter) {
							val = ((DocumentContextConverter<Object, Object>) converter).convertToDatabaseColumn(doc, itemName, val);
						}else if(converter instanceof AttributeConverter) {
							val = ((AttributeConverter<Object, Object>) converter).convertToDatabaseColumn(val);
						}else {
							throw new IllegalStateException("Converter class " + convertClass.get().getName() + " is unsupported");
						}
					}
					// A null embedded object writes nothing, leaving any existing items of that
					// object in the document.
					if(isEmbeddableType(fieldType)) {
						if(val != null) {
							forObject(val).saveFields(doc, val, isNewDocument);
						}
					}else if(isEmbeddableList(fieldType)) {
						final Class<?> embedClass = (Class<?>) ((ParameterizedType) fieldType).getActualTypeArguments()[0];
						// Clearing first stops stale trailing entries: saving 2 entries over a
						// previous 3 removes the items numbered 3.
						if(embedClass != null) {
							//	remove all related fields for this type
							clearListFields(doc, embedClass);
						}
						@Nullable
						Limits limits;
						try{
							limits = embedClass == null ? null : embedClass.getAnnotation(Limits.class);
						}catch(Exception e) {
							limits = null;
						}
						if(val != null) {
							int i = 0;
							// maxCount is not applied on save. Null elements still advance i, so
							// [a, null, c] without startIsBlank writes suffixes 1 and 3.
							for(Object listObj : (Collection<?>) val) {
								if(listObj != null) {
									if((limits != null) && limits.startIsBlank()) {
										if(i == 0) {
											forObject(listObj).saveFields(doc, listObj, isNewDocument, "");
										}else {
											forObject(listObj).saveFields(doc, listObj, isNewDocument, String.valueOf(i));
										}
									}else {
										forObject(listObj).saveFields(doc, listObj, isNewDocument, String.valueOf(i+1));
									}
								}
								i++;
							}
						}
					}else if(writeToDocument){
						// Writes the possibly converted value under the suffixed item name,
						// replacing any existing item.
						doc.replaceItemValue(itemName, val);
					}else {
						//	the in-place converter already wrote the item and there is nothing to do
					}
				} catch (InstantiationException | IllegalAccessException e) {
					// Unlike loading, converter instantiation failures here are only logged, and
					// the loop goes on with the next field.
					EndeavourUtil.logException(e);
				}
			}else {
				// A skipped field writes nothing; the EmployeeId field of an EmployeeCheckRequest
				// is the one case that is also logged as an exception.
				if((obj instanceof EmployeeCheckRequest) && "EmployeeId".equals(fieldName)) {
					EndeavourUtil.logException(new IllegalStateException("EmployeeId not being saved for EmplyeeCheckRequest!"));
				}
			}
		}
	}
}
