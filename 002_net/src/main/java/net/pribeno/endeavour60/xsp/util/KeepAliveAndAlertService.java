/*
 * Answers a REST custom-service request with a bare JSON boolean: "false" when the current user is
 * anonymous, otherwise "true". The user comes from the XSP context of the current FacesContext.
 * Any failure while writing or flushing the body is wrapped in a ServiceException.
 */
package net.pribeno.endeavour60.xsp.util;

import com.ibm.designer.runtime.directory.DirectoryUser;
import com.ibm.domino.services.ServiceException;
import com.ibm.domino.services.rest.RestServiceEngine;
import com.ibm.xsp.designer.context.XSPContext;
import com.ibm.xsp.extlib.component.rest.CustomService;
import com.ibm.xsp.extlib.component.rest.CustomServiceBean;

import java.io.OutputStream;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

public class KeepAliveAndAlertService extends CustomServiceBean {

	@Override
	public void renderService(CustomService service, RestServiceEngine restServiceEngine) throws ServiceException {
		HttpServletResponse response = restServiceEngine.getHttpResponse();
		// The header is set before anything is written to the output stream.
		response.setHeader( "Content-Type", "application/json; charset=UTF-8" );
		FacesContext facesContext = FacesContext.getCurrentInstance();
		XSPContext context = XSPContext.getXSPContext(facesContext);
		DirectoryUser user = context.getUser();
		OutputStream out = restServiceEngine.getOutputStream();
		try {
		    if( user.isAnonymous()) {
		        out.write( "false".getBytes("UTF-8") );
		    } else {
		        out.write( "true".getBytes("UTF-8") );
		    }
		    // Flushing pushes the short body out before the method returns.
		    restServiceEngine.flushStream();
		} catch( Exception e ) {
		    throw new ServiceException(e);
		}		
	}

}
