/*
 * Extends the library leaf tree node with a settable wrapper style class and inline style, read
 * through the EndeavourTreeNode interface.
 */
package net.pribeno.endeavour60.xsp.tree;

import com.ibm.xsp.extlib.tree.impl.BasicLeafTreeNode;

public class EndeavourLeafTreeNode extends BasicLeafTreeNode implements EndeavourTreeNode {

	private static final long serialVersionUID = 1L;

	private String wrapperStyleClass;
	
	/**
	 * Like the style class, this stays null until set, and setters store values unchecked.
	 */
	private String wrapperStyle;

	@Override
	public String getWrapperStyleClass() {
		return wrapperStyleClass;
	}

	public void setWrapperStyleClass(String wrapperStyleClass) {
		this.wrapperStyleClass = wrapperStyleClass;
	}

	@Override
	public String getWrapperStyle() {
		return wrapperStyle;
	}

	public void setWrapperStyle(String wrapperStyle) {
		this.wrapperStyle = wrapperStyle;
	}
}
