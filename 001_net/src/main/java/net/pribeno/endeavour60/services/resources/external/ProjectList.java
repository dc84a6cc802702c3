package net.pribeno.endeavour60.services.resources.external;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.external.TodoRole;
import net.pribeno.endeavour60.services.ISelect2Item;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.orgdb.ProjectTeamsRoles;
import net.pribeno.endeavour60.views.orgdb.ProjectTeamsRoles.ProjectTeamEntry;

import org.eclipse.jdt.annotation.NonNull;

//@formatter:off
@Path("/external/projects")
//@formatter:on
public class ProjectList {
    //@formatter:off
    public static class ProjectExternalData implements Serializable, ISelect2Item {
        ////////////////////////////////////////////////////////
        // serialVersionUID
        ////////////////////////////////////////////////////////

        private static final long serialVersionUID = 1L;

        ////////////////////////////////////////////////////////
        // class data
        ////////////////////////////////////////////////////////
        
        private String projectNo;
        private String projectName;
        private String location;
        private String unid;
        private String docId;
        private List<TodoRole> roleList;
        
        ////////////////////////////////////////////////////////
        // getters/setters
        ////////////////////////////////////////////////////////
        
        public String getProjectText() {
            // Without a project number the text is the name alone; otherwise it is the number, one
            // space, then the name, e.g. "1042" and "Clinic" give "1042 Clinic".
            String projectNo = this.projectNo;
            if (projectNo == null) {
                return projectName;
            } else {
                return projectNo + ' ' + projectName;
            }
        }
        
        public String getProjectNo() {
            return projectNo;
        }

        public ProjectExternalData projectNo(String projectNo) {
            this.projectNo = projectNo;
            return this;
        }

        public String getProjectName() {
            return projectName;
        }
        
        public ProjectExternalData projectName(String projectName) {
            this.projectName = projectName;
            return this;
        }

        public List<TodoRole> getRoleList() {
            return roleList;
        }
        
        public ProjectExternalData roleList(List<TodoRole> roleList) {
            this.roleList = roleList;
            return this;
        }
        
        public String getUnid() {
            return unid;
        }
        
        public ProjectExternalData unid(String unid) {
            this.unid = unid;
            return this;
        }

        public String getDocId() {
            return docId;
        }
        
        public ProjectExternalData docId(String docId) {
            this.docId = docId;
            return this;
        }
        
        public String getLocation() {
            return location;
        }
        
        public ProjectExternalData location(String location) {
            this.location = location;
            return this;
        }

        
        ////////////////////////////////////////////////////////
        // interface methods
        ////////////////////////////////////////////////////////

        @Override
        public Select2Item toSelect2Item() {
            // The select value is the project number and the label is the full project text, so an
            // entry with no number has a null value.
            return Select2Item.createFromValueLabel(projectNo, getProjectText());
        }
    }
    
    //@formatter:on

    ////////////////////////////////////////////////////////
    // class methods
    ////////////////////////////////////////////////////////

    /**
     * Returns a {@link ProjectExternalData} object for a given project.
     * 
     * @param contactId The contact's DocId
     * @param project The {@link Project} to return
     * @param entry The corresponding {@link ProjectTeamEntry}
     * @return The {@link ProjectExternalData} project data
     */
    //@formatter:off
    private static ProjectExternalData getProject(@NonNull String contactId, 
                                                  Project project, 
                                                  ProjectTeamEntry entry) {
        // Number and name come from the team entry, while unid, docId and the address come from
        // the cached project.
        String projectNo = entry.getProjectNo();
        String projectName = entry.getProjectName();
        String unid = project.getUnid();
        String docId = project.getDocId();
        // Built as "City, State", e.g. "Austin" and "TX" give "Austin, TX".
        String location = project.getCity() + ", " + project.getState();

        // Every project gets the basic roles. ContractSigner is appended last only when the
        // contact appears in the entry's contract signer field.
        List<TodoRole> roleList = new ArrayList<>();
        if (isMember(contactId, entry.getContractSigner())) {
            roleList.addAll(getBasicRoleList());
            roleList.add(TodoRole.ContractSigner);
        } else {
            roleList.addAll(getBasicRoleList());        
        }
        
        return new ProjectExternalData().projectNo(projectNo).projectName(projectName).location(location).unid(unid).docId(docId).roleList(roleList);
    }
    //@formatter:on

