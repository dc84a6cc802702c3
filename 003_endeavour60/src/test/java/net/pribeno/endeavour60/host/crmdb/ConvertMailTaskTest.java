package net.pribeno.endeavour60.host.crmdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.tasks.crmdb.ConvertMailTask;

import org.junit.jupiter.api.Test;

/**
 * The scheduled task that makes CRM notes of mails reads the mailbox of reference CRMEmail through Microsoft Graph, an outside service. A run through the
 * program's executor, as its schedule runs it, goes to sign in to Graph and stops there: no application credentials for it are set here.
 */
class ConvertMailTaskTest extends CrmHost {
	@Test
	void signsInToReadTheMailbox() throws Exception {
		// A mailbox must be set for the run to reach the sign-in.
		references("CRMDB", "CRMEmail", "mailbox@example.com");
		try {
			Future<?> run = RuntimeEnvironment.current().getScheduledExecutorService().submit(new ConvertMailTask());
			// Future.get wraps the task's failure in an ExecutionException; its cause names the
			// missing client ID.
			assertEquals("RefDB:OfficeEmailPullClientID is not defined!", assertThrows(ExecutionException.class, run::get).getCause().getMessage());
		} finally {
			// Cleared even when the assertion fails, so later tests see no mailbox.
			references("CRMDB", "CRMEmail", "");
		}
	}
}
