// Stand-in for com.ibm.xsp.extlib.renderkit.html_extended.data.FormTableRenderer (XPages Extension Library, not
// served): renders a form layout: a header (title, description), an error summary, the rows with label, field
// and messages, and the "footer" facet. Each part is a method that a renderer for another markup overrides.
package com.ibm.xsp.extlib.renderkit.html_extended.data;

import java.io.IOException;
import java.util.Iterator;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

import com.ibm.xsp.extlib.component.data.FormLayout;
import com.ibm.xsp.extlib.component.data.UIFormLayoutColumn;
import com.ibm.xsp.extlib.component.data.UIFormLayoutRow;
import com.ibm.xsp.util.FacesUtil;

public class FormTableRenderer extends Renderer {
	/** Style and class of the error summary. */
	protected static final int PROP_ERRORSUMMARYSTYLE = 20, PROP_ERRORSUMMARYCLASS = 21;
	/** Tag of the form title, class of the description, class of the header. */
	protected static final int PROP_TITLETAG = 42, PROP_DESCRIPTIONCLASS = 43, PROP_HEADERCLASS = 44;

	/** What the rows of a form have in common: the number of columns they are laid out in. */
	protected static class ComputedFormData {
		private final int colCount;

		public ComputedFormData(int colCount) {
			this.colCount = colCount;
		}

		public int getColCount() {
			return colCount;
		}
	}

	/** What is known of one row while it is written. */
	protected static class ComputedRowData {
		private final boolean label;

		public ComputedRowData(boolean label) {
			this.label = label;
		}

		public boolean hasLabel() {
			return label;
		}
	}

	protected Object getProperty(int prop) {
		switch(prop) {
		case PROP_ERRORSUMMARYCLASS: return "xspMessage";
		case PROP_TITLETAG: return "h2";
		case PROP_DESCRIPTIONCLASS: return "xlFormDescription";
		case PROP_HEADERCLASS: return "xlFormHeader";
		default: return null;
		}
	}

	@Override
	public boolean getRendersChildren() {
		return true;
	}

	@Override
	public void encodeChildren(FacesContext context, UIComponent component) {
		// the rows are written by encodeEnd
	}

