// Stand-in for com.ibm.xsp.ajax.AjaxUtil (XPages runtime, not served): tells a partial refresh request: one that
// refreshes an area of the page, whose id it carries in its $$ajaxid parameter (the XPages context keeps the id,
// and forgets it when the whole view is to be rendered).
package com.ibm.xsp.ajax;

import javax.faces.context.FacesContext;

import com.ibm.xsp.context.FacesContextExImpl;

public class AjaxUtil {
	public static boolean isAjaxPartialRefresh(FacesContext context) {
		if(context == null) {
			return false;
		}
		if(context instanceof FacesContextExImpl) {
			return ((FacesContextExImpl)context).getPartialRefreshId() != null;
		}
		String id = context.getExternalContext().getRequestParameterMap().get("$$ajaxid");
		return id != null && !id.isEmpty();
	}
}
