/*
 * Extends the library container tree node with a wrapper style class and an inline style, both
 * settable and read through the EndeavourTreeNode interface.
 */
package net.pribeno.endeavour60.xsp.tree;

import com.ibm.xsp.extlib.tree.impl.BasicContainerTreeNode;

public class EndeavourContainerTreeNode extends BasicContainerTreeNode implements EndeavourTreeNode {

	private static final long serialVersionUID = 1L;

	/**
	 * Both wrapper fields stay null until set.
	 */
	private String wrapperStyleClass;
	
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
