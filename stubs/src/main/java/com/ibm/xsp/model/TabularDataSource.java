// Stand-in for com.ibm.xsp.model.TabularDataSource (XPages runtime, not served).
package com.ibm.xsp.model;

public interface TabularDataSource extends DataSource {
}
