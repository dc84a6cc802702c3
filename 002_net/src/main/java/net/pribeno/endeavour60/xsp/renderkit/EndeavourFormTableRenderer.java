/*
 * Renders an extension-library form layout as nested div markup on a 12-column grid, with labels,
 * fields and messages in Bootstrap-style classes. writeFormLayout opens the outer div and adds
 * form-horizontal unless labels sit above. The other overrides replace hooks of FormTableRenderer:
 * writeMultiColumnRows turns rows and columns into row and col-* divs, and writeFormRowData emits
 * each label-and-field group with its messages. Form-level messages go into an alert box from
 * writeErrorSummary, and the footer goes into a form-actions div.
 */
package net.pribeno.endeavour60.xsp.renderkit;

import com.ibm.xsp.extlib.component.data.FormLayout;
import com.ibm.xsp.extlib.component.data.UIFormLayoutColumn;
import com.ibm.xsp.extlib.component.data.UIFormLayoutRow;
import com.ibm.xsp.extlib.renderkit.html_extended.data.FormTableRenderer;
import com.ibm.xsp.extlib.util.ExtLibUtil;
import com.ibm.xsp.util.FacesUtil;
import com.ibm.xsp.util.TypedUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.xsp.control.CMSUIFormLayoutColumn;
import net.pribeno.endeavour60.xsp.control.CMSUIFormLayoutRow;

public class EndeavourFormTableRenderer extends FormTableRenderer {

    /**
     * Three property keys get fixed values here, and every other key falls through to the
     * superclass, so only those three defaults differ from FormTableRenderer.
     */
    @Override
    protected Object getProperty(int prop) {
        switch (prop) {
        case 42:              return "h4";
        case 43:              return "";
        case 44:              return "header";
        }
        return super.getProperty(prop);
    }

    @Override
    protected void writeFormLayout(FacesContext facesContext, ResponseWriter w, FormLayout c) throws IOException {
        // The computed form data is built once, before any markup, and passed on to writeForm.
        ComputedFormData formData = createFormData(facesContext, c);

        newLine(w);
        writeHeader(facesContext, w, c);

        String layoutPosition = c.getLabelPosition();
        String styleClass = c.getStyleClass();
        // The literal is the receiver, so a null label position also counts as "not above" and
        // gets form-horizontal.
        if (!("above".equalsIgnoreCase(layoutPosition))) {
            styleClass = ExtLibUtil.concatStyleClasses(styleClass, "form-horizontal");
        }
        String style = c.getStyle();

        // The component's client id is written on this div, so scripts and CSS can target the
        // whole form; the form body and footer are written inside it before it closes.
        w.startElement("div", c);
        w.writeAttribute("id", c.getClientId(facesContext), null);
        if(EndeavourStrings.isNotEmpty(styleClass)) {
            w.writeAttribute("class", styleClass, null);
        }
        if(EndeavourStrings.isNotEmpty(style)) {
            w.writeAttribute("style", style, null);
        }
        writeForm(facesContext, w, c, formData);
        writeFooter(facesContext, w, c);

        w.endElement("div");
    }

    @Override
    protected void writeFormRowError(FacesContext facesContext, ResponseWriter w, FormLayout c, UIFormLayoutRow row, UIInput edit, FacesMessage msg, ComputedRowData data) throws IOException {
        // Messages are rendered in writeFormRowData()
    }

    @Override
    protected void writeErrorSummary(FacesContext facesContext, ResponseWriter w, FormLayout c) throws IOException {
        // Only messages attached to the layout's own client id are collected, and nothing is
        // written when there are none or when the summary is disabled.
        if(!c.isDisableErrorSummary()) {
            // Render an error summary if there are errors
            Iterator<FacesMessage> msg = getMessages(facesContext, c.getClientId(facesContext));
            if(msg.hasNext()) {
                w.startElement("div", c);

                // The fixed alert classes are merged with any extra classes from property 21, so
                // the box always keeps "alert alert-danger".
                String errorStyleClass = "alert alert-danger";
                String style = (String)getProperty(20);
                if(EndeavourStrings.isNotEmpty(style)) {
                    w.writeAttribute("style", style, null);
                }
                style = (String)getProperty(21);
                errorStyleClass = ExtLibUtil.concatStyleClasses(errorStyleClass, style);
                if(EndeavourStrings.isNotEmpty(errorStyleClass)) {
                    w.writeAttribute("class", errorStyleClass, null);
                }

                // The same iterator whose first element was checked above is handed on, so the
                // content writer receives every message.
                writeErrorSummaryContent(facesContext, w, c, msg);

                w.endElement("div");
            }
        }
    }

