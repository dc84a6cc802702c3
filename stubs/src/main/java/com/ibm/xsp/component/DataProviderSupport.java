// Part of the stand-in for com.ibm.xsp.component (XPages runtime, not served): the data contexts, data sources and
// attributes that UIPanelEx and UIViewRootEx keep in their component state, and the publishing of the data to
// the request while their content is built.
package com.ibm.xsp.component;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.StateHelper;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import com.ibm.xsp.complex.Attr;
import com.ibm.xsp.model.AbstractDataSource;
import com.ibm.xsp.model.DataContext;
import com.ibm.xsp.model.DataSource;

final class DataProviderSupport {
	static final String ATTRS = "attrs", DATA_CONTEXTS = "dataContexts", DATA = "data";

	private DataProviderSupport() {
	}

	@SuppressWarnings("unchecked")
	static <T> List<T> list(StateHelper state, String key) {
		List<T> l = (List<T>)state.get(key);
		return l == null ? Collections.emptyList() : Collections.unmodifiableList(l);
	}

	static void setAttrs(StateHelper state, List<Attr> attrs) {
		state.put(ATTRS, attrs == null ? null : new ArrayList<>(attrs));
	}

	/** Puts each data context and data source in the request map; returns the values they hid. */
	static Map<String, Object> publish(FacesContext context, StateHelper state) {
		Map<String, Object> request = context.getExternalContext().getRequestMap();
		Map<String, Object> hidden = new HashMap<>();
		for(DataContext dc : DataProviderSupport.<DataContext>list(state, DATA_CONTEXTS)) {
			if(dc.getVar() != null) {
				hidden.putIfAbsent(dc.getVar(), request.get(dc.getVar()));
				request.put(dc.getVar(), dc.getValue());
			}
		}
		for(DataSource ds : DataProviderSupport.<DataSource>list(state, DATA)) {
			if(ds instanceof AbstractDataSource && ((AbstractDataSource)ds).getVar() != null) {
				String var = ((AbstractDataSource)ds).getVar();
				hidden.putIfAbsent(var, request.get(var));
				request.put(var, ((AbstractDataSource)ds).getDataObject());
			}
		}
		return hidden;
	}

	/** Puts back the values that {@link #publish} hid. */
	static void revoke(FacesContext context, Map<String, Object> hidden) {
		if(hidden != null) {
			Map<String, Object> request = context.getExternalContext().getRequestMap();
			hidden.forEach((k, v) -> {
				if(v == null) {
					request.remove(k);
				} else {
					request.put(k, v);
				}
			});
		}
	}

	static void writeAttrs(ResponseWriter w, StateHelper state) throws IOException {
		for(Attr a : DataProviderSupport.<Attr>list(state, ATTRS)) {
			if(a.getName() != null && a.getValue() != null) {
				w.writeAttribute(a.getName(), a.getValue(), null);
			}
		}
	}
}
