// Stand-in for com.ibm.xsp.component.UIPager (XPages runtime, not served): a pager over the data component named by
// its "for" id.
package com.ibm.xsp.component;

import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.component.UIPanel;

import com.ibm.xsp.util.FacesUtil;

public class UIPager extends UIPanel {
	private String forId;

	/** Where the paged data stands: its first row shown, rows per page and row count. */
	public static class PagerState {
		private final int first;
		private final int rows;
		private final int rowCount;

		public PagerState(int first, int rows, int rowCount) {
			this.first = first;
			this.rows = rows;
			this.rowCount = rowCount;
		}

		public int getFirst() { return first; }
		public int getRows() { return rows; }
		public int getRowCount() { return rowCount; }
		/** Zero-based; 0 when all rows are on one page. */
		public int getCurrentPage() { return rows > 0 ? first / rows : 0; }
		public int getPageCount() { return rows > 0 ? Math.max(1, (rowCount + rows - 1) / rows) : 1; }
	}

	public String getFor() {
		return forId;
	}

	public void setFor(String forId) {
		this.forId = forId;
	}

	/** The state of the data component this pager is for, or null when there is none. */
	public PagerState createPagerState() {
		UIComponent data = forId == null ? null : FacesUtil.getComponentFor(this, forId);
		if(!(data instanceof UIData)) {
			return null;
		}
		UIData d = (UIData)data;
		return new PagerState(d.getFirst(), d.getRows(), d.getRowCount());
	}
}
