/*
 * Scheduled task, disabled by default with a ten-minute default interval. Each run hands all of
 * its work to PurchaseRequest.getOutlookEmail.
 */
package net.pribeno.endeavour60.tasks.fielddb;

import java.util.concurrent.TimeUnit;

import net.pribeno.endeavour60.forms.PurchaseRequest;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.tasks.EndeavourRunnable;
import net.pribeno.endeavour60.tasks.annotation.Schedule;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;

/**
 * @category Task
 */
@Schedule(defaultTime = 10, defaultTimeUnit = TimeUnit.MINUTES, reference = ReferenceKeys.ProcessPurchaseRequestsTask, enabled = false)
public class ProcessPurchaseRequests extends EndeavourRunnable {

	public ProcessPurchaseRequests() {
		super();
	}

	@Override
	protected void run(final @NonNull Database database) {
		// The task adds only scheduling; what is read and written is decided entirely inside this
		// static call.
		PurchaseRequest.getOutlookEmail();
	}

}
