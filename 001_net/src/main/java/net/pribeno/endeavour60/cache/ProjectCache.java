/*
 * Caches project data read from the project database: project records by UNID, a
 * project-number-to-UNID lookup, area lists, the UNIDs of current and all projects, form-level
 * project teams and per-user access maps. Each map is built by createCache from a spec string and
 * a loader method, and the getters rely on a plain get to fill a missing key through that loader.
 * Lookups by number first go through the number lookup to reach a UNID, which then keys the
 * project and area maps. clearCache() drops everything, and the per-number variant drops one
 * project's entries plus every access entry.
 */
package net.pribeno.endeavour60.cache;

import static net.pribeno.endeavour60.cache.Caches.createCache;
import static net.pribeno.endeavour60.util.EndeavourStrings.isEmpty;
import static net.pribeno.endeavour60.util.EndeavourUtil.getDatabaseNonnull;
import static net.pribeno.endeavour60.util.EndeavourUtil.getSessionAsSigner;
import static net.pribeno.endeavour60.util.EndeavourUtil.resolveBean;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.inject.spi.CDI;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.lsroutines.AccessOption;
import net.pribeno.endeavour60.lsroutines.contracts.ContractAccessRoutines;
import net.pribeno.endeavour60.lsroutines.expediting.ExpeditingAccessRoutines;
import net.pribeno.endeavour60.lsroutines.payments.PaymentAccessRoutines;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.references.RefKeys;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;
import org.garvovo.xsp.nosql.mapping.extension.ViewQuery;

@ReferenceDatabases({DbKey.PROJECT})
@ApplicationScoped
@Named(ProjectCache.BEAN_NAME)
public class ProjectCache implements Serializable, DataCache {

    private static final long serialVersionUID = 1L;

    public static final String BEAN_NAME = "projectCache";

    // Keyed by project UNID; loadProject supplies an empty project instead of null when the
    // document can't be read.
    private final Map<String, Project> projectList;
    // Project number to UNID; an empty or unknown number maps to an empty string rather than to a
    // missing entry.
    private final Map<String, String> projectNoLookup;
    private final Map<String, List<Area>> areaList;
    // The current and all lists each hold one entry under a fixed key, "Current" and "All",
    // because their loaders ignore the key.
    private final Map<String, List<String>> currentProjectList;
    private final Map<String, List<String>> allProjectList;
    // Keyed by project document ID, not by UNID.
    private final Map<String, net.pribeno.endeavour60.forms.project.ProjectTeam> projectTeam;
    // Keyed by user name, database and project document ID, so each user gets a separate access
    // map per project and database.
    private final Map<ProjectAccessKey, Map<AccessOption, Boolean>> projectAccess;
    private final @NonNull String projectDbPath;

    public ProjectCache() {
        this.projectDbPath = DbKey.PROJECT.getDatabasePath();

        // The project, number-lookup and both project-list caches are all built from this one
        // spec; the reference key, when set, replaces the fallback shown.
        String projectListCacheSpec = RefKeys.ProjectListCacheSpec.text()
                .orElse("maximumSize=0,expireAfterWrite=1h");
        this.projectList = createCache(projectListCacheSpec, this::loadProject);
        this.projectNoLookup = createCache(projectListCacheSpec, this::findProjectUnid);

        this.currentProjectList = createCache(projectListCacheSpec,
                key -> getCurrentProjects());
        this.allProjectList = createCache(projectListCacheSpec, key -> getAllProjects());

        String areaListCacheSpec = RefKeys.AreaListCacheSpec.text().orElse("maximumSize=500,expireAfterWrite=1h");

        this.areaList = createCache(areaListCacheSpec, this::findAreaList);

        // Team forms and access maps share this spec.
        String projectAccessCacheSpec = RefKeys.ProjectAccessCacheSpec.text()
                .orElse("maximumSize=500,expireAfterWrite=1h");
        this.projectTeam = createCache(projectAccessCacheSpec, this::findProjectTeam);
        this.projectAccess = createCache(projectAccessCacheSpec, this::loadAccess);
    }

