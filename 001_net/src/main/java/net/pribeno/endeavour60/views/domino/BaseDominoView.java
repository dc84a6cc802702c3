/*
 * Maps the rows of one or more Domino views into typed entry beans. The constructors fill
 * viewList, which maps each database key to its view names, either from explicit arguments or from
 * @BackingDominoView annotations found on the class or its nearest annotated superclass.
 * fetchDataFromSource hands this object to a DominoViewList. readEntry filters a single ViewEntry
 * by query, category and row kind. getEntryFromView then creates the bean and fills each field,
 * and getValueFromViewColumn converts raw column values to the field's declared Java type.
 * getCategoryCount caches the number of category columns in the first registered view.
 */
package net.pribeno.endeavour60.views.domino;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.temporal.Temporal;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

import lotus.domino.DateTime;
import lotus.domino.Document;
import lotus.domino.Item;
import lotus.domino.MIMEEntity;
import lotus.domino.NotesException;
import lotus.domino.RichTextItem;
import lotus.domino.ViewEntry;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.BaseView;
import net.pribeno.endeavour60.views.DataType;
import net.pribeno.endeavour60.views.DataTypeField;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewColumn;
import org.garvovo.domino.utils.Factory;

public abstract class BaseDominoView<T extends DataViewEntry> extends BaseView<T> {
	private static final long serialVersionUID = 1L;

	public static final int VIEW_ENTRIES_PER_THREAD = 1000;
	
	/**
	 * NotesException id that handleNotesException swallows; the date converters then return null
	 * instead of failing the whole read.
	 */
	public static final int STATUS_BADDATE = 4045;
	
	/** key: dbkey, value: list of views */
	private @NonNull Map<DbKey, List<String>> viewList;

	/**
	 * Registers exactly one view under one key. Unlike the annotation constructor, it does not set
	 * the allowed subcategories from an annotation.
	 */
	protected BaseDominoView(@NonNull DbKey dbKey, @NonNull String viewName, String category, @NonNull Class<T> type) {
		super(category, type);
		
		this.viewList = new HashMap<>();
	
		final List<String> viewNameList = new ArrayList<>();
		viewNameList.add(viewName);
		viewList.put(dbKey, viewNameList);
	}
	
	public BaseDominoView(String category) {
		super(category);
		
		// getAnnotationsByType returns an empty array when nothing is present. The loop below then
		// walks up the superclasses, stopping before BaseDominoView, and uses the first class that
		// carries at least one annotation.
		BackingDominoView[] viewAnnotations = getClass().getAnnotationsByType(BackingDominoView.class);
		if (viewAnnotations == null || viewAnnotations.length < 1) {
			Class<?> parent = getClass().getSuperclass();
			while (parent != null && !BaseDominoView.class.equals(parent) && !Object.class.equals(parent)) {
				viewAnnotations = parent.getAnnotationsByType(BackingDominoView.class);
				if (viewAnnotations != null && viewAnnotations.length > 0) {
					break;
				}
				parent = parent.getSuperclass();
			}
			if (viewAnnotations == null || viewAnnotations.length < 1) {
				throw new IllegalStateException(NullUtil.format("Class {0} is missing a {1} annotation", getClass().getName(), BackingDominoView.class.getName()));
			}
		}
		
		// Only the first annotation's subcategories setting is used, even when several annotations
		// are present.
		setAllowCategories(viewAnnotations[0].subcategories());
				
		// A LinkedHashMap keeps annotation order, so getCategoryCount's first key is the first
		// annotation's dbKey. Repeated dbKeys collect their view names into one list in
		// declaration order.
		viewList = new LinkedHashMap<>();
		for (BackingDominoView ann : viewAnnotations) {
			final DbKey dbKey = ann.dbKey();
			final String viewName = EndeavourUtil.assertNotEmpty(ann.viewName(), getClass(), "BackingDominoView.viewName");
			List<String> keyViews = viewList.computeIfAbsent(dbKey, k -> new ArrayList<>());
			keyViews = Objects.requireNonNull(keyViews);
			keyViews.add(viewName);
		}
	}
	
	/**
	 * Passes a null category to the annotation constructor, then marks the category as nullable.
	 */
	public BaseDominoView() {
		this(null);
		setCategoryNullable(true);
	}
	
	
	/**
	 * Discards every previously registered key and view, leaving exactly one view under the given
	 * key.
	 */
	public void setViewName(@NonNull DbKey dbkey, @NonNull String viewName) {
		viewList.clear();
		final List<String> viewNameList = new ArrayList<>();
		viewNameList.add(viewName);
		viewList.put(dbkey, viewNameList);
	}
	
