/*
 * Builds a static tree that configures the UI state machine, one node per state. Each setter
 * returns the node itself, so a whole tree can be declared in one chained expression, with child()
 * linking every child back to its parent. The page or custom control a node points to decides its
 * RefType. toHTML walks the finished tree depth-first and renders each node's toString as nested
 * HTML lists.
 */
package net.pribeno.endeavour60.xsp.state;

import com.ibm.commons.util.HtmlTextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.pribeno.endeavour60.forms.controller.ControllersBean;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.DefaultLocation;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;

/**
 * A node entry in the state tree. Class used to
 * setup static configuration of UI state machine child nodes.
 */
@NonNullByDefault({ DefaultLocation.PARAMETER, DefaultLocation.RETURN_TYPE, DefaultLocation.FIELD })
public class StateNode implements Serializable {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	// Used by root() and by StateNodeIdentifier as the fallback id when an identifier string is
	// empty.
	public static final String ID_ROOT = "root";

	// The id alone does not make a node the root. isRoot() only checks for a missing parent, so
	// this node stops being a root once it is passed to child().
	public static StateNode root() {
		return new StateNode(ID_ROOT);
	}

	// Rejects an empty id through EndeavourUtil.assertNotEmpty before the constructor checks it
	// again.
	public static StateNode create(final String id) {
		return new StateNode(EndeavourUtil.assertNotEmpty(id, StateNode.class, "id"));
	}

	private final String id;
	// Set only by child(), so it stays null until the node is attached to another node.
	private @Nullable StateNode parent;
	private @Nullable String childrenComponent;
	private @Nullable String xpage;
	private @Nullable String gotoPath;
	private @Nullable String customControl;
	private @Nullable String contentFacet;
	private @Nullable String title;
	private @Nullable String controller;
	// Like rendered and the footer values, loaded is normalised so that an empty string is stored
	// as null.
	private @Nullable String loaded = null;
	private @Nullable String rendered = null;
	private boolean renderAtTop = false;
	private @Nullable String footerComponent;
	private @Nullable String footerLoaded = null;
	private @Nullable String footerRendered = null;
	private boolean visitable = true;
	private boolean view = false;
	// Defaults to ChildNodeName.doc unless childNodeName() replaces it.
	private ChildNodeName childNodeName = ChildNodeName.doc;
	private boolean document = false;
	private boolean documentCreate = true;
	private @Nullable String tabIcon;
	private @Nullable String breadcrumbIcon;
	private @Nullable String breadcrumbStyleClass;

	// Only child() adds to this list. Callers see it through the read-only view returned by
	// getChildren().
	private final List<StateNode> children = new ArrayList<>();

	protected StateNode(final String id) {
		this.id = EndeavourUtil.assertNotEmpty(id, StateNode.class, "id");
	}

	private void setParent(final StateNode parent) {
		this.parent = parent;
	}

	public @Nullable StateNode getParent() {
		return parent;
	}

	// True for any node that has not yet been added through child(), whatever its id.
	public boolean isRoot() {
		return (parent == null);
	}

	public String getId() {
		return id;
	}

	public StateNode childrenComponent(final @Nullable String childrenComponent) {
		this.childrenComponent = childrenComponent;
		return this;
	}

	public @Nullable String getChildrenComponent() {
		return childrenComponent;
	}

	public StateNode xpage(final @Nullable String xpage) {
		this.xpage = xpage;
		return this;
	}

	public @Nullable String getXPage() {
		return xpage;
	}

	// Unlike most setters here, this one is not declared to accept null.
	public StateNode gotoPath(final String gotoPath) {
		this.gotoPath = gotoPath;
		return this;
	}

	public @Nullable String getGotoPath() {
		return gotoPath;
	}

	public StateNode customControl(final @Nullable String customControl) {
		this.customControl = customControl;
		return this;
	}

	public @Nullable String getCustomControl() {
		return customControl;
	}

	public StateNode contentFacet(final @Nullable String contentFacet) {
		this.contentFacet = contentFacet;
		return this;
	}

	public @Nullable String getContentFacet() {
		return contentFacet;
	}

	public StateNode title(final @Nullable String title) {
		this.title = title;
		return this;
	}

	public @Nullable String getTitle() {
		return title;
	}

	// Reads the controller short name, which either formController() or controller() can have
	// written.
	public @Nullable String getFormController() {
		return controller;
	}

