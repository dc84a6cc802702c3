/*
 * Supplies breadcrumb entries as a tree node list built from the state manager's last processed
 * full state path, one leaf per state node instance, in path order. getChildren builds the list
 * once and keeps it in request scope. iterateChildren pages through that same list, so both
 * reflect the path as it stood at the first call in the request.
 */
package net.pribeno.endeavour60.xsp.state;

import com.ibm.xsp.component.UIViewRootEx;
import com.ibm.xsp.extlib.tree.ITreeNode;
import com.ibm.xsp.extlib.tree.impl.BasicLeafTreeNode;
import com.ibm.xsp.extlib.tree.impl.BasicNodeList;
import com.ibm.xsp.extlib.tree.impl.TreeUtil;
import com.ibm.xsp.extlib.util.ExtLibUtil;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.xsp.beans.BreadcrumbBean;
import net.pribeno.endeavour60.xsp.beans.StateManagerBean;
import net.pribeno.endeavour60.xsp.util.EndeavourXSPUtil;

public class ContextStateTree extends BasicNodeList {

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unchecked")
	@Override
	public List<ITreeNode> getChildren() {
		// cached per request
		String cacheKey = getClass().getName() + "_children";
		// The cache key is the class name plus "_children"; a null path gives an empty list, and
		// that empty list is cached too.
		return (List<ITreeNode>) EndeavourUtil.getRequestScope().computeIfAbsent(cacheKey, key -> {
			List<ITreeNode> result = new ArrayList<>();
			List<StateNodeInstance> fullPath = StateManagerBean.get().getLastProcessedFullStatePath();
			if (fullPath != null) {
				for (StateNodeInstance nodeInstance : fullPath) {
					processNode(nodeInstance, result);
				}
			}	
			return result;
		});
	}

	@Override
	public ITreeNode.NodeIterator iterateChildren(int start, int count) {
		return TreeUtil.getIterator(getChildren(), start, count);
	}

	/**
	 * Visitable nodes get a link only when getHref returns text. With a breadcrumb icon, the text
	 * goes into the title instead of the label and the icon class starts the style class; for
	 * example, icon "icon-a" and style "crumb" are combined into one style class value.
	 */
	private static void processNode(final StateNodeInstance nodeInstance, final List<ITreeNode> result) {
		BasicLeafTreeNode crumb = new BasicLeafTreeNode();
		StateNode node = nodeInstance.getNode();
		// Appending the current time in milliseconds makes the id differ between builds.
		crumb.setId(node.getId() + System.currentTimeMillis());
		if (node.isVisitable()) {
			String href = getHref(nodeInstance);
			if (EndeavourStrings.isNotEmpty(href)) {
				crumb.setHref(href);
			}
		}
		String styleClass = "";
		final String bcIcon = node.getBreadcrumbIcon();
		final String title = BreadcrumbBean.get().getTitle(nodeInstance);
		if (EndeavourStrings.isEmpty(bcIcon)) {
			crumb.setLabel(title);
		} else {
			styleClass = bcIcon;
			crumb.setTitle(title);
		}
		final String bcStyleClass = node.getBreadcrumbStyleClass();
		if (EndeavourStrings.isNotEmpty(bcStyleClass)) {
			styleClass = ExtLibUtil.concatStyleClasses(styleClass, bcStyleClass);
		}
		crumb.setStyleClass(styleClass);
		result.add(crumb);
	}
	
	/**
	 * The link is the context path, then the current page name, then the instance's state path
	 * string; without a view root the page name is left out.
	 */
	private static String getHref(final StateNodeInstance node) {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		String baseUrl = facesContext.getExternalContext().getRequestContextPath();
		UIViewRootEx viewRoot = EndeavourXSPUtil.getViewRoot();
		String pageName;
		if (viewRoot != null) {
			pageName = viewRoot.getPageName();
		} else {
			// should not happen, but ...
			pageName = "";
		}
		return NullUtil.stringBuilder(baseUrl)
				.append(pageName)
				.append(node.toStatePathString())
				.toString();
	}

}
