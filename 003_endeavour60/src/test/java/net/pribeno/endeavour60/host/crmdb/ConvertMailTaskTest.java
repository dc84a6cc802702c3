package net.pribeno.endeavour60.host.crmdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.tasks.crmdb.ConvertMailTask;

import org.junit.jupiter.api.Test;

/**
 * The scheduled task that makes CRM notes of the mails of the CRM mailbox reads that mailbox through Microsoft Graph, an outside
 * service. Here no mailbox is set (reference CRMEmail), so a run through the program's executor, as its schedule runs it, ends
 * without logging in or saving a note.
 */
class ConvertMailTaskTest extends CrmHost {
	@Test
	void runsAndSavesNothingWithoutAMailbox() throws Exception {
		int before = database("CRMDB").search("Form = \"Note\"").getCount();
		RuntimeEnvironment.current().getScheduledExecutorService().submit(new ConvertMailTask()).get();
		assertEquals(before, database("CRMDB").search("Form = \"Note\"").getCount());
	}
}
