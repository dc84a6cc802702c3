/*
 * Serves a bundled OpenAPI document as JSON or YAML, picked by the path suffix, and supports
 * conditional requests with an ETag. The tag is an MD5 of the class load time plus the type, so it
 * stays stable while the class is loaded and changes after a reload. A matching tag gets the
 * container's not-modified response without reading anything. Otherwise the resource file is
 * streamed line by line, and its first server URL line is rewritten to the request's base path.
 */
package net.pribeno.endeavour60.services.resources;

import jakarta.annotation.security.PermitAll;
import jakarta.servlet.ServletConfig;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Application;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.EntityTag;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Request;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;
import jakarta.ws.rs.core.UriInfo;
import jakarta.ws.rs.ext.RuntimeDelegate;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

@Path("/openapi.{type:json|yaml}")
@PermitAll
public class OpenApiResource {

	private static final long LOADED = System.currentTimeMillis();

	@Context
	ServletConfig config;

	@Context
	Application app;

	@GET
	@Produces({ MediaType.APPLICATION_JSON, "application/yaml" })
	public Response getOpenApi(@Context Request request, @PathParam("type") final String type, @Context UriInfo uriInfo) throws Exception {

		final EntityTag etag = RuntimeDelegate.getInstance().createHeaderDelegate(EntityTag.class)
				.fromString(EndeavourStrings.md5(LOADED + type));
		// evaluatePreconditions returns null when the client's tag does not match, which means a
		// full body must be built.
		Response.ResponseBuilder response = request.evaluatePreconditions(etag);
		if (response == null) {
			MediaType mediaType;
			final String sourceLine;
			if ("json".equalsIgnoreCase(type)) {
				mediaType = MediaType.APPLICATION_JSON_TYPE;
				// The text must equal a whole line of the resource, leading spaces included; if no
				// line matches, the file passes through unchanged.
				sourceLine = """
						    "url" : "/endeavourservices60"\
						""";
			} else {
				mediaType = MediaType.valueOf("application/yaml");
				sourceLine = """
						- url: /endeavourservices60\
						""";
			}

			final StreamingOutput streamingOutput = os -> {
				boolean readSource = false;
				try (InputStream is = getClass().getResourceAsStream("/resources/openapi." + type);
						Reader r = new InputStreamReader(is, StandardCharsets.UTF_8); BufferedReader br = new BufferedReader(r);
						PrintWriter out = new PrintWriter(os);) {
					String line;
					while ((line = br.readLine()) != null) {
						// readSource limits the rewrite to the first matching line, so any later
						// identical lines are copied as they are.
						if (!readSource && sourceLine.equals(line)) {
							out.println(line.replace("/endeavourservices60", NullUtil.toString(uriInfo.getBaseUri().getPath())));
							readSource = true;
						} else {
							out.println(line);
						}
					}
				} catch (Throwable t) {
					// Errors, including a missing resource file, are only logged, so the client
					// receives whatever was written before the failure.
					EndeavourUtil.logException(t);
				}
			};

			response = Response.ok().entity(streamingOutput).type(mediaType).tag(etag);
		}

		return response.build();
	}
}
