package net.pribeno.endeavour60.acc;

import java.util.List;

import lombok.Data;

/**
 * A user to add to a project, as sent to the users:import request.
 */
@Data
public class ProjectUserNew {
  /**
   * Products take one ProjectUserProduct per product, built with ProjectUserProduct.create.
   */
  private String firstName;
  private String lastName;
  private String email;
  private String companyId;
  private List<String> roleIds;
  private List<ProjectUserProduct> products;
}
