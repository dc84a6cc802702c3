// Stand-in for com.ibm.domino.services.rest.RestServiceEngine (HCL Domino is not rebuilt): the engine that runs an Extension Library REST service for one request.
package com.ibm.domino.services.rest;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

public interface RestServiceEngine {
	HttpServletResponse getHttpResponse();

	OutputStream getOutputStream();

	void flushStream() throws IOException;
}
