/*
 * Models a tree node with no label, link, image, title or click script of its own, which exists
 * only to hold child nodes along with styling and state flags. Children are added with addChild
 * and paged out through iterateChildren, which passes the list to TreeUtil. The inline style given
 * to the renderer is built from a separate display value, which the constructor sets to
 * inline-block, placed ahead of any explicit style.
 */
package net.pribeno.endeavour60.xsp.views;

import com.ibm.xsp.extlib.tree.ITreeNode;
import com.ibm.xsp.extlib.tree.impl.TreeUtil;

import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.util.EndeavourStrings;

import org.eclipse.jdt.annotation.NonNull;

public class ViewActionContainer implements ITreeNode {
    private static final long serialVersionUID = 1L;

    @Override
    public String getHref() {
        return null;
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getImageAlt() {
        return null;
    }

    @Override
    public String getImageHeight() {
        return null;
    }

    @Override
    public String getImageWidth() {
        return null;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public NodeContext getNodeContext() {
        // Null until setNodeContext is called.
        return context;
    }

    @Override
    public String getOnClick() {
        return null;
    }

    @Override
    public String getRole() {
        return null;
    }

    @Override
    public String getStyle() {
        // When display is non-empty it is prepended as a CSS rule: display inline-block with style
        // color:red gives display:inline-block;color:red, and a null style gives
        // display:inline-block; alone. An empty or null display returns style unchanged, which may
        // be null.
        if(EndeavourStrings.isNotEmpty(display))
            return new StringBuilder().append("display:").append(display).append(';').append(style == null ? "" : style).toString();
        return style;
    }
    public void setStyle(final String style) {
        this.style = style;
    }

    @Override
    public String getStyleClass() {
        return styleClass;
    }
    public void setStyleClass(final String styleClass) {
        this.styleClass = styleClass;
    }

    public String getSubmitValue() {
        return null;
    }


    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isExpanded() {
        return expanded;
    }
    public void setExpanded(final boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public boolean isRendered() {
        return rendered;
    }
    public void setRendered(final boolean rendered) {
        this.rendered = rendered;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }
    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    @Override
    public NodeIterator iterateChildren(final int start, final int count) {
        // Paging by start and count is left to TreeUtil, working on the same list that getChildren
        // returns.
        return TreeUtil.getIterator(getChildren(), start, count);
    }

    public void setNodeContext(final NodeContext context) {
        this.context = context;
    }
    /**
     * Returns the live list rather than a copy, so changes made through it change this node's
     * children.
     */
    public @NonNull List<ITreeNode> getChildren() {
        return children;
    }

    public void addChild(final ITreeNode child) {
        children.add(child);
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(final String display) {
        this.display = display;
    }

    private String style;
    private String styleClass;
    private String display;
    private boolean enabled;
    private boolean rendered;
    private boolean expanded;
    private boolean selected;
    private NodeContext context;
    private final @NonNull List<ITreeNode> children = new ArrayList<>();

    /**
     * Enabled and rendered start true and display starts as inline-block, so getStyle emits a
     * display rule until setDisplay clears it; expanded and selected stay false.
     */
    public ViewActionContainer() {
        setEnabled(true);
        setRendered(true);
        setDisplay("inline-block");
    }
}
