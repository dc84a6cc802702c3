/*
 * Holds one team document in memory: its UNID, the company role parsed from the AccessRoles item,
 * and for each ProjectTeamRole the list of contact document IDs stored in that role's field. The
 * role checks compare the current user's contact document ID against those lists, so their results
 * depend on who calls them.
 */
package net.pribeno.endeavour60.cache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.UserRole;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

public class ProjectTeam implements Serializable {
    private static final long serialVersionUID = 1L;

    private String unid;
    private UserRole companyRole;
    private Map<ProjectTeamRole, List<String>> roleList;

    private ProjectTeam() {
        // Nothing to do
    }

    /**
     * An empty team has no role entries, so hasRole returns false and getMyRoleList returns an
     * empty list; its UNID stays null.
     */
    public static @NonNull ProjectTeam emptyTeam() {
        ProjectTeam team = new ProjectTeam();
        team.companyRole = UserRole.UNKNOWN;
        team.roleList = new HashMap<>();
        return team;
    }

    /**
     * Puts an entry for every role constant, so the role lookups below find a key for any role.
     */
    public static @NonNull ProjectTeam fromDocument(Document doc) {
        ProjectTeam projectTeam = new ProjectTeam();
        projectTeam.unid = doc.getUniversalID();

        projectTeam.companyRole = UserRole.fromString(doc.getItemValueString("AccessRoles"));

        projectTeam.roleList = new HashMap<>();
        for (ProjectTeamRole role : ProjectTeamRole.values()) {
            List<String> docIdList = NullUtil.getItemValues(doc, role.getFieldName(), String.class);
            projectTeam.roleList.put(role, docIdList);
        }

        return projectTeam;
    }

    /**
     * Reports role constant names, such as ["ProjectManager", "Estimator"] when the user's
     * document ID appears in both of those fields.
     */
    public List<String> getMyRoleList() {
        UserInfo userInfo = UserInfo.getUserInfo();
        String contactDocId = userInfo.getUserDataDocId();
        List<String> myRoleList = new ArrayList<>();
        for (ProjectTeamRole role : roleList.keySet()) {
            List<String> docIdList = Objects.requireNonNull(roleList.get(role));
            if (docIdList.contains(contactDocId)) {
                myRoleList.add(role.toString());
            }
        }
        return myRoleList;
    }

    /**
     * A null role or a missing or empty role map gives false before the user is looked up; a
     * non-empty map lacking the role throws NullPointerException.
     */
    public boolean hasRole(ProjectTeamRole role) {
        Map<ProjectTeamRole, List<String>> roleList = this.roleList;
        if (role == null || roleList == null || roleList.isEmpty()) {
            return false;
        }
        UserInfo userInfo = UserInfo.getUserInfo();
        String contactDocId = userInfo.getUserDataDocId();
        List<String> docIdList = Objects.requireNonNull(roleList.get(role));
        return docIdList.contains(contactDocId);
    }

    public String getUnid() {
        return unid;
    }

    public UserRole getCompanyRole() {
        return companyRole;
    }

    public Map<ProjectTeamRole, List<String>> getRoleList() {
        return roleList;
    }
}
