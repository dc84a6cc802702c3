/*
 * Holds the token endpoint's JSON reply; getBearerToken prefixes the access token with "Bearer "
 * for Authorization headers.
 */
package net.pribeno.endeavour60.microsoft.graph;

import lombok.Data;

@Data
public class AccessToken {

  private String token_type;
  private int expires_in;
  private int ext_expires_in;
  private String access_token;
  
  public String getBearerToken() {
    return new StringBuilder("Bearer ").append(this.getAccess_token()).toString();
  }
}
