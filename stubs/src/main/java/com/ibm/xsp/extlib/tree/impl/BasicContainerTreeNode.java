// Stand-in for com.ibm.xsp.extlib.tree.impl.BasicContainerTreeNode (XPages runtime, not served).
package com.ibm.xsp.extlib.tree.impl;

public class BasicContainerTreeNode extends BasicLeafTreeNode implements com.ibm.xsp.extlib.tree.ITreeNode.NodeList {
	private static final long serialVersionUID = 1L;
}
