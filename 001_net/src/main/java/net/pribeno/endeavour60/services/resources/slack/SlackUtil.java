/*
 * Static helpers for Slack: turning message timestamps into local date-times, fetching a user's
 * profile through SlackAPICall with a custom JSON parser, and posting an exception's message as a
 * reply in a thread.
 */
package net.pribeno.endeavour60.services.resources.slack;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Objects;

import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;

public enum SlackUtil {
	;

	/**
	 * Keeps only the whole seconds before the '.', e.g. "1700000000.123456" becomes epoch second
	 * 1700000000, shown in NullUtil's default zone; a timestamp without '.' makes substring throw.
	 */
	public static LocalDateTime parseTimestamp(String ts) {
		int dIndex = ts.indexOf('.');
		String tsSecondsText = ts.substring(0, dIndex);

		long tsSeconds = Long.parseLong(tsSecondsText, 10);

		return LocalDateTime.ofInstant(Instant.ofEpochSecond(tsSeconds), NullUtil.DEFAULT_ZONEID);
	}

	/**
	 * Maps the reply body straight onto SlackUserInfo instead of using the JSON-object invoke, so
	 * a reply whose "ok" is false is not logged here.
	 */
	public static SlackUserInfo getUserInfo(String authToken, String userId) throws IOException {
		return SlackAPICall.create(SlackAPI.userInfo)
				.addParameter("user", userId)
				.invoke(is -> Objects.requireNonNull(EndeavourJson.fromJson(is, SlackUserInfo.class)), SlackUserInfo.class);
	}

	/**
	 * The reply lands in the thread whose timestamp is messageId.
	 */
	public static void reportError(String channelId, String messageId, Throwable t) throws UnsupportedEncodingException, IOException {
		SlackAPICall.create(SlackAPI.postMessage)
				.addParameter("channel", channelId)
				.addParameter("thread_ts", messageId)
				.addParameter("text", t.getMessage())
				.invoke();
	}
}
