/*
 * Declares identifying getters shared by the card, fleet and travel-leg records, plus a settable
 * transaction key.
 */
package net.pribeno.endeavour60.forms.creditcard.vcf;

import java.util.Date;

public interface ExtendedData {
	public String getAccountNumber();
	public String getTransactionKey();
	public void setTransactionKey(String transactionKey);
	public Date getPostingDate();
	public String getTransactionRefNo();
	public String getSequenceNumber();
}
