package net.pribeno.endeavour60.acc;

import lombok.Data;

/**
 * A project of an account.
 */
@Data
public class Project {
  /**
   * Status is kept as the raw string, not an enum.
   */
  private String id;
  private String accountId;
  private String name;
  private String jobNumber;
  private String status;
}
