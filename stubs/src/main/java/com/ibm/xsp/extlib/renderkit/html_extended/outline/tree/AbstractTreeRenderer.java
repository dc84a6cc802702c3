// Stand-in for com.ibm.xsp.extlib.renderkit.html_extended.outline.tree.AbstractTreeRenderer (XPages runtime, not served).
package com.ibm.xsp.extlib.renderkit.html_extended.outline.tree;

public abstract class AbstractTreeRenderer implements com.ibm.xsp.extlib.tree.ITreeRenderer {
	private static final long serialVersionUID = 1L;
	public class TreeContextImpl {
	}
}
