/*
 * Holds per-user option values in a case-insensitive key map that reads from and writes back to
 * fields named "Options_" plus the key on a user document. The document comes from the employee
 * database for INTERNAL and the organization database for EXTERNAL, located by the UNID given at
 * construction; without a UNID nothing is read or saved. getValue reads a field once and caches
 * it, setValue changes only the cache, and save writes every cached key back, so values must be
 * set before save. Each key's type decides how it converts to and from Domino values.
 */
package net.pribeno.endeavour60.userinfo;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.model.SimpleMap;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;

public class Options implements Serializable, SimpleMap<Object, Object> {
	private static final long serialVersionUID = 1L;
	
	private static final String FIELD_NAME_PREFIX = "Options_";
	/**
	 * Registered option types. Keys compare case-insensitively, so "fixedtableheader" finds the
	 * same entry. Only registered keys get boolean, date or time handling from a declared type.
	 */
	private final Map<@NonNull String, Class<?>> options = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final String unid;
	private final OptionsSource source;
	
	// Cached option values; read from the document on first access or set by the caller
	private final Map<@NonNull String, Object> cache = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	public enum OptionsSource {
		INTERNAL, EXTERNAL
	}

	public Options() {
		this.source = null;
		this.unid = null;

		initialize();
	}
	
	public Options(OptionsSource source, String unid) {
		this.source = source;
		this.unid = unid;

		initialize();
	}

	private void initialize() {
		// FixedTableHeader is the only key registered here, so it is the only one stored as "Y" or
		// empty rather than as text.
		options.put("FixedTableHeader", boolean.class);
	}

	private Document getDocument() {
		String unid = this.unid;
		if(unid == null) {
			return null;
		}

		Document doc;
		switch(source) {
			case INTERNAL:
				doc = DbKey.EMPEXP.getDocumentByUNID(unid);
				break;
			case EXTERNAL:
				doc = DbKey.ORG.getDocumentByUNID(unid);				
				break;
			default:
				doc = null;
				break;
		}
		return doc;
	}

	public boolean save() {
		if(unid == null) {
			return false;
		}

		Document doc = getDocument();

		// Only keys that were read or set are written; other Options_ fields on the document stay
		// as they are.
		for(String key : cache.keySet()) {
			String fieldName = NullUtil.stringBuilder(FIELD_NAME_PREFIX).append(key).toString();
			Object value = getDominoValue(key);
			if(value == null) {
				doc.replaceItemValue(fieldName, "");
			} else {
				doc.replaceItemValue(fieldName, value);				
			}
		}
		return doc.save(true, false);
	}

	private Class<?> getOptionClass(String key) {
		final Class<?> optionClass;
		if(options.containsKey(key)) {
			optionClass = options.get(key);
		} else if(cache.containsKey(key)) {
			optionClass = Objects.requireNonNull(cache.get(key)).getClass();
		} else {
			optionClass = String.class;
		}
		return optionClass;
	}

	@SuppressWarnings("null")
	public Object getDominoValue(String key) {
		Class<?> optionClass = getOptionClass(key);

		Object value = cache.get(key);
		if(value == null) {
			return "";
		}
		
		// A registered boolean true becomes "Y" and false becomes an empty string, matching the
		// "Y" test in getOptionsValue.
		if(optionClass == boolean.class) {
			if( (Boolean)value ) {
				return "Y";
			}
			return "";
		} else if(optionClass == LocalDate.class) {
			LocalDate valueDate = (LocalDate) value;
			// A date is stored as midnight in the default zone, with its time part cleared by
			// setAnyTime.
			Date date = Date.from(valueDate.atStartOfDay(NullUtil.DEFAULT_ZONEID).toInstant());
			Session session = EndeavourUtil.getSession();
			DateTime dateTime = session.createDateTime(date);
			dateTime.setAnyTime();
			return dateTime;
		} else if(optionClass == LocalTime.class) {
			LocalTime valueTime = (LocalTime) value;
			// A time is attached to today's date and then marked date-less with setAnyDate, so
			// only the clock time is kept.
			Date date = Date.from(valueTime.atDate(LocalDate.now()).atZone(NullUtil.DEFAULT_ZONEID).toInstant());

			Session session = EndeavourUtil.getSession();
			DateTime dateTime = session.createDateTime(date);
			dateTime.setAnyDate();
			return dateTime;
		}
		// Return string value as default
		return value.toString();
	}

