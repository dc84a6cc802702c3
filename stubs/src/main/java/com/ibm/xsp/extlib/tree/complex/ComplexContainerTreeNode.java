// Stand-in for com.ibm.xsp.extlib.tree.complex.ComplexContainerTreeNode (XPages Extension Library, not served): a
// tree node declared in a page that holds child nodes.
package com.ibm.xsp.extlib.tree.complex;

import java.util.ArrayList;
import java.util.List;

import com.ibm.xsp.extlib.tree.ITreeNode;
import com.ibm.xsp.extlib.tree.impl.TreeUtil;

public class ComplexContainerTreeNode extends ComplexLeafTreeNode implements ITreeNode.NodeList {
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
