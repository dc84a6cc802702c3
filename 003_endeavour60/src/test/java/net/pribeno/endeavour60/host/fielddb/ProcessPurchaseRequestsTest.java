package net.pribeno.endeavour60.host.fielddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.pribeno.endeavour60.host.orgdb.AreaTest;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.tasks.fielddb.ProcessPurchaseRequests;

import org.junit.jupiter.api.Test;

/**
 * The scheduled task that turns the mails of a mailbox into PurchaseRequest documents reads the mailbox through Microsoft Graph,
 * an outside service. Here no mailbox is set (reference PurchaseRequestEmail), so a run, through the program's own executor as the
 * schedule runs it, ends without reading mail or saving a document.
 */
class ProcessPurchaseRequestsTest extends AreaTest {
	@Test
	void runsAndSavesNothingWithoutAMailbox() throws Exception {
		int before = database("FieldDB").search("Form = \"PurchaseRequest\"").getCount();
		RuntimeEnvironment.current().getScheduledExecutorService().submit(new ProcessPurchaseRequests()).get();
		assertEquals(before, database("FieldDB").search("Form = \"PurchaseRequest\"").getCount());
	}
}
