/*
 * Holds a duration element's display text and numeric value, in the same shape as the distance.
 */
package net.pribeno.endeavour60.maps.json;

import lombok.Data;

@Data
public class DistanceMatrixResponseDuration implements DistanceMatrixResponseItem {
  private static final long serialVersionUID = 1L;
  
  private String text;
  private long value;
}
