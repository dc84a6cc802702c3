// Stand-in for com.ibm.xsp.extlib.tree.ITreeRenderer (XPages Extension Library, not served): draws a tree of nodes
// for a component.
package com.ibm.xsp.extlib.tree;

import java.io.IOException;
import java.io.Serializable;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

public interface ITreeRenderer extends Serializable {
	void render(FacesContext context, UIComponent component, ITreeNode.NodeList tree, ResponseWriter writer) throws IOException;
}
