package net.pribeno.endeavour60.maps.json;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
public class DistanceMatrixResponse implements Serializable {
  private static final long serialVersionUID = 1L;

  private final static BigDecimal MILES_PER_METER = BigDecimal.valueOf(0.000621371);
  
  private String destination_address;
  private String origin_address;
  private List<DistanceMatrixResponseRow> rows;
  private String status;
  
  /**
   * Reads only the first element of the first row, the single origin/destination pair. Null or
   * empty rows or elements throw. An element without a distance (an endpoint the service could
   * not resolve) gives 0, as an unset endpoint does. Example: 16093 m × 0.000621371 ≈ 9.9997,
   * which rounds half up to 10.
   */
  public int getMiles() {
    DistanceMatrixResponseDistance distance = rows.get(0).getElements().get(0).getDistance();
    if (distance == null) return 0;
    long meters = distance.getValue();
    BigDecimal miles = BigDecimal.valueOf(meters).multiply(MILES_PER_METER);
    return miles.setScale(0,BigDecimal.ROUND_HALF_UP).intValue();
  }
}
