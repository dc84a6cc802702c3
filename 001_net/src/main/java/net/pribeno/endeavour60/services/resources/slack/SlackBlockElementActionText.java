package net.pribeno.endeavour60.services.resources.slack;

import lombok.Data;

/**
 * The label text object of an action element.
 */
@Data
public class SlackBlockElementActionText {

	/**
	 * "plain_text" for button labels, as Slack's block format needs.
	 */
	private String type;
	private String text;

}
