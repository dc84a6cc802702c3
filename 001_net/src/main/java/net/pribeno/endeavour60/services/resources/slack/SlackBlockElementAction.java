package net.pribeno.endeavour60.services.resources.slack;

import lombok.Data;

/**
 * An interactive element of an "actions" block, such as a button; value and action_id come back
 * in the interaction payload when it is clicked.
 */
@Data
public class SlackBlockElementAction implements ISlackBlockElement {

	private String type;
	private SlackBlockElementActionText text;
	private String value;
	private String style;
	/**
	 * Field names follow Slack's JSON keys, so action_id keeps its underscore.
	 */
	private String action_id;

}
