/*
 * Shared text-and-value accessors, supplied by Lombok @Data on the implementing classes.
 */
package net.pribeno.endeavour60.maps.json;

import java.io.Serializable;

public interface DistanceMatrixResponseItem extends Serializable {
  String getText();
  void setText(String text);
  long getValue();
  void setValue(long value);
}
