// Stand-in for com.ibm.xsp.extlib.tree.impl.BasicLeafTreeNode (XPages Extension Library, not served): a tree node
// without children whose properties are set in code. Enabled and rendered unless told otherwise.
package com.ibm.xsp.extlib.tree.impl;

import com.ibm.xsp.extlib.tree.ITreeNode;

public class BasicLeafTreeNode implements ITreeNode {
	private static final long serialVersionUID = 1L;
	private String id, label, href, onClick, submitValue, role, title, style, styleClass, image, imageAlt, imageHeight, imageWidth;
	private boolean enabled = true, rendered = true, selected, expanded;
	private transient NodeContext nodeContext;

	/** The value of a property; a subclass may compute it when it is not set. */
	protected String value(String property, String local) {
		return local;
	}

	protected boolean value(String property, boolean local) {
		return local;
	}

	@Override public int getType() { return NODE_LEAF; }
	public String getId() { return value("id", id); }
	public void setId(String id) { this.id = id; }
	@Override public String getLabel() { return value("label", label); }
	public void setLabel(String label) { this.label = label; }
	@Override public String getHref() { return value("href", href); }
	public void setHref(String href) { this.href = href; }
	@Override public String getOnClick() { return value("onClick", onClick); }
	public void setOnClick(String onClick) { this.onClick = onClick; }
	@Override public String getSubmitValue() { return value("submitValue", submitValue); }
	public void setSubmitValue(String submitValue) { this.submitValue = submitValue; }
	/**
	 * Role, style, imageAlt, image sizes, selected and expanded have no setter in this stub, so
	 * they stay null or false unless bound; the library has setters.
	 */
	@Override public String getRole() { return value("role", role); }
	@Override public String getTitle() { return value("title", title); }
	public void setTitle(String title) { this.title = title; }
	@Override public String getStyle() { return value("style", style); }
	@Override public String getStyleClass() { return value("styleClass", styleClass); }
	public void setStyleClass(String styleClass) { this.styleClass = styleClass; }
	@Override public String getImage() { return value("image", image); }
	public void setImage(String image) { this.image = image; }
	@Override public String getImageAlt() { return value("imageAlt", imageAlt); }
	@Override public String getImageHeight() { return value("imageHeight", imageHeight); }
	@Override public String getImageWidth() { return value("imageWidth", imageWidth); }
	@Override public boolean isEnabled() { return value("enabled", enabled); }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
	@Override public boolean isRendered() { return value("rendered", rendered); }
	public void setRendered(boolean rendered) { this.rendered = rendered; }
	@Override public boolean isSelected() { return value("selected", selected); }
	@Override public boolean isExpanded() { return value("expanded", expanded); }
	@Override public NodeContext getNodeContext() { return nodeContext; }
	@Override public void setNodeContext(NodeContext context) { this.nodeContext = context; }

	@Override
	public NodeIterator iterateChildren(int start, int count) {
		return null;
	}
}
