package net.pribeno.endeavour60.services.resources.slack;

import lombok.Data;

/**
 * JSON binding for one channel of a channel list reply.
 */
@Data
public class SlackChannel {

	/**
	 * Slack's channel calls take the id, not the name.
	 */
	private String id;
	private String name;

}
