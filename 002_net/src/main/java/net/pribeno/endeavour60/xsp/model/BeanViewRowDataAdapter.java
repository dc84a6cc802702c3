/*
 * Adapts any object to the row-data interface. Objects that are ViewEntryData have every call
 * forwarded to them, while other objects are read and written as bean properties by name through
 * BeanUtil.
 */
package net.pribeno.endeavour60.xsp.model;

import com.ibm.xsp.model.ViewRowData;

import net.pribeno.endeavour60.model.ViewEntryData;
import net.pribeno.endeavour60.util.BeanUtil;

public class BeanViewRowDataAdapter implements ViewRowData {
	private final Object bean;
	
	public BeanViewRowDataAdapter(Object bean) {
		this.bean = bean;
	}

	public Object getBean() {
		return this.bean;
	}

	@Override
	public ColumnInfo getColumnInfo(String columnName) {
		return null;
	}

	@Override
	public Object getColumnValue(String columnName) {
		if(this.bean instanceof ViewEntryData) {
			return ((ViewEntryData)this.bean).getColumnValue(columnName);
		}
		
		if(this.bean == null) {
			return null;
		}
		
		// A column with no matching bean property gives null instead of being passed to
		// getProperty.
		if(BeanUtil.getPropertyDescriptor(this.bean.getClass(), columnName) == null) {
			return null;
		}
		
		return BeanUtil.getProperty(this.bean, columnName);
	}

	@Override
	public String getOpenPageURL(String pageId, boolean readOnly) {
		if(this.bean instanceof ViewEntryData) {
			return ((ViewEntryData)this.bean).getOpenPageURL(pageId, readOnly);
		}
		
		// For plain beans, the page id is returned unchanged as the URL.
		return pageId;
	}

	@Override
	public Object getValue(String columnName) {
		return this.getColumnValue(columnName);
	}

	@Override
	public boolean isReadOnly(String columnName) {
		if(this.bean instanceof ViewEntryData) {
			return ((ViewEntryData)this.bean).isReadOnly(columnName);
		}
		
		return BeanUtil.isReadOnly(this.bean.getClass(), columnName);
	}

	@Override
	public void setColumnValue(String columnName, Object value) {
		if(this.bean instanceof ViewEntryData) {
			((ViewEntryData)this.bean).setColumnValue(columnName, value);
			return;
		}
		
		// Read-only properties are ignored without error, and exceptions from the setter are
		// rethrown unchecked.
		if(!BeanUtil.isReadOnly(this.bean.getClass(), columnName)) {
			try {
				BeanUtil.setProperty(this.bean, columnName, value);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

}
