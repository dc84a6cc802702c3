// Stand-in for com.ibm.xsp.model.ViewRowData (XPages runtime, not served).
package com.ibm.xsp.model;

public interface ViewRowData {
}
