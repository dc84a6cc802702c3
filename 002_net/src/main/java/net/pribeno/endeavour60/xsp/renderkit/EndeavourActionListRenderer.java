/*
 * Renders an EndeavourActionList control as a toolbar of buttons and dropdown menus built from
 * tree nodes. encodeBegin picks the node list from the control's form controller by action type.
 * It then opens an outer toolbar div and an inner btn-group div, and writes each rendered node as
 * a plain button or as a dropdown. encodeEnd closes those two divs, so the two methods must run as
 * a pair. writeIconAndLabel is shared by buttons, dropdown toggles and menu items, and dropdown
 * ids are derived from the component's client id.
 */
package net.pribeno.endeavour60.xsp.renderkit;

import com.ibm.xsp.extlib.tree.ITreeNode;
import com.ibm.xsp.extlib.tree.complex.ComplexLeafTreeNode;
import com.ibm.xsp.renderkit.html_basic.HtmlRendererUtil;
import com.ibm.xsp.renderkit.html_extended.HtmlBasicRenderer;
import com.ibm.xsp.renderkit.html_extended.RenderUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.controller.AbstractFormController;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.xsp.control.EndeavourActionList;
import net.pribeno.endeavour60.xsp.tree.EndeavourContainerTreeNode;
import net.pribeno.endeavour60.xsp.tree.EndeavourSeparatorTreeNode;
import net.pribeno.endeavour60.xsp.views.ViewActionContainer;

public class EndeavourActionListRenderer extends HtmlBasicRenderer {

    @Override
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
        if (!component.isRendered()) {
            return;
        }
        // Any component that is not an EndeavourActionList gets no markup from this method.
        if (!(component instanceof EndeavourActionList)) {
            return;
        }
        EndeavourActionList control = (EndeavourActionList) component;
        String actionType = control.getActionType();
        AbstractFormController<?> afc = control.getAfc();
        List<ITreeNode> actionList = null;
        // "ViewLeft" uses the controller's left actions and "ViewRight" uses an export button
        // followed by getActions(). Any other value leaves actionList null, so only the empty
        // wrapper divs are written.
        switch (actionType) {
            case "ViewLeft":
                // When actions are disabled the left toolbar gets no nodes at all, whereas the
                // right toolbar still gets the export button.
                if (afc.isActionsEnabled()) {
                    ViewActionContainer actionContainer = afc.getLeftActions();
                    if (actionContainer != null) {
                        actionList = actionContainer.getChildren();
                    }
                }
                break;
            case "ViewRight":
                // excel export button first, then the view actions
                actionList = new ArrayList<>();
                // A node built fresh on each render; it is marked rendered and enabled, so the
                // loop below never skips it and writeButton writes no disabled attribute for it.
                ComplexLeafTreeNode excelBtn = new ComplexLeafTreeNode();
                excelBtn.setRendered(true);
                excelBtn.setEnabled(true);
                excelBtn.setImage("icon:far fa-file-excel");
                excelBtn.setStyleClass("btn btn-sm btn-info");
                excelBtn.setTitle(Translation.translate("excel"));
                excelBtn.setLabel(Translation.translate("excel"));
                // The view table id is placed between single quotes in the script call; for
                // example, id "view1" gives CMSRoutines_exportToExcel('view1');.
                String excelScript = "CMSRoutines_exportToExcel('" + control.getViewTableId() + "');";
                excelBtn.setOnClick(excelScript);
                actionList.add(excelBtn);
                if (afc.isActionsEnabled()) {
                    ViewActionContainer actionContainer = afc.getActions();
                    if (actionContainer != null) {
                        // The actions are appended after the export button, so the export button
                        // stays first in the toolbar.
                        actionList.addAll(actionContainer.getChildren());
                    }
                }
                break;
        }

        ResponseWriter writer = context.getResponseWriter();
        String styleClass = control.getStyleClass();
        String style = control.getStyle();

        writer.startElement("div", component);
        writeId(writer, context, component, false);
        String clientId = component.getClientId(context);
        // Example: styleClass "pull-right" becomes "pull-right btn-group", while an empty style
        // class gives "btn-group" alone, so the outer div always carries the group class.
        if (EndeavourStrings.isNotEmpty(styleClass)) {
            styleClass = NullUtil.stringBuilder(new Object[]{styleClass}).append(' ')
                    .append("btn-group")
                    .toString();
        } else {
            styleClass = "btn-group";
        }
        writer.writeAttribute("class", styleClass, "styleClass");
        if (EndeavourStrings.isNotEmpty(style)) {
            writer.writeAttribute("style", style, "style");
        }
        writer.writeAttribute("role", "toolbar", null);

