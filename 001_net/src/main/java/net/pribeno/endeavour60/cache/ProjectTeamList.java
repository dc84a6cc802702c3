/*
 * Caches team documents from the organisation database by company and optional project number,
 * read as the signer through the "(ProjectTeamByOrgProjectNo)" view. Callers pass both parts, or
 * let the current user's company and project fill them in. The pair becomes a TeamKey whose string
 * form is the view lookup key. A missing document yields an empty team, which is cached like any
 * other.
 */
package net.pribeno.endeavour60.cache;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.Map;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.annotations.ReferenceKeys;
import net.pribeno.endeavour60.references.RefKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;

@ApplicationScoped
@Named(ProjectTeamList.BEAN_NAME)
@ReferenceKeys({"ProjectTeamListCacheSpec"})
@ReferenceDatabases({DbKey.ORG})
public class ProjectTeamList implements Serializable, DataCache {
    private static final long serialVersionUID = 1L;
    public static final String BEAN_NAME = "projectTeamCache";

    private final @NonNull String orgDbPath;

    // Cache key for one company and project pair; only its string form reaches the view.
    public class TeamKey implements Serializable {
        private static final long serialVersionUID = 1L;

        private final String companyId;
        private final String projectNo;

        public TeamKey(String companyId, String projectNo) {
            this.companyId = companyId;
            this.projectNo = projectNo;
        }

        /**
         * Joins the parts with no separator: company C7 and project 1234 give "C71234", and a null
         * or empty project gives just "C7". A null company is appended as the text "null".
         */
        @Override
        public String toString() {
            StringBuilder key = new StringBuilder();
            key.append(companyId);
            if (!EndeavourStrings.isEmpty(projectNo)) {
                key.append(projectNo);
            }
            return key.toString();
        }
    }

    private final Map<TeamKey, ProjectTeam> projectTeamList;

    public ProjectTeamList() {
        this.orgDbPath = DbKey.ORG.getDatabasePath();

        String projectTeamListCacheSpec = RefKeys.ProjectTeamListCacheSpec.text()
                .orElse("maximumSize=500,expireAfterWrite=1h");
        // The loader runs on a cache miss for a TeamKey.
        this.projectTeamList = Caches.createCache(projectTeamListCacheSpec, this::loadTeam);
    }

    public static ProjectTeamList getProjectTeamList() {
        return EndeavourUtil.resolveBean(ProjectTeamList.class).orElseGet(ProjectTeamList::new);
    }

    // Uses the first document under the key's string; when there is none, an empty team is
    // returned rather than null.
    private @NonNull ProjectTeam loadTeam(TeamKey companyProjectId) {
        Session session = EndeavourUtil.getSessionAsSigner();
        Database db = EndeavourUtil.getDatabaseNonnull(session, orgDbPath);
        View view = EndeavourUtil.getView(db, "(ProjectTeamByOrgProjectNo)");
        Document doc = view.getFirstDocumentByKey(companyProjectId.toString(), true);
        if (doc == null) {
            return ProjectTeam.emptyTeam();
        }
        return ProjectTeam.fromDocument(doc);
    }

    // Both parts come from the current user, so the result differs by caller.
    public ProjectTeam getProjectTeam() {
        UserInfo userInfo = UserInfo.getUserInfo();
        String companyId = userInfo.getCompanyDocId();
        String projectNo = userInfo.getProjectNo();
        return getProjectTeam(companyId, projectNo);
    }

    // A null project number leaves the lookup key as the company ID alone.
    public ProjectTeam getOrganizationTeam(String companyId) {
        return getProjectTeam(companyId, null);
    }

    public ProjectTeam getProjectTeam(String projectNo) {
        UserInfo userInfo = UserInfo.getUserInfo();
        String companyId = userInfo.getCompanyDocId();
        return getProjectTeam(companyId, projectNo);
    }

    public ProjectTeam getProjectTeam(String companyId, String projectNo) {
        TeamKey key = new TeamKey(companyId, projectNo);
        return this.projectTeamList.get(key);
    }

    @Override
    public void clearCache() {
        this.projectTeamList.clear();
    }

    @Override
    public String getBeanName() {
        return BEAN_NAME;
    }

}
