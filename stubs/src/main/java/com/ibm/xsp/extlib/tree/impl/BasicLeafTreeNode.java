// Stand-in for com.ibm.xsp.extlib.tree.impl.BasicLeafTreeNode (XPages runtime, not served).
package com.ibm.xsp.extlib.tree.impl;

public class BasicLeafTreeNode implements com.ibm.xsp.extlib.tree.ITreeNode {
	private static final long serialVersionUID = 1L;
}
