// Stand-in for com.ibm.xsp.extlib.renderkit.html_extended.data.AbstractDataViewRenderer (XPages Extension Library,
// not served): renders a data view as a table: a header per value column, then a row per data row of the current
// page. A click on a sortable column's header link resorts the data on the column.
package com.ibm.xsp.extlib.renderkit.html_extended.data;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.model.DataModel;
import javax.faces.render.Renderer;

import com.ibm.xsp.extlib.component.data.AbstractDataView;
import com.ibm.xsp.extlib.component.data.ValueColumn;
import com.ibm.xsp.model.TabularDataModel;
import com.ibm.xsp.model.ViewRowData;
import com.ibm.xsp.renderkit.html_extended.RenderUtil;

public abstract class AbstractDataViewRenderer extends Renderer {
	/** Header style, class of the first header, class of the other headers, class of the table. */
	protected static final int PROP_HEADERSTYLE = 211, PROP_FIRSTHEADERCLASS = 212, PROP_HEADERCLASS = 213, PROP_TABLECLASS = 214;
	private static final String SORT = "__asc:";

	/** What the renderer works out about a view before writing it: its columns. */
	public static class ViewDefinition {
		public List<ValueColumn> columns;
		/** The number of columns the entries of a row are spread over. */
		public int multiColumnCount = 1;
	}

	protected Object getProperty(int prop) {
		return null;
	}

	@Override
	public boolean getRendersChildren() {
		return true;
	}

	@Override
	public void decode(FacesContext context, UIComponent component) {
		String submitted = context.getExternalContext().getRequestParameterMap().get("$$xspsubmitid");
		String prefix = component.getClientId(context) + SORT;
		DataModel<?> model = dataModel(component);
		if(submitted != null && submitted.startsWith(prefix) && model instanceof TabularDataModel) {
			((TabularDataModel)model).setResortOrder(submitted.substring(prefix.length()), "toggle");
		}
	}

	@Override
	public void encodeChildren(FacesContext context, UIComponent component) {
		// the rows are written by encodeEnd
	}

	@Override
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
		if(!component.isRendered()) {
			return;
		}
		AbstractDataView c = (AbstractDataView)component;
		ViewDefinition viewDef = new ViewDefinition();
		viewDef.columns = c.getExtraColumns();
		ResponseWriter w = context.getResponseWriter();
		w.startElement("table", c);
		w.writeAttribute("id", c.getClientId(context), null);
		if(getProperty(PROP_TABLECLASS) != null) {
			w.writeAttribute("class", getProperty(PROP_TABLECLASS), null);
		}
		w.startElement("thead", c);
		w.startElement("tr", c);
		for(int i = 0; i < viewDef.columns.size(); i++) {
			writeColumnHeader(context, w, c, viewDef, viewDef.columns.get(i), i);
		}
		w.endElement("tr");
		w.endElement("thead");
		w.startElement("tbody", c);
		int first = c.getFirst(), rows = c.getRows();
		try {
			for(int i = first; rows <= 0 || i < first + rows; i++) {
				c.setRowIndex(i);
				if(!c.isRowAvailable()) {
					break;
				}
				w.startElement("tr", c);
				Object row = c.getRowData();
				for(ValueColumn vc : viewDef.columns) {
					w.startElement("td", c);
					Object v = row instanceof ViewRowData ? ((ViewRowData)row).getColumnValue(vc.getColumnName())
							: row instanceof Map ? ((Map<?, ?>)row).get(vc.getColumnName()) : null;
					if(v != null) {
						w.writeText(v.toString(), null);
					}
					w.endElement("td");
				}
				w.endElement("tr");
			}
		} finally {
			c.setRowIndex(-1);
		}
		w.endElement("tbody");
		w.endElement("table");
	}

	protected void writeColumnHeader(FacesContext context, ResponseWriter w, AbstractDataView c, ViewDefinition viewDef, ValueColumn vc, int colIndex) throws IOException {
		w.startElement("th", c);
		if(vc != null && vc.getColumnTitle() != null) {
			w.writeText(vc.getColumnTitle(), null);
		}
		w.endElement("th");
	}

	protected boolean isColumnSortable(FacesContext context, AbstractDataView c, ViewDefinition viewDef, String columnName) {
		DataModel<?> model = dataModel(c);
		return model instanceof TabularDataModel && ((TabularDataModel)model).isColumnSortable(columnName);
	}

	/** 1 sorted ascending, 2 descending, 3 sortable but not sorted, 0 not sortable. */
	protected int getDominoSortIconCode(FacesContext context, AbstractDataView c, ViewDefinition viewDef, String columnName) {
		DataModel<?> model = dataModel(c);
		if(columnName == null || !(model instanceof TabularDataModel)) {
			return 0;
		}
		TabularDataModel m = (TabularDataModel)model;
		int state = m.getResortState(columnName);
		return state == 1 || state == 2 ? state : m.isColumnSortable(columnName) ? 3 : 0;
	}

	/** The class of the icon showing a sort state code; null when none is shown. */
	protected String getDominoSortIcon(FacesContext context, AbstractDataView c, ViewDefinition viewDef, int code) {
		return null;
	}

	/** Makes a click on <code>sourceId</code> submit the event <code>submitId</code> of the view. */
	protected void setupSubmitOnClick(FacesContext context, AbstractDataView c, String submitId, String sourceId, String submitValue) throws IOException {
		RenderUtil.addSubmitScript(context, context.getResponseWriter(), submitId, sourceId, submitValue);
	}

	private static DataModel<?> dataModel(UIComponent c) {
		Object value = ((AbstractDataView)c).getValue();
		return value instanceof DataModel ? (DataModel<?>)value : null;
	}
}