        // This inner group div stays open when encodeBegin returns; encodeEnd closes it and then
        // the outer toolbar div.
        writer.startElement("div", component);
        writer.writeAttribute("class", "btn-group", null);

        if ((actionList != null) && !actionList.isEmpty()) {
            // nodeIndex counts only dropdowns, starting at 1. For example, nodes [button,
            // dropdown, button, dropdown] give toggle ids clientId:button1 and clientId:button2,
            // so each toggle in the control gets a distinct id.
            int nodeIndex = 1;
            if ((actionList != null) && (!actionList.isEmpty())) {
                for (ITreeNode node : actionList) {
                    // Unrendered nodes get no wrapper div and do not advance nodeIndex.
                    if (node.isRendered()) {
                        writer.startElement("div", component);
                        writer.writeAttribute("class", "btn-group", null);

                        // Type 1 nodes and container nodes are written as dropdowns; every other
                        // rendered node becomes a single button.
                        if ((node.getType() == 1)
                                || (node instanceof EndeavourContainerTreeNode)) {
                            writeDropDown(context, writer, component, node, clientId, nodeIndex);
                            nodeIndex++;
                        } else {
                            writeButton(context, writer, component, node);
                        }
                        writer.endElement("div");
                    }
                }
            }
        }
    }

    /**
     * Writes one dropdown child as an li element, and unrendered nodes produce nothing. Labelled
     * separator nodes become group headers, while unlabelled ones and type 3 nodes become hr
     * rules; other nodes become links. The clientId received here is the toggle button id passed
     * in by writeDropDown.
     */
    private void writeDropDownItem(FacesContext context, ResponseWriter writer, UIComponent component, ITreeNode node, String clientId, int buttonIndex) throws IOException {
        if (!node.isRendered()) {
            return;
        }
        writer.startElement("li", component);
        writer.writeAttribute("class", "menu-item", null);

        // if its separator
        if (node instanceof EndeavourSeparatorTreeNode) {
            EndeavourSeparatorTreeNode sepNode = (EndeavourSeparatorTreeNode) node;
            String label = sepNode.getLabel();
            if (EndeavourStrings.isNotEmpty(label)) {
                //group label
                writer.startElement("div", component);
                writer.writeAttribute("class", "cms-menu-group", null);
                writeIconAndLabel(context, writer, component, node);
                writer.endElement("div");
            } else {
                writer.startElement("hr", component);
                writer.writeAttribute("class", "cms-menu-separator", null);
                writer.endElement("hr");
            }
        } else if (node.getType() == 3) { // if separator
            writer.startElement("hr", null);
            writer.writeAttribute("class", "cms-menu-separator", null);
            writer.endElement("hr");
        } else {
            // if href set
            String href = node.getHref();
            // A non-empty href takes priority over onClick, and onClick takes priority over the
            // type 1 nested-toggle case.
            if (EndeavourStrings.isNotEmpty(href)) {
                writer.startElement("a", component);
                String role = node.getRole();
                if (EndeavourStrings.isNotEmpty(role)) {
                    writer.writeAttribute("role", role, null);
                }
                RenderUtil.writeLinkAttribute(context, writer, href);
            } else {
                if (EndeavourStrings.isNotEmpty(node.getOnClick())) {
                    String onClick = node.getOnClick();
                    // onClick link, match a regular link
                    writer.startElement("a", null);
                    // The "javascript:;" href makes the anchor navigate nowhere, so clicking it
                    // only runs the onclick script.
                    writer.writeAttribute("href", "javascript:;", null);
                    writer.writeAttribute("onclick", "javascript:" + onClick, null);
                } else if (node.getType() == 1) {
                    writer.startElement("a", null);
                    // Example: toggle id "form:list:button2" with buttonIndex 3 gives
                    // "form:list:button2:menu3". The index counts every child position, including
                    // separators and unrendered children.
                    String btnClientId = NullUtil.stringBuilder(new Object[]{clientId}).append(":menu")
                            .append(buttonIndex)
                            .toString();
                    if (EndeavourStrings.isNotEmpty(btnClientId)) {
                        writer.writeAttribute("id", btnClientId, null);
                    }
                    writer.writeAttribute("class", "dropdown-toggle", null);
                    writer.writeAttribute("data-toggle", "dropdown", null);
                }
            }
            // attributes must be written before the icon and label content
            if (!node.isEnabled()) {
                writer.writeAttribute("disabled", "disabled", null);
            }
            writeIconAndLabel(context, writer, component, node);
            writer.endElement("a");
        }

        writer.endElement("li");
    }

    // write drop down button
    private void writeDropDown(FacesContext context, ResponseWriter writer, UIComponent component, ITreeNode node, String clientId, int nodeIndex) throws IOException {
        // Example: client id "form:list" with nodeIndex 2 gives "form:list:button2". This id is
        // also passed on as the prefix for the ids of nested toggles in the menu.
        String buttonId = NullUtil.stringBuilder(new Object[]{clientId}).append(":button")
                .append(nodeIndex)
                .toString();

        writer.startElement("button", component);
        writer.writeAttribute("id", buttonId, null);
        String btnStyleClass = node.getStyleClass();
        // Without a node style class the default small toggle classes are used. Otherwise "
        // dropdown-toggle" is appended to the node's own classes; for example, "btn btn-primary"
        // becomes "btn btn-primary dropdown-toggle".
        if (EndeavourStrings.isEmpty(btnStyleClass)) {
            btnStyleClass = "btn btn-sm btn-default dropdown-toggle";
        } else {
            btnStyleClass = NullUtil.stringBuilder(new Object[]{btnStyleClass}).append(" dropdown-toggle")
                    .toString();
        }
        writer.writeAttribute("class", btnStyleClass, null);
        String btnStyle = node.getStyle();
        if (EndeavourStrings.isNotEmpty(btnStyle)) {
            writer.writeAttribute("style", btnStyle, null);
        }
        writer.writeAttribute("data-toggle", "dropdown", null);
        // The toggle is written in its collapsed state.
        writer.writeAttribute("aria-expanded", "false", null);
        writeIconAndLabel(context, writer, component, node);
        writer.startElement("span", component);
        writer.writeAttribute("class", "caret", null);
        writer.writeAttribute("style", "margin-left:3px", null);
        writer.endElement("span");
        writer.endElement("button");

        // write menu items
        writer.startElement("ul", component);
        writer.writeAttribute("class", "dropdown-menu", null);
        // The inline z-index is marked !important, so it overrides any z-index a stylesheet sets
        // for the menu.
        writer.writeAttribute("style", "z-index: 1029 !important", null);
        int buttonIndex = 1;

        ITreeNode.NodeIterator iterator = node.iterateChildren(0, Integer.MAX_VALUE);
        while (iterator.hasNext()) {
            ITreeNode childNode = iterator.next();
            writeDropDownItem(context, writer, component, childNode, buttonId, buttonIndex);
            // buttonIndex advances for every child, rendered or not, so a nested toggle's id
            // reflects its position in the child list.
            buttonIndex++;
        }

        writer.endElement("ul");
    }

    /**
     * Writes a leaf node as a button of type "button", so clicking it does not submit an enclosing
     * form. If the node has no style class the default "btn btn-sm btn-default" is used; unlike in
     * writeDropDown, a node's own class is written unchanged.
     */
    private void writeButton(FacesContext context, ResponseWriter writer, UIComponent component, ITreeNode node) throws IOException {
        writer.startElement("button", component);
        writer.writeAttribute("type", "button", null);

        if (!node.isEnabled()) {
            writer.writeAttribute("disabled", "disabled", null);
        }
        String btnStyleClass = node.getStyleClass();
        if (EndeavourStrings.isEmpty(btnStyleClass)) {
            btnStyleClass = "btn btn-sm btn-default";
        }
        writer.writeAttribute("class", btnStyleClass, null);
        String btnStyle = node.getStyle();
        if (EndeavourStrings.isNotEmpty(btnStyle)) {
            writer.writeAttribute("style", btnStyle, null);
        }

        // write onclick property
        String onclick = node.getOnClick();
        if (EndeavourStrings.isNotEmpty(onclick)) {
            // The script is written as given, without the "javascript:" prefix that menu links
            // receive.
            writer.writeAttribute("onclick", onclick, null);
        }
        // write title property
        String title = node.getTitle();
        if (EndeavourStrings.isNotEmpty(title)) {
            writer.writeAttribute("title", title, null);
        }
        String role = node.getRole();
        if (EndeavourStrings.isNotEmpty(role)) {
            writer.writeAttribute("role", role, null);
        }

        writeIconAndLabel(context, writer, component, node);
        writer.endElement("button");
    }

    /**
     * Writes the node's image and then its label span. An image value starting with "icon:"
     * becomes i elements whose classes are the rest of the value; any other image becomes an img
     * element resolved through HtmlRendererUtil.getImageURL.
     */
    private void writeIconAndLabel(FacesContext context, ResponseWriter writer, UIComponent component, ITreeNode node) throws IOException {
        String label = node.getLabel();
        boolean hasLabel = EndeavourStrings.isNotEmpty(label);

        String image = node.getImage();
        if (EndeavourStrings.isNotEmpty(image)) {
            boolean bootstrapIcon = image.startsWith("icon:");
            if (bootstrapIcon) {
                String iconImage = image.substring(5);
                // Layer example: "icon:layer:fa-circle/fa-check;shrink-6" gives a span holding two
                // i elements. The first has class "fa-circle"; the second has class "fa-check" and
                // data-fa-transform "shrink-6".
                if (iconImage.startsWith("layer:")) {
                    writer.startElement("span", component);
                    // text-adjacent is added only when a label follows the icon.
                    if (hasLabel) {
                        writer.writeAttribute("class",
                                "fa-layers fa-fw text-adjacent", null);
                    } else {
                        writer.writeAttribute("class",
                                "fa-layers fa-fw", null);
                    }
                    String layerImages = iconImage.substring(6); //skip layer:
                    String[] layerImageList = EndeavourStrings.split(layerImages, '/');
                    for (String layerImage : layerImageList) {
                        writer.startElement("i", component);
                        //check if contains transforms
                        int semiColPos = layerImage.indexOf(';');
                        // Only the first semicolon splits the value; everything after it,
                        // including further semicolons, goes into the transform attribute.
                        if (semiColPos >= 0) {
                            String layerImageIcon = layerImage.substring(0, semiColPos);
                            String dataTransforms = layerImage.substring(semiColPos + 1);
                            writer.writeAttribute("class", layerImageIcon, null);
                            writer.writeAttribute("data-fa-transform", dataTransforms, null);
                        } else {
                            writer.writeAttribute("class", layerImage, null);
                        }
                        writer.endElement("i");
                    }
                    writer.endElement("span");
                } else {
                    if (hasLabel) {
                        // Example: "fa fa-save" on a node with a label becomes "fa fa-save
                        // text-adjacent".
                        iconImage = new StringBuilder(iconImage).append(' ')
                                .append("text-adjacent")
                                .toString();
                    }
                    writer.startElement("i", component);
                    writer.writeAttribute("class", iconImage, null);
                    writer.endElement("i");
                }
            } else {
                writer.startElement("img", null);
                image = HtmlRendererUtil.getImageURL(context, image);
                writer.writeAttribute("src", image, null);

                String imageAlt = node.getImageAlt();
                if (EndeavourStrings.isNotEmpty(imageAlt)) {
                    writer.writeAttribute("alt", imageAlt, null);
                    // The alt text is also reused as the image's class.
                    writer.writeAttribute("class", imageAlt, null);
                }

                String imageHeight = node.getImageHeight();
                if (EndeavourStrings.isNotEmpty(imageHeight)) {
                    writer.writeAttribute("height", imageHeight, null);
                }

                String imageWidth = node.getImageWidth();
                if (EndeavourStrings.isNotEmpty(imageWidth)) {
                    writer.writeAttribute("width", imageWidth, null);
                }
                writer.endElement("img");
            }
        }
        //write label inside span;
        if (hasLabel) {
            writer.startElement("span", component);
            // writeText escapes the label as element text.
            writer.writeText(label, null);
            writer.endElement("span");
        }
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        // The two closing tags match the outer toolbar div and the inner btn-group div opened in
        // encodeBegin. The per-node btn-group divs are already closed inside its loop.
        ResponseWriter writer = context.getResponseWriter();
        // end div
        writer.endElement("div");
        writer.endElement("div");
    }
}
