package net.pribeno.endeavour60.services.resources.slack;

import java.util.List;

import lombok.Data;

/**
 * JSON binding for the interaction payload Slack posts for a message action or a block action.
 */
@Data
public class SlackPayload {

	private String type;
	/**
	 * The verification token Slack sends with each payload.
	 */
	private String token;
	/**
	 * URL that follow-up messages for this interaction are posted to.
	 */
	private String response_url;
	private Named user;
	private Named channel;
	private Message message;
	private List<Action> actions;

	@Data
	public static class Named {
		private String id;
		private String name;
	}

	@Data
	public static class Message {
		/**
		 * The message timestamp, which also identifies the message within its channel.
		 */
		private String ts;
		private String user;
		private String text;
		private List<SlackBlock> blocks;
	}

	@Data
	public static class Action {
		private String action_id;
		private String block_id;
		private String value;
	}

}
