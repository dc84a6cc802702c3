package net.pribeno.endeavour60.acc;

/**
 * The OAuth access token of the two-legged client credentials login: the same token response as
 * the Graph one.
 */
public class AccessToken extends net.pribeno.endeavour60.microsoft.graph.AccessToken {

  /**
   * The Authorization header value.
   */
  public String getToken() {
    // This only delegates to the inherited getBearerToken, which builds the value.
    return getBearerToken();
  }
}
