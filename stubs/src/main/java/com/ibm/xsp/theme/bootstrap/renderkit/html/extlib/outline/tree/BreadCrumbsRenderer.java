// Stand-in for com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.outline.tree.BreadCrumbsRenderer (XPages runtime, not served).
package com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.outline.tree;

public class BreadCrumbsRenderer extends com.ibm.xsp.extlib.renderkit.html_extended.outline.tree.AbstractTreeRenderer {
	private static final long serialVersionUID = 1L;
}