    // Resolves the repository through CDI on each load, then keeps only the UNIDs of the current
    // entries, in the order the stream yields them.
    private @NonNull List<String> getCurrentProjects() {
        ProjectListEntry.Repository repo = CDI.current()
                .select(ProjectListEntry.Repository.class).get();
        return repo.findCurrent().map(ProjectListEntry::getUnid).collect(Collectors.toList());
    }

    // Same as getCurrentProjects but over every entry the repository returns.
    private @NonNull List<String> getAllProjects() {
        ProjectListEntry.Repository repo = CDI.current()
                .select(ProjectListEntry.Repository.class).get();
        return repo.findAll().map(ProjectListEntry::getUnid).collect(Collectors.toList());
    }

    // Resolves a project number to its document UNID through the number view. Returns "" both for
    // an empty number and for one with no matching entry, so callers test for emptiness, not null.
    // It is synchronized on this cache, so concurrent misses for different numbers query one at a
    // time.
    private synchronized @NonNull String findProjectUnid(String projectNo) {
        if (isEmpty(projectNo)) {
            return "";
        }
        ProjectNumberEntry.Repository repository = CDI.current()
                .select(ProjectNumberEntry.Repository.class).get();
        ViewQuery query = ViewQuery.query()
                .key(projectNo, true);
        return NullUtil.toString(repository.findByProjectNo(query)
                .map(ProjectNumberEntry::getUnid).orElse(""));
    }

    // Finds the project through getProject, and so through the project cache, to get its number,
    // then reads the areas filed under that number. For example, a UNID whose project number is
    // 1234 yields every Area in category 1234.
    private @NonNull List<Area> findAreaList(String unid) {
        final Project project = EndeavourUtil.assertNotEmpty(getProject(unid), ProjectCache.this,
                "project for UNID " + unid);
        String projectNo = project.getNo();
        Area.Repository repo = CDI.current().select(Area.Repository.class).get();
        ViewQuery query = ViewQuery.query().category(projectNo);
        return repo.findByProjectNo(query).collect(Collectors.toList());
    }

    // Reads the project document as the signer and returns Project.emptyProject() for each failure
    // below rather than null, so the cache always gets a value. The null check must come first
    // because the later checks call methods on doc.
    private @NonNull Project loadProject(String unid) {
        if (isEmpty(unid)) {
            return Project.emptyProject();
        }
        Session session = getSessionAsSigner();
        Database db = getDatabaseNonnull(session, projectDbPath);

        Document doc = db.getDocumentByUNID(unid);
        if (doc == null) {
            EndeavourUtil.logException(
                    new IllegalStateException("Retrieved null project document for UNID " + unid));
            return Project.emptyProject();
        }

        final String newUnid = doc.getUniversalID();
        if (isEmpty(newUnid)) {
            // An empty UNID is logged at FINER with a new Throwable to capture the calling stack,
            // while the other failures are logged as exceptions.
            EndeavourUtil.logMessage(Level.FINER, "Empty UNID Loading Project", new Throwable());
            return Project.emptyProject();
        }
        if (doc.isDeleted()) {
            EndeavourUtil.logException(
                    new IllegalStateException("Retrieved deleted project document for UNID " + unid));
            return Project.emptyProject();
        }
        if (!doc.isValid()) {
            EndeavourUtil.logException(
                    new IllegalStateException("Retrieved non-valid project document for UNID " + unid));
            return Project.emptyProject();
        }

        return Project.fromDocument(doc);
    }

    // Builds the form-level ProjectTeam from net.pribeno.endeavour60.forms.project, a different
    // type from this package's ProjectTeam. A null docId throws NullPointerException here, and the
    // looked-up document goes to the constructor without a null check.
    private net.pribeno.endeavour60.forms.project.ProjectTeam findProjectTeam(String docId) {
        Document doc = DbKey.PROJECT.getDocumentByDocIDNullable(Objects.requireNonNull(docId));
        return new net.pribeno.endeavour60.forms.project.ProjectTeam(doc);
    }

