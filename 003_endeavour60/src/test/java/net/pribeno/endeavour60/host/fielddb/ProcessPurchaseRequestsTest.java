package net.pribeno.endeavour60.host.fielddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import net.pribeno.endeavour60.host.orgdb.AreaTest;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.tasks.fielddb.ProcessPurchaseRequests;

import org.junit.jupiter.api.Test;

/**
 * The scheduled task that turns mails into PurchaseRequest documents reads the mailbox of reference PurchaseRequestEmail through Microsoft Graph, an outside service. A run through the
 * program's executor, as its schedule runs it, goes to sign in to Graph and stops there: no application credentials for it are set here.
 */
class ProcessPurchaseRequestsTest extends AreaTest {
	@Test
	void signsInToReadTheMailbox() throws Exception {
		references("FieldDB", "PurchaseRequestEmail", "mailbox@example.com");
		try {
			// As the schedule would run it, the task goes through the executor. The sign-in
			// failure surfaces when the Future is read.
			Future<?> run = RuntimeEnvironment.current().getScheduledExecutorService().submit(new ProcessPurchaseRequests());
			// The exception thrown inside the task is the cause of the ExecutionException, and its
			// message names the missing reference.
			assertEquals("RefDB:OfficeEmailPullClientID is not defined!", assertThrows(ExecutionException.class, run::get).getCause().getMessage());
		} finally {
			// This is reset in finally so the reference does not carry over into later tests, pass
			// or fail.
			references("FieldDB", "PurchaseRequestEmail", "");
		}
	}
}
