// Stand-in for com.ibm.xsp.component.UIViewRootEx (XPages runtime, not served): the XPages view root. It knows the
// page it was built from, publishes data to its content, and collects scripts that are written at the end of
// the page.
package com.ibm.xsp.component;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import com.ibm.xsp.complex.Attr;
import com.ibm.xsp.model.DataContext;
import com.ibm.xsp.model.DataSource;

public class UIViewRootEx extends UIViewRoot implements FacesDataProvider, FacesAttrsObject, FacesComponent {
	private final List<String> postScripts = new ArrayList<>();
	private transient Map<String, Object> hidden;

	@Override public List<DataContext> getDataContexts() { return DataProviderSupport.list(getStateHelper(), DataProviderSupport.DATA_CONTEXTS); }
	@Override public void addDataContext(DataContext dataContext) { getStateHelper().add(DataProviderSupport.DATA_CONTEXTS, dataContext); }
	@Override public List<DataSource> getData() { return DataProviderSupport.list(getStateHelper(), DataProviderSupport.DATA); }
	@Override public List<Attr> getAttrs() { return DataProviderSupport.list(getStateHelper(), DataProviderSupport.ATTRS); }
	@Override public void setAttrs(List<Attr> attrs) { DataProviderSupport.setAttrs(getStateHelper(), attrs); }
	@Override public void addAttr(Attr attr) { getStateHelper().add(DataProviderSupport.ATTRS, attr); }

	/** The page name, e.g. "/home.xsp": the view id of the page (the page's URL adds the state path after it). */
	public String getPageName() {
		return getViewId();
	}

	/** Queues a script to run in the browser once the page (or the refreshed part) is loaded. */
	public void postScript(String script) {
		postScripts.add(script);
	}

	@Override
	public void initBeforeContents(FacesContext context) {
		hidden = DataProviderSupport.publish(context, getStateHelper());
	}

	@Override
	public void initAfterContents(FacesContext context) {
		DataProviderSupport.revoke(context, hidden);
		hidden = null;
	}

	@Override
	public void encodeEnd(FacesContext context) throws IOException {
		if(!postScripts.isEmpty()) {
			ResponseWriter w = context.getResponseWriter();
			w.startElement("script", null);
			w.writeAttribute("type", "text/javascript", null);
			for(String s : postScripts) {
				w.write(s);
				w.write('\n');
			}
			w.endElement("script");
			postScripts.clear();
		}
		super.encodeEnd(context);
	}
}
