// Stand-in for com.ibm.xsp.extlib.tree.impl.BasicNodeList (XPages Extension Library, not served): a list of tree
// nodes, the root of a tree.
package com.ibm.xsp.extlib.tree.impl;

import java.util.ArrayList;
import java.util.List;

import com.ibm.xsp.extlib.tree.ITreeNode;

public class BasicNodeList implements ITreeNode.NodeList {
	private static final long serialVersionUID = 1L;
	private final List<ITreeNode> children = new ArrayList<>();

	public List<ITreeNode> getChildren() {
		return children;
	}

	public void addChild(ITreeNode child) {
		children.add(child);
	}

	@Override
	public ITreeNode.NodeIterator iterateChildren(int start, int count) {
		return TreeUtil.getIterator(getChildren(), start, count);
	}
}
