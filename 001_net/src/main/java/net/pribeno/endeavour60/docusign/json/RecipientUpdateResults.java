/*
 * Wraps the list of per-recipient update results and reduces it to a single success flag.
 */
package net.pribeno.endeavour60.docusign.json;

import java.io.Serializable;
import java.util.List;

public class RecipientUpdateResults implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<RecipientUpdateResult> recipientUpdateResults;

	public List<RecipientUpdateResult> getRecipientUpdateResults() {
		return recipientUpdateResults;
	}

	public void setRecipientUpdateResults(List<RecipientUpdateResult> recipientUpdateResults) {
		this.recipientUpdateResults = recipientUpdateResults;
	}

	public boolean isSuccess() {
		// Starts true, so an empty list counts as success. The loop stops at the first result
		// whose error details report failure.
		boolean success = true;
		for (RecipientUpdateResult result : recipientUpdateResults) {
			if (!result.getErrorDetails().isSuccess()) {
				success = false;
				break;
			}
		}
		return success;
	}

}
