package net.pribeno.endeavour60.host.receiptdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.tasks.receiptdb.ProcessReceiptsNeedingOCR;

import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.junit.jupiter.api.Test;

/**
 * The receipts that came in by mail (the mail task files them with their attachment, no text read yet) get their text read by
 * the OCR task, run through the program's executor as its schedule runs it.
 */
class ProcessReceiptsNeedingOCRTest extends ReceiptFixture {
	@Test
	void readsTheTextOfAMailedReceipt() throws Exception {
		person("OC-1");
		// The receipt has no amount yet (0) and only the attachment's file name, which is the
		// state the class comment gives for a mailed receipt.
		Document mailed = document(database("ReceiptDB"), "Receipt", "EmployeeID", "OC-1", "Amount", 0.0, "Notes", "Fwd: cab",
			"ReceiptDate", server().createDateTime("2024-03-05"), "ReceiptFileName", "cab.txt");
		// A plain text file, so the text read back must equal the file's content exactly.
		Path file = Files.writeString(Files.createTempDirectory("ocr").resolve("cab.txt"), "Yellow Cab total 18.20");
		mailed.createRichTextItem("Attachments").embedObject(EmbeddedObject.EMBED_ATTACHMENT, "", file.toString(), "cab.txt");
		mailed.save();

		// get() waits for the task to finish before reading back, and rethrows any failure it had.
		RuntimeEnvironment.current().getScheduledExecutorService().submit(new ProcessReceiptsNeedingOCR()).get();
		assertEquals("Yellow Cab total 18.20", json(get(RECEIPTS + "receipt?unid=" + mailed.getUniversalID())).getString("attachmentText"));
	}
}
