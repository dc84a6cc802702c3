package net.pribeno.endeavour60.forms.receiptdb;

import net.pribeno.endeavour60.views.receiptdb.Receipts;

/**
 * A document whose amount can be matched against Receipt DB entries.
 */
public interface RecommendedReceipt {
	/**
	 * Get the relevant amount of the document, for recommending a match to a Receipt DB entry
	 * @return the relevant amount
	 */
	public double getAmount();
	
	/**
	 * Determine if the given Receipt DB record is the match for this document
	 * @param doc the document to match
	 * @param receipt the Receipt DB record
	 * @return true if the amounts are equal
	 */
	public static boolean isReceiptRecommended(RecommendedReceipt doc, Receipts.ReceiptEntry receipt) {
		// Amounts are compared with exact double equality, so values that differ only by rounding,
		// such as 0.1+0.2 against 0.3, are not recommended as a match.
		return doc.getAmount() == receipt.getAmount().doubleValue();
	}
}
