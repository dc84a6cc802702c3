/*
 * Builds origin and destination address strings and asks a maps web service for the distance
 * between them, in whole miles. Each setter turns address parts into one endpoint string through
 * buildEndPoint. getMiles then URL-encodes both endpoints and puts them into a request URL with
 * the service base URL and API key from GoogleAPIBean. It downloads the JSON reply, parses it into
 * DistanceMatrixResponse and reads its mile count.
 */
package net.pribeno.endeavour60.maps;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URI;

import net.pribeno.endeavour60.beans.GoogleAPIBean;
import net.pribeno.endeavour60.maps.json.DistanceMatrixResponse;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;

import org.eclipse.jdt.annotation.NonNull;

public class DistanceMatrix implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Appended as the country by the four-argument setters.
   */
  private final static String DEFAULT_COUNTRY = "USA";
  
  private final String format;
  private final String units;
  private String origin, destination;
  
  /**
   * Fixes the path segment to "json" and the units query value to "imperial", so every request
   * asks for JSON with imperial units.
   */
  public DistanceMatrix() {
    format="json";
    units="imperial";
  }
  
  public void setOrigin(String address, String city, String state, String zip) {
    setOrigin(address,city,state,zip,DEFAULT_COUNTRY);
  }
  
  /**
   * An empty zip gives an empty endpoint, which getMiles treats as unset. A full address needs
   * address, city and state all present; if any is empty, only the zip and country are used. For
   * example, ("1 Main St","Springfield","IL","62701","USA") gives "1 Main St, Springfield, IL
   * 62701, USA", and with an empty city it gives "62701, USA".
   */
  private String buildEndPoint(String address, String city, String state, String zip, @NonNull String country) {
    StringBuilder endPoint = new StringBuilder();
    if (EndeavourStrings.isEmpty(zip)) return endPoint.toString();
    
    if (EndeavourStrings.isEmpty(address) || EndeavourStrings.isEmpty(city) || EndeavourStrings.isEmpty(state)) {
      endPoint.append(zip);
    } else {
      endPoint.append(address).append(", ");
      endPoint.append(city).append(", ").append(state).append(' ').append(zip);
    }
    endPoint.append(", ").append(country);
    return endPoint.toString();    
  }
  
  public void setOrigin(String address, String city, String state, String zip, @NonNull String country) {
    this.origin = buildEndPoint(address,city,state,zip,country);
  }
  
  public void setDestination(String address, String city, String state, String zip) {
    setDestination(address,city,state,zip,DEFAULT_COUNTRY);
  }

  public void setDestination(String address, String city, String state, String zip, @NonNull String country) {
    this.destination = buildEndPoint(address,city,state,zip,country);
  }

  /**
   * Returns 0 without any request when either endpoint is empty. Otherwise any download or parse
   * IOException reaches the caller.
   */
  public int getMiles() throws IOException {
    if (EndeavourStrings.isEmpty(origin) || EndeavourStrings.isEmpty(destination)) return 0;
    // The locals shadow the fields and hold encoded copies, so commas and spaces in the addresses
    // stay inside their query values.
    String origin = EndeavourStrings.urlEncode(this.origin);
    String destination = EndeavourStrings.urlEncode(this.destination);
    final var google = GoogleAPIBean.get();
    String urlText = NullUtil.stringBuilder(google.getMapsServiceUrl())
        .append('/')
        .append(format)
        .append("?units=")
        .append(units)
        .append("&origins=")
        .append(origin)
        .append("&destinations=")
        .append(destination)
        .append("&key=")
        .append(google.getApiKey())
        .toString();
    URI url = URI.create(urlText);
    // try-with-resources closes the downloaded stream even when parsing throws.
    try (InputStream is = EndeavourUtil.download(url)) {
      DistanceMatrixResponse distanceMatrix = EndeavourJson.fromJson(is, DistanceMatrixResponse.class);
      if (distanceMatrix == null) return 0;
      return distanceMatrix.getMiles();
    }
  }
}
