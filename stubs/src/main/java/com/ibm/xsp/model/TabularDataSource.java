// Stand-in for com.ibm.xsp.model.TabularDataSource (XPages runtime, not served): a data source of rows.
package com.ibm.xsp.model;

public interface TabularDataSource extends DataSource {
}
