/*
 * Posts a mobile app's stack trace, made unique with a new ID. The test expects a memo in the mail
 * box, sent to the address in the XPagesErrorMailTo reference, with the trace and the mobile OS in
 * its body.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

class SendErrorResourceTest extends CoreTest {
	@Test
	void mailsTheStackTraceToSupport() throws Exception {
		references("Local", "XPagesErrorMailTo", "support@example.com");
		// The unique trace lets the loop pick this memo out of any others in the mail box.
		String trace = "java.lang.IllegalStateException: sync failed " + newId();
		assertTrue(json(form(SERVICES + "/sendError", "appName", "Field App", "mobileOS", "Android 14", "stackTrace", trace)).getBoolean("success"));
		Document memo = null;
		for(Document doc : server().getDatabase("", "mail.box").getAllDocuments()) {
			if(doc.getItemValueString("Body").contains(trace)) {
				memo = doc;
			}
		}
		assertEquals(List.of("support@example.com"), memo.getItemValue("SendTo"));
		assertTrue(memo.getItemValueString("Body").contains("Android 14"));
	}
}
