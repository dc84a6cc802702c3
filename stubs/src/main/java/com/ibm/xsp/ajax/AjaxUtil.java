// Stand-in for com.ibm.xsp.ajax.AjaxUtil (XPages runtime, not served): tells a partial refresh request, which
// carries the id of the area to refresh in its $$ajaxid parameter.
package com.ibm.xsp.ajax;

import javax.faces.context.FacesContext;

public class AjaxUtil {
	public static boolean isAjaxPartialRefresh(FacesContext context) {
		if(context == null) {
			return false;
		}
		String id = context.getExternalContext().getRequestParameterMap().get("$$ajaxid");
		return id != null && !id.isEmpty();
	}
}
