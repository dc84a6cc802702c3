// Stand-in for com.ibm.xsp.extlib.component.data.ValueColumn (XPages Extension Library, not served): a column of a
// data view: the data column it shows and how its header looks.
package com.ibm.xsp.extlib.component.data;

import java.io.Serializable;

public class ValueColumn implements Serializable {
	private static final long serialVersionUID = 1L;
	private String columnName, columnTitle, headerLinkTitle, headerStyle, headerStyleClass;

	public String getColumnName() { return columnName; }
	public void setColumnName(String columnName) { this.columnName = columnName; }
	public String getColumnTitle() { return columnTitle; }
	public void setColumnTitle(String columnTitle) { this.columnTitle = columnTitle; }
	public String getHeaderLinkTitle() { return headerLinkTitle; }
	public void setHeaderLinkTitle(String headerLinkTitle) { this.headerLinkTitle = headerLinkTitle; }
	public String getHeaderStyle() { return headerStyle; }
	public void setHeaderStyle(String headerStyle) { this.headerStyle = headerStyle; }
	public String getHeaderStyleClass() { return headerStyleClass; }
	public void setHeaderStyleClass(String headerStyleClass) { this.headerStyleClass = headerStyleClass; }
}