	@SuppressWarnings("unchecked")
	public Object getOptionsValue(Document doc, String key) {
		Class<?> optionClass = getOptionClass(key);
		String fieldName = NullUtil.stringBuilder(FIELD_NAME_PREFIX).append(key).toString();

		if(optionClass == boolean.class) {
			String value = doc.getItemValueString(fieldName);
			
			// Any field text other than exactly "Y", including empty text, reads as false.
			return "Y".equals(value);
		} else if(optionClass == LocalDate.class) {
			List<Object> valueList = doc.getItemValue(fieldName);
			if(valueList == null || valueList.isEmpty()) {
				return null;
			}

			Object valueFirst = valueList.get(0);
			// Only a DateTime first value is converted, in the default zone; any other first value
			// yields null.
			if(valueFirst instanceof DateTime) {
				DateTime date = (DateTime)valueFirst;
				return LocalDate.from(date.toJavaDate().toInstant().atZone(NullUtil.DEFAULT_ZONEID));				
			} else {
				return null;
			}
		} else if(optionClass == LocalTime.class) {
			List<Object> valueList = doc.getItemValue(fieldName);
			if(valueList == null || valueList.isEmpty()) {
				return null;
			}
			
			Object valueFirst = valueList.get(0);
			if(valueFirst instanceof DateTime) {
				DateTime time = (DateTime)valueFirst;
				return LocalTime.from(time.toJavaDate().toInstant().atZone(NullUtil.DEFAULT_ZONEID));				
			} else {
				return null;
			}
		}

		String value = doc.getItemValueString(fieldName);
		if(value == null) {
			return "";
		}
		return value;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public Class<Object> getType(Object key) {
		if(key == null) {
			return Object.class;
		}

		if(options.containsKey(key)) {
			return (Class<Object>)options.get(key);
		}

		if(cache.containsKey(key)) {
			return (Class<Object>)cache.get(key).getClass();
		}
		return Object.class;
	}
	
	@Override
	public Object getValue(Object key) {
		if(key == null) {
			return null;
		}

		String keyString = String.valueOf(key);
		// A cached entry wins even if the document has changed since, and values set with setValue
		// are returned here without touching the document.
		if(cache.containsKey(keyString)) {
			return cache.get(keyString);
		}

		Document doc = getDocument();
		if(doc == null) {
			return null;
		}

		Object value = getOptionsValue(doc, keyString);

		// Null results from getOptionsValue are cached too, so later calls return null from the
		// cache without reading the document again.
		cache.put(keyString, value);
		return value;
	}
	
	@SuppressWarnings("unchecked")
	public <T> @Nullable T getValue(String key, Class<T> type) {
		Object value = getValue(key);
		if(value == null) {
			return null;
		}

		// The type argument is not checked at runtime; because the cast is erased, a mismatch
		// fails only where the caller uses the result.
		return (T) value;
	}
	
	@Override
	public boolean isReadOnly(Object key) {
		return false;
	}
	
	@Override
	public void setValue(Object key, Object value) {
		if(key == null) {
			return;
		}

		String keyString = String.valueOf(key);
		if(value == null) {
			// Null clears an option: FALSE for registered boolean keys, otherwise an empty string.
			cache.put(keyString, options.get(keyString) == boolean.class ? Boolean.FALSE : "");
		} else {
			cache.put(keyString, value);
		}
	}
}
