// Stand-in for com.ibm.xsp.model.DataSource (XPages runtime, not served).
package com.ibm.xsp.model;

public interface DataSource {
}
