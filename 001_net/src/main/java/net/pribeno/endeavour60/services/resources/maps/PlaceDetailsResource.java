package net.pribeno.endeavour60.services.resources.maps;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.json.Json;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.pribeno.endeavour60.beans.GoogleAPIBean;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

/**
 * Resource providing proxied access to the Google Place Details API.
 * Successful responses are cached per place ID.
 *
 */
@Path("/maps/placeDetails")
public class PlaceDetailsResource {
	
	private static final Map<String, String> CACHE = new ConcurrentHashMap<>();
	
	public PlaceDetailsResource() {
	}
	
	@GET
	@Tag(name="Google Maps")
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(description="Provides proxied access to the Google Place Details API")
	public String get(
			@QueryParam("placeId") @Parameter(description="The Google Place ID value to look up") final String placeId
	) {
		String details = CACHE.computeIfAbsent(placeId, key -> {
			try {
				GoogleAPIBean google = GoogleAPIBean.get();
				StringBuilder url = NullUtil.stringBuilder(google.getPlaceDetailsServiceUrl())
						.append("/json")
						.append("?key=").append(EndeavourStrings.urlEncode(google.getApiKey()))
						.append("&place_id=").append(EndeavourStrings.urlEncode(key));
				try(InputStream is = EndeavourUtil.download(URI.create(url.toString()))) {
					return EndeavourStrings.readString(is);
				}
			} catch(IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		// Google answers a failed lookup (quota exceeded, invalid request) with a status other than
		// OK; that answer is passed on but not kept, so the next request for the ID asks again.
		if(!"OK".equals(Json.createReader(new StringReader(details)).readObject().getString("status", ""))) {
			CACHE.remove(placeId, details);
		}
		return details;
	}

}
