/*
 * Serializable holder for a push notification that carries one PushMessage, set and read through
 * its accessors.
 */
package net.pribeno.endeavour60.services.notification;

import java.io.Serializable;

/**
 * Push notification
 * 
 */

public class Push implements Serializable {
	private static final long serialVersionUID = 1L;

	private PushMessage message;

	public PushMessage getMessage() {
		return message;
	}

	public void setMessage( PushMessage message ) {
		this.message = message;
	}
}
