/*
 * Pairs a configured StateNode with a runtime argument and a parent instance, forming a chain from
 * a leaf up through a head to the root. Path strings, lists and dead chains are all built by
 * walking parent links upward. The JSF component for an instance is found lazily, either inside a
 * component set by setAsTop or inside the parent instance's component. The form controller comes
 * either from the node's configured name through ControllersBean or from a "tabController"
 * variable resolved between this component and the parent's component.
 */
package net.pribeno.endeavour60.xsp.state;

import com.ibm.commons.util.StringUtil;
import com.ibm.xsp.extlib.component.dojo.layout.UIDojoTabContainer;
import com.ibm.xsp.util.FacesUtil;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

import javax.faces.component.UIComponent;

import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.controller.AbstractFormController;
import net.pribeno.endeavour60.forms.controller.ControllersBean;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.xsp.state.controller.StateNodeController;
import net.pribeno.endeavour60.xsp.util.EndeavourXSPUtil;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

/**
 * A runtime instance of a state node within a state path,
 * holding its argument, parent instance and resolved component.
 */
@NonNullByDefault({ DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD })
public class StateNodeInstance implements Serializable {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	public static final String ARG_DELIMITER = ":";

	private final StateNode node;

	// Caches the result of toStatePathString. Nothing here clears it except the one-argument
	// overload, so setArgument does not change an already cached path.
	private @Nullable String statePath;

	// Never null after construction, because the constructor turns null into "".
	private String argument;
	private final @Nullable StateNodeInstance parent;

	private boolean isHead = false;
	private boolean isProcessed = false;
	private boolean isDead = false;
	private boolean isTop = false;

	// These components are transient, so they are null after deserialization. getComponent then
	// finds the component again, but containingComponent stays null until setAsTop is called
	// again.
	private transient @Nullable UIComponent containingComponent = null;
	private transient @Nullable UIComponent component = null;

	private @Nullable StateNodeController controller;

	// Allows a parent only when the node is not a root node, where a root node is one that has no
	// parent in the static tree.
	public StateNodeInstance(final StateNode node, final @Nullable String argument, final @Nullable StateNodeInstance parent) {
		if (node.isRoot() && (parent != null)) {
			throw new IllegalArgumentException("parent must be null for the root node");
		}
		this.node = node;
		this.argument = (argument == null) ? "" : argument;
		this.parent = parent;
	}

	public static StateNodeInstance root(final StateNode node) {
		return new StateNodeInstance(node, null, null);
	}

	// A head must sit directly under the root instance. getHead later relies on the isHead flag to
	// stop its upward walk.
	public static StateNodeInstance head(final StateNode node, final @Nullable String in_argument, final @Nullable StateNodeInstance parent) {
		if ((parent == null) || (!parent.node.isRoot())) {
			throw new IllegalArgumentException("Parent must be non-null root node for the head node");
		}
		final StateNodeInstance head = new StateNodeInstance(node, in_argument, parent);
		head.isHead = true;
		return head;
	}

	// The search scope depends on the setup. A top instance searches its containing component, a
	// child instance searches its parent's component, and an instance with no parent searches the
	// whole view root. Nothing happens when the node has no childrenComponent id.
	public void initComponent() {
		final String contentId = node.getChildrenComponent();
		if (EndeavourStrings.isNotEmpty(contentId)) {
			if (isTop && (containingComponent != null)) {
				this.component = FacesUtil.findChildComponent(containingComponent, contentId);
			} else if (this.parent != null) {
				UIComponent parentContentComponent = this.parent.getComponent();
				// When the parent is a tab container, the search first narrows to the tab found
				// for this node's id, then looks for the content component inside that tab.
				if (parentContentComponent instanceof UIDojoTabContainer) {
					parentContentComponent = StateUtil.findTabComponent((UIDojoTabContainer) parentContentComponent, getNode().getId());
					this.component = FacesUtil.findChildComponent(parentContentComponent, contentId);
				} else {
					this.component = FacesUtil.findChildComponent(parentContentComponent, contentId);
				}
			} else {
				this.component = FacesUtil.findChildComponent(EndeavourXSPUtil.getViewRootNonnull(), contentId);
			}
		}
	}

