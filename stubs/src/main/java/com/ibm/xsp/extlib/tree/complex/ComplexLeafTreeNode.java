// Stand-in for com.ibm.xsp.extlib.tree.complex.ComplexLeafTreeNode (XPages runtime, not served).
package com.ibm.xsp.extlib.tree.complex;

public class ComplexLeafTreeNode extends com.ibm.xsp.extlib.tree.impl.BasicLeafTreeNode {
	private static final long serialVersionUID = 1L;
}
