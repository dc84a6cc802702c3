/*
 * Adds getters for a wrapper style class and inline style to library tree nodes.
 */
package net.pribeno.endeavour60.xsp.tree;

import com.ibm.xsp.extlib.tree.ITreeNode;

public interface EndeavourTreeNode extends ITreeNode {
	
	String getWrapperStyleClass();

	String getWrapperStyle();

}
