/*
 * Checks how ErrorUtil.renderError writes an error into the response. When the request has an
 * $$ajaxid, the report is sent as HTML with status 200 inside a modal dialog, and a script moves
 * the dialog after the body and opens it. The exception text is HTML-escaped. Without that
 * parameter the same report is sent as plain text and ends with the message.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import net.pribeno.endeavour60.xsp.util.ErrorUtil;

import org.junit.jupiter.api.Test;

class ErrorUtilTest extends XspTest {
	@Test
	void aPartialRefreshGetsTheErrorInADialogAndAFullPageAsPlainText() throws Exception {
		// $$ajaxid marks a partial refresh, and its value is echoed in the report as the AJAX
		// target line.
		open("/home.xsp", Map.of("$$ajaxid", "view:_id1:totals"));
		ErrorUtil.renderError(context(), new IllegalStateException("Totals <b>failed</b>"));
		String body = page.getBody();
		assertEquals(200, page.getResponseState("status"));
		assertEquals("text/html", page.getResponseState("contentType"));
		assertTrue(body.startsWith("<div id='errorModal"), body);
		assertTrue(body.contains("<pre class='error-message'>Exception during page processing\n\nRequested URL: http://localhost/endeavour/Endeavour.nsf/home.xsp\n"
			+ "AJAX target: view:_id1:totals\n\nUser name: <span id=\"xerror-username\">CN=Test User/O=local</span>\n"), body);
		assertTrue(body.contains("Stack trace:\n<span id=\"xerror-stack-trace\">java.lang.IllegalStateException: Totals &lt;b&gt;failed&lt;/b&gt;"), body);
		// The modal id ends in digits that can vary, so a regular expression checks the closing
		// part.
		assertTrue(body.matches("(?s).*</span></pre></div></div></div></div><script type='text/javascript'>jQuery\\('#errorModal\\d+'\\)\\.insertAfter\\(document\\.body\\)\\.modal\\(\\)</script>"), body);

		open("/home.xsp", Map.of());
		ErrorUtil.renderError(context(), "No project selected");
		assertEquals("text/plain", page.getResponseState("contentType"));
		assertTrue(page.getBody().startsWith("Exception during page processing\n\nRequested URL: http://localhost/endeavour/Endeavour.nsf/home.xsp\n\nUser name: "));
		assertTrue(page.getBody().endsWith("</span>\n\nNo project selected"));
	}
}
