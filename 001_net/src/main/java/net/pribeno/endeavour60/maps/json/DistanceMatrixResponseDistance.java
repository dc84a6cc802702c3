/*
 * Holds a distance element's display text and its value, which is read as meters.
 */
package net.pribeno.endeavour60.maps.json;

import lombok.Data;

@Data
public class DistanceMatrixResponseDistance implements DistanceMatrixResponseItem {
  private static final long serialVersionUID = 1L;

  private String text;
  private long value;
}
