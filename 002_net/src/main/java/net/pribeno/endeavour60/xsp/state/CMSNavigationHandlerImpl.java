/*
 * Turns a page reference into navigation. createView splits the reference into a folder path, a
 * page name, any text after the .xsp extension and a query, then rebuilds the full path from those
 * parts. Ajax requests, including any request that is already a partial refresh, are sent to the
 * rebuilt URL by redirect. Other requests get a new view root built within the same request. The
 * class itself only passes its delegate to the base navigation handler.
 */
package net.pribeno.endeavour60.xsp.state;

import com.ibm.commons.ResourceHandler;
import com.ibm.xsp.FacesExceptionEx;
import com.ibm.xsp.ajax.AjaxUtil;
import com.ibm.xsp.application.NavigationHandlerImpl;
import com.ibm.xsp.component.UIViewRootEx;
import com.ibm.xsp.context.ExternalContextEx;
import com.ibm.xsp.context.FacesContextExImpl;

import java.io.IOException;

import javax.faces.application.Application;
import javax.faces.application.NavigationHandler;
import javax.faces.application.ViewHandler;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

public class CMSNavigationHandlerImpl extends NavigationHandlerImpl {

	
	public CMSNavigationHandlerImpl(NavigationHandler delegate) {
		super(delegate);
	}
	

	/**
	 * Returns false for an empty page, or when the view handler yields no root. For
	 * "/db/folder/page.xsp/extra?x=1" the steps give params "x=1", addit "/extra", db "/db/folder"
	 * and page "/page", and fullPath is rebuilt as the same string. A '?' or ".xsp" at index 0 is
	 * not split off, and neither is a leading slash that is the page's only slash.
	 */
	public static boolean createView(FacesContextExImpl facesContext, String page, boolean isAjax) {
		if (EndeavourStrings.isEmpty(page)) {
			return false;
		}
		if (AjaxUtil.isAjaxPartialRefresh(FacesContext.getCurrentInstance())) {
			isAjax=true;
		}
		String fullPath=page;
		String params=null;
		String addit=null;
		String db=null;
		int xspIdx=page.indexOf(".xsp");
		int paramIdx=page.indexOf('?');
		if (paramIdx>0) {
			params=page.substring(paramIdx+1);
			page=page.substring(0,paramIdx);
		}
		// xspIdx is taken again after the query was cut, so a ".xsp" that only appears inside the
		// query is not treated as part of the page.
		xspIdx=page.indexOf(".xsp");
		if (xspIdx>0) {
			addit=page.substring(xspIdx+4);
			page=page.substring(0, xspIdx);
		}
		int idx = page.lastIndexOf('/');
		if (idx>0) {
			db = page.substring(0, idx);
			page = page.substring(idx);
		}
		fullPath=(idx>0 ? db : "")+page+(xspIdx>0 ? ".xsp"+addit : "")+(paramIdx>0 ? "?"+params : "");
		if(isAjax) {
			String reqPath = facesContext.getExternalContext().getRequestContextPath();
			String tempPath=fullPath;
			
			// The context path is prefixed only if it occurs nowhere in the path, ignoring case,
			// so a path that already carries it is not prefixed twice.
			if(EndeavourStrings.indexOfIgnoreCase(fullPath, reqPath) < 0) {
				if(!fullPath.startsWith("/")) {
					fullPath = "/" + fullPath;
				}
				tempPath = reqPath + fullPath;
			}
			
			final String finalPath = facesContext.getExternalContext().encodeActionURL(tempPath);
			try {
				facesContext.getExternalContext().redirect(finalPath);
				return true;
			} catch(IOException e) {
	            String msg =  ResourceHandler.getString("NavigationHandlerImpl.Unabletoredirecttopage0");
	            msg = NullUtil.format(msg, new Object[]{fullPath});      
	            throw new FacesExceptionEx(msg,e);
			}
		} else {
			ExternalContext extContext = facesContext.getExternalContext();
			// The cut-off query is passed to the external context through changeParameters; params
			// stays null when the page had no query.
			if(extContext instanceof ExternalContextEx) {
				((ExternalContextEx)extContext).changeParameters(params);
			}
        	// The partial refresh id is cleared and fullPath is set as the temporary request URL
        	// before the view is built; only the last path segment without its extension, such as
        	// "/page", goes to the view handler.
        	facesContext.setPartialRefreshId((String)null);
            // Replace the ViewRoot of the component tree.
            Application app = facesContext.getApplication();
            ViewHandler handler = app.getViewHandler();
            facesContext.setTempRequestUrl(fullPath);
            UIViewRootEx root = (UIViewRootEx)handler.createView(facesContext,page);
            if(root!=null){
            	facesContext.setViewRoot(root);
            	return true;
            }
		}
		return false;
	}


}
