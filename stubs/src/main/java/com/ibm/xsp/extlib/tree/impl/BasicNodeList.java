// Stand-in for com.ibm.xsp.extlib.tree.impl.BasicNodeList (XPages runtime, not served).
package com.ibm.xsp.extlib.tree.impl;

public class BasicNodeList implements com.ibm.xsp.extlib.tree.ITreeNode.NodeList {
	private static final long serialVersionUID = 1L;
}
