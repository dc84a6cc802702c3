package net.pribeno.endeavour60.acc;

/**
 * Scopes asked for with an access token.
 */
public enum Scope {
  /**
   * getKey gives the string form, e.g. AccountWrite gives "account:write".
   */
  AccountRead("account:read"), AccountWrite("account:write");

  private final String key;

  Scope(final String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }
}
