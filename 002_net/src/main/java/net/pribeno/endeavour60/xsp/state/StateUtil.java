package net.pribeno.endeavour60.xsp.state;

import com.ibm.xsp.complex.Attr;
import com.ibm.xsp.component.FacesAttrsObject;
import com.ibm.xsp.component.FacesComponent;
import com.ibm.xsp.component.FacesDataProvider;
import com.ibm.xsp.component.UIInclude;
import com.ibm.xsp.component.UIIncludeComposite;
import com.ibm.xsp.component.UIPanelEx;
import com.ibm.xsp.component.UIViewRootEx;
import com.ibm.xsp.context.FacesContextEx;
import com.ibm.xsp.extlib.builder.ControlBuilder;
import com.ibm.xsp.extlib.component.dojo.layout.UIDojoTabContainer;
import com.ibm.xsp.extlib.component.dynamiccontent.UIDynamicContent;
import com.ibm.xsp.extlib.component.util.DynamicUIUtil;
import com.ibm.xsp.model.DataContextImpl;
import com.ibm.xsp.page.FacesPageDriver;
import com.ibm.xsp.util.FacesUtil;
import com.ibm.xsp.util.JSUtil;
import com.ibm.xsp.util.TypedUtil;
import com.ibm.xsp.util.ValueBindingUtil;

import jakarta.servlet.http.HttpServletRequest;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.faces.component.ContextCallback;
import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.forms.controller.AbstractFormController;
import net.pribeno.endeavour60.forms.controller.MainFilter;
import net.pribeno.endeavour60.logging.CMSLog;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.xsp.beans.StateManagerBean;
import net.pribeno.endeavour60.xsp.util.EndeavourXSPUtil;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

/**
 * Util class for state management feature
 */
@NonNullByDefault({ DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD })
public enum StateUtil {

	// The enum has no constants, so it is never instantiated and only holds static helpers.
	;

	public static final String FILTER_DATA_BEAN_NAME = "UserInfo";

	@Nullable
	public static Logger log;

	// Creates the logger on first use and caps it at WARNING, so the FINEST and INFO traces below
	// stay silent unless the level is raised elsewhere.
	public static @Nullable Logger getLog() {
		if (log == null) {
			log = CMSLog.createLogger(Objects.requireNonNull(StateUtil.class.getPackage()).getName());
			// The level change runs inside doPrivileged, so it does not depend on the permissions
			// of the calling code.
			AccessController.doPrivileged((PrivilegedAction<Void>)() -> {
				log.setLevel(Level.WARNING);
				return null;
			});
		}
		return log;
	}

	public static boolean isDocumentNode(StateNodeInstance node) {
		// A node counts as a document node only when its argument is exactly 32 characters long. A
		// null node yields false.
		return node != null && node.hasArgument() && node.getArgument().length() == 32;
	}

	/**
	 * Shorthand method to resolve state path
	 * 
	 * @param rootNode root of state tree
	 * @param statePath abs or rel path to resolve
	 * @return StateNodeInstance found in state tree for path, or root node if path empty/null
	 */
	public static @Nullable StateNodeInstance resolvePath(final StateNode rootNode, final @Nullable String statePath) {
		// An empty result is returned as null here, not as the root node.
		List<StateNodeInstance> path = resolvePath(rootNode, null, statePath);
		return path == null || path.isEmpty() ? null : path.get(path.size() - 1);
	}

