/*
 * A project member as read from the project users listing, with its company, role ids, access
 * levels and status.
 */
package net.pribeno.endeavour60.acc;

import java.util.List;

import lombok.Data;

/**
 * A member of a project.
 */
@Data
public class ProjectUser {
  private String id;
  private String email;
  private String name;
  private String firstName;
  private String lastName;
  private String companyId;
  private List<String> roleIds;
  private AccessLevels accessLevels;
  private String status;
}
