// Stand-in for com.ibm.xsp.extlib.component.data.UIFormLayoutColumn (XPages Extension Library, not served): a
// column of form layout rows, spanning one or more of the form's columns.
package com.ibm.xsp.extlib.component.data;

import com.ibm.xsp.component.UIPanelEx;

public class UIFormLayoutColumn extends UIPanelEx {
	public int getColSpan() { Object v = getStateHelper().eval("colSpan"); return v == null ? 1 : ((Number)v).intValue(); }
	public void setColSpan(int colSpan) { getStateHelper().put("colSpan", colSpan); }
	public String getStyle() { return (String)getStateHelper().eval("style"); }
	public void setStyle(String style) { getStateHelper().put("style", style); }
	public String getStyleClass() { return (String)getStateHelper().eval("styleClass"); }
	public void setStyleClass(String styleClass) { getStateHelper().put("styleClass", styleClass); }
}
