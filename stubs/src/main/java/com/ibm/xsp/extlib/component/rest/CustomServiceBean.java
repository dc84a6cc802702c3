// Stand-in for com.ibm.xsp.extlib.component.rest.CustomServiceBean (XPages Extension Library, not served): the code of
// a custom REST service, which writes the response itself.
package com.ibm.xsp.extlib.component.rest;

import com.ibm.domino.services.ServiceException;
import com.ibm.domino.services.rest.RestServiceEngine;

public abstract class CustomServiceBean {
	public abstract void renderService(CustomService service, RestServiceEngine engine) throws ServiceException;
}
