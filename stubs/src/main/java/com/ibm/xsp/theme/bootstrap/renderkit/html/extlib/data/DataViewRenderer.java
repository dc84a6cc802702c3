// Stand-in for com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.data.DataViewRenderer (XPages Bootstrap theme, not
// served): the data view as a Bootstrap table with glyphicon sort icons.
package com.ibm.xsp.theme.bootstrap.renderkit.html.extlib.data;

import javax.faces.context.FacesContext;

import com.ibm.xsp.extlib.component.data.AbstractDataView;
import com.ibm.xsp.extlib.renderkit.html_extended.data.AbstractDataViewRenderer;

public class DataViewRenderer extends AbstractDataViewRenderer {

	@Override
	protected Object getProperty(int prop) {
		return prop == PROP_TABLECLASS ? "table table-striped table-hover" : super.getProperty(prop);
	}

	@Override
	protected String getDominoSortIcon(FacesContext context, AbstractDataView c, ViewDefinition viewDef, int code) {
		switch(code) {
		case 1: return "glyphicon glyphicon-sort-by-attributes";
		case 2: return "glyphicon glyphicon-sort-by-attributes-alt";
		case 3: return "glyphicon glyphicon-sort";
		default: return null;
		}
	}
}