	@Override
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
		if(component.isRendered()) {
			writeFormLayout(context, context.getResponseWriter(), (FormLayout)component);
		}
	}

	/** One column per UIFormLayoutColumn child, at least one. */
	protected ComputedFormData createFormData(FacesContext context, FormLayout c) {
		return new ComputedFormData(Math.max(1, (int)c.getChildren().stream().filter(UIFormLayoutColumn.class::isInstance).count()));
	}

	protected void writeFormLayout(FacesContext context, ResponseWriter w, FormLayout c) throws IOException {
		ComputedFormData formData = createFormData(context, c);
		w.startElement("div", c);
		w.writeAttribute("id", c.getClientId(context), null);
		if(c.getStyleClass() != null) {
			w.writeAttribute("class", c.getStyleClass(), null);
		}
		if(c.getStyle() != null) {
			w.writeAttribute("style", c.getStyle(), null);
		}
		writeHeader(context, w, c);
		writeForm(context, w, c, formData);
		writeFooter(context, w, c);
		w.endElement("div");
	}

	protected void writeHeader(FacesContext context, ResponseWriter w, FormLayout c) throws IOException {
		String title = c.getFormTitle(), description = c.getFormDescription();
		if(title == null && description == null) {
			return;
		}
		w.startElement("div", c);
		writeClass(w, getProperty(PROP_HEADERCLASS));
		if(title != null) {
			String tag = (String)getProperty(PROP_TITLETAG);
			w.startElement(tag, c);
			w.writeText(title, null);
			w.endElement(tag);
		}
		if(description != null) {
			w.startElement("div", c);
			writeClass(w, getProperty(PROP_DESCRIPTIONCLASS));
			w.writeText(description, null);
			w.endElement("div");
		}
		w.endElement("div");
	}

	protected void writeForm(FacesContext context, ResponseWriter w, FormLayout c, ComputedFormData formData) throws IOException {
		writeErrorSummary(context, w, c);
		writeMultiColumnRows(context, w, c, c, formData);
	}

	protected void writeErrorSummary(FacesContext context, ResponseWriter w, FormLayout c) throws IOException {
		Iterator<FacesMessage> messages = getMessages(context, c.getClientId(context));
		if(!c.isDisableErrorSummary() && messages.hasNext()) {
			w.startElement("div", c);
			writeClass(w, getProperty(PROP_ERRORSUMMARYCLASS));
			writeErrorSummaryContent(context, w, c, messages);
			w.endElement("div");
		}
	}

	protected static Iterator<FacesMessage> getMessages(FacesContext context, String clientId) {
		return context.getMessages(clientId);
	}

	protected void writeErrorSummaryContent(FacesContext context, ResponseWriter w, FormLayout c, Iterator<FacesMessage> messages) throws IOException {
		w.startElement("ul", c);
		while(messages.hasNext()) {
			w.startElement("li", c);
			w.writeText(messages.next().getSummary(), null);
			w.endElement("li");
		}
		w.endElement("ul");
	}

	/** Writes the rows below <code>parent</code>: rows, the rows of columns, and other children as they are. */
	protected void writeMultiColumnRows(FacesContext context, ResponseWriter w, FormLayout c, UIComponent parent, ComputedFormData formData) throws IOException {
		for(UIComponent child : parent.getChildren()) {
			if(!child.isRendered() || child instanceof FormLayout) {
				continue;
			}
			if(child instanceof UIFormLayoutRow) {
				writeFormRow(context, w, c, formData, (UIFormLayoutRow)child);
			} else if(child instanceof UIFormLayoutColumn) {
				w.startElement("div", c);
				writeClass(w, ((UIFormLayoutColumn)child).getStyleClass());
				writeMultiColumnRows(context, w, c, child, formData);
				w.endElement("div");
			} else {
				writeChildRows(context, w, c, child, formData);
			}
		}
	}

	protected void writeChildRows(FacesContext context, ResponseWriter w, FormLayout c, UIComponent child, ComputedFormData formData) throws IOException {
		FacesUtil.renderComponent(context, child);
	}

	/** Writes a row: its messages through writeFormRowError, then its label and field. */
	protected void writeFormRow(FacesContext context, ResponseWriter w, FormLayout c, ComputedFormData formData, UIFormLayoutRow row) throws IOException {
		UIInput edit = findEdit(row);
		ComputedRowData rowData = new ComputedRowData(row.getLabel() != null && !row.getLabel().isEmpty() || row.getFacet("label") != null);
		if(edit != null) {
			for(Iterator<FacesMessage> it = context.getMessages(edit.getClientId(context)); it.hasNext();) {
				writeFormRowError(context, w, c, row, edit, it.next(), rowData);
			}
		}
		writeFormRowData(context, w, c, formData, row, edit, rowData);
	}

	protected void writeFormRowError(FacesContext context, ResponseWriter w, FormLayout c, UIFormLayoutRow row, UIInput edit, FacesMessage msg, ComputedRowData data) throws IOException {
		w.startElement("div", c);
		writeClass(w, getProperty(PROP_ERRORSUMMARYCLASS));
		w.writeText(msg.getSummary(), null);
		w.endElement("div");
	}

	/**
	 * Each row is written as a div holding a label element and the field, not as table markup. The
	 * Extension Library's form table renderer lays each row out in table rows, with separate cells
	 * for the label and the field.
	 */
	protected void writeFormRowData(FacesContext context, ResponseWriter w, FormLayout c, ComputedFormData formData, UIFormLayoutRow row, UIInput edit, ComputedRowData rowData) throws IOException {
		w.startElement("div", row);
		w.writeAttribute("id", row.getClientId(context), null);
		writeClass(w, row.getStyleClass());
		if(rowData.hasLabel()) {
			w.startElement("label", row);
			if(edit != null) {
				w.writeAttribute("for", edit.getClientId(context), null);
			}
			if(row.getLabel() != null && !row.getLabel().isEmpty()) {
				w.writeText(row.getLabel(), null);
			} else {
				FacesUtil.renderComponent(context, row.getFacet("label"));
			}
			w.endElement("label");
		}
		writeFormRowDataField(context, w, c, row, edit);
		w.endElement("div");
	}

	protected void writeFormRowDataField(FacesContext context, ResponseWriter w, FormLayout c, UIFormLayoutRow row, UIInput edit) throws IOException {
		FacesUtil.renderChildren(context, row);
	}

	protected void writeFooter(FacesContext context, ResponseWriter w, FormLayout c) throws IOException {
		UIComponent footer = c.getFacet("footer");
		if(footer != null && footer.isRendered()) {
			writeFooterFacet(context, w, c, footer);
		}
	}

	protected void writeFooterFacet(FacesContext context, ResponseWriter w, FormLayout c, UIComponent footer) throws IOException {
		w.startElement("div", c);
		writeFooterFacetContent(context, w, c, footer);
		w.endElement("div");
	}

	protected void writeFooterFacetContent(FacesContext context, ResponseWriter w, FormLayout c, UIComponent footer) throws IOException {
		FacesUtil.renderComponent(context, footer);
	}

	protected void newLine(ResponseWriter w) throws IOException {
		w.write('\n');
	}

	/** The input the row is for: the one named by its "for" id, else the first input inside it. */
	private static UIInput findEdit(UIFormLayoutRow row) {
		UIComponent c = row.getFor() != null ? FacesUtil.findChildComponent(row, row.getFor()) : firstInput(row);
		return c instanceof UIInput ? (UIInput)c : null;
	}

	private static UIComponent firstInput(UIComponent parent) {
		for(UIComponent child : parent.getChildren()) {
			UIComponent found = child instanceof UIInput ? child : firstInput(child);
			if(found != null) {
				return found;
			}
		}
		return null;
	}

	private static void writeClass(ResponseWriter w, Object styleClass) throws IOException {
		if(styleClass != null && !styleClass.toString().isEmpty()) {
			w.writeAttribute("class", styleClass, null);
		}
	}
}