	@Deprecated
	public StateNode formController(final @Nullable String formController) {
		this.controller = formController;
		return this;
	}

	// Stores the short name that ControllersBean.toShortName derives from the class, so this
	// setter and the raw-string formController() share one field. A null class clears the field.
	public StateNode controller(final @Nullable Class<?> controllerClass) {
		if (controllerClass == null) {
			this.controller = null;
		} else {
			this.controller = ControllersBean.toShortName(controllerClass);
		}
		return this;
	}

	public StateNode footerComponent(final @Nullable String actionBar) {
		this.footerComponent = actionBar;
		return this;
	}

	// Counts an empty string the same as null.
	public boolean hasFooterComponent() {
		return (!EndeavourStrings.isEmpty(footerComponent));
	}

	public @Nullable String getFooterComponent() {
		return footerComponent;
	}

	// Empty input is stored as null, so hasFooterRendered() and the null checks in toString give
	// the same answer.
	public StateNode footerRendered(final @Nullable String footerRendered) {
		if (EndeavourStrings.isEmpty(footerRendered)) {
			this.footerRendered = null;
		} else {
			this.footerRendered = footerRendered;
		}
		return this;
	}

	public boolean hasFooterRendered() {
		return (!EndeavourStrings.isEmpty(footerRendered));
	}

	public @Nullable String getFooterRendered() {
		return footerRendered;
	}

	public StateNode footerLoaded(final @Nullable String footerLoaded) {
		if (EndeavourStrings.isEmpty(footerLoaded)) {
			this.footerLoaded = null;
		} else {
			this.footerLoaded = footerLoaded;
		}
		return this;
	}

	public boolean hasFooterLoaded() {
		return (!EndeavourStrings.isEmpty(footerLoaded));
	}

	public @Nullable String getFooterLoaded() {
		return footerLoaded;
	}

	// For example, rendered("") leaves the field null and hasRendered() false, so toString adds no
	// rendered fragment.
	public StateNode rendered(final @Nullable String rendered) {
		if (EndeavourStrings.isEmpty(rendered)) {
			this.rendered = null;
		} else {
			this.rendered = rendered;
		}
		return this;
	}

	public boolean hasRendered() {
		return (!EndeavourStrings.isEmpty(rendered));
	}

	public @Nullable String getRendered() {
		return rendered;
	}

	public StateNode loaded(final @Nullable String loaded) {
		if (EndeavourStrings.isEmpty(loaded)) {
			this.loaded = null;
		} else {
			this.loaded = loaded;
		}
		return this;
	}

	public boolean hasLoaded() {
		return (!EndeavourStrings.isEmpty(loaded));
	}

	public @Nullable String getLoaded() {
		return loaded;
	}

	// StateNodeInstance.getTopNode uses this flag to find the nearest ancestor instance that
	// renders at the top.
	public StateNode renderAtTop(final boolean renderAtTop) {
		this.renderAtTop = renderAtTop;
		return this;
	}

	public boolean isRenderAtTop() {
		return renderAtTop;
	}

	// Worked out on each call from the current xpage and customControl values.
	public RefType getRefType() {
		return RefType.valueForNode(this);
	}

	// Synchronized so that concurrent calls do not interleave their list updates. Each argument is
	// passed through EndeavourUtil.assertNotEmpty, appended in argument order, and given this node
	// as parent. A call with no arguments changes nothing.
	public synchronized StateNode child(final StateNode... children) {
		for (final StateNode child : children) {
			this.children.add(EndeavourUtil.assertNotEmpty(child, StateNode.class, "child"));
			child.setParent(this);
		}
		return this;
	}

	// The view is read-only, but it still shows children that later child() calls add.
	public @NonNull List<StateNode> getChildren() {
		return Collections.unmodifiableList(this.children);
	}

	// Gives an empty string in place of null, so callers never need a null check.
	// getBreadcrumbStyleClass and getTabIcon do the same.
	public String getBreadcrumbIcon() {
		final String s = breadcrumbIcon;
		return (s == null) ? "" : s;
	}

	public StateNode breadcrumbIcon(final @Nullable String breadcrumbIcon) {
		this.breadcrumbIcon = breadcrumbIcon;
		return this;
	}

	public boolean isView() {
		return view;
	}

	public StateNode view(final boolean v) {
		this.view = v;
		return this;
	}

