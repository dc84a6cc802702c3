// Stand-in for the P6 integration API's note of an activity; the raw text is the note without its HTML tags; fields as in BusinessObject.
package com.primavera.integration.client.bo.object;

import com.primavera.integration.client.Session;

import java.util.Date;

public class ActivityNote extends BusinessObject {
	public ActivityNote(Session session) {
		super(session);
	}

	public Date getLastUpdateDate() {
		return date("LastUpdateDate");
	}

	public String getRawTextNote() {
		String note = str("Note");
		return note == null ? null : note.replaceAll("<[^>]*>", "");
	}
}