	/**
	 * Appends to the key's existing list, or creates a one-element list; re-putting an existing
	 * list has no effect.
	 */
	public void addView(@NonNull DbKey dbKey, @NonNull String viewName) {
		final List<String> viewNameList;
		if (viewList.containsKey(dbKey)) {
			viewNameList = Objects.requireNonNull(viewList.get(dbKey), NullUtil.format("view list for {0} is null", dbKey));
			viewNameList.add(viewName);
		} else {
			viewNameList = new ArrayList<>();
			viewNameList.add(viewName);
		}
		viewList.put(dbKey, viewNameList);
	}

	@Override
	public @NonNull Collection<DbKey> getDbKey() {
		// Throws if no key is registered, so callers such as getLastModified can rely on at least
		// one key.
		final Set<DbKey> dbKeyList = viewList.keySet();
		if (dbKeyList == null || dbKeyList.isEmpty()) {
			throw new IllegalStateException(NullUtil.format("{0}: {1} cannot be empty", getClass().getName(), "dbKey"));
		}
		
		return dbKeyList;
	}
	
	/**
	 * -1 means the count has not been computed yet. Invalid states leave it at -1, so the lookup
	 * is retried on every call until it succeeds.
	 */
	private int categoryCount = -1;
	@Override
	public int getCategoryCount() {
		if (categoryCount < 0) {
			// Throws NoSuchElementException if viewList is empty. Only the first view of the first
			// key is inspected.
			final DbKey firstDbKey = viewList.keySet().iterator().next();
			if (firstDbKey == null) {
				// TODO log invalid state
			} else {
				final List<String> firstViews = viewList.get(firstDbKey);
				if (firstViews == null || firstViews.isEmpty()) {
					// TODO log invalid state
				} else {
					final String firstView = EndeavourUtil.assertNotEmpty(firstViews.get(0), getClass(), "firstView");
					final View view = firstDbKey.getView(firstView);
					// Counts the category columns, for example columns [category, category, title]
					// give 2. The result is then cached.
					final List<ViewColumn> columns = view.getColumns();
					int result = 0;
					for (ViewColumn col : columns) {
						if (col.isCategory()) {
							result++;
						}
					}
					categoryCount = result;
				}
			}
		}
		
		return categoryCount;
	}
	
	@Override
	protected List<T> fetchDataFromSource() throws Exception {
		return new DominoViewList<>(this);
	}
	
	@Override
	@SuppressWarnings("null")
	public @NonNull Instant getLastModified() {
		// Takes the latest data modification time across all keys; get() cannot fail because
		// getDbKey rejects an empty key set.
		return getDbKey().stream().mapToLong(DbKey::getDataLastModified).mapToObj(Instant::ofEpochMilli).max(Comparator.naturalOrder()).get();
	}

	@SuppressWarnings("boxing")
	@Nullable T readEntry(ViewEntry viewEntry, DbKey dbKey, @NonNull String dbPath, int viewIndex, List<String> columnNames) {
		if (viewEntry == null) {
			return null;
		}
		
		// ViewEntry: recycling of vectors should be done via lotus domino objects
		final ViewEntry lotusViewEntry;
		// Column values are recycled through the lotus object, so an garvovo wrapper is unwrapped
		// first.
		if (viewEntry instanceof org.garvovo.domino.ViewEntry) {
			// Column values are fetched and recycled through the underlying lotus object, so a
			// wrapper is unwrapped first.
			lotusViewEntry = Factory.getWrapperFactory().toLotus((org.garvovo.domino.ViewEntry)viewEntry);
		} else {
			lotusViewEntry = viewEntry;
		}
		
		try {
			final Vector<?> columnValues = Objects.requireNonNull(lotusViewEntry.getColumnValues());
			
			try {
				boolean entryUsed;
				final String query = getQuery();
				final String category = getCategory();
				String veCategory;
				// With both a query and a category set, only the first column is matched, ignoring
				// case. For a multi-value column, any element matches, so category "Sales" accepts
				// ["HR", "sales"]. Without both, category rows pass only when categories are
				// allowed, and document rows always pass.
				if (EndeavourStrings.isNotEmpty(query) && EndeavourStrings.isNotEmpty(category)) {
					final Object veCatObj = columnValues.get(0);
					if (veCatObj instanceof List) {
						entryUsed = false;
						for (Object veCat : (List<?>)veCatObj) {
							if (veCat != null) { 
								veCategory = veCat.toString();
								if (EndeavourStrings.equalsIgnoreCase(category, veCategory)) {
									entryUsed = true;
									break;
								}
							}
						}
					} else {
						veCategory = NullUtil.toString(columnValues.get(0));
						entryUsed = category.equalsIgnoreCase(veCategory);
					}
				} else if (isAllowCategories() && lotusViewEntry.isCategory()) {
					entryUsed = true;
				} else if (lotusViewEntry.isDocument()) {
					entryUsed = true;
				} else {
					// can this even happen? No category and no document?
					entryUsed = false;
				}
				
				return entryUsed ? getEntryFromView(lotusViewEntry, dbKey, dbPath, getDataType(), viewIndex, columnNames , columnValues) : null;
			} finally {
				// Recycles the column values in finally, so they are released even when building
				// the entry throws.
				lotusViewEntry.recycle(columnValues);
			}
		} catch (NotesException e) {
			// Wraps the checked NotesException so the method can be called where checked
			// exceptions are not declared.
			throw new RuntimeException(e);
		}
	}
		

