package net.pribeno.endeavour60.services.notification;

import java.io.Serializable;
import java.util.Map;

/**
 * Push message: the notification shown, the data a client needs to open the item, and the topic
 * it is sent to.
 */
public class PushMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The shown title and body; data travels alongside it.
	 */
	private PushNotification notification;
	/**
	 * Values are strings only, so numbers and ids must be sent as text.
	 */
	private Map<String, String> data;
	private String topic;

	public PushNotification getNotification() {
		return notification;
	}

	public void setNotification( PushNotification notification ) {
		this.notification = notification;
	}

	public Map<String, String> getData() {
		return data;
	}

	public void setData( Map<String, String> data ) {
		this.data = data;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic( String topic ) {
		this.topic = topic;
	}
}
