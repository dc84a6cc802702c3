package net.pribeno.endeavour60.services.resources.slack;

import lombok.Data;

/**
 * JSON binding for a user info or lookup-by-email reply.
 */
@Data
public class SlackUserInfo {

	/**
	 * When ok is false, error holds Slack's reason and user is absent.
	 */
	private boolean ok;
	private String error;
	private User user;

	@Data
	public static class User {
		private String id;
		private String name;
		private String real_name;
	}

}
