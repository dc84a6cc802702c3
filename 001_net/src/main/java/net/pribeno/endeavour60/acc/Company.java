package net.pribeno.endeavour60.acc;

import lombok.Data;

/**
 * A company of an account.
 */
@Data
public class Company {
  private String id;
  private String accountId;
  private String name;
  private String trade;
  private String erpId;
  private String taxId;
}
