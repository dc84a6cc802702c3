// Stand-in for com.ibm.xsp.extlib.tree.ITreeNode (XPages Extension Library, not served): a node of the trees that
// outlines, menus and breadcrumbs show.
package com.ibm.xsp.extlib.tree;

import java.io.Serializable;
import java.util.Iterator;

public interface ITreeNode extends Serializable {
	int NODE_LEAF = 0, NODE_CONTAINER = 1, NODE_NODELIST = 2, NODE_SEPARATOR = 3;

	/** Where a node stands among its siblings while a tree is walked. */
	interface NodeContext {
		boolean isFirstNode();

		boolean isLastNode();
	}

	interface NodeIterator extends Iterator<ITreeNode> {
	}

	/** Something that has child nodes. */
	interface NodeList extends Serializable {
		/** Up to <code>count</code> children from <code>start</code>; null when there are none. */
		NodeIterator iterateChildren(int start, int count);
	}

	/** One of NODE_LEAF, NODE_CONTAINER, NODE_NODELIST, NODE_SEPARATOR. */
	int getType();

	String getLabel();
	String getHref();
	String getOnClick();
	String getSubmitValue();
	String getRole();
	String getTitle();
	String getStyle();
	String getStyleClass();
	String getImage();
	String getImageAlt();
	String getImageHeight();
	String getImageWidth();
	boolean isEnabled();
	boolean isRendered();
	boolean isSelected();
	boolean isExpanded();

	NodeContext getNodeContext();

	void setNodeContext(NodeContext context);

	NodeIterator iterateChildren(int start, int count);
}
