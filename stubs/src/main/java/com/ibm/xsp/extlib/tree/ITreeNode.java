// Stand-in for com.ibm.xsp.extlib.tree.ITreeNode (XPages runtime, not served).
package com.ibm.xsp.extlib.tree;

public interface ITreeNode extends java.io.Serializable {
	interface NodeContext {
	}
	interface NodeIterator extends java.util.Iterator<ITreeNode> {
	}
	interface NodeList extends java.io.Serializable {
	}
}