	/**
	 * Resolve a path from an existing path and a new path listing abs or rel components
	 * 
	 * @param rootNode root of state navigation tree
	 * @param currentPath currently displayed state using tree
	 * @param statePath new state path to display in absolute or relative form
	 * @return new navigation path for state, each component corresponding to list index. If path is empty/null, a path with just the root is returned.
	 */
	public static List<StateNodeInstance> resolvePath(final StateNode rootNode, final @Nullable List<StateNodeInstance> currentPath,
			final @Nullable String statePath) {

		if (getLog().isLoggable(Level.FINEST)) {
			getLog().log(Level.FINEST,
					NullUtil.format("{0}.resolvePath: resolving {1} from root {2}", StateUtil.class.getSimpleName(), statePath, rootNode), new Throwable());
		}

		// Starts as one empty segment, so a root request still has pathBits.length == 1.
		@NonNull
		String[] pathBits = new String[] { "" };
		boolean isRoot = false;
		// An empty or null path counts as absolute. Only a non-empty path that does not start with
		// '/' is relative.
		final boolean isRelative = isRelativePath(statePath != null ? statePath : "");

		if (statePath == null || statePath.isEmpty() || "/".equals(statePath)) {
			isRoot = true;
		} else {
			// An absolute path such as "/a/b:x" splits into ["", "a", "b:x"]. Index 0 is the empty
			// root segment, which is why the loops below start at 1. Trailing empty segments are
			// dropped by String.split.
			String[] tempBits = statePath.split("/");
			if (tempBits != null) {
				pathBits = tempBits;
			}
		}

		int currentPathMax = 0;
		final int pathBitsMax = pathBits.length;

		List<StateNodeInstance> newPath;

		// With no previous path, the result always starts from a fresh root. A root request
		// returns right away with only that root.
		if (currentPath == null || currentPath.isEmpty()) {
			newPath = StateNodeInstance.root(rootNode).toList();
			if (isRoot) {
				return newPath;
			}
		} else {
			currentPathMax = currentPath.size();
			// A relative path builds on the last node of the current path. An absolute path
			// restarts from the existing root instance.
			if (isRelative) {
				newPath = currentPath.get(currentPath.size() - 1).toList();
			} else {
				// take root node out of path
				newPath = currentPath.get(0).toList();
			}
		}

		int lastIdx = isRelative ? 0 : 1; // skip root of state tree for absolute paths

		// Reuses the longest prefix of the old path whose ids and arguments match the new
		// segments, so instances that are still valid keep their identity.
		if (!isRelative && currentPath != null) {
			for (int i = 1; i < currentPathMax; i++) {
				if (i >= pathBitsMax) {
					break;
				}
				String pathBit = pathBits[i];
				StateNodeInstance oldState = currentPath.get(i);
				StateNodeIdentifier newStateID = new StateNodeIdentifier(pathBit != null ? pathBit : "");
				if (!newStateID.getId().equals(oldState.getId())) {
					break;
				}
				String lastArgument = oldState.getArgument();
				if (lastArgument == null) {
					lastArgument = "";
				}
				String newArgument = newStateID.getArgument();
				if (newArgument == null) {
					// A segment with no argument keeps the old argument only at the head. Deeper
					// nodes compare against "". So "/a" keeps the head "a:123", but "/a/b" no
					// longer matches an old "b:9".
					if (oldState.isHead()) {
						newArgument = lastArgument;
					} else {
						newArgument = "";
					}
				}
				if (!newArgument.equals(lastArgument)) {
					break;
				}
				// lastIdx records the first segment that was not reused. Building resumes there.
				lastIdx = i + 1;
				newPath.add(oldState);
			}

			// mark dead all stateNodeInstances from here forward in the old path.
			for (int i = lastIdx; i < currentPathMax; i++) {
				StateNodeInstance deadState = currentPath.get(i);
				deadState.markDead();
			}

		}
		// Each remaining segment must name a child of the previous node, otherwise the whole path
		// is rejected with IllegalArgumentException.
		for (int i = lastIdx; i < pathBitsMax; i++) {
			final String pathBit = pathBits[i];
			StateNodeInstance current = newPath.get(newPath.size() - 1);
			StateNodeIdentifier newStateID = new StateNodeIdentifier(pathBit != null ? pathBit : "");
			StateNode nextChild = selectNode(current.getNode().getChildren(), newStateID.getId());
			if (nextChild == null) {
				throw new IllegalArgumentException("Invalid State Path: " + statePath);
			}
			StateNodeInstance newState;
			// Only a node directly below the root is created as a head.
			if (current.getNode().isRoot()) {
				// from root node means this is the head of state list
				newState = StateNodeInstance.head(nextChild, newStateID.getArgument(), current);
			} else {
				newState = new StateNodeInstance(nextChild, newStateID.getArgument(), current);
			}
			newPath.add(newState);
		}

		return newPath;
	}

	// Returns true only for a non-empty path whose first character is not '/'.
	public static boolean isRelativePath(String statePath) {
		return EndeavourStrings.isNotEmpty(statePath) && statePath.charAt(0) != '/';
	}

	// Returns the first node whose id matches, or null when none matches or the list is empty.
	public static @Nullable StateNode selectNode(List<StateNode> nodes, String id) {
		for (StateNode node : nodes) {
			if (EndeavourStrings.equals(node.getId(), id)) {
				return node;
			}
		}
		return null;
	}

	public static StateNodeInstance getRequestStateNode(final StateNode stateTree) {
		String statePath = getRequestStatePath();
		// Takes the state path from the request's path info. A missing path info resolves to the
		// root.
		return EndeavourUtil.assertNotEmpty(resolvePath(stateTree, statePath), StateUtil.class, "result");
	}

	public static @Nullable String getRequestStatePath() {
		String pathInfo = EndeavourUtil.getCurrentHttpServletRequest().map(HttpServletRequest::getPathInfo).orElse(null);
		if (getLog().isLoggable(Level.FINEST)) {
			getLog().log(Level.FINEST, NullUtil.format("{0}.getRequestStatePath: found path info {1}", StateUtil.class.getSimpleName(), pathInfo),
					new Throwable());
		}
		return pathInfo;
	}

