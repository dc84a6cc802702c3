// Stand-in for com.ibm.xsp.extlib.tree.complex.ComplexContainerTreeNode (XPages runtime, not served).
package com.ibm.xsp.extlib.tree.complex;

public class ComplexContainerTreeNode extends com.ibm.xsp.extlib.tree.impl.BasicContainerTreeNode {
	private static final long serialVersionUID = 1L;
}
