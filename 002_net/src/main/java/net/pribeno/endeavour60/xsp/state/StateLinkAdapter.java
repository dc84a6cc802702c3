/*
 * Binds a state path to a clickable component. Writing a path as the key and a component as the
 * value gives the component an onclick event handler whose server action calls
 * stateManager.gotoPath with that path. Reading back yields null while writes are allowed, so the
 * object serves only as a write target. An existing onclick handler is reused; otherwise a new one
 * is created that partially refreshes the current state node's children component.
 */
package net.pribeno.endeavour60.xsp.state;

import com.ibm.xsp.component.xp.XspEventHandler;
import com.ibm.xsp.model.DataObject;
import com.ibm.xsp.util.JSUtil;
import com.ibm.xsp.util.TypedUtil;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.xsp.beans.StateManagerBean;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

@NonNullByDefault({DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD})
public class StateLinkAdapter implements DataObject, Serializable {
	private static final long serialVersionUID = 1L;
	private static final AtomicLong ID_COUNTER = new AtomicLong();

	public StateLinkAdapter() {
	}

	// Returns without change for an empty key or for a value that is not a UIComponent; on a
	// reused handler, any existing action is replaced.
	@Override
	public void setValue(@Nullable Object key, @Nullable Object value) {
		String path = NullUtil.toString(key);
		if (EndeavourStrings.isEmpty(path)) {
			return;
		}
		if (!(value instanceof UIComponent)) {
			return;
		}
		UIComponent component = (UIComponent) value;
		String id = component.getId();
		// An id is required so the component can be found and refreshed; the timestamp and a
		// counter keep generated ids distinct across calls.
		if (EndeavourStrings.isEmpty(id)) {
			component.setId(component.getClass().getSimpleName() + System.currentTimeMillis() + "_"
					+ ID_COUNTER.incrementAndGet());
		}
		// The current context node is read at binding time and is used only when a new handler
		// must be created.
		StateNodeInstance currentNode = StateManagerBean.get().getContextStateNode();
		XspEventHandler eventHandler = findOrCreateHandler(component, currentNode);
		StringBuilder script = new StringBuilder();
		// For a path p this yields a method binding of the form
		// #{javascript:stateManager.gotoPath(...)}, with p added as a quoted string literal; the
		// binding takes no parameters.
		script.append("#{javascript:");
		JSUtil.addVariable(script, "stateManager");
		script.append(".gotoPath(");
		JSUtil.addString(script, path);
		script.append(")");
		script.append("}");
		MethodBinding binding = FacesContext.getCurrentInstance().getApplication().createMethodBinding(script.toString(),
				new Class[0]);
		eventHandler.setAction(binding);
	}

	@Override
	public Class<UIComponent> getType(@Nullable Object key) {
		return UIComponent.class;
	}

	@Override
	public @Nullable Object getValue(@Nullable Object key) {
		return null;
	}

	@Override
	public boolean isReadOnly(@Nullable Object key) {
		return false;
	}

	// Returns the first child event handler whose event is onclick, ignoring case; a newly created
	// handler submits, skips validators and is added to the component's children.
	private static XspEventHandler findOrCreateHandler(final UIComponent component, final StateNodeInstance currentNode) {
		List<UIComponent> children = TypedUtil.getChildren(component);
		for (UIComponent child : children) {
			if (child instanceof XspEventHandler) {
				XspEventHandler potential = (XspEventHandler) child;
				if ("onclick".equalsIgnoreCase(potential.getEvent())) {
					return (XspEventHandler) child;
				}
			}
		}
		XspEventHandler eventHandler = new XspEventHandler();
		eventHandler.setEvent("onclick");
		eventHandler.setSubmit(true);
		eventHandler.setRefreshMode("partial");
		// restrict re-rendered components to linked pane only
		eventHandler.setRefreshId(currentNode.getNode().getChildrenComponent());
		eventHandler.setDisableValidators(true);
		
		children.add(eventHandler);
		return eventHandler;
	}

}