    protected static Iterator<FacesMessage> getMessages(FacesContext context) {
        return context.getMessages();
    }


    @Override
    protected void writeFooterFacet(FacesContext facesContext, ResponseWriter w, FormLayout c, UIComponent footer) throws IOException {
        // The footer facet's content is wrapped in a div with class form-actions.
        newLine(w);
        w.startElement("div", c);
        w.writeAttribute("class", "form-actions", null);

        writeFooterFacetContent(facesContext, w, c, footer);
        w.endElement("div");
    }

    @Override
    protected void writeMultiColumnRows(FacesContext facesContext, ResponseWriter w, FormLayout c, UIComponent parent, ComputedFormData formData) throws IOException {
        List<UIComponent> children = TypedUtil.getChildren(parent);
        // Width of one column in the 12-column grid
        int colWidth = 12 / (formData.getColCount()>12?12:formData.getColCount());
        // This flag is true while a row div, opened by a bare column, is still open. Adjacent
        // columns share that div until a full row or the end of the loop closes it.
        boolean tr = false;
        for(UIComponent child : children) {
            if(!child.isRendered()) {
                continue;
            }
            // A CMS column becomes one row div. Each rendered CMS row inside it becomes its own
            // column div.
            if(child instanceof CMSUIFormLayoutColumn) {
                // Render this as a row/column entity, with nested rows
                w.startElement("div", null);

                CMSUIFormLayoutColumn bsRow = (CMSUIFormLayoutColumn)child;
                String styleClass = bsRow.getStyleClass();
                styleClass  = ExtLibUtil.concatStyleClasses(styleClass, "row");
                w.writeAttribute("class", styleClass, null);

                String style = bsRow.getStyle();
                if(EndeavourStrings.isNotEmpty(style)) {
                    w.writeAttribute("style", style, null);
                }

                for(UIComponent row : TypedUtil.getChildren(bsRow)) {
                    if((row instanceof CMSUIFormLayoutRow) && row.isRendered()) {
                        CMSUIFormLayoutRow bsCol = (CMSUIFormLayoutRow)row;
                        w.startElement("div", null);

                        String colStyleClass = NullUtil.toString(bsCol.getStyleClass());
                        // The computed layout class is added when a size is specified or when the
                        // row's class has no col- class yet. Without a computed class, col-md-12
                        // is used. A class such as "col-sm-6" with no size is left as it is.
                        if(bsCol.isSizeSpecified() || !colStyleClass.contains("col-")) {
                        	String computedClass = bsCol.getComputedLayoutClass();
                        	if(EndeavourStrings.isNotEmpty(computedClass)) {
                        		colStyleClass = ExtLibUtil.concatStyleClasses(colStyleClass, computedClass);
                        	} else {
                                colStyleClass = ExtLibUtil.concatStyleClasses(colStyleClass, "col-md-12");
                        	}
                        }
                        w.writeAttribute("class", colStyleClass, null);

                        String colStyle = bsCol.getStyle();
                        if(EndeavourStrings.isNotEmpty(colStyle)) {
                            w.writeAttribute("style", colStyle, null);
                        }

                        writeFormRow(facesContext, w, c, formData, bsCol);
                        w.endElement("div");
                    }
                }

                w.endElement("div");
            } else if (child instanceof UIFormLayoutRow) {
                // Start a row, '<div class="row row-thin"><div class="col-...">'

                if(tr) {
                    // End the previous row
                    w.endElement("div");

                }
                newLine(w);
                w.writeComment("Start of UIFormLayoutRow");
                newLine(w);

                // A full row always stands alone, because any row left open by earlier columns was
                // closed just above. Its inner div spans colWidth times the column count: 3
                // columns give 4*3=12, but 5 columns give 2*5=10, because 12/5 truncates to 2.
                w.startElement("div", null);
                w.writeAttribute("class", "row row-thin", null);
                w.startElement("div", null);

                int colspan = formData.getColCount();
                String styleClass = null;
                if (colspan > 1) {
                    int span = colWidth*colspan;
                    if(span>12){
                        span = 12;
                    }
                    styleClass = "col-md-"+span+" col-sm-"+span+" col-xs-"+span;
                } else {
                    styleClass = "col-md-12 col-sm-12 col-xs-12";
                }

                // Set the row class after those are processed
                String colClass = ExtLibUtil.concatStyleClasses(styleClass, ((UIFormLayoutRow)child).getStyleClass());
                if(EndeavourStrings.isNotEmpty(colClass)) {
                    // This class goes on the inner div, which was started after the outer div's
                    // class had been written.
                    w.writeAttribute("class", colClass, null);
                }

                writeFormRow(facesContext, w, c, formData, (UIFormLayoutRow)child);

                w.endElement("div");
                w.endElement("div");

                newLine(w);
                // The flag is cleared because the open column row, if there was one, was closed
                // before this row began.
                tr = false;
                newLine(w);
                w.writeComment("End of UIFormLayoutRow");
                newLine(w);
            } else if (child instanceof UIFormLayoutColumn) {
            	// Incorporate into a row/column pairing
            	if(!tr) {
                    // Only the first column after a row, or at the start, opens the shared row
                    // div. Later columns append to it.
                    w.startElement("div", c);
                    w.writeAttribute("class", "row row-thin", null);
                    tr = true;
            	}

            	UIFormLayoutColumn col = (UIFormLayoutColumn)child;

                w.startElement("div", c);

                // A column span below 1 is treated as 1, and the colspan attribute is written only
                // for spans above 1.
                int colspan = Math.max(1, col.getColSpan());
                if(colspan > 1) {
                    w.writeAttribute("colspan", Integer.toString(colspan), null);
                }

                String styleClass = null;
                if (colspan > 1) {
                    // The span is the column width times the colspan, capped at 12. With a width
                    // of 4, a colspan of 2 gives col-md-8, and a colspan of 4 gives 16, which is
                    // cut to 12.
                    int span = colWidth*colspan;
                    if(span>12){
                        span = 12;
                    }
                    styleClass = "col-md-"+span+" col-sm-"+span+" col-xs-"+span;
                } else {
                    styleClass = "col-md-"+colWidth+" col-sm-"+colWidth+" col-xs-"+colWidth;
                }

                String colClass = ExtLibUtil.concatStyleClasses(styleClass, col.getStyleClass());
                if(EndeavourStrings.isNotEmpty(colClass)) {
                    w.writeAttribute("class", colClass, null);
                }
                String colStyle = col.getStyle();
                if(EndeavourStrings.isNotEmpty(colStyle)) {
                    w.writeAttribute("style", colStyle, null);
                }
                // Only rendered form rows inside the column are written. Any other child of the
                // column is not output.
                for(UIComponent formChild : TypedUtil.getChildren(col)) {
                    if((formChild instanceof UIFormLayoutRow) && formChild.isRendered()) {
                        writeFormRow(facesContext, w, c, formData, (UIFormLayoutRow)formChild);
                    }
                }
                w.endElement("div");

                newLine(w);
                newLine(w);
                w.writeComment("End of UIFormLayoutColumn");
                newLine(w);
            } else if(child instanceof FormLayout) {
                // Nested form layouts are skipped
            } else {
                // Just output the child direct
                writeChildRows(facesContext, w, c, child, formData);
            }
        }
        // A row div opened by trailing columns is still open after the loop, so it is closed here.
        if(tr) {
            newLine(w);
            w.writeComment("Ending open at end");
            newLine(w);
            w.endElement("div");
            newLine(w);
        }
        newLine(w);
        newLine(w);
        w.writeComment("End of multi columns");
        newLine(w);
    }


