/*
 * Keeps, for one XPages view, the navigation state of a page built from a tree of state nodes. It
 * resolves state path strings against a tree from a StateTreeProvider, then builds or clears the
 * matching components: dynamic content panes, Dojo tab containers and a top document pane. Control
 * enters through initialize(), which adds hidden event handlers whose actions call gotoPath,
 * buildTabContent, filterRefresh and others with the submitted value. gotoPath resolves the path,
 * clearDeadPath tears down nodes that left it, and gotoNodes/buildNodes/buildNode insert
 * components, ending in postProcessingUpdate. Paired current/last fields share the state, and
 * saved paths in session scope let a later page redirect back.
 */
package net.pribeno.endeavour60.xsp.beans;

import static java.util.Objects.requireNonNull;
import static net.pribeno.endeavour60.util.EndeavourStrings.isEmpty;
import static net.pribeno.endeavour60.util.EndeavourStrings.isNotEmpty;
import static net.pribeno.endeavour60.util.EndeavourStrings.isUnid;
import static net.pribeno.endeavour60.util.EndeavourStrings.split;
import static net.pribeno.endeavour60.util.EndeavourUtil.assertDefaultIfEmpty;
import static net.pribeno.endeavour60.util.EndeavourUtil.assertNotEmpty;
import static net.pribeno.endeavour60.util.EndeavourUtil.assertNotNullType;
import static net.pribeno.endeavour60.util.EndeavourUtil.getCurrentHttpServletRequest;
import static net.pribeno.endeavour60.util.EndeavourUtil.getRequestScope;
import static net.pribeno.endeavour60.util.EndeavourUtil.getSessionScope;
import static net.pribeno.endeavour60.util.EndeavourUtil.getViewScope;
import static net.pribeno.endeavour60.util.EndeavourUtil.isLoggable;
import static net.pribeno.endeavour60.util.EndeavourUtil.logMessage;
import static net.pribeno.endeavour60.util.EndeavourUtil.resolveBean;
import static net.pribeno.endeavour60.util.EndeavourUtil.resolveVariable;
import static net.pribeno.endeavour60.util.NullUtil.format;
import static net.pribeno.endeavour60.util.NullUtil.unwrap;

import com.ibm.domino.xsp.module.nsf.NSFComponentModule;
import com.ibm.domino.xsp.module.nsf.NotesContext;
import com.ibm.xsp.application.ApplicationEx;
import com.ibm.xsp.component.UIPanelEx;
import com.ibm.xsp.component.UIViewRootEx;
import com.ibm.xsp.component.xp.XspEventHandler;
import com.ibm.xsp.component.xp.XspOutputScript;
import com.ibm.xsp.component.xp.XspOutputText;
import com.ibm.xsp.context.FacesContextEx;
import com.ibm.xsp.context.FacesContextExImpl;
import com.ibm.xsp.extlib.component.dojo.layout.UIDojoTabContainer;
import com.ibm.xsp.extlib.component.dojo.layout.UIDojoTabPane;
import com.ibm.xsp.extlib.component.dynamiccontent.UIDynamicContent;
import com.ibm.xsp.page.PageExtensionUtil;
import com.ibm.xsp.util.FacesUtil;
import com.ibm.xsp.util.JSUtil;
import com.ibm.xsp.util.TypedUtil;
import com.ibm.xsp.util.ValueBindingUtil;

import jakarta.inject.Named;
import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.faces.FacesException;
import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.el.ValueBinding;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.EndeavourScope;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.ParentDocumentContext;
import net.pribeno.endeavour60.forms.controller.AbstractFormController;
import net.pribeno.endeavour60.forms.controller.MainFilter;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.xsp.cdi.ViewScoped;
import net.pribeno.endeavour60.xsp.control.CMSContextCallback;
import net.pribeno.endeavour60.xsp.control.UILinkedDynamicContent;
import net.pribeno.endeavour60.xsp.state.ChildNodeName;
import net.pribeno.endeavour60.xsp.state.GlobalFilterConfig;
import net.pribeno.endeavour60.xsp.state.StateLinkAdapter;
import net.pribeno.endeavour60.xsp.state.StateNode;
import net.pribeno.endeavour60.xsp.state.StateNodeInstance;
import net.pribeno.endeavour60.xsp.state.StateUtil;
import net.pribeno.endeavour60.xsp.state.provider.StateTreeProvider;
import net.pribeno.endeavour60.xsp.state.provider.StateTreeProviderHolder;
import net.pribeno.endeavour60.xsp.util.EndeavourXSPUtil;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Document;

/**
 * StateManagerBean, view scoped.  Used to store / persist state data during
 * the lifetime of the view.
 *
 */
@ViewScoped
@Named(StateManagerBean.BEAN_NAME)
// One-time annotation to indicate that this bean is part of strict-nullness analysis
@NonNullByDefault({ DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD })
public class StateManagerBean implements Serializable {

  private static final long serialVersionUID = 1L;

  // Also hard-coded as the "stateManager." prefix in the event handler scripts built by
  // _addEventHandlerCallback, so the bean name and that script text must change together.
  public static final String BEAN_NAME = "stateManager"; //$NON-NLS-1$
  public static final String TOP_CONTENT_PANE = "topContentPane"; //$NON-NLS-1$
  // Facet that gotoNodes uses when it links a top node into a root pane that has not preserved its
  // content.
  public static final String DEFAULT_TOP_FACET_CONTENT = "topContent"; //$NON-NLS-1$
  public static final String DEFAULT_TAB_FACET_CONTENT = "topTabs"; //$NON-NLS-1$
  // Fallback facet for any node whose content facet is empty, used for the root pane in gotoNodes
  // and for each visitable node in buildNodes.
  public static final String DEFAULT_FACET_CONTENT = "content"; //$NON-NLS-1$

  // Parameter keys that buildNode passes to UIDynamicContent.show: the node id, its argument
  // (through NullUtil.toString) and its full state path.
  public static final String PARAM_ID = "id"; //$NON-NLS-1$
  public static final String PARAM_ARGUMENT = "argument"; //$NON-NLS-1$
  public static final String PARAM_STATEPATH = "statePath"; //$NON-NLS-1$
  // Variable that getContextStatePath resolves first; its value must be an absolute path starting
  // with "/" or that method throws.
  public static final String VAR_CURRENTSTATEPATH = "currentStatePath"; //$NON-NLS-1$
  public static final String ATTR_DATASTATEPATH = "data-statepath"; //$NON-NLS-1$
   
  // Falls back to a new instance when the bean cannot be resolved; this code stores that instance
  // nowhere, so state set on it is not kept for later lookups.
  public static StateManagerBean get() {
    return resolveBean(StateManagerBean.class).orElseGet(StateManagerBean::new);
  }

  // View-scope key for the query string of the request that ran initialize; getInitialQueryString
  // reads it back for client path updates and for tab onShow scripts.
  public static final String KEY_INITIALQUERY = StateManagerBean.class.getName() + ".initialQuery"; //$NON-NLS-1$
  // When this request parameter is present, getLastProcessedStateNode resolves the node from the
  // request instead of from the stored last-processed state.
  public static final String PARAM_USEPATHINFO = "stateUsePathInfo"; //$NON-NLS-1$

  // Each handler id is the class name with dots turned into underscores plus a suffix, such as
  // net_pribeno_endeavour60_xsp_beans_StateManagerBean_gotoPath. It serves as both the event name
  // and the component id; populateTabContainer also looks up this one by id.
  public static final String ID_BUILDTABCONTENT = StateManagerBean.class.getName().replace('.', '_') + "_buildTabContent"; //$NON-NLS-1$
  public static final String ID_GOTOPATH = StateManagerBean.class.getName().replace('.', '_') + "_gotoPath"; //$NON-NLS-1$
  public static final String ID_GOTOCREATEPATH = StateManagerBean.class.getName().replace('.', '_') + "_gotoCreatePath"; //$NON-NLS-1$
  public static final String ID_FILTERREFRESH = StateManagerBean.class.getName().replace('.', '_') + "_filterRefresh"; //$NON-NLS-1$
  public static final String ID_GOTODEFAULT = StateManagerBean.class.getName().replace('.', '_') + "_gotoDefault"; //$NON-NLS-1$
  public static final String ID_UPDATECURRENTPATH = StateManagerBean.class.getName().replace('.', '_') + "_updateCurrentPath"; //$NON-NLS-1$

  // gotoPath returns at once for exactly this path, without resolving or building anything.
  public static final String KAAAPING_PATH = "/kaaaPing"; //$NON-NLS-1$

  // One adapter shared by every bean instance and returned as-is by getLink.
  private final static StateLinkAdapter stateLinkAdapter = new StateLinkAdapter();

  // Filled lazily by getStateTree. It is not transient, so it is serialized with the view-scoped
  // bean and does not need to be fetched again after restore.
  private @Nullable StateNode stateTree;
  // Transient, so after the bean is restored it is null and getStateTreeProvider fetches the
  // default provider again.
  private transient @Nullable StateTreeProvider stateTreeProvider;
  // Per-application cache of the default provider with its refresh time, keyed by application id;
  // reads and writes go through the synchronized getDefaultStateTreeProvider.
  private static Map<String, StateTreeProviderHolder> DEFAULT_STATE_TREE_PROVIDERS = new HashMap<>();

