package net.pribeno.endeavour60.maps.json;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * One row of a distance matrix: one element per destination for an origin.
 */
@Data
public class DistanceMatrixResponseRow implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * One element per destination, in the order the destinations were requested.
   */
  private List<Element> elements;

  @Data
  public static class Element implements Serializable {
    private static final long serialVersionUID = 1L;

    private DistanceMatrixResponseDistance distance;
    private DistanceMatrixResponseDuration duration;
    /**
     * Status of this one origin and destination pair.
     */
    private String status;
  }
}
