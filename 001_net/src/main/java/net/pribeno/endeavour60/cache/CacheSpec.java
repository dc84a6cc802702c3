/*
 * Parses a comma-separated spec of key=value pairs into an optional maximum size and an optional
 * expiry duration for a cache. Both values are fixed at construction and stay empty when the spec
 * does not set them.
 */
package net.pribeno.endeavour60.cache;

import java.time.Duration;
import java.util.Locale;
import java.util.Optional;

import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

public class CacheSpec {

  public static final String KEY_MAXSIZE = "maximumSize";
  public static final String KEY_EXPIRES = "expireAfterWrite";

  private final Optional<Integer> maximumSize;
  private final Optional<Duration> expireAfterWrite;

  public CacheSpec(String spec) {
    Integer maximumSize = null;
    Duration expireAfterWrite = null;
    String[] parts = EndeavourStrings.split(spec, ',');
    for (String part : parts) {
      // Limit 2 keeps any further '=' inside the value; a part without '=' is skipped.
      String[] keypair = part.split("=", 2);
      if (keypair.length > 1) {
        String key = NullUtil.toString(keypair[0]);
        String value = NullUtil.toString(keypair[1]);
        if (!value.isEmpty()) {
          switch (key) {
            case KEY_MAXSIZE:
              maximumSize = Integer.parseInt(value);
              break;
            case KEY_EXPIRES:
              // The value is read as an ISO-8601 time amount, so "1h" becomes "PT1H", one hour,
              // and "5m" becomes "PT5M", five minutes; a malformed value throws.
              expireAfterWrite = Duration.parse("PT" + value.toUpperCase(Locale.US));
              break;
            // Unknown keys are ignored, and a repeated key keeps its last value.
            default:
              break;
          }
        }
      }
    }
    this.maximumSize = Optional.ofNullable(maximumSize);
    this.expireAfterWrite = Optional.ofNullable(expireAfterWrite);
  }

  public Optional<Integer> getMaximumSize() {
    return maximumSize;
  }

  public Optional<Duration> getExpireAfterWrite() {
    return expireAfterWrite;
  }
}