  // The full path lists are transient while the path strings are not. After a restore,
  // getLastProcessedFullStatePath rebuilds the last list from lastProcessedStatePathString.
  private transient @Nullable List<StateNodeInstance> lastProcessedFullStatePath;
  private transient @Nullable List<StateNodeInstance> currentProcessingFullStatePath;
  // "Current processing" fields describe the node being built right now; "last processed" fields
  // describe the previous one. The setCurrentProcessingStateNode overloads move current into last
  // before replacing it.
  private @Nullable StateNodeInstance lastProcessedStateNode;
  private transient @Nullable StateNodeInstance currentProcessingStateNode;
  private @Nullable String lastProcessedStatePathString;
  private @Nullable String currentProcessingStatePathString;

  // State path for which filterConfig was last computed; updateGlobalFilterConfiguration compares
  // it with lastProcessedStatePathString to skip recomputation.
  private @Nullable String lastProcessedConfigPathString;

  // Created once per bean, with a null argument; updateGlobalFilterConfiguration later changes it
  // in place.
  private final GlobalFilterConfig filterConfig = GlobalFilterConfig.getConfiguration(null);
  
  // Path of the node whose gotoPath redirect buildNodes last followed. It keeps the same node from
  // redirecting again on the recursive navigation, and is reset when a build pass meets no
  // redirect.
  private transient @Nullable String lastRedirected;

  // Decides whether the cached provider for the current application must be replaced. That happens
  // when no holder exists yet, or when a Notes context exists and the module's last refresh is
  // newer than the holder's recorded refresh time. Without a Notes context, an existing holder is
  // reused as is. On refresh only the first service returned by findServices is used; none at all
  // raises IllegalStateException.
  private static synchronized StateTreeProvider getDefaultStateTreeProvider() {
    boolean needsRefresh = false;
    FacesContext facesContext = FacesContext.getCurrentInstance();
    ApplicationEx app = (ApplicationEx)facesContext.getApplication();
    String appId = app.getApplicationId();
    if (!DEFAULT_STATE_TREE_PROVIDERS.containsKey(appId)) {
      needsRefresh = true;
    } else if (NotesContext.getCurrentUnchecked() != null) {
      NSFComponentModule module = NotesContext.getCurrent().getModule();
      long appRefreshed = module.getLastRefresh();
      StateTreeProviderHolder holder = requireNonNull(DEFAULT_STATE_TREE_PROVIDERS.get(appId));
      if (holder.getRefreshed() < appRefreshed) {
        needsRefresh = true;
      }
    }
    if (needsRefresh) {
      List<StateTreeProvider> providers = app.findServices(StateTreeProvider.PROVIDER_SERVICE_NAME);
      if (providers == null || providers.isEmpty()) {
        throw new IllegalStateException("Unable to find service for " + StateTreeProvider.PROVIDER_SERVICE_NAME);
      }
      StateTreeProvider provider = assertNotEmpty(providers.get(0), StateManagerBean.class, "DEFAULT_STATE_TREE_PROVIDER"); //$NON-NLS-1$
      DEFAULT_STATE_TREE_PROVIDERS.put(appId, new StateTreeProviderHolder(provider));
    }

    return requireNonNull(DEFAULT_STATE_TREE_PROVIDERS.get(appId)).getProvider();
  }