    // Only CONTRACT, EXPED and PAYMENT have access routines; any other database key yields an
    // empty, mutable map, which is cached like a real result.
    private @NonNull Map<AccessOption, Boolean> loadAccess(ProjectAccessKey key) {
        final Map<AccessOption, Boolean> access;
        switch (key.getDbKey()) {
        case CONTRACT:
            access = ContractAccessRoutines.setAccessRolesByProjectDocId(key.getProjectDocId());
            break;
        case EXPED:
            access = ExpeditingAccessRoutines.setAccessRolesByProjectDocId(key.getProjectDocId());
            break;
        case PAYMENT:
            access = PaymentAccessRoutines.setAccessRolesByProjectDocId(key.getProjectDocId());
            break;
        default:
            access = new HashMap<>();
            break;
        }
        return access;
    }

    // Uses the container-managed bean when one resolves; otherwise each call builds a new instance
    // whose caches start empty and are not shared.
    public static ProjectCache getProjectCache() {
        return resolveBean(ProjectCache.class).orElseGet(ProjectCache::new);
    }

    // Returns null, not an empty project, for a null or empty UNID; any other UNID goes through
    // the cache and its loader.
    public Project getProject(String unid) {
        if (unid == null || isEmpty(unid)) {
            return null;
        }
        return this.projectList.get(unid);
    }

    // A cached empty UNID triggers one retry: the whole number lookup is cleared, not just this
    // key, so a number that was unknown earlier is queried again. The retry can still give ""; a
    // number with no view entry returns "" both times, and that "" is returned.
    public String getProjectUnid(String projectNo) {
        if (projectNo == null || isEmpty(projectNo)) {
            return null;
        }
        String unid = this.projectNoLookup.get(projectNo);
        if (isEmpty(unid)) {
            projectNoLookup.clear();
            return this.projectNoLookup.get(projectNo);
        }
        return unid;
    }

    // Goes from number to UNID to project. A null from the project cache clears every cached
    // project and asks once more.
    public Project getProjectByNo(String projectNo) {
        if (projectNo == null || isEmpty(projectNo)) {
            return null;
        }
        String unid = getProjectUnid(projectNo);
        if (unid == null || isEmpty(unid)) {
            return null;
        }
        Project project = this.projectList.get(unid);
        if (project == null) {
            projectList.clear();
            return projectList.get(unid);
        }
        return project;
    }

    // Bad input gets a new empty list on each call; a known project gets whatever the area cache
    // holds.
    public List<Area> getAreaListByNo(String projectNo) {
        if (projectNo == null || isEmpty(projectNo)) {
            return new ArrayList<>();
        }
        String unid = getProjectUnid(projectNo);
        // An unknown number ("" UNID) has no project, so it yields an empty list like a null UNID.
        if (unid == null || isEmpty(unid)) {
            return new ArrayList<>();
        }
        return this.areaList.get(unid);
    }

    public List<Area> getAreaList(String unid) {
        if (unid == null || isEmpty(unid)) {
            return new ArrayList<>();
        }
        return this.areaList.get(unid);
    }

    // A null or empty document ID gets a new empty form team, which is not cached.
    public net.pribeno.endeavour60.forms.project.ProjectTeam getProjectTeam(String docId) {
        if (docId == null || isEmpty(docId)) {
            return new net.pribeno.endeavour60.forms.project.ProjectTeam();
        }
        return this.projectTeam.get(docId);
    }

    // Each call builds a new ProjectAccessKey, so finding an earlier entry depends on that type's
    // equals and hashCode.
    public Map<AccessOption, Boolean> getProjectAccess(@NonNull String userName, @NonNull DbKey dbKey,
            @NonNull String projectDocId) {
        ProjectAccessKey key = ProjectAccessKey.create(userName, dbKey, projectDocId);
        return this.projectAccess.get(key);
    }

