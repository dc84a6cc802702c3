/*
 * Holds a channel-list reply: its ok flag and the returned channels.
 */
package net.pribeno.endeavour60.services.resources.slack;

import java.util.List;

import lombok.Data;

@Data
public class SlackChannelList {

	private boolean ok;
	private List<SlackChannel> channels;

}
