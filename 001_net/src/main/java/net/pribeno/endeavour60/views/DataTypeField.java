/*
 * Describes one entry field for view output: where its value comes from, which column or method
 * backs it, whether it is rich text or goes to Excel, and its precision. fromField derives all of
 * this from the field's name and an optional FieldDataSource annotation. getValue then reads the
 * value according to the chosen source, and setValue writes it back through BeanUtil.
 */
package net.pribeno.endeavour60.views;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Objects;

import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.util.BeanUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public class DataTypeField implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum DataTypeSource {
		COLUMN, METHOD, STATIC, NONE
	}

	private boolean custom;

	private String columnName;
	private String getterMethodName;
	private String setterMethodName;
	private String dataMethodName;
	private String fieldName;
	private Class<?> dataType;

	private DataTypeSource dataSource;
	private boolean richText;
	private boolean excel;
	private int precision;

	/**
	 * Excel inclusion is off by default for fields named unid or dbpath or ending in docid,
	 * ignoring case, e.g. parentDocId is excluded.
	 */
	private static boolean isExcelDefault(Field field) {
		String fieldName = field.getName().toLowerCase();

		return !EndeavourStrings.isEmpty(fieldName) && !"unid".equals(fieldName) && !"dbpath".equals(fieldName) && !fieldName.endsWith("docid");
	}

	private DataTypeField() {
	}

	public static DataTypeField fromField(final Field field) {
		// Static fields yield null, which DataType skips.
		if (Modifier.isStatic(field.getModifiers())) {
			return null;
		}

		DataTypeField dataTypeMethod = new DataTypeField();

		String fieldName = field.getName();
		// Capitalises the first letter, e.g. field amount gives Amount, column $Amount, getAmount
		// and setAmount.
		String methodName = NullUtil.stringBuilder(fieldName.substring(0, 1).toUpperCase()).append(fieldName.substring(1)).toString();

		@Nullable FieldDataSource customField;
		try {
			customField = field.getAnnotation(FieldDataSource.class);
		} catch (Exception e) {
			customField = null;
		}

		if (customField == null) {
			dataTypeMethod.custom = false;
			dataTypeMethod.columnName = new StringBuilder("$").append(methodName).toString();
			dataTypeMethod.dataSource = DataTypeSource.COLUMN;
			dataTypeMethod.richText = false;
			dataTypeMethod.excel = isExcelDefault(field);
			// Unannotated fields read from the $-prefixed column with precision 2.
			dataTypeMethod.precision = 2;
		} else {
			dataTypeMethod.custom = true;
			dataTypeMethod.richText = customField.richText();

			String useInExcelFlag = customField.excel();
			// special handling for excel indicator
			if (EndeavourStrings.isEmpty(useInExcelFlag)) {
				dataTypeMethod.excel = isExcelDefault(field);
			} else if ("Y".equals(useInExcelFlag)) {
				dataTypeMethod.excel = true;
			} else {
				dataTypeMethod.excel = false;
			}
			
			// Sources are tried in order: data method, static value, external (NONE), explicit
			// column name, then the $-prefixed default column.
			if (EndeavourStrings.isNotEmpty(customField.dataMethod())) {
				dataTypeMethod.dataSource = DataTypeSource.METHOD;
				dataTypeMethod.dataMethodName = customField.dataMethod();
			} else if (EndeavourStrings.isNotEmpty(customField.staticValue())) {
				dataTypeMethod.dataSource = DataTypeSource.STATIC;
				// The static value is kept in columnName, which getValue returns unchanged.
				dataTypeMethod.columnName = customField.staticValue();
			} else if (customField.external()) {
				dataTypeMethod.dataSource = DataTypeSource.NONE;
			} else {
				dataTypeMethod.dataSource = DataTypeSource.COLUMN;
				dataTypeMethod.columnName = customField.columnName();
				
				if (EndeavourStrings.isEmpty(dataTypeMethod.columnName)) {
					dataTypeMethod.columnName = new StringBuilder("$").append(methodName).toString();
					dataTypeMethod.dataSource = DataTypeSource.COLUMN;
				}
			}
			
			dataTypeMethod.precision = customField.precision();
		}

		dataTypeMethod.fieldName = fieldName;
		dataTypeMethod.dataType = field.getType();

		dataTypeMethod.getterMethodName = new StringBuilder("get").append(methodName).toString();
		dataTypeMethod.setterMethodName = new StringBuilder("set").append(methodName).toString();

		return dataTypeMethod;
	}

	public Object getValue(Object data) {
		try {
			switch (this.dataSource) {
			case METHOD:
				// Finds a no-argument method declared on the data's own runtime class, not an
				// inherited one; any failure is logged and null returned. NONE falls through to
				// the bean property read.
				Method method = data.getClass().getDeclaredMethod(Objects.requireNonNull(this.dataMethodName));
				return method.invoke(data);
			case STATIC:
				return this.columnName;
			case COLUMN:
			default:
				return BeanUtil.getProperty(data, this.fieldName);
			}
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			return null;
		}
	}

	public void setValue(DataViewEntry data, Object value) {
		try {
			// Failures are ignored, so a field without a usable setter keeps its value.
			BeanUtil.setProperty(data, this.fieldName, value);
		} catch (Exception e) {
		}
	}

	public boolean isCustom() {
		return this.custom;
	}

	public @NonNull String getColumnName() {
		String columnName = this.columnName;
		// METHOD and NONE sources leave columnName unset, so calling this for them throws instead
		// of returning an empty name.
		if (columnName == null || columnName.isEmpty()) {
			throw EndeavourUtil.errorUnexpectedEmpty(this, "columnName");
		}
		return columnName;
	}

	public String getGetterMethodName() {
		return this.getterMethodName;
	}

	public String getSetterMethodName() {
		return this.setterMethodName;
	}

	public String getDataMethodName() {
		return this.dataMethodName;
	}

	public String getFieldName() {
		return this.fieldName;
	}

	public Class<?> getDataType() {
		return this.dataType;
	}

	public DataTypeSource getDataSource() {
		return this.dataSource;
	}

	public int getPrecision() {
		return this.precision;
	}

	public boolean isRichText() {
		return this.richText;
	}

	public boolean isExcel() {
		return this.excel;
	}
}