	public static void updateClientPath(final StateNodeInstance node, final @Nullable String queryString) {
		updateClientPath(node, queryString, false);
	}

	// With addDelay the update runs after 1000 ms. The tab flag is always false here.
	public static void updateClientPath(final StateNodeInstance finalNode, final @Nullable String queryString, final boolean addDelay) {
		EndeavourUtil.assertNotEmpty(finalNode, StateManagerBean.class, "node");

		UIViewRootEx view = EndeavourXSPUtil.getViewRootNonnull();
		String script = getClientPathUpdateString(finalNode, queryString, false);

		if (addDelay) {
			script = addDelayToCSJS(script, 1000);
		}

		view.postScript(script);
	}

	// Example: context "/app", page "/main.xsp", state "/a/b" and query "x=1" produce
	// StateMan.updatePath("/app/main.xsp/a/b?x=1",false);
	public static String getClientPathUpdateString(final StateNodeInstance finalNode, final @Nullable String queryString, final boolean tabOnShow) {

		FacesContext facesContext = FacesContext.getCurrentInstance();
		ExternalContext externalContext = facesContext.getExternalContext();
		UIViewRootEx view = EndeavourXSPUtil.getViewRootNonnull();

		StringBuilder url = new StringBuilder();

		url.append(externalContext.getRequestContextPath());
		url.append(view.getPageName());
		url.append(finalNode.toStatePathString());
		// An empty or null query string adds no '?'.
		if (EndeavourStrings.isNotEmpty(queryString)) {
			url.append('?');
			url.append(queryString);
		}

		StringBuilder script = new StringBuilder("StateMan.updatePath(");
		// JSUtil.addString emits the URL as a quoted JavaScript string literal rather than
		// appending it raw.
		JSUtil.addString(script, url.toString());
		script.append(",");
		script.append(tabOnShow);
		script.append(");");

		return NullUtil.toString(script);
	}

	/**
	 * Use provided component if it can be used by dynamic DataContext, otherwise create a new one.
	 * 
	 * @param component UIComponent originally provided to UIDynamicContent
	 * @param stateNode current state, used to create ID
	 * @return UIPanelEx compatible with dynamic UIX-controls
	 */
	public static UIPanelEx getDataContextInsertionPoint(final UIComponent component, final StateNodeInstance stateNode) {
		final UIPanelEx insertionRoot;
		// A UIPanelEx is used as it is. Any other component gets a new child panel whose id adds
		// the current time, so repeated inserts get different ids.
		if (component instanceof UIPanelEx) {
			insertionRoot = (UIPanelEx)component;
		} else {
			UIPanelEx panel = new UIPanelEx();
			panel.setId(stateNode.getId() + "_autoinsert" + System.currentTimeMillis());
			TypedUtil.<UIComponent>getChildren(component).add(panel);
			insertionRoot = panel;
		}
		return insertionRoot;
	}

	/**
	 * Publishes the state path as the "currentStatePath" data context and saves a data-statepath attr to dataContextHolder.
	 * 
	 * @param dataContextHolder component to add attr to
	 * @param stateNode state node containing full:path
	 * @return the same component passed in, with the attr added
	 */
	public static <T extends FacesDataProvider & FacesAttrsObject> T storeStatePath(final T dataContextHolder, final StateNodeInstance stateNode) {
		String path = stateNode.toStatePathString();

		DataContextImpl statePathData = new DataContextImpl();
		// Exposes the path to the inserted content under the variable currentStatePath.
		statePathData.setVar("currentStatePath");
		statePathData.setValue(path);
		dataContextHolder.addDataContext(statePathData);

		// do not duplicate the attr
		List<Attr> attrs = dataContextHolder.getAttrs();
		// The data context is added on every call, but the data-statepath attribute is added only
		// when no attribute with that name exists yet.
		if (attrs == null || !attrs.stream().anyMatch(a -> "data-statepath".equals(a.getName()))) {
			dataContextHolder.addAttr(new Attr("data-statepath", path));
		}

		return dataContextHolder;
	}

	/**
	 * Inserts the corresponding XSP component for the node into the root.
	 * 
	 * @param root Should be the UIDataContext or UIDynamicContent that this should be inserted into. If this is already a UIPanelEx, it will be used directly, otherwise an
	 *            intermediate UIPanelEx will be created to provide children access.
	 * @param stateNode state node whose component is inserted
	 * @param inTab whether the node is shown inside a tab
	 */
	public static void insertXSPComponent(final UIComponent root, final StateNodeInstance stateNode, final boolean inTab) {
		EndeavourUtil.assertNotEmpty(root, StateUtil.class, "root");
		EndeavourUtil.assertNotEmpty(stateNode, StateUtil.class, "currentStateNode");

		// The order matters: the path must be stored on the insertion root before its children are
		// built, so that they can see it.
		UIPanelEx insertionRoot = getDataContextInsertionPoint(root, stateNode);
		storeStatePath(insertionRoot, stateNode);
		createComponents(insertionRoot, stateNode, inTab);
	}

