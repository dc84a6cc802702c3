/*
 * Moves contract documents through posting states by setting UploadFlag to 0 (not ready), 1
 * (ready) or 2 (posted) and saving. Each RoutineContext method only unwraps the document and calls
 * its Document counterpart. After the save, the change is pushed to the contract's vendor pay
 * items through setVendorPayItems, which sets their SeqNo to 1 when the contract is marked posted
 * and to 0 otherwise. The ready and posted states must first pass validateSoV.
 */
package net.pribeno.endeavour60.lsroutines.contracts;

import jakarta.validation.ValidationException;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.util.EndeavourStrings;

import org.garvovo.domino.Document;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.View;

public enum PostingStatusRoutines {
	;

	public static void markNotReady(RoutineContext rc) {
		Document doc = rc.getDocument();
		markNotReadyDocument(doc);
	}

	public static void markNotReadyDocument(Document doc) {
		doc.replaceItemValue("UploadFlag", 0);
		doc.save(true, false);
		String docId = doc.getItemValueString("DocID");
		setVendorPayItems(docId, 0);
	}

	public static void markReadyToPost(RoutineContext rc) {
		Document doc = rc.getDocument();
		markReadyToPostDocument(doc);
	}

	public static void markReadyToPostDocument(Document doc) {
		// Validation throws before any item is written, so a failed check leaves UploadFlag and
		// the pay items as they were.
		validateSoV(doc);
		doc.replaceItemValue("UploadFlag", 1);
		doc.save(true, false);
		String docId = doc.getItemValueString("DocID");
		setVendorPayItems(docId, 0);
	}

	public static void markAsPosted(RoutineContext rc) {
		Document doc = rc.getDocument();
		markAsPostedDocument(doc);
	}

	public static void markAsPostedDocument(Document doc) {
		validateSoV(doc);
		doc.replaceItemValue("UploadFlag", 2);
		doc.save(true, false);
		String docId = doc.getItemValueString("DocID");
		setVendorPayItems(docId, 1);
	}

	public static void checkForPayApp(RoutineContext rc) {
		Document doc = rc.getDocument();
		checkForPayAppDocument(doc);
	}

	/**
	 * Sets only PayAppPosted, leaving UploadFlag and the pay items untouched.
	 */
	public static void checkForPayAppDocument(Document doc) {
		doc.replaceItemValue("PayAppPosted", 1);
		doc.save(true, false);
	}

	public static void validateSoV(Document doc) {
		String form = doc.getItemValueString("Form");
		if ("VendorContract".equalsIgnoreCase(form)) {
			String contractType = doc.getItemValueString("VendorContractType");
			if ("Subcontract".equalsIgnoreCase(contractType)) {
				String sovStatus = doc.getItemValueString("VendorSOVStatus");
				// Only VendorContract documents of type Subcontract are checked; their SOV status
				// must start with an uppercase A, and an empty status fails.
				if (EndeavourStrings.isEmpty(sovStatus) || sovStatus.charAt(0) != 'A') {
					throw new ValidationException("SOV Must be accepted!");
				}
			}
		}
	}

	public static void setVendorPayItems(String docId, int seqNo) {
		View view = DbKey.CONTRACT.getView("(DocumentsForVendorContractDocID)");

		// Every document under the DocID key is fetched, but only VendorPayItem forms are changed,
		// and each one is saved separately.
		@SuppressWarnings("resource")
		DocumentCollection dc = view.getAllDocumentsByKey(docId, true);

		for (Document item : dc) {
			String form = item.getItemValueString("Form");
			if ("VendorPayItem".equalsIgnoreCase(form)) {
				item.replaceItemValue("SeqNo", seqNo);
				item.save(true, false);
			}
		}
	}
}
