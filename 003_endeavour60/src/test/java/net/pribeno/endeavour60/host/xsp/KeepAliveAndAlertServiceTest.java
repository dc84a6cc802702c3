/*
 * Checks a keep-alive service rendered through the Extension Library's CustomService. The JSON
 * body is "true" while the page request's user is signed in, and "false" once the request is
 * reopened as Anonymous. ping builds a RestServiceEngine that writes to an in-memory buffer and
 * uses the current page's response, so the content type is set on the page's response state.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.domino.services.rest.RestServiceEngine;
import com.ibm.xsp.extlib.component.rest.CustomService;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import net.pribeno.endeavour60.xsp.util.KeepAliveAndAlertService;

import org.junit.jupiter.api.Test;

class KeepAliveAndAlertServiceTest extends XspTest {
	@Test
	void thePingTellsWhetherTheSessionIsStillSignedIn() throws Exception {
		assertEquals("true", ping());
		assertEquals("application/json; charset=UTF-8", page.getResponseState("Content-Type"));
		// open ends the current request and starts a new one with the same session scope, so only
		// the user changes between the two pings.
		open("Anonymous", "/home.xsp", Map.of());
		assertEquals("false", ping());
	}

	private String ping() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each call builds a new service. flushStream does nothing because the buffer is read
		// directly once render returns.
		new CustomService(new KeepAliveAndAlertService()).render(new RestServiceEngine() {
			@Override public HttpServletResponse getHttpResponse() { return (HttpServletResponse)context().getExternalContext().getResponse(); }
			@Override public OutputStream getOutputStream() { return out; }
			@Override public void flushStream() { }
		});
		return out.toString("UTF-8");
	}
}
