/*
 * Handles a Slack interaction posted as a form field and files it as a Purchase Request. It reads
 * the message text, author, timestamp, channel and reply URL from the JSON, then checks the
 * payload token against the configured purchasing token. The request is saved under the author's
 * name with the message's time. Each stage throws before the next one starts, so a rejected or
 * unsaved request never sends a confirmation back to Slack.
 */
package net.pribeno.endeavour60.services.resources.fielddb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.annotation.security.PermitAll;
import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.io.IOException;
import java.io.StringReader;
import java.time.LocalDateTime;
import java.util.Objects;
import java.util.logging.Level;

import net.pribeno.endeavour60.cache.SlackUserCache;
import net.pribeno.endeavour60.forms.PurchaseRequest;
import net.pribeno.endeavour60.references.RefKeys;
import net.pribeno.endeavour60.services.resources.StatusResponse;
import net.pribeno.endeavour60.services.resources.slack.SlackAPI;
import net.pribeno.endeavour60.services.resources.slack.SlackAPICall;
import net.pribeno.endeavour60.services.resources.slack.SlackPayload;
import net.pribeno.endeavour60.services.resources.slack.SlackUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;

@Path("/fieldAcct/purchaseRequest")
public class PurchaseRequestResource {
	/**
	 * Any caller may reach this endpoint, so the token comparison below is its only gate.
	 */
	@PermitAll
	@Path("/create")
	@POST
	@Tags({@Tag(name = "Database: Project Expenses"), @Tag(name = "Form: Purchase Request")})
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(
			summary = "Create a Purchase Request from Slack",
			description = "Create a Purchase Request from Slack"
	)
	public StatusResponse create(@FormParam("payload") @NotEmpty @Schema(description = "The Slack JSON payload") @Parameter(required=true, schema = @Schema(implementation = SlackPayload.class)) @NonNull String payloadJson) throws IOException {
		// Declared outside the try block so the parsed values remain in scope after the readers
		// are closed.
		String channelName, timestamp, userId, body, payloadToken, responseUrl;
		
		try (
			StringReader stringReader = new StringReader(payloadJson);
			JsonReader jsonReader = Json.createReader(stringReader);
		) {
			JsonObject payload = jsonReader.readObject();
			// A missing "message" or "channel" object comes back as null and fails on its
			// getString call, and a missing key or wrong type throws; the catch turns every such
			// failure into one IllegalArgumentException.
			JsonObject message = payload.getJsonObject("message");
			
			timestamp = message.getString("ts"); //$NON-NLS-1$
			userId = message.getString("user"); //$NON-NLS-1$
			body = message.getString("text"); //$NON-NLS-1$
			payloadToken = payload.getString("token"); //$NON-NLS-1$
			responseUrl = payload.getString("response_url"); //$NON-NLS-1$
			channelName = payload.getJsonObject("channel").getString("name"); //$NON-NLS-1$ //$NON-NLS-2$
			
		} catch(Exception e) {
			EndeavourUtil.logException(e);
			EndeavourUtil.logMessage(Level.WARNING, String.format("Invalid payload from Slack! %s", payloadJson), new Throwable()); //$NON-NLS-1$
			throw new IllegalArgumentException("Invalid payload");
		}
		
		// An unset reference falls back to an empty token, which the next check refuses outright,
		// so no payload is accepted until a token is configured.
		String slackAuthToken = Objects.requireNonNull(RefKeys.Slack_VerificationToken_Purchasing.text().orElse("")); //$NON-NLS-1$
		if(slackAuthToken.isEmpty() || !slackAuthToken.equals(payloadToken)) {
			EndeavourUtil.logMessage(Level.WARNING, "Wrong Slack Auth Token!"); //$NON-NLS-1$
			throw new IllegalArgumentException("Wrong Slack Auth Token!");
		}
		
		// The date handed to saveAsSigner comes from when the Slack message was posted, not from
		// when this call runs.
		LocalDateTime requestDate = SlackUtil.parseTimestamp(timestamp);
		String name = SlackUserCache.get().getUserName(userId);
		
		PurchaseRequest request = new PurchaseRequest();
		request.setSource(PurchaseRequest.PurchaseRequestSource.Slack);
		request.setSendTo("Purchasing"); //$NON-NLS-1$
		request.setFrom(name);
		request.setFromName(name);
		request.setSubject(channelName);
		request.setBody(body);
		// A failed save throws here, so the reply below is skipped.
		if(!request.saveAsSigner(name, requestDate)) {
			throw new IllegalStateException("Could not create request!");
		}
		
		// Send a response as a threaded reply
		if(EndeavourStrings.isNotEmpty(responseUrl)) {
			String botToken = RefKeys.Slack_PurchasingBotAuthToken.text().orElse("");
			String message = "Your Purchase Request was created!";
			SlackAPICall.create(SlackAPI.responseUrl, botToken)
				.url(responseUrl)
				.useJson(true)
				.addParameter("text", "Your Purchase Request was created!")
				.addParameter("thread_ts", timestamp)
				.addParameter("response_type", "in_channel")
				.invoke();
		}
		
		return StatusResponse.success();
	}
}