	public StateNode getNode() {
		return node;
	}

	public @Nullable String getArgument() {
		return argument;
	}

	public void setArgument(final String argument) {
		this.argument = argument;
	}

	public boolean hasArgument() {
		return EndeavourStrings.isNotEmpty(argument);
	}

	public @Nullable StateNodeInstance getParent() {
		return parent;
	}

	public StateNodeIdentifier toIdentifier() {
		return new StateNodeIdentifier(node.getId(), argument);
	}

	public boolean isRoot() {
		return node.isRoot();
	}

	// Follows parent links until one is null. For a chain root, head, leaf, calling it on the leaf
	// returns the root instance.
	public StateNodeInstance getRoot() {
		@NonNull
		StateNodeInstance node = this;
		for (;;) {
			final StateNodeInstance result = node.getParent();

			if (result == null) {
				return node;
			}

			node = result;
		}
	}

	// Returns this instance or its nearest ancestor flagged as head, or null if none is flagged.
	public @Nullable StateNodeInstance getHead() {
		StateNodeInstance node = this;

		for (;;) {
			if (node == null) {
				return null;
			}

			if (node.isHead) {
				return node;
			}

			node = node.getParent();
		}
	}

	// The root node adds no segment, and each other instance adds "/" plus its path node. For
	// example, root, then "edit" with argument "42", then "detail" with no argument gives
	// "/edit:42/detail". A root instance on its own gives "/".
	public String toStatePathString() {
		if (isRoot()) {
			return "/";
		}

		if (statePath == null) {
			final StringBuilder result = new StringBuilder();
			@Nullable
			StateNodeInstance node = this;
			for (;;) {
				if (node == null) {
					break;
				}

				if (!node.getNode().isRoot()) {
					result.insert(0, node.toIdentifier().toPathNode());
					result.insert(0, '/');
				}

				node = node.getParent();
			}
			statePath = result.toString();
		}
		return EndeavourUtil.assertNotEmpty(statePath, getClass(), "result.toString()");
	}

	// Drops the cached path and builds it again, for example after setArgument has changed this
	// segment.
	public String toStatePathString(final boolean rebuildPath) {
		statePath = null;
		return toStatePathString();
	}

	// The list starts with the root instance and ends with this one.
	public List<StateNodeInstance> toList() {
		final LinkedList<StateNodeInstance> result = new LinkedList<>();
		@Nullable
		StateNodeInstance node = this;
		for (;;) {
			if (node == null) {
				break;
			}

			result.addFirst(node);
			node = node.getParent();
		}
		return result;
	}

	// A form controller, when one can be found, takes precedence over the stored controller field.
	public synchronized StateNodeController getController() {
		final AbstractFormController<? extends CMSDocument> formCtl = getFormController();
		if (formCtl != null) {
			return formCtl;
		}

		if (controller == null) {

		}

		return EndeavourUtil.assertNotEmpty(controller, getClass(), "this.controller");
	}

	public @Nullable AbstractFormController<? extends CMSDocument> getFormController() {
		final String formCtl = node.getFormController();
		// A configured controller name wins and is looked up through ControllersBean, without
		// consulting any components.
		if (EndeavourStrings.isNotEmpty(formCtl)) {
			final ControllersBean ctrlBean = ControllersBean.get();
			return ctrlBean.getControllerForName(formCtl);
		}

		final UIComponent start = this.getComponent();
		UIComponent stop = null;
		// When a parent exists but has no component yet, this returns null and no variable lookup
		// is made.
		if (this.parent != null) {
			stop = this.parent.getComponent();
			if (stop == null) {
				return null;
			}
		}
		final Object tabController = EndeavourXSPUtil.resolveVariable(start, stop, "tabController");
		if (tabController != null) {
			// Only values that are AbstractFormController instances are returned. Any other
			// "tabController" value gives null.
			if (tabController instanceof AbstractFormController) {
				return (AbstractFormController<? extends CMSDocument>) tabController;
			}
		}

		return null;
	}

	@Override
	public String toString() {
		return NullUtil.format("[{0}: {1}]", getClass().getSimpleName(), toStatePathString());
	}