	/**
	 * For a given {@link lotus.domino.ViewEntry}, populate the fields of a given
	 * entry bean according to the specification passed in {@code dataType}. Fields
	 * backed by a method or a static value are computed from the entry; rich-text
	 * fields are read from the document; all others are read from the matching
	 * view column.
	 * 
	 * @param <Q>        The type of entry being populated
	 * @param viewEntry  The entry from which to populate the fields
	 * @param dataType   A {@link DataType} object specifying how the fields should
	 *                   be populated
	 * @param columnNames columnNames of the current view. Needed in cases where a column was changed and then needs to be accessed by a new name
	 * @param columnValues The columnvalues of the current viewEntry.
	 * @return The populated entry bean
	 */
	@SuppressWarnings({  "boxing", "null" })
	public static <Q extends DataViewEntry> Q getEntryFromView(ViewEntry viewEntry, DbKey dbKey, @NonNull String dbPath, DataType<Q> dataType, int viewIndex, List<String> columnNames, @NonNull List<?> columnValues) {
		final DataViewEntry entry;
		try {
			// Needs a public no-arg constructor on the entry type; reflective failures are
			// rethrown unchecked.
			entry = EndeavourUtil.assertNotEmpty(dataType.getType().newInstance(), BaseDominoView.class, "entry instance");
		} catch (InstantiationException | IllegalAccessException e1) {
			throw new RuntimeException(e1);
		}
		
		try {
			// Only document rows carry a UNID, and an empty UNID is treated as an error. Category
			// rows get no document reference.
			if (viewEntry.isDocument()) {
				String entryUnid = viewEntry.getUniversalID();
				if (entryUnid == null || entryUnid.isEmpty()) {
					throw new IllegalStateException("viewEntry returned null UNID");
				}
				entry.setDocument(entryUnid, dbKey, dbPath);
			}
			entry.setCategory(viewEntry.isCategory());
			entry.setColumnIndentLevel(viewEntry.getColumnIndentLevel());
			// Prefixes the row's dotted view position with the view index, for example index 2 and
			// position "3.1" give "2.3.1".
			entry.setRowPosition(viewIndex + "." + viewEntry.getPosition('.'));
			
			for (DataTypeField field : dataType.getFieldList()) {
				Object value;
				if (field.isRichText()) {
					// rich-text values are read from the document itself
					try {
						// Any failure while reading the document or item yields an empty string
						// instead of aborting the row.
						final Document doc = viewEntry.getDocument();
						final Item item = doc.getFirstItem(field.getFieldName());
						
						if (item == null) {
							value = "";
						} else if (item.getType() == Item.RICHTEXT) {
							value = ((RichTextItem) item).getUnformattedText();
						} else if (item.getType() == Item.MIME_PART) {
							final MIMEEntity mimeItem = item.getMIMEEntity();
							if(mimeItem == null) {
								value="";
							} else {
								value = mimeItem.getContentAsText();
							}
						} else { // neither rich text nor MIME: use the plain text
							value = item.getText();
						}
					} catch (Exception e) {
						value = "";
					}
				} else {					
					switch (field.getDataSource()) {
					case METHOD:
					case STATIC: // both are computed from the entry
						// The value is computed on the partly filled entry, so it sees only the
						// fields set earlier in this loop. Field order therefore matters for
						// derived values.
						value = field.getValue(entry);
						break;
					case NONE:
						// Skips setValue entirely, so the field keeps whatever the bean's
						// constructor left there.
						continue;
					default:
						value = getValueFromViewColumn(columnValues, columnNames, field);
						break;
					}
				}
							
				field.setValue(entry, value);
			}
			
			return (Q)entry;
		} catch (NotesException e) {
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("boxing")
	private static <S> @Nullable S getValueFromViewColumn(@NonNull List<?> columnValues, List<String> columnNames, @NonNull DataTypeField field) {
		final String columnName = field.getColumnName();
		final int columnIndex = EndeavourStrings.indexOfIgnoreCase(columnNames, columnName);
		final Class<?> type = EndeavourUtil.assertNotEmpty(field.getDataType(), BaseDominoView.class, "field.dataType");
		
		// evaluate column
		final Object val;
		// An unknown column name (-1) or an index past the values yields null, which leads to the
		// type's default below.
		if (columnIndex != -1 && columnIndex < columnValues.size()) {
			val = columnValues.get(columnIndex);
		} else {
			val = null;
		}
		final List<Object> listVal;
		if (val instanceof List) {
			listVal = (List<Object>) val;
		} else {
			if (val == null) {
				listVal = Collections.emptyList();
			} else {
				listVal = Arrays.asList(val);
			}
		}

		//TODO Check for time zone handling
		
		if (type.equals(Integer.class)) {
			// Non-numeric or missing values give 0, and numbers are truncated, so 3.9 becomes 3.
			if (!listVal.isEmpty() && listVal.get(0) instanceof Number) {
				final Integer iVal = ((Number)listVal.get(0)).intValue();
				return (S)iVal;
			} else {
				return (S)Integer.valueOf(0);
			}
		} else if(type.equals(Double.class)) {
			final double dValue;
			final double dResult;
			if (listVal.isEmpty()) {
				dValue = 0d;
			} else {
				if (listVal.get(0) instanceof Number) {
					dValue = ((Number)listVal.get(0)).doubleValue();
				} else {
					dValue = 0d;
				}
			}
			final int precision = field.getPrecision();
			BigDecimal bd = BigDecimal.valueOf(dValue);
			// Rounds half-up to the field's precision, for example 2.345 with precision 2 becomes
			// 2.35. Missing or non-numeric values give 0.0.
			bd = bd.setScale(precision, BigDecimal.ROUND_HALF_UP);
			dResult = bd.doubleValue();
			
			return (S)(Double)dResult;
		} else if (type.equals(String.class)) {
			if (listVal.isEmpty()) {
				// Empty gives "", a single element gives its string, and several elements give the
				// string form of the whole list.
				return (S)"";
			} else if (listVal.size() == 1) {
				// return the string representation of a single-element list
				return (S)NullUtil.toString(listVal.get(0));
			} else {
				// TODO But what to return if the list contains more than one element?
				return (S)NullUtil.toString(listVal);
			}
		} else if (type.equals(Boolean.class) || type.equals(Boolean.TYPE)) {
			// primitive boolean fields are handled as well
			final String tof;
			if (listVal.isEmpty()) {
				tof = "false";
			} else if (listVal.size() == 1) {
				// return the string representation of a single-element list
				tof = NullUtil.toString(listVal.get(0));
			} else {
				// TODO But what to return if the list contains more than one element?
				tof = NullUtil.toString(listVal.get(0));
			}
			// The match is case-sensitive, so "yes" or "true" give true while "True", "" or a
			// missing value give false. Only the first element of a multi-value list counts.
			final Boolean result = !tof.isEmpty() && (tof.startsWith("t") || tof.startsWith("y"));
			return (S)result;
		} else if (type.equals(LocalDate.class)) {
			if (listVal.isEmpty()) {
				return null;
			} else if (listVal.get(0) instanceof DateTime) {
				try {
					final Date dt = ((DateTime)listVal.get(0)).toJavaDate();
					return (S)EndeavourDates.getLocalDate(dt);
				} catch (NotesException e) {
					handleNotesException(e);
					return null;
				}
			} else {
				return null;
			}
		} else if (type.equals(LocalTime.class)) {
			if (listVal.isEmpty()) {
				return null;
			} else if (listVal.get(0) instanceof DateTime) {
				try {
					final Date dt = ((DateTime)listVal.get(0)).toJavaDate();
					return (S)EndeavourDates.getLocalTime(dt);
				} catch (NotesException e) {
					handleNotesException(e);
					return null;
				}
			} else {
				return null;
			}
		} else if (type.equals(LocalDateTime.class)) {
			if (listVal.isEmpty()) {
				return null;
			} else if (listVal.get(0) instanceof DateTime) {
				try {
					final Date dt = ((DateTime)listVal.get(0)).toJavaDate();
					return (S)EndeavourDates.getLocalDateTime(dt);
				} catch (NotesException e) {
					handleNotesException(e);
					return null;
				}
			} else {
				return null;
			}
		} else if (type.equals(OffsetDateTime.class)) {
			if (listVal.isEmpty()) {
				return null;
			} else if (listVal.get(0) instanceof DateTime) {
				try {
					final DateTime sc = (DateTime)listVal.get(0);
					
					final Date dt = sc.toJavaDate();
					// The offset comes from NullUtil.DEFAULT_ZONEID, not from the DateTime's own
					// zone.
					final OffsetDateTime odt = OffsetDateTime.ofInstant(dt.toInstant(), NullUtil.DEFAULT_ZONEID);
					return (S)odt;
				} catch (NotesException e) {
					handleNotesException(e);
					return null;
				}
			} else {
				return null;
			}
		} else if (type.equals(Instant.class) || type.equals(Temporal.class) || type.equals(TemporalAccessor.class)) {
			if (listVal.isEmpty()) {
				return null;
			} else if (listVal.get(0) instanceof DateTime) {
				try {
					final Date dt = ((DateTime)listVal.get(0)).toJavaDate();
					return (S)dt.toInstant();
				} catch (NotesException e) {
					handleNotesException(e);
					return null;
				}
			} else {
				return null;
			}
		} else if (type.equals(Date.class)) {
			if (listVal.isEmpty()) {
				return null;
			} else if (listVal.get(0) instanceof DateTime) {
				try {
					return (S)((DateTime)listVal.get(0)).toJavaDate();
				} catch (NotesException e) {
					handleNotesException(e);
					return null;
				}
			} else {
				return null;
			}
		} else if (type.isEnum()) {
			final String stringVal;
			if (listVal.isEmpty()) {
				// An empty column is looked up as the text "false". Only the first element of a
				// multi-value list is used.
				stringVal = "false";
			} else if (listVal.size() == 1) {
				// return the string representation of a single-element list
				stringVal = NullUtil.toString(listVal.get(0));
			} else {
				stringVal = NullUtil.toString(listVal.get(0));
			}
			
			// These enums resolve through their own text mapping. Other enums need an exact,
			// case-sensitive match on the constant name, or the result is null.
			if (DominoItemValueEnum.class.isAssignableFrom(type)) { // here we got enums that can be compared easily to listVal.get(0)
				return (S)DominoItemValueEnum.fromText(stringVal, type);
			} else {
				for (Object e : type.getEnumConstants()) {
					if (((Enum<?>)e).name().equals(stringVal)) {
						return (S)e;
					}
				}
				return null;
			}
		} else if (type.equals(List.class)) {
			// Returns the normalised list, which is empty rather than null when the column has no
			// value.
			return (S)listVal;
		} else {
			if (listVal.isEmpty()) {
				return null;
			} else if (listVal.size() == 1) {
				// Returns the raw value itself, which is the scalar, or the original one-element
				// list if the column supplied a list.
				return (S)val;
			} else {
				return (S)listVal;
			}
		}
	}
	
	
	public Map<DbKey, List<String>> getViewList() { return viewList; }

	@Override
	protected @NonNull String getCacheIdentifier() {
		// Appends the view map's string form, so instances backed by different views get different
		// cache identifiers.
		return super.getCacheIdentifier() + viewList;
	}

	@Override
	public String toString() {
		return NullUtil.format("{0} [viewList={1}, categoryCount={2}, isCategoryNullable()={3}, isAllowCategories()={4}, isExposeOnlyCertainFields()={5}, getCategory()={6}, getQuery()={7}, getResortColumn()={8}, getToggledRows()={9}]", getClass().getName(), viewList, categoryCount, isCategoryNullable(), isAllowCategories(), isExposeOnlyCertainFields(), getCategory(), getQuery(), getResortColumn(), getToggledRows());
	}

	
	/**
	 * Swallows only the bad-date status. Every other NotesException is rethrown unchecked with its
	 * id in hexadecimal.
	 */
	private static void handleNotesException(NotesException e) {
		if (e.id == STATUS_BADDATE) {
			// ignore
			return;
		}
		 
		throw new RuntimeException(MessageFormat.format("Encountered NotesException code 0x{0}", Integer.toHexString(e.id)), e);
	}
}
