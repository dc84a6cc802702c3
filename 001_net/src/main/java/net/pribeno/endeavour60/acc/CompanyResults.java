package net.pribeno.endeavour60.acc;

import java.util.List;

import lombok.Data;

/**
 * A page of the companies of an account.
 */
@Data
public class CompanyResults implements PaginatedResults<Company> {
  /**
   * Lombok generates the getters and setters for both fields.
   */
  private Pagination pagination;
  private List<Company> results;
}