	public ChildNodeName getChildNodeName() {
		return childNodeName;
	}

	public StateNode childNodeName(final ChildNodeName childNodeName) {
		this.childNodeName = childNodeName;
		return this;
	}

	public boolean isDocument() {
		return document;
	}

	public StateNode document(final boolean v) {
		this.document = v;
		return this;
	}

	public String getBreadcrumbStyleClass() {
		final String s = breadcrumbStyleClass;
		return (s == null) ? "" : s;
	}

	public StateNode breadcrumbStyleClass(final @Nullable String breadcrumbStyleClass) {
		this.breadcrumbStyleClass = breadcrumbStyleClass;
		return this;
	}

	public String getTabIcon() {
		final String s = tabIcon;
		return (s == null) ? "" : s;
	}

	public StateNode tabIcon(final @Nullable String tabIcon) {
		this.tabIcon = tabIcon;
		return this;
	}

	// Compares ids only and ignores any argument in the identifier. For example, "edit:42" matches
	// the node "edit".
	public boolean matches(final StateNodeIdentifier id) {
		return EndeavourStrings.equals(this.id, id.getId());
	}

	public static enum RefType {
		XPAGE, CUSTOM_CONTROL, NONE;

		/**
		 * An xpage takes priority. A node with both xpage "a" and customControl "b" gives XPAGE,
		 * one with only "b" gives CUSTOM_CONTROL, and one with neither gives NONE.
		 */
		public static RefType valueForNode(final StateNode node) {
			if (EndeavourStrings.isNotEmpty(node.xpage)) {
				return XPAGE;
			}

			if (EndeavourStrings.isNotEmpty(node.customControl)) {
				return CUSTOM_CONTROL;
			}

			return NONE;
		}
	}

	public StateNode visitable(final boolean visitable) {
		this.visitable = visitable;
		return this;
	}

	public boolean isVisitable() {
		return visitable;
	}

	public boolean isDocumentCreate() {
		return documentCreate;
	}

	public StateNode documentCreate(final boolean documentCreate) {
		this.documentCreate = documentCreate;
		return this;
	}

	@Override
	public String toString() {

		// The title is always printed. Each optional field adds a `, name="value"` fragment only
		// when it is set. source shows the xpage for XPAGE and the custom control otherwise, so it
		// can print null for NONE.
		final RefType type = getRefType();
		// @formatter:off
		return NullUtil.format("[{0}: id={1}, title={2}{3}{4}, type={5}, source={6}{7}{8}{9}{10}{11}{12}{13}{14}{15}]",
				getClass().getSimpleName(),
				id,
				title,
				EndeavourStrings.isEmpty(childrenComponent) ? "" : ", childrenComponent=\"" + childrenComponent + "\"",
				(contentFacet == null) ? "" : ", contentFacet=\"" + contentFacet + "\"",
				type,
				(type == RefType.XPAGE ? xpage : customControl),
				EndeavourStrings.isEmpty(tabIcon) ? "" : ", tabIcon=\"" + tabIcon + "\"",
				EndeavourStrings.isEmpty(this.controller) ? "" : ", controller=\"" + this.controller + "\"",
				(footerComponent == null) ? "" : ", footerComponent=\"" + footerComponent + "\"",
				(footerLoaded == null) ? "" : ", footerLoaded=\"" + footerLoaded + "\"",
				(footerRendered == null) ? "" : ", footerRendered=\"" + footerRendered + "\"",
				(loaded == null) ? "" : ", loaded=\"" + loaded + "\"",
				(rendered == null) ? "" : ", rendered=\"" + rendered + "\"",
				renderAtTop ? ", renderedAtTop" : ""
		);
		// @formatter:on
	}

	// The node's own text is HTML-escaped before it is added. Each child's toHTML output goes
	// inside an <li>, so the tree depth becomes nested <ul> elements.
	public String toHTML() {
		final StringBuilder result = new StringBuilder();

		result.append(HtmlTextUtil.toHTMLContentString(this.toString(), false));
		if (!getChildren().isEmpty()) {
			result.append("<ul>");
			for (final StateNode child : getChildren()) {
				if (child != null) {
					result.append("<li>");
					result.append(child.toHTML());
					result.append("</li>");
				}
			}
			result.append("</ul>");
		}
		return result.toString();
	}
}
