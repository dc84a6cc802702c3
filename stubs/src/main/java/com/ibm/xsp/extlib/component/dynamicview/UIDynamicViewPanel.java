// Stand-in for com.ibm.xsp.extlib.component.dynamicview.UIDynamicViewPanel (XPages Extension Library, not served): a
// view panel whose columns are built from its data by the registered column builder factories, with extra HTML
// attributes for each row.
package com.ibm.xsp.extlib.component.dynamicview;

import javax.faces.component.UIColumn;
import javax.faces.component.UIData;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import com.ibm.commons.extension.ExtensionManager;
import com.ibm.xsp.complex.Attr;

public class UIDynamicViewPanel extends UIData {

	/** A column made at run time, showing one data column. */
	public static class DynamicColumn extends UIColumn {
		public String getColumnName() { return (String)getStateHelper().eval("columnName"); }
		public void setColumnName(String columnName) { getStateHelper().put("columnName", columnName); }
		/** "html" shows the value as markup, anything else as text. */
		public String getContentType() { return (String)getStateHelper().eval("contentType"); }
		public void setContentType(String contentType) { getStateHelper().put("contentType", contentType); }
		public String getStyleClass() { return (String)getStateHelper().eval("styleClass"); }
		public void setStyleClass(String styleClass) { getStateHelper().put("styleClass", styleClass); }
		public Converter<?> getConverter() { return (Converter<?>)getStateHelper().eval("converter"); }
		public void setConverter(Converter<?> converter) { getStateHelper().put("converter", converter); }
	}

	public void addRowAttr(Attr attr) {
		getStateHelper().add("rowAttrs", attr);
	}

	/** Builds the columns with the first factory that knows the data, when the data changed since the last build. */
	@Override
	public void encodeBegin(FacesContext context) throws java.io.IOException {
		for(DynamicColumnBuilderFactory f : ExtensionManager.findServices(null, Thread.currentThread().getContextClassLoader(),
				DynamicColumnBuilderFactory.class.getName(), DynamicColumnBuilderFactory.class)) {
			DynamicColumnBuilder builder = f.createColumnBuilder(context, this, getDataModel());
			if(builder != null) {
				if(!builder.getViewKey().equals(getStateHelper().get("viewKey"))) {
					getChildren().removeIf(c -> c instanceof DynamicColumn);
					builder.initView();
					getStateHelper().put("viewKey", builder.getViewKey());
				}
				break;
			}
		}
		super.encodeBegin(context);
	}
}
