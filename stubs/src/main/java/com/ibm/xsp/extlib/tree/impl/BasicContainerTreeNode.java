// Stand-in for com.ibm.xsp.extlib.tree.impl.BasicContainerTreeNode (XPages Extension Library, not served): a tree
// node that holds child nodes.
package com.ibm.xsp.extlib.tree.impl;

import java.util.ArrayList;
import java.util.List;

import com.ibm.xsp.extlib.tree.ITreeNode;

public class BasicContainerTreeNode extends BasicLeafTreeNode implements ITreeNode.NodeList {
	private static final long serialVersionUID = 1L;
	private final List<ITreeNode> children = new ArrayList<>();

	@Override
	public int getType() {
		return NODE_CONTAINER;
	}

	public List<ITreeNode> getChildren() {
		return children;
	}

	public void addChild(ITreeNode child) {
		children.add(child);
	}

	@Override
	public NodeIterator iterateChildren(int start, int count) {
		return TreeUtil.getIterator(getChildren(), start, count);
	}
}