    @Override
    protected void writeFormRowData(FacesContext facesContext, ResponseWriter w, FormLayout c, ComputedFormData formData, UIFormLayoutRow row, UIInput edit, ComputedRowData rowData) throws IOException {
        try {
            newLine(w);

            // Messages are looked up only for rows with an input, and any message for that input
            // adds has-error to the group.
            boolean hasError = false;
            String editClientId = null;
            Iterator<FacesMessage> messages = null;
            if(edit!=null) {
                editClientId = edit.getClientId(facesContext);
                messages = facesContext.getMessages(editClientId);

                hasError = messages.hasNext();
            }
            // An empty iterator replaces null, so the message loop below needs no null check.
            if(messages==null) {
                messages = new ArrayList<FacesMessage>().iterator();
            }

            // Normal case: one row, one column
            w.startElement("div", null);
            w.writeAttribute("id", row.getClientId(facesContext), null);

            String labelPosition = c.getLabelPosition();

            String styleClass = "form-group"+(hasError?" has-error":"");
            String catClass = ExtLibUtil.concatStyleClasses(styleClass, row.getStyleClass());
            w.writeAttribute("class", catClass, null);
            String style = row.getStyle();
            if(EndeavourStrings.isNotEmpty(style)) {
                w.writeAttribute("style", style, null);
            }

            // <label class="control-label" for="editbox5">One</label>
            if(rowData.hasLabel()) {
                w.startElement("label", null);
                String labelStyleClass = "control-label cms-field-label";
                // In horizontal layout the label takes col-sm-4, to pair with the col-sm-8 field
                // wrapper opened below.
                if(!"above".equalsIgnoreCase(labelPosition)) {
                    labelStyleClass = ExtLibUtil.concatStyleClasses(labelStyleClass, "col-sm-4");
                }
                w.writeAttribute("class", labelStyleClass, null);

                String labelWidth = row.getLabelWidth();
                if(EndeavourStrings.isNotEmpty(labelWidth)) {
                    // The label width is written as the raw style attribute, so it must be CSS
                    // declaration text such as "width:120px".
                    w.writeAttribute("style", labelWidth, null);
                }
                if(edit != null) {
                    w.writeAttribute("for", edit.getClientId(facesContext), null);
                }
                // A non-empty text label takes precedence, and the "label" facet is rendered only
                // when there is no text.
                String label = row.getLabel();
                if(EndeavourStrings.isNotEmpty(label)) {
                    w.writeText(row.getLabel(), null);
                } else {
                    UIComponent facet = row.getFacet("label");
                    if(facet != null) {
                        FacesUtil.renderComponent(facesContext, facet);
                    }
                }
                w.endElement("label");
            }

            // A wrapper div is opened in horizontal layout, or when labels are above and there is
            // no input. The close further down tests the same condition, so opens and closes stay
            // paired.
            if(!("above".equalsIgnoreCase(labelPosition))) {
                w.startElement("div", null);
                w.writeAttribute("class", "col-sm-8", null);
            } else if(edit == null) {
                w.startElement("div", null);
            }
            writeFormRowDataField(facesContext, w, c, row, edit);

            if(edit != null) { // Avoid render error messages on non-editable rows
                // Each message detail is written as a help-block under the field, tied to the
                // input's client id.
                while(messages.hasNext()) {
                    FacesMessage message = messages.next();
                    w.startElement("div", null);
                    w.writeAttribute("class", "help-block", null);
                    w.writeAttribute("for", editClientId, null);
                    w.writeText(message.getDetail(), null);
                    w.endElement("div");
                }
            }

            if(!("above".equalsIgnoreCase(labelPosition)) || edit==null) {
                w.endElement("div");
            }
            w.endElement("div");

        } catch(RuntimeException e) {
            // Runtime failures are rethrown with the row's client id, so the failing component can
            // be found.
            throw new RuntimeException("Encountered exception when processing component ID "+row.getClientId(facesContext), e);
        }
    }



}
