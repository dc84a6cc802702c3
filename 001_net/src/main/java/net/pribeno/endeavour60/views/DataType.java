/*
 * Describes an entry class by sorting its instance fields, as DataTypeField descriptors, into a
 * standard and a custom list. fromClass is the only way to build one and scans only fields the
 * class itself declares, not inherited ones. Lookups search the standard fields before the custom
 * ones.
 */
package net.pribeno.endeavour60.views;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.util.EndeavourStrings;

import org.eclipse.jdt.annotation.NonNull;

public class DataType<T extends DataViewEntry> implements Serializable {

	private static final long serialVersionUID = 1L;

	private Class<T> type;

	/**
	 * Returned directly by their getters, so changes made through those lists alter this
	 * descriptor.
	 */
	private final @NonNull List<DataTypeField> stdFieldList = new ArrayList<>();
	private final @NonNull List<DataTypeField> customFieldList = new ArrayList<>();

	private DataType() {
	}

	public static <T extends DataViewEntry> DataType<T> fromClass(final Class<T> type) {
		DataType<T> dataType = new DataType<>();

		dataType.type = type;

		for (Field field : type.getDeclaredFields()) {
			DataTypeField dtField = DataTypeField.fromField(field);

			if (dtField != null) {
				if (dtField.isCustom()) {
					dataType.customFieldList.add(dtField);
				} else {
					dataType.stdFieldList.add(dtField);
				}
			}
		}

		return dataType;
	}

	public Class<T> getType() {
		return type;
	}

	public List<DataTypeField> getStdFieldList() {
		return this.stdFieldList;
	}

	public List<DataTypeField> getCustomFieldList() {
		return this.customFieldList;
	}

	public List<DataTypeField> getFieldList() {
		// A fresh list with standard fields first, so callers may change it without touching this
		// descriptor.
		List<DataTypeField> fieldList = new ArrayList<>(this.stdFieldList);
		fieldList.addAll(this.customFieldList);

		return fieldList;
	}

	public DataTypeField getField(final String name) {
		// Name match ignores case; a standard field shadows a custom one of the same name, and
		// null means no match.
		for (DataTypeField field : this.stdFieldList) {
			if (EndeavourStrings.equalsIgnoreCase(name, field.getFieldName())) {
				return field;
			}
		}

		for (DataTypeField field : this.customFieldList) {
			if (EndeavourStrings.equalsIgnoreCase(name, field.getFieldName())) {
				return field;
			}
		}

		return null;
	}
}
