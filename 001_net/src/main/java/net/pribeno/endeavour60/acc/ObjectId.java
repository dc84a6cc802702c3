package net.pribeno.endeavour60.acc;

import lombok.Data;

/**
 * The id of an object the service created.
 */
@Data
public class ObjectId {
  private String id;
}
