// Stand-in for com.ibm.xsp.component.UIPanelEx (XPages runtime, not served): the XPages panel. It publishes its
// data contexts and data sources to its content, and without a renderer it renders as a div with its id and
// attributes around its children.
package com.ibm.xsp.component;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import com.ibm.xsp.complex.Attr;
import com.ibm.xsp.model.DataContext;
import com.ibm.xsp.model.DataSource;

public class UIPanelEx extends UIPanel implements FacesDataProvider, FacesAttrsObject, FacesComponent {
	private transient Map<String, Object> hidden;

	@Override public List<DataContext> getDataContexts() { return DataProviderSupport.list(getStateHelper(), DataProviderSupport.DATA_CONTEXTS); }
	@Override public void addDataContext(DataContext dataContext) { getStateHelper().add(DataProviderSupport.DATA_CONTEXTS, dataContext); }
	@Override public List<DataSource> getData() { return DataProviderSupport.list(getStateHelper(), DataProviderSupport.DATA); }
	public void addData(DataSource data) { getStateHelper().add(DataProviderSupport.DATA, data); }
	@Override public List<Attr> getAttrs() { return DataProviderSupport.list(getStateHelper(), DataProviderSupport.ATTRS); }
	@Override public void setAttrs(List<Attr> attrs) { DataProviderSupport.setAttrs(getStateHelper(), attrs); }
	@Override public void addAttr(Attr attr) { getStateHelper().add(DataProviderSupport.ATTRS, attr); }

	@Override
	public void initBeforeContents(FacesContext context) {
		hidden = DataProviderSupport.publish(context, getStateHelper());
	}

	@Override
	public void initAfterContents(FacesContext context) {
		DataProviderSupport.revoke(context, hidden);
		hidden = null;
	}

	/** The element written around the children when there is no renderer. */
	protected String getTagName() {
		return "div";
	}

	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		if(getRendererType() != null || !isRendered()) {
			super.encodeBegin(context);
			return;
		}
		ResponseWriter w = context.getResponseWriter();
		w.startElement(getTagName(), this);
		w.writeAttribute("id", getClientId(context), null);
		DataProviderSupport.writeAttrs(w, getStateHelper());
	}

	@Override
	public void encodeEnd(FacesContext context) throws IOException {
		if(getRendererType() != null || !isRendered()) {
			super.encodeEnd(context);
			return;
		}
		context.getResponseWriter().endElement(getTagName());
	}
}
