/*
 * Scheduled task that finds receipt documents in the pending-OCR view of the receipt database,
 * refreshes their OCR field values and saves them. Each document is handled separately, so a
 * failure is recorded against that document and the loop moves on.
 */
package net.pribeno.endeavour60.tasks.receiptdb;

import java.util.concurrent.TimeUnit;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.Receipt;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.tasks.EndeavourRunnable;
import net.pribeno.endeavour60.tasks.annotation.Schedule;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.View;

/**
 * Locate Receipt Documents pending OCR interpretation and refresh their OCR
 * field values.
 */
@Schedule(reference = ReferenceKeys.OCRSchedule, defaultTime = 10, defaultTimeUnit = TimeUnit.MINUTES)
public class ProcessReceiptsNeedingOCR extends EndeavourRunnable {

	/**
	 * Public so other code can refer to the same view name.
	 */
	public static final String VIEW_PENDING = "ReceiptsPendingOCR";

	@Override
	protected void run(Database database) {
		View receipts = DbKey.RECEIPT.getView(VIEW_PENDING);
		for (Document doc : receipts.getAllDocuments()) {
			try {
				// Wrapping the raw document lets the Receipt form logic compute and store the OCR
				// values.
				Receipt receipt = new Receipt(doc);
				receipt.refreshReceiptOcr();
				receipt.saveDocument();
			} catch (Throwable e) {
				// Any error, including Errors, is attached to the failing document instead of
				// ending the run.
				recordError(doc, e);
			}
		}
	}

}
