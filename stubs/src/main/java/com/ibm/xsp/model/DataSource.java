// Stand-in for com.ibm.xsp.model.DataSource (XPages runtime, not served): a data source of a page or panel.
package com.ibm.xsp.model;

public interface DataSource {
}
