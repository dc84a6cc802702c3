// Stand-in for com.ibm.xsp.extlib.component.dynamiccontent.UIDynamicContent (XPages Extension Library, not served):
// an area that shows one of its facets at a time as its children, or its own original children under the name
// "-children-". What it shows is a fresh copy of the facet, so a facet can be shown again and again.
package com.ibm.xsp.extlib.component.dynamiccontent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import com.ibm.xsp.component.UIPanelEx;
import com.ibm.xsp.extlib.component.util.DynamicUIUtil;

public class UIDynamicContent extends UIPanelEx {
	public static final String CHILDREN = "-children-";
	private transient Map<String, List<UIComponent>> templates;
	private String currentFacet;
	private Map<String, String> parameters = Collections.emptyMap();

	public String getCurrentFacet() {
		return currentFacet;
	}

	/** The parameters of the last show. */
	public Map<String, String> getParameters() {
		return parameters;
	}

	public void show(String facetName) {
		show(facetName, null);
	}

	/** Replaces the children with a copy of the named facet (nothing for an unknown one). */
	public void show(String facetName, Map<String, String> params) {
		DynamicUIUtil.removeChildren(this, false);
		currentFacet = facetName;
		parameters = params == null ? Collections.emptyMap() : new HashMap<>(params);
		FacesContext context = FacesContext.getCurrentInstance();
		for(UIComponent template : templates.getOrDefault(facetName, Collections.emptyList())) {
			getChildren().add(copy(context, template));
		}
	}

	public void hide() {
		DynamicUIUtil.removeChildren(this, false);
		currentFacet = null;
	}

	/** Keeps, the first time, the facets and the original children as the templates shown later. */
	public void keepTemplates() {
		if(templates == null) {
			templates = new HashMap<>();
			getFacets().forEach((name, facet) -> templates.put(name, List.of(facet)));
			templates.put(CHILDREN, new ArrayList<>(getChildren()));
		}
	}

	private static UIComponent copy(FacesContext context, UIComponent c) {
		try {
			UIComponent result = c.getClass().getConstructor().newInstance();
			result.restoreState(context, c.saveState(context));
			result.setId(c.getId());
			for(UIComponent child : c.getChildren()) {
				result.getChildren().add(copy(context, child));
			}
			c.getFacets().forEach((name, facet) -> result.getFacets().put(name, copy(context, facet)));
			return result;
		} catch(ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot copy " + c.getClass().getName(), e);
		}
	}
}