	public static void insertXSPComponent(final UIComponent root, final StateNodeInstance stateNode) {
		insertXSPComponent(root, stateNode, false);
	}

	/**
	 * Util method to dump a tree of UIComponent's
	 */
	private static void dumpTree(final @Nullable UIComponent component, final int depth) {
		if (component == null) {
			return;
		}

		StringBuilder line = new StringBuilder();
		for (int i = 0; i < depth; i++) {
			line.append(" ");
		}
		line.append(component.getClass().getSimpleName());
		System.out.println(line); // debug output

		List<UIComponent> children = TypedUtil.getChildren(component);

		for (UIComponent child : children) {
			dumpTree(child, depth + 1);
		}
	}

	/**
	 * Builds the XSP component for a node and adds it below the insertion root, located again through invokeOnComponent.
	 * 
	 * @param insertionRoot insertion point for controls execution
	 * @param stateNode state node to be executed.
	 */
	private static void createComponents(final UIPanelEx insertionRoot, final StateNodeInstance stateNode, final boolean inTab) {

		if (getLog().isLoggable(Level.FINEST)) {
			getLog().log(Level.FINEST, NullUtil.format(
					"{0}.createControlFactory: going to build control factory within component {1} for node {2}", StateUtil.class.getSimpleName(), insertionRoot, stateNode),
					new Throwable());
		}

		StateNode node = stateNode.getNode();

		// Loaded and Rendered properties are only allowed on nodes shown in tabs.
		if (!inTab && (node.hasLoaded() || node.hasRendered())) {
			throw new RuntimeException("Illegal Loaded or Rendered property encountered on node id: " + node.getId());
		}

		final FacesContextEx facesContext = EndeavourUtil.assertNotEmpty(FacesContextEx.getCurrentInstance(), StateUtil.class, "facesContextEx");
		// The client id is fixed before the callback runs. invokeOnComponent finds the panel by
		// that id and runs the callback only if a match is found.
		final String insertionRootClientId = insertionRoot.getClientId(facesContext);
		ContextCallback callback = (final @Nullable FacesContext context, final @Nullable UIComponent target) -> {
			try {
				insertComponentInto(facesContext, stateNode, target);
			} catch (Exception e) {
				EndeavourUtil.logMessage(Level.SEVERE, "Error creating dynamic content for StateNode: " + stateNode.getNode().getId() + " in component: "
						+ insertionRootClientId, e);
				// Re-throw so callers can still be aware of issue.
				throw e;
			}
		};

		facesContext.getViewRoot().invokeOnComponent(facesContext, insertionRootClientId, callback);
	}

