package net.pribeno.endeavour60.forms;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import net.pribeno.endeavour60.forms.project.ProjectTeam.ProjectTeamField;

/**
 * One person filling one role of a project's team, as listed in the project profile's team
 * fields.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ProjectTeamMember implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * With the no-argument constructor, approver and primary start as false and role and name as
	 * null.
	 */
	private ProjectTeamField role;
	private String name;
	private boolean approver;
	private boolean primary;
}
