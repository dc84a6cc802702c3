/*
 * Scheduled task, disabled by default with a ten-minute default interval. Each run hands all of
 * its work to InvoiceRequest.getOutlookInvoices.
 */
package net.pribeno.endeavour60.tasks.fielddb;

import java.util.concurrent.TimeUnit;

import net.pribeno.endeavour60.forms.InvoiceRequest;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.tasks.EndeavourRunnable;
import net.pribeno.endeavour60.tasks.annotation.Schedule;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;

/**
 * @category Task
 */
@Schedule(defaultTime = 10, defaultTimeUnit = TimeUnit.MINUTES, reference = ReferenceKeys.ProcessInvoicesTask, enabled = false)
public class ProcessInvoices extends EndeavourRunnable {

	public ProcessInvoices() {
		super();
	}

	@Override
	protected void run(final @NonNull Database database) {
		// The task adds only scheduling; what is read and written is decided entirely inside this
		// static call.
		InvoiceRequest.getOutlookInvoices();
	}

}