    public List<String> getAreaNamesByNo(String projectNo) {
        return getAreaNamesByNo(projectNo, false);
    }

    // An unknown number makes getProjectUnid return "", which getAreaNames turns into an empty
    // list.
    public List<String> getAreaNamesByNo(String projectNo, boolean excludeMain) {
        if (isEmpty(projectNo)) {
            return new ArrayList<>();
        }
        String unid = getProjectUnid(projectNo);
        return getAreaNames(unid, excludeMain);
    }

    public List<String> getAreaNames(String unid) {
        return getAreaNames(unid, false);
    }

    // With excludeMain true, main areas are skipped; areas A (main), B and C give [B, C]. A null
    // list from the area cache throws NullPointerException.
    public List<String> getAreaNames(String unid, boolean excludeMain) {
        List<String> areaNames = new ArrayList<>();
        if (unid == null || unid.isEmpty()) {
            return areaNames;
        }
        List<Area> areaList = this.areaList.get(unid);
        for (Area area : Objects.requireNonNull(areaList)) {
            if (excludeMain && area.isMain()) {
                continue;
            }
            areaNames.add(area.getName());
        }
        return areaNames;
    }

    // Builds select options from the areas of the current user's project; a project with an empty
    // UNID gives an empty list.
    public List<SelectOption> getMyAreaList() {
        List<SelectOption> selectList = new ArrayList<>();
        UserInfo userInfo = UserInfo.getUserInfo();
        String projectUnid = userInfo.getProject().getUnid();
        final List<Area> areaList = getAreaList(projectUnid);

        for (Area area : areaList) {
            selectList.add(area.getSelectOption());
        }

        return selectList;
    }

    // Takes the UNID list cached under "Current" and resolves each UNID through the project cache,
    // keeping the list's order; a UNID whose document can't be read becomes an empty project.
    public List<Project> getCurrentProjectList() {
        final List<Project> result = new ArrayList<>();
        final List<String> projectUnidList = this.currentProjectList.get("Current");
        for (String unid : Objects.requireNonNull(projectUnidList)) {
            final Project project = getProject(unid);
            result.add(project);
        }
        return result;
    }

    // Same as getCurrentProjectList but over the list cached under "All".
    public List<Project> getAllProjectList() {
        final List<Project> result = new ArrayList<>();
        final List<String> projectUnidList = this.allProjectList.get("All");
        for (String unid : Objects.requireNonNull(projectUnidList)) {
            final Project project = getProject(unid);
            result.add(project);
        }
        return result;
    }

    // One select option per current project, in the same order.
    public List<SelectOption> getCurrentProjectSelectList() {
        final List<Project> projectList = getCurrentProjectList();
        final List<SelectOption> itemList = new ArrayList<>();
        for (Project project : projectList) {
            SelectOption item = project.getSelectOption();
            itemList.add(item);
        }
        return itemList;
    }

    public List<SelectOption> getAllProjectSelectList() {
        final List<Project> projectList = getAllProjectList();
        final List<SelectOption> itemList = new ArrayList<>();
        for (Project project : projectList) {
            SelectOption item = project.getSelectOption();
            itemList.add(item);
        }
        return itemList;
    }

    // Empties all seven caches; later gets reload on demand.
    @Override
    public void clearCache() {
        this.projectList.clear();
        this.projectNoLookup.clear();
        this.areaList.clear();
        this.currentProjectList.clear();
        this.allProjectList.clear();
        this.projectTeam.clear();
        this.projectAccess.clear();
    }

    // Removes one project's entries, by its UNID, from the project, area and team maps, and
    // empties the whole access cache. The number lookup and the current and all UNID lists keep
    // their entries.
    public void clearCache(String projectNo) {
        String unid = getProjectUnid(projectNo);
        this.projectList.remove(unid);
        this.areaList.remove(unid);
        this.projectTeam.remove(unid);
        this.projectAccess.clear();
    }

    @Override
    public String getBeanName() {
        return BEAN_NAME;
    }

}