	public static void insertComponentInto(final FacesContextEx facesContext, final StateNodeInstance stateNode, final @Nullable UIComponent target) {
		// Nothing is inserted when no target is given.
		if (target == null) {
			return;
		}

		StateNode node = stateNode.getNode();

		final FacesPageDriver pageDriver = DynamicUIUtil.findDefaultPageDriver(FacesContext.getCurrentInstance());
		UIComponent o = null;
		UIIncludeComposite footerCC;
		// A custom control gets an id with System.nanoTime() added so rebuilt includes do not
		// collide. XPage and NONE includes set no id. A NONE node that is not visitable inserts
		// nothing.
		switch (node.getRefType()) {
		case CUSTOM_CONTROL:
			String pageName = EndeavourUtil.assertNotEmpty(node.getCustomControl(), StateUtil.class, "Custom Control name");
			o = new UIIncludeComposite();
			o.setId(node.getId() + System.nanoTime());
			((UIIncludeComposite)o).setPageName(EndeavourStrings.toPageId(pageName));
			((UIIncludeComposite)o).setAttrs(Arrays.asList(new Attr("data-statepath", stateNode.toStatePathString())));
			((UIIncludeComposite)o).setPageDriver(pageDriver);
			break;
		case XPAGE:
			pageName = EndeavourUtil.assertNotEmpty(node.getXPage(), StateUtil.class, "XPage name");
			o = new UIInclude();
			((UIInclude)o).setPageName(EndeavourStrings.toPageId(pageName));
			((UIInclude)o).setAttrs(Arrays.asList(new Attr("data-statepath", stateNode.toStatePathString())));
			((UIInclude)o).setPageDriver(pageDriver);
			break;
		case NONE:
			if (node.isVisitable()) {
				// Visitable nodes without a reference use their id as page name.
				pageName = EndeavourUtil.assertNotEmpty(node.getId(), StateUtil.class, "ID");
				o = new UIInclude();
				((UIInclude)o).setPageName(EndeavourStrings.toPageId(pageName));
				((UIInclude)o).setAttrs(Arrays.asList(new Attr("data-statepath", stateNode.toStatePathString())));
				((UIInclude)o).setPageDriver(pageDriver);
			}
			break;
		default:
			break;
		}

		// Append it to the component that is the destination
		if (o != null) {
			// The component is attached to the target before ControlBuilder builds its contents.
			TypedUtil.getChildren(target).add(o);
			ControlBuilder.IControl wrapper = new ControlBuilder.ControlImpl(o);
			ControlBuilder.buildControl(FacesContext.getCurrentInstance(), wrapper, true);

			if (node.hasFooterComponent()) {
				// May not show a footer if loaded == "false"
				boolean isFooterLoaded = true;
				if (node.hasFooterLoaded()) {
					String footerLoaded = node.getFooterLoaded();
					// A footerLoaded expression is evaluated once, now. Boolean.parseBoolean
					// treats anything other than "true" (any case) as false, including null.
					if (ValueBindingUtil.isValueBindingExpression(footerLoaded)) {
						footerLoaded = ValueBindingUtil.convertLoadtimeExpression(footerLoaded);
						@Nullable
						ValueBinding vb = facesContext.getApplication().createValueBinding(footerLoaded);
						footerLoaded = NullUtil.toString(vb.getValue(FacesContext.getCurrentInstance()));
					}

					isFooterLoaded = Boolean.parseBoolean(footerLoaded);
				}

				if (isFooterLoaded) {
					// Create the footer this involves creating a separate UIIncludeComposite
					String footer = NullUtil.toString(node.getFooterComponent());
					footerCC = new UIIncludeComposite();
					footerCC.setPageName(EndeavourStrings.toPageId(footer));
					footerCC.setPageDriver(pageDriver);

					// If footer rendered is specified, then set evaluator.
					if (node.hasFooterRendered()) {
						String footerRendered = node.getFooterRendered();
						// Unlike footerLoaded, footerRendered is bound as an expression and
						// evaluated when the component renders.
						footerRendered = ValueBindingUtil.convertLoadtimeExpression(footerRendered);
						@Nullable
						ValueBinding footerRenderedVb = facesContext.getApplication().createValueBinding(footerRendered);
						footerCC.setValueBinding("rendered", footerRenderedVb);
					}

					// The footer is added after the main include, so it follows it among the
					// target's children.
					TypedUtil.<UIComponent>getChildren(target).add(footerCC);
					ControlBuilder.IControl footerWrapper = new ControlBuilder.ControlImpl(footerCC);
					ControlBuilder.buildControl(FacesContext.getCurrentInstance(), footerWrapper, true);
				}
			}
		}

	}

	public static void publishDataProviderPath(final FacesContext facesContext, final List<UIComponent> publishPath) {
		for (UIComponent component : publishPath) {
			// Calls initBeforeContents from the top of the tree down. Any component that is not a
			// FacesComponent aborts with IllegalStateException.
			if (component instanceof FacesComponent) {
				((FacesComponent)component).initBeforeContents(facesContext);
			} else {
				throw new IllegalStateException("Unexpected UIComponent that is not a FacesComponent");
			}
		}
	}

	public static void revokeDataProviderPath(final FacesContext facesContext, final List<UIComponent> publishPath) {
		// Undoes publishDataProviderPath in reverse order, leaf first. The caller's list is left
		// in its original order.
		List<UIComponent> reversedPath = new ArrayList<>(publishPath); // copy the list so we don't reverse in place
		Collections.reverse(reversedPath);

		for (UIComponent component : reversedPath) {
			if (component instanceof FacesComponent) {
				((FacesComponent)component).initAfterContents(facesContext);
			} else {
				throw new IllegalStateException("Unexpected UIComponent that is not a FacesComponent");
			}
		}
	}

	/**
	 * Find a chain of UIComponent's between node and root such that each is an instance of FacesDataProvider
	 * 
	 * @param facesContext current JSF context
	 * @param leaf starting point
	 * @return list of components, index 0 is top of tree
	 */
	public static List<UIComponent> getDataProviderPath(final FacesContext facesContext, final UIComponent leaf) {
		return getDataProviderPath(facesContext, null, leaf);
	}

