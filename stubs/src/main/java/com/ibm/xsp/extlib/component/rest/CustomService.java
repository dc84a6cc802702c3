// Stand-in for com.ibm.xsp.extlib.component.rest.CustomService (XPages Extension Library, not served): a custom REST
// service of a page; its bean answers the requests.
package com.ibm.xsp.extlib.component.rest;

import com.ibm.domino.services.ServiceException;
import com.ibm.domino.services.rest.RestServiceEngine;

public class CustomService {
	private final CustomServiceBean serviceBean;

	public CustomService(CustomServiceBean serviceBean) {
		this.serviceBean = serviceBean;
	}

	public void render(RestServiceEngine engine) throws ServiceException {
		serviceBean.renderService(this, engine);
	}
}
