// Stand-in for com.ibm.xsp.extlib.component.outline.AbstractOutline (XPages Extension Library, not served): a
// control showing a tree of nodes (breadcrumbs, menus, buttons), drawn by a tree renderer.
package com.ibm.xsp.extlib.component.outline;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponentBase;

import com.ibm.xsp.extlib.tree.ITreeNode;

public abstract class AbstractOutline extends UIComponentBase {
	@SuppressWarnings("unchecked")
	public List<ITreeNode> getTreeNodes() {
		List<ITreeNode> l = (List<ITreeNode>)getStateHelper().get("treeNodes");
		return l == null ? new ArrayList<>() : l;
	}

	public void addNode(ITreeNode node) {
		getStateHelper().add("treeNodes", node);
	}

	@Override
	public String getFamily() {
		return "com.ibm.xsp.extlib.Outline";
	}
}