	/**
	 * Find a chain of UIComponents between node and root such that each is an instance of FacesDataProvider
	 * 
	 * @param facesContext current JSF context
	 * @param root root of tree (stop at this point)
	 * @param leaf starting point
	 * @return list of components, index 0 is top of tree
	 */
	public static List<UIComponent> getDataProviderPath(final FacesContext facesContext, final @Nullable UIComponent root, final UIComponent leaf) {
		LinkedList<UIComponent> chain = new LinkedList<>();

		UIComponent component = leaf;
		// Walks up the parents from the leaf, including both the leaf and root. With a null root,
		// or a root that is not an ancestor, the walk reaches the top of the view.
		while (component != null) {
			if (component instanceof FacesDataProvider) {
				// Insert at the beginning (we'll be working our way up)
				chain.addFirst(component);
			}
			if (component == root) {
				component = null; // We have created the entire chain
			} else {
				component = component.getParent();
			}
		}

		return chain;
	}

	/**
	 * Determines if the stateNode passed in matches exactly our last state node so we do not re-do a rebuild.
	 * 
	 * @param dynamicContent component state node is in will remember state we last saw
	 * @param stateNode node we're checking against
	 * @return true if stateNode matches our last state, false otherwise. We will remember current state until "clear".
	 */
	public static boolean dynamicContentMatchesState(final UIDynamicContent dynamicContent, final StateNodeInstance stateNode) {
		String clientId = dynamicContent.getClientId(FacesContext.getCurrentInstance());
		String statePath = stateNode.toStatePathString();
		// The key is the class name + "_" + clientId + "_statePath", one entry per dynamic content
		// in view scope.
		String scopeKey = StateUtil.class.getName() + "_" + clientId + "_statePath";
		Map<@Nullable String, @Nullable Object> viewScope = EndeavourUtil.getViewScope();

		// The first call for a given path stores it and returns false. Only a repeat of the same
		// path returns true.
		if (!EndeavourStrings.equals(statePath, viewScope.get(scopeKey))) {
			viewScope.put(scopeKey, statePath);
			return false;
		}

		return true;
	}

	public static void clearDynamicContent(final UIDynamicContent dynamicContent) {
		// Reset the dynamic content to its children and forget the remembered state paths.
		dynamicContent.hide();
		// The content is reset to its "-children-" facet.
		dynamicContent.show("-children-");

		String clientId = dynamicContent.getClientId(FacesContext.getCurrentInstance());
		// Removes every view-scope key that begins with the class name plus this client id and
		// ends with "_statePath". That also covers ids that only start with this client id.
		Pattern scopePattern = Pattern.compile(Pattern.quote(StateUtil.class.getName() + "_" + clientId) + ".*" + Pattern.quote("_statePath"));

		Map<@Nullable String, @Nullable Object> viewScope = EndeavourUtil.getViewScope();
		Iterator<Map.Entry<@Nullable String, @Nullable Object>> entries = viewScope.entrySet().iterator();

		while (entries.hasNext()) {
			Map.Entry<@Nullable String, @Nullable Object> entry = entries.next();
			if (scopePattern.matcher(entry.getKey()).matches()) {
				entries.remove();
			}
		}
	}

	/**
	 * Determine UIComponent destination for node's content. Uses the node's own component if set, otherwise walks the children components along the node's path.
	 * 
	 * @param node state node to find the content component for
	 * @return component for the node's content, or null if the node has no children component
	 */
	public static @Nullable UIComponent findDynamicContentComponent(final StateNodeInstance node) {
		UIComponent currentComponent = node.getComponent();
		if (currentComponent != null) {
			return currentComponent;
		}

		// If this node has no children component, then we don't care.
		if (EndeavourStrings.isEmpty(node.getNode().getChildrenComponent())) {
			return null;
		}

		currentComponent = EndeavourXSPUtil.getViewRootNonnull();
		List<StateNodeInstance> path = node.toList();
		// Descends from the view root along the children-component id of each node on the path. A
		// missing id leaves the search at the last component found.
		for (StateNodeInstance pathNode : path) {
			String contentId = pathNode.getNode().getChildrenComponent();
			UIComponent nextComponent = FacesUtil.findChildComponent(currentComponent, contentId);
			if (nextComponent != null) {
				currentComponent = nextComponent;
			}
		}

		return EndeavourUtil.assertNotEmpty(currentComponent, StateUtil.class, "result component");
	}

	/**
	 * Find the tab for node inside its parent's tab container
	 * 
	 * @param node child tab node, must not be the root
	 * @return tab corresponding to this node, if found
	 */
	public static @Nullable UIComponent findTabComponent(final StateNodeInstance node) {
		// The root has no parent tab container, so it is rejected.
		if (node.isRoot()) {
			throw new IllegalArgumentException("node cannot be the root");
		}

		StateNodeInstance parent = EndeavourUtil.assertNotEmpty(node.getParent(), StateUtil.class, "parent");
		UIComponent dynamicContent = findDynamicContentComponent(parent);

		UIDojoTabContainer tabContainer = null;
		if (dynamicContent instanceof UIDojoTabContainer) {
			tabContainer = (UIDojoTabContainer)dynamicContent;
		} else {
			// Otherwise look for the tab container below it
			UIComponent aComponent = FacesUtil.findChildComponent(dynamicContent, parent.getNode().getChildrenComponent());
			if (aComponent instanceof UIDojoTabContainer) {
				tabContainer = (UIDojoTabContainer)aComponent;
			}
		}

		return findTabComponent(tabContainer, node.getNode().getId());
	}

