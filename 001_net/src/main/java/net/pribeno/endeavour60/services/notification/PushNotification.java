/*
 * Carries the title and body text a push notification shows; a PushMessage holds one as its
 * notification, beside its data and topic.
 */
package net.pribeno.endeavour60.services.notification;

import java.io.Serializable;

/**
 * Title and body shown by a push notification.
 */
public class PushNotification implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String body;

	public String getTitle() {
		return title;
	}

	public void setTitle( String title ) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody( String body ) {
		this.body = body;
	}
}