	@Override
	public int hashCode() {
		// Built from the node's full toString text plus the argument, so two instances with the
		// same node and argument hash alike.
		final String nodeText = node.toString();
		final String arg = (this.argument == null ? "" : this.argument);
		final String hashText = NullUtil.stringBuilder(nodeText).append(arg).toString();
		return hashText.hashCode();
	}

	@Override
	public boolean equals(final @Nullable Object in) {
		if (in == null) {
			return false;
		}

		if (in == this) {
			return true;
		}

		if (in instanceof StateNodeInstance) {
			final StateNodeInstance inSNI = (StateNodeInstance) in;
			@NonNull
			String thisArg = "";
			if (this.argument != null) {
				thisArg = this.argument;
			}
			// The argument is compared with null treated as "". The node is compared with
			// StateNode.equals, which StateNode does not override, so two instances are equal only
			// when they share the same node object.
			return node.equals(inSNI.node) && (thisArg.equals(inSNI.argument));
		}
		return false;
	}

	// Unbinds this instance's state path from the named controller. An unbind result of 0 means
	// the path was not bound, which logs a warning and returns false. The controller is removed
	// from the ControllersBean cache only once it reports being fully unbound. Any exception is
	// logged and turns into false.
	public boolean flushControllerFromCache() {
		final String ctrlClass = node.getFormController();
		if ((ctrlClass == null) || (ctrlClass.isEmpty())) {
			return false;
		}
		try {
			final ControllersBean ctrlBean = ControllersBean.get();
			final AbstractFormController<?> controller = ctrlBean.getControllerForName(ctrlClass);
			final String statePath = this.toStatePathString();
			if (0 == controller.unbindState(statePath)) {
				EndeavourUtil.logMessage(Level.WARNING, StringUtil.format("Controller: {0} was not bound to: {1}. Not removed from cache!", controller.toString(), statePath));
				return false;
			}
			if (controller.isUnbound()) {
				return ctrlBean.remove(ctrlClass);
			}
		} catch (final Exception e) {
			EndeavourUtil.logException(e);
		}
		return false;
	}

	public String getId() {
		return this.node.getId();
	}

	public void markDead() {
		isDead = true;
	}

	public boolean isDead() {
		return isDead;
	}

	// Collects the unbroken run of dead instances starting at this one and going up to the first
	// live ancestor, with the uppermost first. The list is empty if this instance is not dead.
	public LinkedList<StateNodeInstance> toDeadList() {
		final LinkedList<StateNodeInstance> result = new LinkedList<>();
		@Nullable
		StateNodeInstance node = this;

		while (node != null) {
			if (!node.isDead) {
				node = null;
			} else {
				result.addFirst(node);
				node = node.getParent();
			}
		}

		if (!result.isEmpty()) {
			node = result.getFirst();
		}

		return result;
	}

	public boolean isHead() {
		return isHead;
	}

	public boolean isProcessed() {
		return isProcessed;
	}

	public void setProcessed(final boolean isProcessed) {
		this.isProcessed = isProcessed;
	}

	// Marks this instance and every ancestor, up to and including the root, as processed.
	public void flagPathProcessed() {
		@Nullable
		StateNodeInstance node = this;

		while (node != null) {
			node.setProcessed(true);
			node = node.getParent();
		}
	}

	public boolean isRenderAtTop() {
		return node.isRenderAtTop();
	}

	// Returns the nearest instance, this one or an ancestor, whose node renders at the top, or
	// null if none does.
	public @Nullable StateNodeInstance getTopNode() {
		@Nullable
		StateNodeInstance node = this;
		while (node != null) {
			if (node.node.isRenderAtTop()) {
				return node;
			} else {
				node = node.getParent();
			}
		}

		return null;
	}

	// If the search fails, the component stays null and is searched for again on the next call.
	public @Nullable UIComponent getComponent() {
		if (component == null) {
			initComponent();
		}

		return component;
	}

	public void clearComponent() {
		component = null;
	}

	// This only takes effect if it is called before the component is resolved, because a resolved
	// component stays cached until clearComponent.
	public void setAsTop(final UIComponent containingComponent) {
		this.containingComponent = containingComponent;
		isTop = true;
	}

	public boolean isTop() {
		return isTop;
	}
}