	/**
	 * Find tab inside tabContainer with the given id
	 * 
	 * @param tabContainer container to look in
	 * @param tabId id of the tab to look for
	 * @return tab included in tabContainer with tabId, or null if not found
	 */
	public static @Nullable UIComponent findTabComponent(final @Nullable UIDojoTabContainer tabContainer, final @Nullable String tabId) {
		if (tabContainer == null || tabId == null) {
			return null;
		}

		for (UIComponent tab : TypedUtil.<UIComponent>getChildren(tabContainer)) {
			if (EndeavourStrings.equals(tab.getId(), tabId)) {
				return tab;
			}
		}

		return null;
	}

	/**
	 * Get the current Main/Global filter for the specified type of filter.
	 * 
	 * @param filterType type of filter to look up
	 * @return String containing currently selected filter for specified type.
	 */
	public static String getFilterFor(final MainFilter filterType) {
		// Returns "" when the bean is missing, is not a UserInfo, or holds null. AllProjects and
		// Project share the project number.
		String filter = "";
		Object bean = EndeavourUtil.resolveVariable(FILTER_DATA_BEAN_NAME);
		if (bean instanceof UserInfo) {
			UserInfo userInfo = (UserInfo)bean;
			switch (filterType) {
			case Company:
				filter = userInfo.getCompanyNoFilter();
				break;
			case Employee:
				filter = userInfo.getEmployeeIdFilter();
				break;
			case AllProjects:
			case Project:
				filter = userInfo.getProjectNo();
				break;
			default:
				filter = ""; // no filter specified
			}
		}

		return filter == null ? "" : filter;
	}

	/**
	 * Update the given StateNodeInstance's filter argument. Adds filter if it doesn't have one, updates if it does; uses node's controller's provided filterType to work
	 * from, but withholds it if something looks weird.
	 * 
	 * @param node head or root node to update
	 */
	public static void updateFilter(final StateNodeInstance node) {

		// A root node only re-stores the current Project filter and never changes its argument.
		if (node.isRoot()) {
			// re-assert what's there; project is default.
			updateUserInfo(MainFilter.Project, getFilterFor(MainFilter.Project));
			return;
		}

		if (!node.isHead()) {
			throw new IllegalStateException("Expected head node, but found: " + node.getId());
		}

		AbstractFormController<?> ctrl = node.getFormController();
		MainFilter ctrlFilterType = ctrl != null ? ctrl.getMainFilter() : null;
		MainFilter pathFilterType = null;
		String filter = null;
		boolean isCreate = "create".equals(node.getId());

		if (node.hasArgument()) {
			String argument = node.getArgument();
			// An argument such as "Project:123" gives the type Project and the filter 123. valueOf
			// throws for an unknown type name. An argument with no ':' is ignored.
			String[] tempBits = argument.split(":");
			if (tempBits.length > 1) {
				pathFilterType = MainFilter.valueOf(tempBits[0]);
				filter = tempBits[1];
			}
		}

		// Controller filterType has been explicitly provided so give it precedence over the path's
		if (ctrlFilterType != null && pathFilterType != null && ctrlFilterType != pathFilterType) {
			if (getLog().isLoggable(Level.INFO)) {
				getLog().log(Level.INFO,
						NullUtil.format("Filter type mismatch: Controller's {0} beats path {1}", ctrlFilterType.name(), pathFilterType.name()),
						new Throwable());
			}

			pathFilterType = null;
			filter = null;
		}

		// A node with id "create" and no type from either source is left unchanged.
		if (ctrlFilterType == null && pathFilterType == null) {
			if (!isCreate) {
				// Default to Project if controller has no preference and node is not create
				pathFilterType = MainFilter.Project;
			}
		} else if (pathFilterType == null) {
			if (ctrl != null) {
				pathFilterType = ctrl.getMainFilter();
			} else {
				EndeavourUtil.logMessage(Level.SEVERE, NullUtil.format("Controller unexpectedly null on: {0}", node.toStatePathString()), new Throwable());
			}
		}

		// Update filter if we have a valid filter Type to work from.
		if (pathFilterType != null) {
			// When the path carried no filter, the current one for that type is used.
			if (EndeavourStrings.isEmpty(filter)) {
				// Retrieve filter for type, if any exists. If not, filter will be ""
				filter = getFilterFor(pathFilterType);
			}

			updateUserInfo(pathFilterType, filter);
			@NonNull
			String argument = "";
			// An empty filter clears the argument. Otherwise the argument becomes "Type:filter",
			// for example "Company:42".
			if (!EndeavourStrings.isEmpty(filter)) {
				argument = EndeavourUtil.assertNotEmpty(new StringBuilder(pathFilterType.name()).append(":").append(filter).toString(),
						StateUtil.class, "StringBuilder returned empty string!");
			}
			node.setArgument(argument);
		}
	}

