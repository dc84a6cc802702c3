// Stand-in for com.ibm.xsp.extlib.component.data.UIFormLayoutRow (XPages Extension Library, not served): one row of
// a form layout: a label (text or "label" facet) and the edit control it is for.
package com.ibm.xsp.extlib.component.data;

import com.ibm.xsp.component.UIPanelEx;

public class UIFormLayoutRow extends UIPanelEx {
	public String getLabel() { return (String)getStateHelper().eval("label"); }
	public void setLabel(String label) { getStateHelper().put("label", label); }
	public String getLabelWidth() { return (String)getStateHelper().eval("labelWidth"); }
	public void setLabelWidth(String labelWidth) { getStateHelper().put("labelWidth", labelWidth); }
	/** The id of the edit control; the row's first input when not set. */
	public String getFor() { return (String)getStateHelper().eval("for"); }
	public void setFor(String forId) { getStateHelper().put("for", forId); }
	public String getStyle() { return (String)getStateHelper().eval("style"); }
	public void setStyle(String style) { getStateHelper().put("style", style); }
	public String getStyleClass() { return (String)getStateHelper().eval("styleClass"); }
	public void setStyleClass(String styleClass) { getStateHelper().put("styleClass", styleClass); }
}
