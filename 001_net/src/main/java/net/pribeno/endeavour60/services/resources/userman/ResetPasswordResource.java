package net.pribeno.endeavour60.services.resources.userman;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.security.DenyAll;
import jakarta.annotation.security.PermitAll;
import jakarta.inject.Inject;
import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.StreamingOutput;
import jakarta.ws.rs.core.UriInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Map;

import net.pribeno.endeavour60.el.EndeavourELBean;
import net.pribeno.endeavour60.userman.ResetPasswordBean;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Browser-facing password reset in four steps: landing form, request, confirmation form and reset.
 * The class-level PermitAll opens every method except getTickets.
 */
@Path("/user/resetpassword")
@PermitAll
public class ResetPasswordResource {

	public static final String PATH = "/user/resetpassword";
	public static final String PATH_REQUEST = "request";
	public static final String PATH_CONFIRM = "confirm";
	public static final String PATH_DORESET = "reset";

	@Inject
	private ResetPasswordBean tickets;

	@Inject
	private EndeavourELBean elBean;

	@Context
	private UriInfo uriInfo;

	/**
	 * Returns a basic HTML form that allows users to initiate a password reset.
	 *
	 * @return an {@code HTML page}, containing a form that can be submitted to
	 *         {@link #requestReset(String)}
	 * @throws IOException
	 *             if the page template cannot be read
	 */
	@GET
	@Produces(MediaType.TEXT_HTML)
	@Tag(name = "User Management")
	@Operation(summary = "Browser-friendly resource to reset a user's password")
	public StreamingOutput get() throws IOException {
		final String html = NullUtil
				.toString(EndeavourStrings.readString(getClass().getResourceAsStream("landing.html")));
		// Built from this request's absolute path, so the form posts to this resource plus
		// "request".
		final String action = EndeavourPaths.concat(uriInfo.getAbsolutePath().toString(), PATH_REQUEST);
		final Map<String, Object> params = EndeavourUtil.toMap("action", action);

		// The template is rendered when the response is written. Closing the PrintWriter also
		// closes the response stream.
		return (final OutputStream os) -> {
			try (PrintWriter w = new PrintWriter(os)) {
				elBean.processTemplate(html, params, w);
			}
		};
	}

	/**
	 * Initiates a password reset request.
	 *
	 * @param emailAddress
	 *            the user's email address
	 * @return an {@code HTML page} telling the user that an email containing a
	 *         link to the confirmation step has been sent
	 * @throws IOException
	 *             if the page template cannot be read
	 */
	@POST
	@Path(PATH_REQUEST)
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Tag(name = "User Management")
	@Operation(summary = "Browser-friendly resource to request a password reset for an email address")
	public StreamingOutput requestReset(@FormParam("emailAddress") @NotEmpty @NonNull
	final String emailAddress) throws IOException {

		// Issue a ticket, then send an email to this address
		// containing a link to the confirmation step on this resource
		final String ticketId = tickets.issueTicket(emailAddress);
		// Built from the base URI rather than the current path, which ends in "request". This
		// keeps the emailed link pointing at the "confirm" step.
		final String resourceUrl = EndeavourPaths.concat(uriInfo.getBaseUri().toString(), PATH,
				PATH_CONFIRM);
		tickets.sendResetEmail(emailAddress, ticketId, resourceUrl);

		// And render a basic page containing this
		final String html = NullUtil.toString(EndeavourStrings.readString(getClass().getResourceAsStream("request.html")));

		return (final OutputStream os) -> {
			try (PrintWriter w = new PrintWriter(os)) {
				elBean.processTemplate(html, Collections.emptyMap(), w);
			}
		};

	}

	/**
	 * Returns a basic HTML form that allows users to indicate a new password in response to an email
	 * ticket.
	 *
	 * @param ticketId
	 *            the ticket to resolve
	 * @return an {@code HTML page}, containing a form that can be submitted to
	 *         {@link #doPasswordReset(String, String, String)}
	 * @throws IOException
	 *             if the page template cannot be read
	 */
	@GET
	@Path(PATH_CONFIRM)
	@Produces(MediaType.TEXT_HTML)
	@Tag(name = "User Management")
	@Operation(summary = "Browser-friendly resource to specify the new password for a valid ticket")
	public StreamingOutput getConfirmationStep(@QueryParam("ticketId") @NotEmpty @NonNull
	final String ticketId) throws IOException {

		// The ticket is checked before any form is rendered. Invalid or unknown ids never reach
		// the template.
		if (!tickets.isValidTicket(ticketId)) {
			throw new IllegalArgumentException("Ticket is not valid: " + ticketId);
		}

		final String url = EndeavourPaths.concat(uriInfo.getBaseUri().toString(), PATH, PATH_DORESET);
		final String html = EndeavourStrings.readString(getClass().getResourceAsStream("reset.html"));

		// The ticket id goes into the template so the form posts it back to doPasswordReset.
		final Map<String, Object> params = EndeavourUtil.toMap("action", url, "ticketId",
				ticketId);
		return (final OutputStream os) -> {
			try (PrintWriter w = new PrintWriter(os)) {
				elBean.processTemplate(NullUtil.toString(html), params, w);
			}
		};
	}

	/**
	 * Performs the password reset when a ticket has been provided.
	 *
	 * @param newPassword
	 *            the new password
	 * @param confirmPassword
	 *            the confirmation, which must match
	 * @param ticketId
	 *            the existing ticket
	 * @return the confirmation page on success
	 * @throws IOException
	 *             if the page template cannot be read
	 */
	@POST
	@Path(PATH_DORESET)
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.TEXT_HTML)
	@Tag(name = "User Management")
	@Operation(summary = "Browser-friendly resource to perform a password change and confirm success")
	public StreamingOutput doPasswordReset(@FormParam("newPassword")
	@NotEmpty
	@NonNull
	final String newPassword, @FormParam("confirmPassword") @NotEmpty @NonNull
	final String confirmPassword, @FormParam("ticketId") @NotEmpty @NonNull
	final String ticketId) throws IOException {

		// Checked again here because the ticket arrives as a plain form field. Passing the
		// confirmation page earlier does not carry over to this request.
		if (!tickets.isValidTicket(ticketId)) {
			throw new IllegalArgumentException("Ticket is not valid: " + ticketId);
		}
		// Both passwords must match before the ticket is resolved. On a mismatch the ticket stays
		// open.
		if (!EndeavourStrings.equals(newPassword, confirmPassword)) {
			throw new IllegalArgumentException("Confirmation does not match new password");
		}

		// The password is changed here. The success page is rendered only after this returns.
		tickets.resolveTicket(ticketId, newPassword);
		final String html = NullUtil
				.toString(EndeavourStrings.readString(getClass().getResourceAsStream("finalconfirm.html")));
		return (final OutputStream os) -> {
			try (PrintWriter w = new PrintWriter(os)) {
				elBean.processTemplate(html, Collections.emptyMap(), w);
			}
		};
	}

	/*
	 * Diagnostic/debug get of ticket entries. Hidden from documentation on
	 * swagger/openapi
	 */
	@Hidden
	@DenyAll
	@GET
	@Path("tickets")
	@Produces(MediaType.APPLICATION_JSON)
	public Map<@NonNull String, @NonNull String> getTickets() {
		// The method-level DenyAll overrides the class-level PermitAll.
		return tickets.getOpenTickets();
	}

}
