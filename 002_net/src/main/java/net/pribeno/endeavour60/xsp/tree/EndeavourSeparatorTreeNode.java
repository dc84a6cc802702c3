package net.pribeno.endeavour60.xsp.tree;

import com.ibm.xsp.extlib.tree.complex.ComplexLeafTreeNode;

/**
 * A menu separator that may carry a label: the action list and drop-down renderers write a group
 * heading for a labelled one and a rule otherwise.
 */
public class EndeavourSeparatorTreeNode extends ComplexLeafTreeNode {

	private static final long serialVersionUID = 1L;

	@Override
	public int getType() {
		// Always reports the separator type, whatever label is set.
		return NODE_SEPARATOR;
	}
}
