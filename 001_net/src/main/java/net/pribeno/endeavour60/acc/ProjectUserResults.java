package net.pribeno.endeavour60.acc;

import java.util.List;

import lombok.Data;

/**
 * A page of the members of a project.
 */
@Data
public class ProjectUserResults implements PaginatedResults<ProjectUser> {
  /**
   * Lombok generates the getters and setters for both fields.
   */
  private Pagination pagination;
  private List<ProjectUser> results;
}
