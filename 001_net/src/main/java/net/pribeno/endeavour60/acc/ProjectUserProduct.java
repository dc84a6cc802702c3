package net.pribeno.endeavour60.acc;

import lombok.Data;

/**
 * Access of a project user to one product, e.g. "docs" as "member".
 */
@Data
public class ProjectUserProduct {
  private String key;
  private String access;

  /**
   * Factory for one entry, e.g. create("docs", "member"). Both arguments are stored unchecked,
   * nulls included.
   */
  public static ProjectUserProduct create(final String key, final String access) {
    final ProjectUserProduct product = new ProjectUserProduct();
    product.setKey(key);
    product.setAccess(access);
    return product;
  }
}
