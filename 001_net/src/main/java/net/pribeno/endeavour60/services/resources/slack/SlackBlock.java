package net.pribeno.endeavour60.services.resources.slack;

import java.util.List;

import lombok.Data;

/**
 * JSON binding for a Slack layout block, e.g. a "context" or "actions" block.
 */
@Data
public class SlackBlock {

	private String type;
	/**
	 * Snake case so the name matches Slack's JSON key.
	 */
	private String block_id;
	private List<ISlackBlockElement> elements;

}
