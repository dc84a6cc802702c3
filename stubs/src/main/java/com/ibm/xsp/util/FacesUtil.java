// Stand-in for com.ibm.xsp.util.FacesUtil (XPages runtime, not served): finding and rendering components.
package com.ibm.xsp.util;

import java.io.IOException;
import java.util.Iterator;

import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

public class FacesUtil {

	/** The first component below <code>parent</code> (facets and children, depth first) whose id is <code>id</code>. */
	public static UIComponent findChildComponent(UIComponent parent, String id) {
		if(parent == null || id == null) {
			return null;
		}
		for(Iterator<UIComponent> it = parent.getFacetsAndChildren(); it.hasNext();) {
			UIComponent c = it.next();
			if(id.equals(c.getId())) {
				return c;
			}
			UIComponent found = findChildComponent(c, id);
			if(found != null) {
				return found;
			}
		}
		return null;
	}

	/** The component below <code>root</code> whose client id is <code>clientId</code>, or null. */
	public static UIComponent findComponentWithFullId(UIComponent root, String clientId) {
		if(root == null || clientId == null) {
			return null;
		}
		FacesContext context = FacesContext.getCurrentInstance();
		if(clientId.equals(root.getClientId(context))) {
			return root;
		}
		for(Iterator<UIComponent> it = root.getFacetsAndChildren(); it.hasNext();) {
			UIComponent found = findComponentWithFullId(it.next(), clientId);
			if(found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The component named by a "for" id as seen from <code>start</code>: searched below each enclosing
	 * naming container in turn, the nearest first, then in the whole view.
	 */
	public static UIComponent getComponentFor(UIComponent start, String id) {
		for(UIComponent c = start; c != null; c = c.getParent()) {
			if(c instanceof NamingContainer || c.getParent() == null) {
				UIComponent found = id.equals(c.getId()) ? c : findChildComponent(c, id);
				if(found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static void renderChildren(FacesContext context, UIComponent component) throws IOException {
		for(UIComponent child : component.getChildren()) {
			renderComponent(context, child);
		}
	}

	public static void renderComponent(FacesContext context, UIComponent component) throws IOException {
		component.encodeAll(context);
	}
}
