package net.pribeno.endeavour60.services.resources.slack;

import lombok.Data;

/**
 * A text element of a block, of type "mrkdwn" or "plain_text".
 */
@Data
public class SlackBlockElementMarkdown implements ISlackBlockElement {

	/**
	 * "mrkdwn" renders Slack markup; "plain_text" shows the text as is.
	 */
	private String type;
	private String text;

}
