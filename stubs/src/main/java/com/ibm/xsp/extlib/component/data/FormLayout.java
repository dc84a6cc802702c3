// Stand-in for com.ibm.xsp.extlib.component.data.FormLayout (XPages Extension Library, not served): a form of
// labelled rows (UIFormLayoutRow), possibly in columns (UIFormLayoutColumn), with a title, an error summary and
// a "footer" facet.
package com.ibm.xsp.extlib.component.data;

import com.ibm.xsp.component.UIPanelEx;

public abstract class FormLayout extends UIPanelEx {
	public String getFormTitle() { return (String)getStateHelper().eval("formTitle"); }
	public void setFormTitle(String formTitle) { getStateHelper().put("formTitle", formTitle); }
	public String getFormDescription() { return (String)getStateHelper().eval("formDescription"); }
	public void setFormDescription(String formDescription) { getStateHelper().put("formDescription", formDescription); }
	/** "left" (the default) or "above". */
	public String getLabelPosition() { return (String)getStateHelper().eval("labelPosition"); }
	public void setLabelPosition(String labelPosition) { getStateHelper().put("labelPosition", labelPosition); }
	public String getStyle() { return (String)getStateHelper().eval("style"); }
	public void setStyle(String style) { getStateHelper().put("style", style); }
	public String getStyleClass() { return (String)getStateHelper().eval("styleClass"); }
	public void setStyleClass(String styleClass) { getStateHelper().put("styleClass", styleClass); }
	public boolean isDisableErrorSummary() { return Boolean.TRUE.equals(getStateHelper().eval("disableErrorSummary")); }
	public void setDisableErrorSummary(boolean disable) { getStateHelper().put("disableErrorSummary", disable); }
}
