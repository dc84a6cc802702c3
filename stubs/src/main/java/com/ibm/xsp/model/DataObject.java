// Stand-in for com.ibm.xsp.model.DataObject (XPages runtime, not served): an object whose properties the pages'
// expression language reads and writes by key.
package com.ibm.xsp.model;

public interface DataObject {
	Class<?> getType(Object key);

	Object getValue(Object key);

	boolean isReadOnly(Object key);

	void setValue(Object key, Object value);
}