  // Loads the tree once and caches it. Checked exceptions from the provider are wrapped in
  // RuntimeException and runtime ones rethrown unchanged. A failure leaves the field null, so the
  // next call tries again.
  public StateNode getStateTree() {
    StateNode stateTree = this.stateTree;
    if (stateTree == null) {
      try {
        this.stateTree = stateTree = getStateTreeProvider().getStateTree();
      } catch (RuntimeException re) {
        throw re;
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    return stateTree;
  }

  // Uses the per-application default unless setStateTreeProvider has set one. The setter does not
  // clear a tree already cached by getStateTree, so a new provider only affects the tree if it is
  // set before that first load.
  public StateTreeProvider getStateTreeProvider() {
    StateTreeProvider stateTreeProvider = this.stateTreeProvider;
    if (stateTreeProvider == null) {
      this.stateTreeProvider = stateTreeProvider = getDefaultStateTreeProvider();
    }
    return assertNotEmpty(stateTreeProvider, this.getClass(), "stateTreeProvider"); //$NON-NLS-1$
  }

  public void setStateTreeProvider(StateTreeProvider stateTreeProvider) {
    this.stateTreeProvider = stateTreeProvider;
  }

  // Runs once per view and per request. It stores the initial query string, adds the hidden event
  // handlers, then navigates to the request's state path, or "/" when there is none. When no
  // servlet request is available it returns early, but the finally block still marks the bean
  // initialized, so it is not retried in that view.
  public void initialize() {
    if (!isInitialized()) {
      markInitializing();
      try {
        HttpServletRequest req = unwrap(getCurrentHttpServletRequest());
        if (req == null) {
          return;
        }
        Map<@Nullable String, @Nullable Object> viewScope = getViewScope();
        // Stored before navigation because buildNodes and the tab scripts read this value through
        // getInitialQueryString during the same call.
        viewScope.put(KEY_INITIALQUERY, req.getQueryString());

        attachEventHandlers();

        String path = StateUtil.getRequestStatePath();
        if(StateUtil.getLog().isLoggable(Level.FINEST)) {
          StateUtil.getLog().log(Level.FINEST, format("{0}#initialize: going to request path {1}", //$NON-NLS-1$
              getClass().getSimpleName(), path));
        }
        // A request without a state path is treated as the root path "/".
        if (path != null) {
          this.gotoPath(path);
        } else {
          this.gotoPath("/"); //$NON-NLS-1$
        }
      } finally {
        markInitialized();
      }
    }
  }

  // Prevents stacked initialize() calls
  private final AtomicBoolean initializing = new AtomicBoolean(false);

  // Returns true in three cases: while initialize is running on this instance, so nested calls
  // made during navigation are ignored; when the view scope holds the _init marker; or when the
  // request scope holds it.
  private boolean isInitialized() {
    // Check if we are intializing in another thread
    if (initializing.get()) {
      return true;
    }
    // Check if we have been initialized within the view
    Map<@Nullable String, @Nullable Object> viewScope = getViewScope();
    if (viewScope.containsKey(getClass().getName() + "_init")) { //$NON-NLS-1$
      return true;
    }
    // check if we have been initialized within the current request
    Map<@Nullable String, @Nullable Object> requestScope = getRequestScope();
    return requestScope.containsKey(getClass().getName() + "_init"); //$NON-NLS-1$
  }

  private void markInitializing() {
    // Mark that we are intializing and prevent reenterant calls
    initializing.set(true);
  }

  // Clears the in-progress flag first, then writes the same marker key to both request and view
  // scope, which isInitialized checks.
  private void markInitialized() {
    initializing.set(false);
    // Mark that we have been initialized in this request
    Map<@Nullable String, @Nullable Object> requestScope = getRequestScope();
    requestScope.put(getClass().getName() + "_init", true); //$NON-NLS-1$

    // Mark that we have been initialized in this view scope
    Map<@Nullable String, @Nullable Object> viewScope = getViewScope();
    viewScope.put(getClass().getName() + "_init", true); //$NON-NLS-1$
  }

  @SuppressWarnings("unused")
  @Deprecated
  private static void initializeClient() {
    UIViewRootEx viewRoot = EndeavourXSPUtil.getViewRootNonnull();
    String script = "StateMan.initialize()"; //$NON-NLS-1$
    viewRoot.postScript(script);
  }

  // Adds six handlers to the view root. All run immediately; only buildTabContent skips the hidden
  // id text, and populateTabContainer finds that handler by its component id instead.
  private static void attachEventHandlers() {
    _addEventHandlerCallback(ID_BUILDTABCONTENT, "buildTabContent", false, true);
    _addEventHandlerCallback(ID_GOTOPATH, "gotoPath", true, true); //$NON-NLS-1$
    _addEventHandlerCallback(ID_GOTOCREATEPATH, "gotoCreatePath", true, true); //$NON-NLS-1$
    _addEventHandlerCallback(ID_FILTERREFRESH, "filterRefresh", true, true); //$NON-NLS-1$
    _addEventHandlerCallback(ID_GOTODEFAULT, "gotoDefault", true, true); //$NON-NLS-1$
    _addEventHandlerCallback(ID_UPDATECURRENTPATH, "updateCurrentPath", true, true); //$NON-NLS-1$
  }

  // Builds a submitting handler that partially refreshes itself with validators off. Its action is
  // an SSJS binding that passes context.getSubmittedValue() to the named bean method. For
  // ID_GOTOPATH and "gotoPath" the script is "#{javascript:
  // stateManager.gotoPath(context.getSubmittedValue()) }". With createIdText, a hidden output text
  // with id id + "_id" shows the handler's client id through "#{id:...}", so page script can read
  // it.
  private static void _addEventHandlerCallback(String id, String methodName, boolean createIdText, boolean immediate) {
    UIComponent viewRoot = EndeavourXSPUtil.getViewRootNonnull();
    XspEventHandler eventHandler = new XspEventHandler();
    eventHandler.setEvent(id);
    eventHandler.setId(id);
    eventHandler.setSubmit(true);
    eventHandler.setRefreshMode("partial"); //$NON-NLS-1$
    eventHandler.setRefreshId(id);
    eventHandler.setImmediate(immediate);
    eventHandler.setDisableValidators(true);
    String script = "#{javascript: stateManager." + methodName + "(context.getSubmittedValue()) }"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    MethodBinding binding = FacesContext.getCurrentInstance().getApplication().createMethodBinding(script, new Class[] {});
    eventHandler.setAction(binding);
    TypedUtil.getChildren(viewRoot).add(eventHandler);

    if (createIdText) {
      XspOutputText eventHandlerId = new XspOutputText();
      eventHandlerId.setStyle("display: none"); //$NON-NLS-1$
      eventHandlerId.setId(id + "_id"); //$NON-NLS-1$
      String idScript = "#{id:" + id + "}"; //$NON-NLS-1$ //$NON-NLS-2$
      ValueBinding vb = FacesContext.getCurrentInstance().getApplication().createValueBinding(idScript);
      eventHandlerId.setValueBinding("value", vb); //$NON-NLS-1$
      TypedUtil.getChildren(viewRoot).add(eventHandlerId);
    }
  }

  // Main navigation entry. It takes the last full path, which may be rebuilt from its string, and
  // resolves the new path relative to it. It then tears down components for nodes that dropped
  // off, builds the new nodes, and finally lets EndeavourXSPUtil show any queued messages.
  public void gotoPath(String statePath) {
    if (KAAAPING_PATH.equals(statePath)) {
      return;
    }
    @Nullable List<StateNodeInstance> lastFullPath = this.getLastProcessedFullStatePath();
    @NonNull StateNode root = assertNotEmpty(getStateTree(), this.getClass(), "stateTree()"); //$NON-NLS-1$
    // Rebuild state path from tree with new args
    @NonNull List<StateNodeInstance> newFullPath = assertNotEmpty(StateUtil.resolvePath(root, lastFullPath, statePath), this.getClass(),
        "resolved path nodes for " + statePath); //$NON-NLS-1$
    // Send path back to browser
    clearDeadPath(lastFullPath, newFullPath);
    gotoNodes(newFullPath);
    EndeavourXSPUtil.notifyMessagesIfNeeded();
  }

  // Tears down what the old path built and the new one does not reuse, based on the dead list of
  // the old path's last node. If the dead tail's top node is itself dead, the root pane's
  // topDocContent is cleared and its link reverted. The dead head's parent then has its dynamic
  // content cleared; clearChildDynamicContent may climb past tab containers to an ancestor. Nodes
  // from the parent up to that ancestor drop their components, and the ancestor becomes the last
  // processed node. The old path must not be empty.
  private void clearDeadPath(@Nullable List<StateNodeInstance> oldPath, List<StateNodeInstance> newPath) {
    if (oldPath != null) {
      StateNodeInstance last = oldPath.get(oldPath.size() - 1);
      LinkedList<StateNodeInstance> deadPath = last.toDeadList();
      if (!deadPath.isEmpty()) {
        @NonNull StateNodeInstance deadHead = assertNotEmpty(deadPath.getFirst(), StateManagerBean.class, "contentPane"); //$NON-NLS-1$
        @NonNull StateNodeInstance deadTail = assertNotEmpty(deadPath.getLast(), StateManagerBean.class, "contentPane"); //$NON-NLS-1$
        StateNodeInstance deadTop = deadTail.getTopNode();
        // Keeps deadTop only when the tail's top node exists and is dead itself; otherwise the top
        // pane is left alone.
        if (!(deadTop != null && deadTop.isDead())) {
          deadTop = null;
        }
        StateNodeInstance parentToClear = deadHead.getParent();
        @NonNull StateNodeInstance lastProcessedStateNode = assertNotEmpty(parentToClear, StateManagerBean.class, "parentToClear");
        if (deadTop != null) {
          // The new path's root node must own a UILinkedDynamicContent, since that is where the
          // top pane lives.
          StateNodeInstance rootNode = newPath.get(0);
          UILinkedDynamicContent contentPane = assertNotNullType(rootNode.getComponent(), UILinkedDynamicContent.class, StateManagerBean.class,
              "contentPane"); //$NON-NLS-1$
          UIComponent component = FacesUtil.findChildComponent(contentPane, "topDocContent"); //$NON-NLS-1$
          if (component instanceof UIDynamicContent) {
            UIDynamicContent dynamicContent = (UIDynamicContent) component;
            StateUtil.clearDynamicContent(dynamicContent);
            contentPane.revertLinkedComponent();
            // Identity check: when the top node is the first dead node, clearing the top pane
            // already removed everything, so no parent is cleared.
            if (deadHead == deadTop) {
              parentToClear = null;
            }
          } else {
            throw new RuntimeException(
                "When clearing Top, expected UIDynamicContent, found: " + component.getClass().toString()); //$NON-NLS-1$
          }
        }
        if (parentToClear != null) {
          lastProcessedStateNode = clearChildDynamicContent(parentToClear);
          // The clearing moved up past tab containers, so components between the original parent
          // and the node that was actually cleared are dropped too.
          if (lastProcessedStateNode != parentToClear) {
            StateNodeInstance node = parentToClear;
            while (node != null && node != lastProcessedStateNode) {
              node.clearComponent();
              node = node.getParent();
            }
          }
        }
        this.lastProcessedStateNode = lastProcessedStateNode;
        this.lastProcessedStatePathString = lastProcessedStateNode.toStatePathString();
      }
    }
  }

  // Before navigating to a create page, copies the creation hints of the last form controller into
  // EndeavourScope under "CreateHints". Empty hints or any exception remove that item; when there
  // is no controller, an existing item is left as it was. It also saves the current path under
  // session key "CreatePageReturn"; saveStateTo needs a last processed path to exist.
  public void gotoCreatePath(String statePath) {
    // Create a map that has the values of the previous form controller
    // create before calling createMenu
    EndeavourScope scope = EndeavourScope.get();
    try {
      AbstractFormController<?> afc = getLastFormController();
      if (afc != null) {
        Map<String, String> createHints = afc.getCreationHints();
        if (createHints != null && !createHints.isEmpty()) {
          scope.addItem("CreateHints", createHints);
        } else {
          scope.removeItem("CreateHints");
        }
      }
    } catch (Exception e) {
      scope.removeItem("CreateHints");
    }
    this.saveStateTo("CreatePageReturn");
    this.gotoPath(statePath);
  }

  // Syncs server state with a path the browser already shows, without building components. A
  // leading context path plus page name is stripped: with prefix P, the value P + "/a/b" becomes
  // "/a/b". The result is resolved against the last path, recorded as current, and then passed to
  // postProcessingUpdate with no client push, since the client already has that path.
  public void updateCurrentPath(String statePath) {
    //Update the server path if the client has changed the path and sent back
    //a server request.
    String prefix = FacesContext.getCurrentInstance().getExternalContext().getRequestContextPath();
    UIViewRootEx viewRoot = EndeavourXSPUtil.getViewRoot();
    if (viewRoot == null) {
      return;
    }
    prefix += viewRoot.getPageName();
    String destPath;

    if (statePath.startsWith(prefix)) {
      destPath = statePath.substring(prefix.length());
    } else {
      destPath = statePath;
    }

    List<StateNodeInstance> lastFullPath = this.getLastProcessedFullStatePath();
    // Rebuild state path from tree with new args
    @NonNull List<StateNodeInstance> newFullPath = assertNotEmpty(
        StateUtil.resolvePath(this.getStateTree(), lastFullPath, destPath), this.getClass(), "resolved path nodes for " + destPath);

    // The last node of the resolved path becomes the processing node so postProcessingUpdate moves
    // it into the last-processed fields.
    if (!newFullPath.isEmpty()) {
      StateNodeInstance lastNode = newFullPath.get(newFullPath.size() - 1);
      this.setCurrentProcessingStateNode(newFullPath, lastNode);
      postProcessingUpdate(assertNotEmpty(lastNode, this.getClass(), "lastNode"), false); //$NON-NLS-1$
    }

  }

  // Navigates to the given default, or "/" when it is empty, only if the request itself carries no
  // deeper state path. A deep link such as "/projects" therefore wins over the default.
  public void gotoDefault(String statePath) {
    String defaultStatePath = isEmpty(statePath) ? "/" : statePath; //$NON-NLS-1$
    String requestPath = StateUtil.getRequestStatePath();
    if(StateUtil.getLog().isLoggable(Level.FINEST)) {
      StateUtil.getLog().finest(format("{0}: gotoDefault with {1} starting at {2}", //$NON-NLS-1$
          getClass().getSimpleName(), statePath, requestPath));
    }
    if (isEmpty(requestPath) || "/".equals(requestPath)) { //$NON-NLS-1$
      gotoPath(defaultStatePath);
    }
  }

  // Navigates to a child of the context path, for example context "/a" with child "b" goes to
  // EndeavourPaths.concat("/a", "b"). Unlike gotoPath it does not clear dead components and does
  // not notify messages.
  public void gotoChild(String childId) {
    EndeavourUtil.assertNotEmpty(childId, StateManagerBean.class, "childId");
    String currentPath = getContextStatePath();
    String destPath = EndeavourPaths.concat(currentPath, childId);
    @Nullable List<StateNodeInstance> lastFullPath = this.getLastProcessedFullStatePath();
    List<StateNodeInstance> newFullPath = assertNotEmpty(StateUtil.resolvePath(this.getStateTree(), lastFullPath, destPath), this.getClass(),
        "destination node instance");
    gotoNodes(newFullPath);
  }

  // Does nothing for an empty filter value or when StateUtil returns no updated path. Otherwise it
  // clears the dynamic content under the old path's last node, or under an ancestor past tab
  // containers, and rebuilds from the updated path. A last processed path must exist.
  public void filterRefresh(String filterValue) {
    if (isNotEmpty(filterValue)) {
      List<StateNodeInstance> lastFullPath = assertNotEmpty(this.getLastProcessedFullStatePath(), StateManagerBean.class, "LastProcessedFullStatePath");
      List<StateNodeInstance> newFullPath = StateUtil.getUpdatedGlobalFilterPath(lastFullPath, filterValue);
      if (newFullPath != null) {
        // Clear previous global filter
        if (lastFullPath != null) {
          StateNodeInstance last = assertNotNullType(lastFullPath.get(lastFullPath.size() - 1), StateNodeInstance.class, this, "last");
          last = clearChildDynamicContent(last);
        }
        gotoNodes(newFullPath);
      }
    }
  }

  // MainFilter.valueOf throws IllegalArgumentException for a name that is not a constant of the
  // enum.
  public void initStatePathFilter(String filterTypeName) {
    MainFilter filterType = MainFilter.valueOf(filterTypeName);

    initStatePathFilter(filterType);
  }

  // Applies a default filter only while a node is being built and only when the type is not None
  // and the head node has no argument yet. The head argument becomes type, colon, filter: type X
  // with filter "abc" gives "X:abc". The head's path is then stored in view scope under a key
  // built from the client id of the dynamic content of the head's parent, which is cast to
  // UIDynamicContent.
  public void initStatePathFilter(MainFilter filterType) {
    if (!MainFilter.None.equals(filterType) && this.currentProcessingStateNode != null) {
      StateNodeInstance last = this.currentProcessingStateNode;
      StateNodeInstance head = assertNotEmpty(last.getHead(), StateManagerBean.class, "Head node is unexpectedly null");
      if (!head.hasArgument()) {
        String filter = StateUtil.getFilterFor(filterType);
        head.setArgument(filterType.toString() + ":" + filter);

        StateUtil.updateUserInfo(filterType, filter);

        this.currentProcessingStatePathString = last.toStatePathString();

        StateNodeInstance parent = assertNotEmpty(head.getParent(), StateManagerBean.class, "Head parent node is unexpectedly null");

        UIComponent contentComponent = assertNotEmpty(StateUtil.findDynamicContentComponent(parent), StateManagerBean.class, "Content Component");
        UIDynamicContent dynamicContent = (UIDynamicContent) contentComponent;

        String clientId = dynamicContent.getClientId(FacesContext.getCurrentInstance());
        String statePath = head.toStatePathString();

        String scopeKey = StateUtil.class.getName() + "_" + clientId + "_statePath";

        Map<@Nullable String, @Nullable Object> viewScope = getViewScope();
        viewScope.put(scopeKey, statePath);
      }
    }
  }

  // The node is transient but its path string is not, so after the bean is restored the node can
  // be null while the string is set; that case is logged at INFO.
  public @Nullable StateNodeInstance getCurrentProcessingStateNode() {
    if (this.currentProcessingStateNode == null) {
      if (this.currentProcessingStatePathString != null) {
        EndeavourUtil.logMessage(Level.INFO,
            "StateManagerBean.currentProcessingStateNode is null but StateManagerBean.currentProcessingStatePathString is: " + this.currentProcessingStatePathString); //$NON-NLS-1$
      }

    }
    return currentProcessingStateNode;
  }

  // Prefers the node being built, then the last processed node, then the root path "/".
  public @Nullable String getCurrentStatePathReference() {
    String ret;
    if (this.currentProcessingStatePathString != null) {
      ret = this.currentProcessingStatePathString;
    } else if (this.lastProcessedStatePathString != null) {
      ret = this.lastProcessedStatePathString;
    } else {
      ret = "/";
    }
    return ret;
  }

  // Moves the current node and string into the last-processed fields only when a current node
  // exists, so clearing twice keeps the last value. Example: current A, set B gives last A and
  // current B; set null then gives last B and current null.
  private void setCurrentProcessingStateNode(@Nullable StateNodeInstance node) {
    if (this.currentProcessingStateNode != null) {
      this.lastProcessedStateNode = this.currentProcessingStateNode;
      this.lastProcessedStatePathString = this.currentProcessingStatePathString;
    }
    this.currentProcessingStateNode = node;
    if (node == null) {
      this.currentProcessingStatePathString = null;
    } else {
      this.currentProcessingStatePathString = node.toStatePathString();
    }
  }

  // Same rotation for the full path list; postProcessingUpdate calls this with (null, null) to
  // turn the path just built into the last processed one.
  private void setCurrentProcessingStateNode(@Nullable List<StateNodeInstance> fullStatePath, @Nullable StateNodeInstance node) {
    if (this.currentProcessingFullStatePath != null) {
      this.lastProcessedFullStatePath = this.currentProcessingFullStatePath;
    }
    this.currentProcessingFullStatePath = fullStatePath;
    this.setCurrentProcessingStateNode(node);
  }

  // Rebuilds the transient list from the serialized string when needed, and as a side effect sets
  // lastProcessedStateNode to its last element and flags that node's path processed. Returns null
  // when both list and string are missing.
  public @Nullable List<StateNodeInstance> getLastProcessedFullStatePath() {
    if (this.lastProcessedFullStatePath == null && !isEmpty(this.lastProcessedStatePathString)) {
      @NonNull StateNode root = assertNotEmpty(getStateTree(), this.getClass(), "stateTree()"); //$NON-NLS-1$
      this.lastProcessedFullStatePath = StateUtil.resolvePath(root, null, lastProcessedStatePathString);
      if (this.lastProcessedFullStatePath != null && !this.lastProcessedFullStatePath.isEmpty()) {
        this.lastProcessedStateNode = this.lastProcessedFullStatePath.get(this.lastProcessedFullStatePath.size() - 1);
      } else {
        this.lastProcessedStateNode = null;
      }
      if (this.lastProcessedStateNode != null) {
        this.lastProcessedStateNode.flagPathProcessed();
      }
    }
    return this.lastProcessedFullStatePath;
  }

  // Returns the node resolved from the request when the stateUsePathInfo parameter is present;
  // otherwise the stored node, filling it through getLastProcessedFullStatePath when it is null.
  public @Nullable StateNodeInstance getLastProcessedStateNode() {
    HttpServletRequest req = unwrap(getCurrentHttpServletRequest());
    // In "raw" mode
    if (req != null && req.getParameterMap().containsKey(PARAM_USEPATHINFO)) {
      return StateUtil.getRequestStateNode(this.getStateTree());
    }
    // If *this* is the first call to get*, execute getLastProcessedFullStatePath
    // which as a side-effect will also set lastProcessedStateNode
    if (this.lastProcessedStateNode == null) {
      this.getLastProcessedFullStatePath();
    }
    return lastProcessedStateNode;
  }

  public GlobalFilterConfig getGlobalFilterConfiguration() {
    return assertNotEmpty(this.filterConfig, this, "globalFilterConfig");
  }

  // Recomputes only when the last processed path differs from the path used last time, or nothing
  // has been computed yet. A path whose second element has id "create" gets the create
  // configuration; any other gets the form controller's configuration. The return value tells
  // postProcessingUpdate to push the client path.
  private boolean updateGlobalFilterConfiguration(@Nullable AbstractFormController<?> formCtrl) {
    boolean needsCompute = (this.lastProcessedConfigPathString != null) ? !this.lastProcessedConfigPathString.equals(lastProcessedStatePathString) : true;
    if (needsCompute) {
      List<StateNodeInstance> statePath = this.getLastProcessedFullStatePath();
      if (statePath != null && statePath.size() > 1
          &&"create".equals(statePath.get(1).getId())) { //$NON-NLS-1$
        this.filterConfig.updateForCreateConfiguration();
      } else {
        this.filterConfig.updateConfiguration(formCtrl);
      }
      this.lastProcessedConfigPathString = this.lastProcessedStatePathString;
    }
    return needsCompute;
  }

  // Starts at the parent of the last processed node and returns the nearest ancestor's form
  // controller, so the last node's own controller is skipped; getLastFormController includes it.
  public @Nullable AbstractFormController<?> getPrevFormController() {
    StateNodeInstance node = getLastProcessedStateNode();
    node = node != null ? node.getParent(): node;
    while (node != null) {
      AbstractFormController<?> controller = node.getFormController();
      if (controller != null) {
        return controller;
      }
      node = node.getParent();
    }
    return null;
  }

  // During a build this is the node being built; otherwise the node resolved from
  // getContextStatePath.
  public StateNodeInstance getCurrentStateNode() {
    StateNodeInstance processing = getCurrentProcessingStateNode();
    if (processing != null) {
      return processing;
    }
    return getContextStateNode();
  }

  // Prefers the path being built, then the last processed path, then the last node's ancestor
  // list, and finally the node resolved from the context path.
  public List<StateNodeInstance> getCurrentPath() {
    List<StateNodeInstance> breadcrumbList;
    if (this.currentProcessingFullStatePath != null) {
      breadcrumbList = this.currentProcessingFullStatePath;
    } else if (this.lastProcessedFullStatePath != null) {
      breadcrumbList = this.lastProcessedFullStatePath;
    } else if (this.lastProcessedStateNode != null) {
      breadcrumbList = this.lastProcessedStateNode.toList();
    } else {
      breadcrumbList = getContextStateNode().toList();
    }
    return breadcrumbList;
  }

  // Scans the current path from the first element and returns the argument of the first document
  // node whose parent's controller key, or failing that its own, equals controllerKey. A node
  // without a parent compares against "". Returns "" when nothing matches.
  public String getDocumentIdForController(String controllerKey) {
    List<StateNodeInstance> breadcrumbList = getCurrentPath();
    for (StateNodeInstance crumb : breadcrumbList) {
      if (crumb != null && StateUtil.isDocumentNode(crumb)) {
        String id = crumb.getArgument();
        if (id != null) {
          StateNodeInstance parent = crumb.getParent();
          String ctrler = (parent == null) ? "": parent.getNode().getFormController();
          if (controllerKey.equals(ctrler)) {
              return id;
          }
          ctrler = crumb.getNode().getFormController();
          if (controllerKey.equals(ctrler)) {
              return id;
          }
        }
      }
    }
    return "";
  }

  public Optional<CMSDocument> getDocument() {
    return getDocument(getCurrentStateNode());
  }

  // Walks up from startNode to the first node with a UNID argument that has a form controller of
  // its own or on its parent, and loads the form with that id. A UNID node with neither is passed
  // over and the walk continues upward; the result is empty when the root is passed.
  public Optional<CMSDocument> getDocument(StateNodeInstance startNode) {
    StateNodeInstance node = assertNotEmpty(startNode, getClass(), "startNode");
    while (node != null) {
      String id = node.getArgument();
      if (isUnid(id)) {
        AbstractFormController<?> afc = node.getFormController();
        StateNodeInstance parent = node.getParent();
        if (afc != null) {
          CMSDocument doc = assertNotEmpty(afc.getForm(id), getClass(), afc.getClass().toString() + ".getForm(" + id + ")"); //$NON-NLS-1$
          return Optional.of(doc);
        } else if (parent != null) {
          afc = parent.getFormController();
          if (afc != null) {
            CMSDocument doc = assertNotEmpty(afc.getForm(id), getClass(), afc.getClass().toString() + ".getForm(" + id + ")"); //$NON-NLS-1$
            return Optional.of(doc);
          }
        }
      }
      node = node.getParent();
    }
    return Optional.empty();
  }

  // Based only on the last processed path, not on a path currently being built; false when that
  // path is missing or empty.
  public boolean isContainsDocument() {
    Predicate<StateNodeInstance> filter = node -> node.getNode().isDocument();
    List<StateNodeInstance> path = getLastProcessedFullStatePath();
    return (path != null) && !path.isEmpty() ? path.stream().anyMatch(filter) : false;
  }

  // Starts from the last node of getCurrentPath; an empty path gives an empty Optional.
  public <T extends CMSDocument> Optional<T> getDocumentForForm(Class<T> formClass) {
    List<StateNodeInstance> currentPath = getCurrentPath();
    if (currentPath != null && !currentPath.isEmpty()) {
      StateNodeInstance currentNode = assertNotEmpty(currentPath.get(currentPath.size() - 1), this, "currentNode");
      return getDocumentForForm(currentNode, formClass);
    } else {
      return assertNotEmpty(Optional.empty(), this, "Empty Optional");
    }
  }

  // Like getDocument, but the node's own controller only matches if it implements formClass. The
  // parent's controller matches only when its form class equals formClass exactly, and the loaded
  // form must be of that type.
  public <T extends CMSDocument> Optional<T> getDocumentForForm(StateNodeInstance startNode, Class<T> formClass) {
    StateNodeInstance node = assertNotEmpty(startNode, getClass(), "startNode");
    while (node != null) {
      String id = node.getArgument();
      if (isUnid(id)) {
        AbstractFormController<?> afc = node.getFormController();
        StateNodeInstance parent = node.getParent();
        if (afc != null && afc.isFormClassImplemented(formClass)) {
          @NonNull T doc = assertNotNullType(afc.getForm(id), formClass, getClass(), afc.getClass().toString() + ".getForm(" + id + ")");
          return Optional.of(doc);
        } else if (parent != null) {
          afc = parent.getFormController();
          if (afc != null && formClass.equals(afc.getFormClass())) {
            @NonNull T doc = assertNotNullType(afc.getForm(id), formClass, getClass(), afc.getClass().toString() + ".getForm(" + id + ")");
            return Optional.of(doc);
          }
        }
      }
      node = node.getParent();
    }
    return Optional.empty();
  }

  // Returns the form controller of the last processed node or its nearest ancestor that has one,
  // or null.
  public @Nullable AbstractFormController<?> getLastFormController() {
    StateNodeInstance node = getLastProcessedStateNode();
    while (node != null) {
      AbstractFormController<?> controller = node.getFormController();
      if (controller != null) {
        return controller;
      } else {
        node = node.getParent();
      }
    }
    return null;
  }

  // Walks the whole current path from the first element rather than upward and collects into a
  // ParentDocumentContext. For each UNID node, its own controller and its parent's controller are
  // both checked, so one node can add a document twice.
  public <T extends CMSDocument> Stream<T> getDocumentListForForm(Class<T> formClass) {
    ParentDocumentContext context = new ParentDocumentContext();
    List<StateNodeInstance> currentPath = getCurrentPath();
    for (StateNodeInstance node : currentPath) {
      String id = node.getArgument();
      if (isUnid(id)) {
        AbstractFormController<?> afc = node.getFormController();
        StateNodeInstance parent = node.getParent();
        if (afc != null && afc.isFormClassImplemented(formClass)) {
          @NonNull T doc = assertNotNullType(afc.getForm(id), formClass, getClass(), afc.getClass().toString() + ".getForm(" + id + ")");
          context.addDocument(doc);
        }
        if (parent != null) {
          afc = parent.getFormController();
          if (afc != null && formClass.equals(afc.getFormClass())) {
            @NonNull T doc = assertNotNullType(afc.getForm(id), formClass, getClass(), afc.getClass().toString() + ".getForm(" + id + ")");
            context.addDocument(doc);
          }
        }
      }
    }
    return context.getDocumentList(formClass);
  }

  // Checks the path's UNID arguments in path order and returns the first document whose "Form"
  // item equals formName, or null when none matches.
  public @Nullable Document getDominoDocumentForForm(DbKey dbKey, String formName) {
    List<StateNodeInstance> currentPath = getCurrentPath();
    List<String> unidList = currentPath.stream().filter(node -> isUnid(node.getArgument())).map(StateNodeInstance::getArgument)
        .collect(Collectors.toList());
    for (String unid : unidList) {
      Document doc = dbKey.getDocumentByUNID(requireNonNull(unid));
      if (formName.equals(doc.getItemValueString("Form"))) {
        return doc;
      }
    }
    return null;
  }

  // Same scan as getDominoDocumentForForm, but keeps every match in path order.
  public List<Document> getDominoDocumentListForForm(DbKey dbKey, String formName) {
    List<StateNodeInstance> currentPath = getCurrentPath();
    List<Document> docList = new ArrayList<>();
    List<String> unidList = currentPath.stream().filter(node -> isUnid(node.getArgument())).map(StateNodeInstance::getArgument)
        .collect(Collectors.toList());
    for (String unid : unidList) {
      Document doc = dbKey.getDocumentByUNID(requireNonNull(unid));
      if (formName.equals(doc.getItemValueString("Form"))) {
        docList.add(doc);
      }
    }
    return docList;
  }

  // Resolution order: the currentStatePath variable if it is a CharSequence, where "" becomes "/"
  // and a relative value throws; then the request's state path if not empty; then "/". The FINEST
  // logs attach a Throwable so the caller's stack trace is logged.
  public String getContextStatePath() {
    Object currentStatePath = resolveVariable(VAR_CURRENTSTATEPATH);
    if (currentStatePath instanceof CharSequence) {
      if(StateUtil.getLog().isLoggable(Level.FINEST)) {
        StateUtil.getLog().log(Level.FINEST, format("{0}#getContextStatePath: found currentStatePath var {1}", //$NON-NLS-1$
            getClass().getSimpleName(), currentStatePath), new Throwable());
      }
      String pathString = currentStatePath.toString();
      if (isEmpty(pathString)) {
        return "/"; //$NON-NLS-1$
      }
      if (!pathString.startsWith("/")) { //$NON-NLS-1$
        throw new IllegalStateException("Found unexpected relative path in viewScope.currentStatePath: " + pathString); //$NON-NLS-1$
      }
      return pathString;
    }
    String requestPath = StateUtil.getRequestStatePath();
    if (null != requestPath && !requestPath.isEmpty()) {
      if(StateUtil.getLog().isLoggable(Level.FINEST)) {
        StateUtil.getLog().log(Level.FINEST, format("{0}#getContextStatePath: found requestStatePath {1}", //$NON-NLS-1$
            getClass().getSimpleName(), requestPath), new Throwable());
      }
      return requestPath;
    }
    return "/"; //$NON-NLS-1$
  }

  // Resolves the context path against the tree; the result must not be null.
  public StateNodeInstance getContextStateNode() {
    StateNodeInstance result = StateUtil.resolvePath(this.getStateTree(), this.getContextStatePath());
    return assertNotEmpty(result, this.getClass(), "contextStateNode");
  }

  // Returns the path of the last processed node or its nearest ancestor whose node is a view, or
  // "/" when there is none.
  public String getViewStatePath() {
    StateNodeInstance node = this.getLastProcessedStateNode();
    while (node != null && !node.getNode().isView()) {
      node = node.getParent();
    }
    if (node != null) {
      return node.toStatePathString();
    }
    return "/";
  }

  // Builds a readable chain of the request's nodes, each shown as its path node with its children
  // component in parentheses and joined by " -> ", for example "a (x) -> b (y)".
  public @Nullable String getReadState() {
    StringBuilder result = new StringBuilder();
    StateNodeInstance finalNode = StateUtil.getRequestStateNode(this.getStateTree());
    List<StateNodeInstance> nodes = finalNode.toList();
    for (StateNodeInstance node : nodes) {
      if (result.length() > 0) {
        result.append(" -> "); //$NON-NLS-1$
      }
      result.append(node.toIdentifier().toPathNode() + " (" + node.getNode().getChildrenComponent() + ")"); //$NON-NLS-1$//$NON-NLS-2$
    }
    return result.toString();
  }

  public StateLinkAdapter getLink() {
    return stateLinkAdapter;
  }

  // Called from the client script that a non-selected tab carries, to build that tab's content on
  // demand. It acts only when the resolved path has more than one node. It removes the script
  // block left by an earlier call, inserts the node's component, fills any nested tab container,
  // and always runs postProcessingUpdate. The client path is pushed only when the path differs
  // from the last processed one.
  public void buildTabContent(String nodePath) {
    String path = assertNotEmpty(nodePath, StateManagerBean.class, "nodePath");
    StateNode tree = assertNotEmpty(this.getStateTree(), StateManagerBean.class, "this.stateTree");

    boolean doClientPathUpdate = !path.equals(lastProcessedStatePathString);
    @Nullable List<StateNodeInstance> lastFullPath = this.getLastProcessedFullStatePath();
    @NonNull List<StateNodeInstance> currentFullPath = assertNotEmpty(StateUtil.resolvePath(tree, lastFullPath, path),
        this.getClass(), "resolved path nodes for " + path); //$NON-NLS-1$
    // Send path back to browser
    if (currentFullPath != null && currentFullPath.size() > 1) {
      StateNodeInstance node = currentFullPath.get(currentFullPath.size() - 1);
      if (node != null) {
        this.setCurrentProcessingStateNode(currentFullPath, node);

        try {

          UIComponent dynamicComponent = assertNotEmpty(StateUtil.findTabComponent(node), this.getClass(),
              "dynamic content component for " + node.toStatePathString());

          List<UIComponent> children = TypedUtil.getChildren(dynamicComponent);
          assertNotEmpty(children, StateManagerBean.class, "dynamicComponent.children");
          UIComponent containingDiv = assertNotEmpty(children.get(0), StateUtil.class, "containingDiv");
          // check if last child is a scriptBlock from previous call and remove it
          int idx = children.size() - 1;
          // Index 0 is the containing div, so only a later last child is checked, and it is
          // removed only when it is an XspOutputScript.
          if (idx > 0) {
            UIComponent  scriptBlock = children.get(idx);
            if (scriptBlock != null) {
              if (scriptBlock instanceof XspOutputScript) {
                children.remove(idx);
                if (isLoggable(Level.FINEST)) {
                  String logMsg = String.format("Removed script from id: %s, source: %s", scriptBlock.getId(), //$NON-NLS-1$
                      ((XspOutputScript) scriptBlock).getSrc());
                  logMessage(Level.FINEST, logMsg, new Throwable());
                }
              } else {
                if (isLoggable(Level.FINER)) {
                  String logMsg = String.format("Unexpected component of class: %s, expected XspOutputScript.", scriptBlock.getClass()); //$NON-NLS-1$
                  logMessage(Level.FINER, logMsg);
                }
              }
            }
          }

          StateUtil.insertXSPComponent(containingDiv, node, true);

          // With no next node, a nested tab container selects its first tab.
          populateTabContainer(node, getInitialQueryString(), null);
        } catch (Exception e) {
          EndeavourUtil.logMessage(Level.SEVERE, "Error building tab: " + node.getNode().getId(), e); //$NON-NLS-1$
          throw new RuntimeException(e);
        } finally {
          postProcessingUpdate(node, doClientPathUpdate);
        }
      }
    }
  }

  // Order matters: clearing the current node first rotates it into the last-processed fields,
  // which getLastFormController and updateGlobalFilterConfiguration then read. The client path is
  // pushed when asked or when the filter configuration was recomputed.
  private void postProcessingUpdate(StateNodeInstance finalNode, boolean doClientPathUpdate) {
    this.setCurrentProcessingStateNode(null, null);
    AbstractFormController<?> formCtrl = getLastFormController();
    CreateMenu.getCreateMenu().forceInitItemList(this, finalNode, formCtrl);
    boolean forceGlobalUpdate = updateGlobalFilterConfiguration(formCtrl);
    if (doClientPathUpdate || forceGlobalUpdate) {
      StateUtil.updateClientPath(finalNode, getInitialQueryString(), true);
    }
  }

  // Builds components for a resolved path. It records the path as current and stores the root's
  // path on the view root; a root-only path just updates the filter. Otherwise nodes after the
  // root and before any top node go into the root pane, unless it preserved its content. The top
  // node is then linked into the pane, and the rest of the path is built under topDocContent in
  // facet "doc". postProcessingUpdate always runs, even on failure.
  private void gotoNodes(List<StateNodeInstance> path) {
    StateNodeInstance rootNode = assertNotEmpty(path.get(0), StateManagerBean.class, "rootNode");
    StateNodeInstance finalNode = assertNotEmpty(path.get(path.size() - 1), this.getClass(), "finalNode");
    StateNodeInstance additNode = null;
    @NonNull List<StateNodeInstance> pathToProcess = path;
    this.setCurrentProcessingStateNode(path, null);

    // Store basePath
    StateUtil.storeStatePath(EndeavourXSPUtil.getViewRootNonnull(), rootNode);
    try {
      // If there's anything beyond the rootNode
      if (path.size() > 1) {

        UILinkedDynamicContent rootContentPane = assertNotNullType(StateUtil.findDynamicContentComponent(rootNode),
            UILinkedDynamicContent.class, StateManagerBean.class, "contentPane");

        String rootFacetName = assertDefaultIfEmpty(rootNode.getNode().getContentFacet(), DEFAULT_FACET_CONTENT);

        StateNodeInstance headNode = assertNotEmpty(path.get(1), this.getClass(), "headNode");
        StateUtil.updateFilter(headNode);

        // if we have a Top node, it will be processed later,
        // so stop at that node and process the tab components
        // first, then insert the Top node into a facet later
        StateNodeInstance topNode = finalNode.getTopNode();
        // Splits the path at the top node. For [root, a, b, T, c] with top node T, stop is 3, so
        // [a, b] go into the root pane and [T, c] into the top pane; without a top node stop is
        // the path size.
        int stop = topNode == null ? path.size() : path.indexOf(topNode);

        if (!rootContentPane.hasPreserved()) {
          pathToProcess = NullUtil.subList(path, 1, stop);
          additNode = buildNodes(pathToProcess, rootContentPane, rootFacetName);

          // A default tab found at the end of the first segment cannot be combined with a top
          // node.
          if (additNode != null && topNode != null) {
            throw new IllegalStateException("Cannot have a tab panel as top node!");
          }
        }

        if (topNode != null) {
          if (!topNode.isProcessed()) {
            if (!rootContentPane.hasPreserved()) {
              rootContentPane.setLinkedComponent(topNode, DEFAULT_TOP_FACET_CONTENT);
            } else {
              rootContentPane.addLinkedComponent(topNode);
            }
          }
          @NonNull UIComponent insertionRoot = assertNotEmpty(FacesUtil.findChildComponent(rootContentPane, "topDocContent"), //$NON-NLS-1$
              StateManagerBean.class, "topDocContent in " + rootContentPane.getId()); //$NON-NLS-1$
          topNode.setAsTop(insertionRoot);
          // now process Top children
          pathToProcess = NullUtil.subList(path, stop, path.size());
          additNode = buildNodes(pathToProcess, insertionRoot, "doc"); //$NON-NLS-1$
        }
        if (additNode != null) {
          // The default tab chosen in a tab container is appended to the caller's list, which must
          // be mutable, and becomes the final node for postProcessingUpdate.
          path.add(additNode);
          finalNode = additNode;
        }
      } else {
        // Only the root node, so update the filter from it
        StateUtil.updateFilter(rootNode);
      }
    } finally {
      postProcessingUpdate(finalNode, true);
    }

  }

  // Builds nodes in order, each inside the component of the previous visitable node, and returns
  // the default tab chosen in a tab container that ends the batch. A node with a gotoPath triggers
  // gotoPath(current path + that path), for example "/a" with "/b" goes to "/a/b", unless
  // lastRedirected already equals this node's path. That check stops the recursive navigation from
  // redirecting again.
  private @Nullable StateNodeInstance buildNodes(List<StateNodeInstance> nodes, UIComponent contentComponent, String facetName) {
    @Nullable StateNodeInstance ret = null;
    @Nullable String queryString = getInitialQueryString();
    boolean foundRedirect = false;
    int max = nodes.size();
    for (int i = 0; i < max; i++) {
      boolean isLast = i == max - 1;
      StateNodeInstance node = assertNotEmpty(nodes.get(i), StateManagerBean.class, "node"); //$NON-NLS-1$
      String currentPath = node.toStatePathString();
      String lastRedirected = this.lastRedirected;
      String extraPath = node.getNode().getGotoPath();
      if(isNotEmpty(extraPath)) {
        foundRedirect = true;
        if(!currentPath.equals(lastRedirected)) {
          this.lastRedirected = currentPath;
          String finalPath = new StringBuffer(currentPath).append(extraPath).toString();
          if(finalPath != null) {
            gotoPath(finalPath);
          }
        }
      }

      buildNode(node, contentComponent, facetName);
      UIComponent childComponent = node.getComponent();
      // The next node, when present, tells populateTabContainer which tab to select instead of the
      // first.
      StateNodeInstance nextNode = isLast ? null : nodes.get(i + 1);
      if (childComponent instanceof UIDojoTabContainer) {
        StateNodeInstance currTabNode = populateTabContainer((UIDojoTabContainer) childComponent, node, queryString, nextNode);
        if (nextNode == null) {
          ret = currTabNode;
        }
      }
      // The last node, or one that is not visitable, leaves the container and facet unchanged.
      if (!isLast && node.getNode().isVisitable()) {
        contentComponent = assertNotEmpty(childComponent, StateManagerBean.class,
            "Content Component.  Make sure node: " + node.getNode().getId() + " has the correct childrenComponent"); //$NON-NLS-1$ //$NON-NLS-2$
        facetName = assertDefaultIfEmpty(node.getNode().getContentFacet(), DEFAULT_FACET_CONTENT);
      }
    }
    // Resets the guard only when no node in this batch redirected, so a later visit can redirect
    // again.
    if(!foundRedirect) {
      this.lastRedirected = null;
    }

    return ret;
  }

  // Marks the node as current while it is built, so initStatePathFilter and getCurrentStateNode
  // can see it. A dynamic content is shown with the node's params, unless it already matches this
  // state, and the node goes into its first child or a new panel. A tab container only selects the
  // tab with the node's id. Any other component receives the node directly. The node is marked
  // processed even when building fails.
  private void buildNode(StateNodeInstance node, UIComponent contentComponent, String facetName) {
    setCurrentProcessingStateNode(node);
    try {
      if (contentComponent instanceof UIDynamicContent) {
        UIDynamicContent dynamicContent = (UIDynamicContent) contentComponent;
        // Only populate the dynamic content if we haven't already done so
        if (!StateUtil.dynamicContentMatchesState(dynamicContent, node)) {
          Map<String, String> params = new HashMap<>();
          params.put(PARAM_ID, node.getNode().getId());
          params.put(PARAM_ARGUMENT, NullUtil.toString(node.getArgument()));
          params.put(PARAM_STATEPATH, node.toStatePathString());
          dynamicContent.show(facetName, params);
          List<UIComponent> children = TypedUtil.getChildren(dynamicContent);
          UIComponent insertionComponent = null;
          if (!children.isEmpty()) {
            insertionComponent = assertNotEmpty(children.get(0), this.getClass(), "insertion component");
          } else {
            UIPanelEx panel = new UIPanelEx();
            children.add(panel);
            insertionComponent = panel;
          }
          StateUtil.insertXSPComponent(insertionComponent, node);
        }
      } else if (contentComponent instanceof UIDojoTabContainer) {
        UIDojoTabContainer tabContainer = (UIDojoTabContainer) contentComponent;
        tabContainer.setSelectedTab(node.getNode().getId());
      } else {
        StateUtil.insertXSPComponent(contentComponent, node);
      }
    } catch (Exception e) {
      String message = format("Error building node \"{0}\" in component {1}", //$NON-NLS-1$
          node.getNode().getId(), contentComponent);
      logMessage(Level.SEVERE, message, e);
      throw new RuntimeException(message, e);
    } finally {
      setCurrentProcessingStateNode(null);
      node.setProcessed(true);
    }
  }

  // Finds the node's dynamic content component and fills it only if it is a tab container;
  // otherwise returns null.
  public @Nullable StateNodeInstance populateTabContainer(StateNodeInstance node, @Nullable String queryString, @Nullable StateNodeInstance nextNode) {
    UIComponent dynamicComponent = StateUtil.findDynamicContentComponent(node);
    if (dynamicComponent instanceof UIDojoTabContainer) {
      return populateTabContainer((UIDojoTabContainer) dynamicComponent, node, queryString, nextNode);
    } else {
      return null;
    }
  }

  // Adds one tab per loaded child node and returns the tab node to treat as selected: the matching
  // next node, or the first child's new instance when there is no next node. An existing tab list
  // is left alone and the given next node returned. The work runs inside invokeOnComponent on the
  // container's client id, and errors thrown in the callback are rethrown afterward as
  // FacesException.
  public @Nullable StateNodeInstance populateTabContainer(UIDojoTabContainer tabComponent, StateNodeInstance node, @Nullable String queryString,
      @Nullable StateNodeInstance inNextNode) {
    List<StateNode> childNodes = node.getNode().getChildren();
    List<UIComponent> tabs = TypedUtil.getChildren(tabComponent);
    // Don't scribble out an existing tab list
    if (!tabs.isEmpty()) {
      return inNextNode;
    }

    @NonNull FacesContextEx facesContext = assertNotEmpty(FacesContextEx.getCurrentInstance(), StateUtil.class, "facesContextEx");
    String insertionRootClientId = tabComponent.getClientId(facesContext);
    @SuppressWarnings("null")
    CMSContextCallback tabsCallback = new CMSContextCallback() {
      @Override
      public void invoke(@Nullable FacesContext context, @Nullable UIComponent target) throws Throwable {
        try {
          for (int i = 0; i < childNodes.size(); i++) {
            StateNode child = childNodes.get(i);

            StateNodeInstance nextNode = inNextNode;

            boolean isLoaded = true;
            if (child.hasLoaded()) {
              String loaded = child.getLoaded();
              // A binding in loaded is converted from load-time form and evaluated now. The text
              // is then parsed with Boolean.parseBoolean, so only "true" in any case loads the
              // tab: "yes" gives false. A child without loaded is always loaded.
              if (ValueBindingUtil.isValueBindingExpression(loaded)) {
                try {
                  loaded = ValueBindingUtil.convertLoadtimeExpression(loaded);
                  ValueBinding vb = facesContext.getApplication().createValueBinding(loaded);
                  loaded = NullUtil.toString(vb.getValue(FacesContext.getCurrentInstance()));
                } catch (Exception e) {
                  logMessage(Level.SEVERE, "Error evaluating loaded binding for: " + child.getId() + " -> " + e.getLocalizedMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
                  throw e;
                }
              }
              isLoaded = Boolean.parseBoolean(loaded);
            }
            if (isLoaded) {
              UIDojoTabPane tab = new UIDojoTabPane();

              String title = child.getTitle();
              if (ValueBindingUtil.isValueBindingExpression(title)) {
                try {
                  title = ValueBindingUtil.convertLoadtimeExpression(title);
                  ValueBinding vb = facesContext.getApplication().createValueBinding(title);
                  title = NullUtil.toString(vb.getValue(FacesContext.getCurrentInstance()));
                } catch (Exception e) {
                  logMessage(Level.SEVERE, "Error evaluating title binding for: " + child.getId() + " -> " + e.getLocalizedMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
                  throw e;
                }
              }

              // With an icon, the title becomes HTML: icon "fa fa-user" and title "People" give <i
              // class="fa fa-user"></i><span class="tab-title">People</span>.
              String tabIcon = child.getTabIcon();
              if (isEmpty(tabIcon)) {
                tab.setTitle(title);
              } else {
                if (ValueBindingUtil.isValueBindingExpression(tabIcon)) {
                  try {
                    tabIcon = ValueBindingUtil.convertLoadtimeExpression(tabIcon);
                    ValueBinding vb = facesContext.getApplication().createValueBinding(tabIcon);
                    tabIcon = NullUtil.toString(vb.getValue(FacesContext.getCurrentInstance()));
                  } catch (Exception e) {
                    logMessage(Level.SEVERE, "Error evaluating tabIcon binding for: " + child.getId() + " -> " + e.getLocalizedMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
                    throw e;
                  }
                }
                StringBuilder tabTitle = new StringBuilder();
                tabTitle.append("<i class=\""); //$NON-NLS-1$
                tabTitle.append(tabIcon);
                tabTitle.append("\"></i>"); //$NON-NLS-1$
                tabTitle.append("<span class=\"tab-title\">"); //$NON-NLS-1$
                tabTitle.append(title);
                tabTitle.append("</span>"); //$NON-NLS-1$
                tab.setTitle(tabTitle.toString());
              }
              tab.setId(child.getId());
              if (child.hasRendered()) {
                String rendered = child.getRendered();
                // A rendered binding is attached as a live binding evaluated at render time,
                // unlike loaded and title, which are evaluated once here.
                if (ValueBindingUtil.isValueBindingExpression(rendered)) {
                  rendered = ValueBindingUtil.convertLoadtimeExpression(rendered);
                  ValueBinding vb = facesContext.getApplication().createValueBinding(rendered);
                  tab.setValueBinding("rendered", vb); //$NON-NLS-1$
                } else {
                  boolean isRendered = Boolean.parseBoolean(rendered);
                  tab.setRendered(isRendered);
                }
              }
              tabs.add(tab);
              tab.setParent(tabComponent);

              // A new instance with no argument under this node; its path drives the tab's onShow
              // client path update and is stored on the containing div.
              StateNodeInstance tempChild = new StateNodeInstance(child, null, node);
              String onShowScript = StateUtil.getClientPathUpdateString(tempChild, queryString, true);
              tab.setOnShow(onShowScript);

              // Create div inside of tab
              UIPanelEx containingDiv = new UIPanelEx();
              // The millisecond count is appended to the child id, so child "notes" gives
              // "divnotes" followed by that number, which keeps ids apart when tabs are rebuilt.
              containingDiv.setId("div" + child.getId() + System.currentTimeMillis()); //$NON-NLS-1$
              TypedUtil.getChildren(tab).add(containingDiv);
              containingDiv.setParent(tab);

              StateUtil.storeStatePath(containingDiv, tempChild);

              boolean current = false;
              if (nextNode == null) {
                current = (i == 0);
                if (current) {
                  // returnValue is the callback's own field, which getReturn reads back after
                  // invokeOnComponent.
                  this.returnValue = tempChild;
                }
              } else {
                current = EndeavourStrings.equals(nextNode.getNode().getId(), child.getId());
                if (current) {
                  this.returnValue = nextNode;
                }
              }
              // The selected tab is built now; every other tab is set to partial refresh and
              // builds its content later.
              tab.setPartialRefresh(!current);

              if (current) {
                tabComponent.setSelectedTab(tab.getId());

                // The tab node is marked as processing while its content is inserted through a
                // nested callback on the containing div.
                setCurrentProcessingStateNode(tempChild);

                CMSContextCallback currentTabCallback = new CMSContextCallback() {
                  @Override
                  public void invoke(@Nullable FacesContext context, @Nullable UIComponent target) throws Throwable {
                    StateUtil.insertComponentInto(facesContext, tempChild, containingDiv);
                  }
                };
                containingDiv.invokeOnComponent(facesContext, containingDiv.getClientId(facesContext), currentTabCallback);
                if (currentTabCallback.hasThrown()) {
                  throw currentTabCallback.getThrown(FacesException.class);
                }

                setCurrentProcessingStateNode(null);

              } else {
                // A non-selected tab gets a script calling executeOnServer with the build-tab
                // handler's client id, the div's client id and the tab's state path. The handler
                // passes that path to buildTabContent, which later removes this script block.
                UIComponent handler = FacesUtil.findChildComponent(FacesContext.getCurrentInstance().getViewRoot(), ID_BUILDTABCONTENT);
                XspOutputScript scriptBlock = new XspOutputScript();
                StringBuilder clientScript = new StringBuilder();

                clientScript.append("executeOnServer("); //$NON-NLS-1$
                JSUtil.addString(clientScript, handler.getClientId(FacesContext.getCurrentInstance()));
                clientScript.append(", "); //$NON-NLS-1$
                JSUtil.addString(clientScript, containingDiv.getClientId(FacesContext.getCurrentInstance()));
                clientScript.append(", {}, "); //$NON-NLS-1$
                JSUtil.addString(clientScript, tempChild.toStatePathString());
                clientScript.append(")"); //$NON-NLS-1$

                scriptBlock.setValue(clientScript.toString());
                TypedUtil.getChildren(tab).add(scriptBlock);
              }

            } else if (nextNode != null && EndeavourStrings.equals(nextNode.getNode().getId(), child.getId())) {
              // A next node that names a hidden child is logged at WARNING and ignored.
              logMessage(Level.WARNING, "Attempt to navigate to stateNode that is hidden (loaded='false'), id:" + child.getId()); //$NON-NLS-1$
              nextNode = null;
            }
          }

        } catch (Exception e) {
          logMessage(Level.SEVERE, "Error creating dynamic tab content: " + e.getLocalizedMessage(), e); //$NON-NLS-1$
          throw e;
        }

      }

    };
    facesContext.getViewRoot().invokeOnComponent(facesContext, insertionRootClientId, tabsCallback);
    if (tabsCallback.hasThrown()) {
      throw tabsCallback.getThrown(FacesException.class);
    }

    return (StateNodeInstance) tabsCallback.getReturn();
  }

  // Clears the dynamic content owned by the node and returns the node. If the node owns a tab
  // container, the call repeats on its parent and returns whichever ancestor was cleared. A node
  // with no content component is returned unchanged.
  private static StateNodeInstance clearChildDynamicContent(StateNodeInstance node) {
    UIComponent component = StateUtil.findDynamicContentComponent(node);
    if (component instanceof UIDynamicContent) {
      UIDynamicContent dynamicContent = (UIDynamicContent) component;
      StateUtil.clearDynamicContent(dynamicContent);
    } else if (component instanceof UIDojoTabContainer) {
      StateNodeInstance nodeParent = assertNotEmpty(node.getParent(), StateManagerBean.class, "node.parent");
      return clearChildDynamicContent(nodeParent);
    } else if (component != null) {
      // This should be impossible
      throw new IllegalArgumentException("Unexpected content control of type: " + component.getClass()); //$NON-NLS-1$
    }
    return node;
  }

  // Returns the query string stored by initialize, or null before initialize has stored it.
  private @Nullable String getInitialQueryString() {
    Map<@Nullable String, @Nullable Object> viewScope = getViewScope();
    return (String) viewScope.get(KEY_INITIALQUERY);
  }

  public @Nullable String getLastProcessedStatePathString() {
    return this.lastProcessedStatePathString;
  }

  // True when any node in getCurrentPath is a document node.
  public boolean isDocumentLoaded() {
    List<StateNodeInstance> breadcrumbList = getCurrentPath();

    for (StateNodeInstance crumb : breadcrumbList) {
      if (crumb != null && StateUtil.isDocumentNode(crumb)) {
        return true;
      }
    }
    return false;
  }

  // Keys of a SavedState; saveStateTo sets only statePath.
  public static enum SaveStateProperties {
    statePath, contentId, facet
  }

  // A non-static inner class, so each instance holds a reference to its enclosing bean, which
  // stays reachable as long as the saved state sits in session scope.
  public class SavedState extends EnumMap<SaveStateProperties, String> {

    private static final long serialVersionUID = 1L;

    public SavedState() {
      super(SaveStateProperties.class);
    }

    public @Nullable String getStatePath() {
      return get(SaveStateProperties.statePath);
    }

    public @Nullable String getContentId() {
      return get(SaveStateProperties.contentId);
    }

    public @Nullable String getFacet() {
      return get(SaveStateProperties.facet);
    }
  }

  // Saves the last processed path under the session key, replacing any previous entry; there must
  // be a last processed path.
  public SavedState saveStateTo(String key) {
    String lastPath = assertNotEmpty(lastProcessedStatePathString, getClass(), "Last processed state path.");
    Map<@Nullable String, @Nullable Object> sessionScope = getSessionScope();
    sessionScope.remove(key);
    SavedState newSavedState = new SavedState();
    newSavedState.put(SaveStateProperties.statePath, lastPath);
    sessionScope.put(key, newSavedState);
    return newSavedState;
  }

  // Logs at SEVERE whenever the entry is not a SavedState, including when the key is simply
  // missing, and then returns null.
  public @Nullable SavedState getSavedStateFrom(String key) {
    Map<@Nullable String, @Nullable Object> sessionScope = getSessionScope();
    Object obj = sessionScope.get(key);
    if (obj instanceof SavedState) {
      return (SavedState) sessionScope.get(key);
    } else {
      logMessage(Level.SEVERE, "Type mismatch retrieving SavedState from sessionScope variable: " + key); //$NON-NLS-1$
    }
    return null;
  }

  /**
   * Redirect to the page and state stored using StateManagerBean.saveStateTo(String key).
   *
   */
  public void returnToSavedPage(String key) {
    // Passing no UNID and an empty form name makes getSavedPageUrl return the saved path
    // unchanged.
    returnToSavedPage(key, null, "");
  }

  // Builds context path + page name with its extension + saved path, or "/" when nothing is saved.
  // With both a UNID and a form name, a document segment is added. A view node gets
  // "/formName:unid" or "/<childNodeName>:unid". A node with a form controller gets "/doc:unid".
  // Otherwise a last URL segment starting with the form name or "doc" is replaced by that prefix
  // plus ":" and the UNID. Example: saved "/projects", a view named by form, form "Project", UNID
  // U gives ".../projects/Project:U".
  public String getSavedPageUrl(String key, @Nullable String unid, String formName) {
    FacesContextExImpl facesContext = (FacesContextExImpl) FacesContext.getCurrentInstance();
    ExternalContext externalContext = facesContext.getExternalContext();
    UIViewRootEx view = EndeavourXSPUtil.getViewRootNonnull();
    String path = "/";
    SavedState state = getSavedStateFrom(key);
    if (state != null) {
      path = assertNotEmpty(state.getStatePath(), getClass(), "Saved state path not recovered");
    }
    StringBuilder urlPath = new StringBuilder();
    urlPath.append(externalContext.getRequestContextPath());
    urlPath.append(PageExtensionUtil.endWithExtension(view.getPageName()));
    urlPath.append(path);
    if (isNotEmpty(unid) && isNotEmpty(formName)) {
      StateNodeInstance lastNodeInstance = StateUtil.resolvePath(getStateTree(), path);
      if (lastNodeInstance != null) {
        StateNode lastNode = lastNodeInstance.getNode();
        if (lastNode.isView()) {
          ChildNodeName childNodeName = lastNode.getChildNodeName();
          if (childNodeName == ChildNodeName.formName) {
            urlPath.append("/");
            urlPath.append(formName);
            urlPath.append(":");
          } else {
            urlPath.append("/");
            urlPath.append(childNodeName.name());
            urlPath.append(":");
          }
          urlPath.append(unid);
        } else if (isNotEmpty(lastNode.getFormController())) {
          urlPath.append("/doc:");
          urlPath.append(unid);
        } else {
          // compose it again
          String urlPathText = urlPath.toString();
          // Splits the whole URL on "/" and, after replacing the last segment, joins it again with
          // "/".
          String[] pathNodeList = split(urlPathText, '/');
          if (pathNodeList != null && pathNodeList.length > 0) {
            int lastPos = pathNodeList.length - 1;
            String lastPath = pathNodeList[lastPos];
            if (lastPath.startsWith(formName)) {
              pathNodeList[lastPos] = new StringBuilder(formName).append(':').append(unid).toString();
              urlPath = new StringBuilder(String.join("/", pathNodeList));
            } else if (lastPath.startsWith("doc")) {
              pathNodeList[lastPos] = new StringBuilder("doc").append(':').append(unid).toString();
              urlPath = new StringBuilder(String.join("/", pathNodeList));
            }
          }
        }
      }
    }
    return assertNotEmpty(externalContext.encodeActionURL(urlPath.toString()), this, "urlPath");
  }

  // Redirects to the URL from getSavedPageUrl; an IOException from the redirect is wrapped in
  // RuntimeException.
  public void returnToSavedPage(String key, @Nullable String unid, String formName) {
    FacesContextExImpl facesContext = (FacesContextExImpl) FacesContext.getCurrentInstance();
    ExternalContext externalContext = facesContext.getExternalContext();
    String url = getSavedPageUrl(key, unid, formName);
    try {
      externalContext.redirect(url);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

}
