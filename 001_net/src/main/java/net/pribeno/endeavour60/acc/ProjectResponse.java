package net.pribeno.endeavour60.acc;

import java.util.List;

import lombok.Data;

/**
 * A page of the projects of an account.
 */
@Data
public class ProjectResponse implements PaginatedResults<Project> {
  private Pagination pagination;
  private List<Project> results;
}
