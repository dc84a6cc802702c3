// Stand-in for com.ibm.xsp.model.DataObject (XPages runtime, not served).
package com.ibm.xsp.model;

public interface DataObject {
}