    /**
     * Returns {@code true} if the listed user is in the list of members.
     * 
     * @param userId The user's ID
     * @param memberList The list of members
     * @return {@code true} if the user is in the list of members
     */
    private static boolean isMember(@NonNull String userId, String memberList) {
        // A null or empty member list never matches. Otherwise this is a plain substring test of
        // the id against the member text, not a per-entry comparison.
        return EndeavourStrings.isNotEmpty(memberList) && memberList.contains(userId);
    }

    /**
     * Returns the basic role list.
     * 
     * @return The basic role list
     */
    private static @NonNull List<TodoRole> getBasicRoleList() {
        // A fresh list is built on every call, so callers can append to it, as getProject does,
        // without affecting other results. The order shown is the order returned.
        List<TodoRole> roleList = new ArrayList<>();
        roleList.add(TodoRole.ContractContact);
        roleList.add(TodoRole.Estimator);
        roleList.add(TodoRole.LienWaiverSigner);
        roleList.add(TodoRole.PayAppSigner);
        roleList.add(TodoRole.PaymentContact);
        roleList.add(TodoRole.ProjectArchitect);
        roleList.add(TodoRole.ProjectManager);
        roleList.add(TodoRole.ProjectOther);
        return roleList;
    }

    /**
     * Gets a list of available projects for the currently logged in External user.
     * 
     * @return The list of available projects
     */
    //@formatter:off
    @Tag(name = "External Portal")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Gets a list of available projects for the currently logged in External user",
               description = "Gets a list of available projects for the currently logged in External user")
    //@formatter:on
    public List<ProjectExternalData> getProjectList() {
        // Scoped to the logged-in user's company and contact DocIds.
        UserInfo userInfo = UserInfo.getUserInfo();
        return getProjectData(userInfo.getCompanyDocId(), userInfo.getUserDataDocId());
    }

    /**
     * Gets a list of available projects for a given External user.
     * 
     * @param companyId The user's company DocId
     * @param contactId The user's contact DocId
     * @return The list of available projects
     */
    //@formatter:off
    public static List<ProjectExternalData> getProjectData(String companyId, 
                                                           String contactId) {
        // A missing or empty contact id gives an empty list rather than an error. The company id
        // is passed on unchecked.
        List<ProjectExternalData> projectList = new ArrayList<>();
        if (contactId == null || contactId.isEmpty()) {
            return projectList;
        }
        
        ProjectCache projectCache = ProjectCache.getProjectCache();
        ProjectTeamsRoles teamRoles = new ProjectTeamsRoles(companyId);
        // Each team entry yields at most one result. Entries whose number has no cached project
        // are skipped.
        for (ProjectTeamEntry entry : teamRoles.getData()) {
            String projectNo = entry.getProjectNo();
            Project project = projectCache.getProject(projectCache.getProjectUnid(projectNo));
            if (project == null) {
                continue;
            }
            // Only In_Progress projects are returned; every other status is skipped.
            switch (project.getStatus()) {
                case In_Progress:
                    projectList.add(getProject(contactId, project, entry));
                    break;
                default:
                    continue;
            }
        }
        return projectList;
    }
    //@formatter:on

    /**
     * Gets a list of available projects for the currently logged in External user suitable for a select widget.
     * 
     * @return The list of available projects suitable for a select widget
     */
    //@formatter:off
    @Tag(name = "External Portal")
    @GET
    @Path("/select2")
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Gets a list of available projects for the currently logged in External user suitable for a select widget",
               description = "Gets a list of available projects for the currently logged in External user suitable for a select widget")
    //@formatter:on
    public List<Select2Item> getSelect2List() {
        // Uses the same filtering and order as getProjectList, mapped to select items.
        return getProjectList().stream().map(ISelect2Item::toSelect2Item).collect(Collectors.toList());
    }
}
