// Stand-in for org.garvovo.xsp.extlib.query.XspQuery (XPages extension, not served): finds components in the
// current view, by client id or by filters such as the component class.
package org.garvovo.xsp.extlib.query;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

public class XspQuery {
	/** Holds the components found by client id; an ICacheContainer (002_net) is such a map. */
	private Map<String, UIComponent> cache;
	private final List<Predicate<UIComponent>> filters = new ArrayList<>();

	public XspQuery setCacheContainer(Map<String, UIComponent> cache) {
		this.cache = cache;
		return this;
	}

	public XspQuery addInstanceOf(Class<?> type) {
		filters.add(type::isInstance);
		return this;
	}

	/** The component of the current view with that client id, or null. */
	public UIComponent byClientId(String clientId) {
		UIComponent result = cache == null ? null : cache.get(clientId);
		if(result == null) {
			FacesContext context = FacesContext.getCurrentInstance();
			UIComponent[] found = new UIComponent[1];
			context.getViewRoot().invokeOnComponent(context, clientId, (ctx, c) -> found[0] = c);
			result = found[0];
			if(result != null && cache != null) {
				cache.put(clientId, result);
			}
		}
		return result;
	}

	/** The components below <code>root</code> (itself included) that pass every filter, in tree order. */
	public List<UIComponent> locate(UIComponent root) {
		List<UIComponent> result = new ArrayList<>();
		if(root != null) {
			collect(root, result);
		}
		return result;
	}

	private void collect(UIComponent c, List<UIComponent> result) {
		if(filters.stream().allMatch(f -> f.test(c))) {
			result.add(c);
		}
		c.getFacetsAndChildren().forEachRemaining(child -> collect(child, result));
	}
}