	/**
	 * Update the filter for the specified type with a specific provided filter.
	 * 
	 * @param filterType type of filter to update
	 * @param filter new filter value
	 */
	public static void updateUserInfo(final MainFilter filterType, final @Nullable String filter) {
		Object bean = EndeavourUtil.resolveVariable(FILTER_DATA_BEAN_NAME);
		if (bean instanceof UserInfo) {
			UserInfo userInfo = (UserInfo)bean;
			// AllProjects and Project both write the project number. Other types, or a missing
			// bean, change nothing.
			switch (filterType) {
			case Company:
				userInfo.setCompanyNoFilter(filter);
				break;
			case Employee:
				userInfo.setEmployeeIdFilter(filter);
				break;
			case AllProjects:
			case Project:
				userInfo.setProjectNo(filter);
				break;
			default:
			}
		}
	}

	/**
	 * Returns a path with the head's argument replaced by newArgument, or null if the argument is unchanged. Nodes after the head are kept up to the first one that has
	 * an argument.
	 * 
	 * @param oldPath current path, index 0 is the root and index 1 the head
	 * @param newArgument new argument for the head node
	 * @return updated path if there's a difference, or null if the arguments are the same or the path is too short.
	 */
	public static @Nullable List<StateNodeInstance> getUpdatedGlobalFilterPath(final List<StateNodeInstance> oldPath, final String newArgument) {
		// The path needs at least a root and a head, otherwise null is returned.
		if (oldPath == null || oldPath.size() < 2) {
			return null;
		}

		StateNodeInstance root = oldPath.get(0);
		StateNodeInstance head = oldPath.get(1);
		String oldArgument = head.getArgument();

		if (newArgument.equals(oldArgument)) {
			return null; // We don't do anything if nothing has changed.
		}

		// New head with the new argument
		StateNodeInstance newNode = StateNodeInstance.head(head.getNode(), newArgument, root);
		// Rebuild the remaining path below the new head.
		for (int i = 2; i < oldPath.size(); i++) {
			StateNodeInstance node = oldPath.get(i);
			String argument = node.getArgument();

			boolean isDocSpecific = argument != null && argument.length() > 0;
			if (isDocSpecific) {
				// Stop at the first document specific node.
				break;
			} else {
				newNode = new StateNodeInstance(node.getNode(), argument, newNode);
			}
		}

		return newNode.toList();
	}

	/**
	 * Wraps CSJS provided in setTimeout for an optional delay.
	 * 
	 * @param script the Javascript to execute
	 * @param delay time in milliseconds to wait until execution
	 * @return the same script string wrapped for a setTimeout execution
	 */
	public static String addDelayToCSJS(final String script, final int delay) {
		// Example: script "f();" with delay 500 gives "setTimeout(function() { f(); }, 500);".
		StringBuilder delayScript = new StringBuilder();
		delayScript.append("setTimeout(function() { ");
		delayScript.append(script);
		delayScript.append(" }, ");
		delayScript.append(delay);
		delayScript.append(");");
		String ret = delayScript.toString();
		return ret == null ? "" : ret;
	}

	public static void dumpUIComponentPath(final String source, @Nullable StateNodeInstance node) {
		if (node == null) {
			// nothing to do
			return;
		}

		UIComponent component = node.getComponent();
		String nodeId = node == null ? "null" : node.getNode().getId();
		StringBuilder errMsg = new StringBuilder();

		// Note if we're using the parent node's component here, but establish what id we're starting at.
		if (component == null) {
			errMsg.append("Node: ").append(nodeId).append(" has no component, using parent!\r\n");

			node = node.getParent();
			if (node != null) {
				component = node.getComponent();
			}
		}

		if (component != null) {
			errMsg.append("Node: ").append(nodeId).append(", Source: ").append(source).append(" - Dumping tree from id: ").append(component.getId())
					.append(" to root.\r\n");

			// Finally dump the tree.
			UIComponent c = component.getParent();
			while (c != null) {
				errMsg.append("id: ").append(c.getId()).append("\r\n");
				c = c.getParent();
			}

			errMsg.append("\r\n");
		}
		EndeavourUtil.logMessage(Level.WARNING, errMsg.toString(), new Throwable());
	}

}
