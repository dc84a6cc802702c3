/*
 * Holds a snapshot of one project document and builds, on demand, the pick lists that forms need
 * from other databases. fromDocument copies item values into fields once, and emptyProject gives a
 * placeholder with empty lists. The contract directory, organization directory and area list are
 * each built lazily by walking the view category keyed by the project number. Each is then kept in
 * an instance field until it is cleared, so later calls reuse it. The label, JSON and SelectOption
 * helpers all derive from the number and name fields.
 */
package net.pribeno.endeavour60.cache;

import jakarta.json.Json;
import jakarta.json.JsonValue;
import jakarta.nosql.mapping.Entity;
import jakarta.nosql.mapping.Id;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.JsonSerializable;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.forms.ProjectProfile;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.project.MobilizedStatus;
import net.pribeno.endeavour60.forms.project.ProjectStatus;
import net.pribeno.endeavour60.logging.CMSLog;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.model.SelectOptionGroup;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;
import net.pribeno.endeavour60.util.json.EndeavourJson;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;
import org.garvovo.xsp.nosql.mapping.extension.DominoRepository;
import org.garvovo.xsp.nosql.mapping.extension.RepositoryProvider;
import org.garvovo.xsp.nosql.mapping.extension.ViewEntries;
import org.garvovo.xsp.nosql.mapping.extension.ViewQuery;

@Entity("Project")
@ReferenceDatabases(DbKey.PROJECT)
public class Project implements Serializable, JsonSerializable {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the logger once created, or the reference itself as a marker that creation returned
     * null, so getLog does not retry.
     */
    private static final AtomicReference<Object> log = new AtomicReference<>();

    private String no;
    private String name;
    private ProjectStatus status;
    private MobilizedStatus mobilized;
    private String companyNo;
    private String divisionNo;
    private String csiStandard;
    private String openSpaceUrl;
    private String address;
    private String city;
    private String state;
    private String zipcode;
    private String location;
    private String docId;
    @Id
    private String unid;
    /**
     * Lazy caches: null means not yet built; the getters fill them on first use, and
     * clearDirectoryCache or refreshDirectory reset them to null.
     */
    private List<SelectOptionGroup> directory;
    private List<SelectOptionGroup> contractDirectory;
    /**
     * Staff names from the ProjectStaff item, sorted by fromDocument.
     */
    private List<String> team;
    /**
     * Area descriptions; filled only by getAreas, never by the factory methods.
     */
    private List<String> areas;

    /**
     * Private so instances come only from emptyProject or fromDocument.
     */
    private Project() {
    }

    /**
     * Builds a placeholder with status Other and Not_Yet_Mobilized; number, name, unid and areas
     * stay null, so getProjectText gives "null - null" and getDocument throws.
     */
    @SuppressWarnings("null")
    public static @NonNull Project emptyProject() {
        Project project = new Project();
        project.status = ProjectStatus.Other;
        project.mobilized = MobilizedStatus.Not_Yet_Mobilized;
        project.directory = new ArrayList<>();
        project.contractDirectory = new ArrayList<>();
        project.team = new ArrayList<>();
        return project;
    }

    @SuppressWarnings("null")
    public static @NonNull Project fromDocument(Document doc) {
        Project project = new Project();
        project.no = doc.getItemValueString("ProjectNo");
        project.name = doc.getItemValueString("ProjectName");
        // A missing project number is only logged at FINEST, not rejected, so callers can receive
        // a project whose number is empty.
        if (EndeavourStrings.isEmpty(project.no) && getLog().isLoggable(Level.FINEST)) {
            getLog().finest("Got empty project no for Project doc unid=" + doc.getUniversalID() + ", name=" + project.name);
        }
        project.status = DominoItemValueEnum.fromDominoDocument(doc, "ProjectStatus", ProjectStatus.class);
        // Mobilized status is read only for In_Progress projects; for any other status it stays
        // null, so isMobilized returns false.
        if (project.status == ProjectStatus.In_Progress) {
            project.mobilized = DominoItemValueEnum.fromDominoDocument(doc, "Mobilized", MobilizedStatus.class);
        } else {
            project.mobilized = null;
        }
        project.companyNo = doc.getItemValueString("CompanyNo");
        project.divisionNo = doc.getItemValueString("DivisionNo");
        project.csiStandard = doc.getItemValueString("CSIStandard");
        project.openSpaceUrl = doc.getItemValueString("OpenSpaceURL");
        project.address = doc.getItemValueString("ProjectAddress1");
        project.city = doc.getItemValueString("ProjectCity");
        project.state = doc.getItemValueString("ProjectState");
        project.zipcode = doc.getItemValueString("ProjectZip");
        // Location is derived from city, state and zip rather than read from its own item.
        project.location = Organization.buildLocation(project.city, project.state, project.zipcode);
        project.docId = doc.getItemValueString("DocID");
        project.unid = doc.getUniversalID();
        project.team = NullUtil.getItemValues(doc, "ProjectStaff", String.class);
        // Sort so the team order is predictable.
        Collections.sort(project.team);
        return project;
    }

    public boolean isMobilized() {
        return this.mobilized == MobilizedStatus.Mobilized;
    }

    /**
     * Archived counts as complete as well as Complete.
     */
    public boolean isComplete() {
        return this.status == ProjectStatus.Complete || this.status == ProjectStatus.Archived;
    }

    public boolean isCurrent() {
        return this.status == ProjectStatus.In_Progress;
    }

    public SelectOption getSelectOption() {
        return new SelectOption(no, getProjectText());
    }
    
    /**
     * Prepare combined project "no - name" label.
     */
    @SuppressWarnings("null")
	public String getProjectText() {
        // StringBuilder.append turns a null number or name into the text "null"; for number "101"
        // and name "Tower" the result is "101 - Tower".
        StringBuilder label = new StringBuilder();
        label.append(no);
        label.append(" - ");
        label.append(name);
        return label.toString(); 
    }

    public Document getDocument() {
        // Fetches the Document from the project database by UNID on every call; requireNonNull
        // throws if the project was not loaded from a document, as with emptyProject.
        return DbKey.PROJECT.getDocumentByUNID(Objects.requireNonNull(unid));
    }

    public ProjectProfile getProjectProfile() {
        return new ProjectProfile(this.getNo());
    }

    /**
     * Only the two directory caches are reset; team and areas keep their values, and both
     * directories rebuild on their next getter call.
     */
    public void clearDirectoryCache() {
        this.contractDirectory = null;
        this.directory = null;
    }

    @SuppressWarnings("null")
    public List<SelectOptionGroup> getContractDirectory() {
        // Null check avoids this being invoked more than once.
        if (this.contractDirectory == null) {
            // Built once per instance: a non-null list, even an empty one, is returned as is until
            // clearDirectoryCache resets it.
            this.contractDirectory = new ArrayList<>();
            List<SelectOption> projectGroupItemList = new ArrayList<>();

            Session session = EndeavourUtil.getSession();

            View view = DbKey.CONTRACT.getView(session, "(VendorContractsByProjectNo)");
            // Walks only the entries under the category equal to this project number in the
            // contracts view.
            ViewNavigator viewNav = view.createViewNavFromCategory(this.no);
            // TODO: What is the default value for cache guidance? This is an arbitrary number.
            viewNav.setCacheGuidance(400);
            for (ViewEntry viewEntry : viewNav) {
                if (viewEntry != null) {
                    // Missing columns fall back to empty strings, so a label can be as short as "
                    // - ".
                    String contractNo = ViewEntryReader.getColumnValueNonNull(viewEntry, "VendorContractNo", String.class, "");
                    String vendorName = ViewEntryReader.getColumnValueNonNull(viewEntry, "VendorName", String.class, "");
                    StringBuilder label = NullUtil.stringBuilder(contractNo);
                    label.append(" - ");
                    label.append(vendorName);
                    // The "C" prefix before the entry UNID marks the value as a contract, as "O"
                    // does for organizations in getDirectory.
                    String value = new StringBuilder("C").append(viewEntry.getUniversalID()).toString();
                    SelectOption item = new SelectOption(value, label.toString());
                    projectGroupItemList.add(item);
                }
            }

            // Sort the items. There is a single SelectOptionGroup, so we don't need to sort that.
            Collections.sort(projectGroupItemList, (o1, o2) -> o1.getLabel().compareToIgnoreCase(Objects.requireNonNull(o2.getLabel())));
            // All contracts go into one group labelled with the project text, for example "101 -
            // Tower".
            @SuppressWarnings("null")
            SelectOptionGroup projectGroup = new SelectOptionGroup(this.getText());
            projectGroup.setSelectOptions(projectGroupItemList);
            this.contractDirectory.add(projectGroup);
        }
        return this.contractDirectory;
    }

    public List<SelectOptionGroup> getDirectory() {
        // Null check avoids this being invoked more than once.
        if (this.directory == null) {
            // Cached like the contract directory until cleared; refreshDirectory forces a rebuild.
            this.directory = new ArrayList<>();
            Session session = EndeavourUtil.getSession();

            View view = DbKey.ORG.getView(session, "(Web-OrganizationsByProjectNo)");
            ViewNavigator viewNav = view.createViewNavFromCategory(this.no);
            // Could not see a default value for cache guidance. This is an arbitrary number.
            viewNav.setCacheGuidance(400);

            // Maps each relationship name to the organizations having it, so groups exist only for
            // relationships that occur.
            final Map<String, List<SelectOption>> itemMap = new HashMap<>();
            for (ViewEntry viewEntry : viewNav) {
                if (viewEntry != null) {
                    String companyName = ViewEntryReader.getColumnValueNonNull(viewEntry, "CompanyName", String.class, "");
                    String relText = ViewEntryReader.getColumnValueNonNull(viewEntry, "$Relationship", String.class, "");
                    // String.split keeps spaces around commas, so "Owner, Architect" yields keys
                    // "Owner" and " Architect"; an empty column yields the single key "", giving a
                    // group with an empty label.
                    String[] relationshipList = relText.split(",");
                    String value = new StringBuilder("O").append(viewEntry.getUniversalID()).toString();
                    SelectOption item = new SelectOption(value, companyName);
                    /*
                     * This could add multiple items to different lists in the map if an organization is associated with more
                     * than one relationship:
                     */
                    for (String relationship : relationshipList) {
                        // The same SelectOption instance goes into every group it belongs to, so
                        // an entry with "Owner,Architect" appears under both.
                        List<SelectOption> itemList = itemMap.get(relationship);
                        if (itemList == null) {
                            itemList = new ArrayList<>();
                        }
                        itemList.add(item);
                        itemMap.put(relationship, itemList);
                    }
                }
            }
            // HashMap order is arbitrary, so the groups are sorted afterwards, case-insensitively
            // by relationship name.
            for (String relationship : itemMap.keySet()) {
                @SuppressWarnings("null")
                SelectOptionGroup group = new SelectOptionGroup(relationship);
                List<SelectOption> groupList = itemMap.get(relationship);
                // Sort the items:
                Collections.sort(groupList, (o1, o2) -> o1.getLabel().compareToIgnoreCase(Objects.requireNonNull(o2.getLabel())));
                group.setSelectOptions(groupList);
                this.directory.add(group);
            }
            // Sort the groups:
            Collections.sort(this.directory, (o1, o2) -> o1.getLabel().compareToIgnoreCase(Objects.requireNonNull(o2.getLabel())));
        }
        return this.directory;
    }

    /**
     * Clears the cached directory and builds it again.
     */
    public void refreshDirectory() {
        // Leaves contractDirectory cached, unlike clearDirectoryCache.
        this.directory = null;
        this.getDirectory();
    }

    public String getTeamNamesJson() {
        // Serializes the team as Select2 items built from the same sorted names that getTeam
        // returns.
        List<Select2Item> itemList = Select2Item.createList(this.getTeam());
        return EndeavourJson.toJson(itemList);
    }

    public List<String> getTeamNames() {
        // Returns the field itself, so changes made by the caller alter this project's team.
        return this.team;
    }

    public List<SelectOption> getTeam() {
        return getInternalTeam();
    }

    public List<SelectOption> getInternalTeam() {
        // Builds one option per staff name, as a new list on each call.
        return this.team.stream().map(SelectOption::new).collect(Collectors.toList());
    }

    public Company getCompany() {
        // Company and division lookups go through the shared CompanyCache; a division is keyed by
        // company and division number together.
        CompanyCache companyCache = CompanyCache.getCompanyCache();
        return companyCache.getCompanyByNo(getCompanyNo());
    }

    public Division getDivision() {
        CompanyCache companyCache = CompanyCache.getCompanyCache();
        return companyCache.getDivisionByNo(getCompanyNo(), getDivisionNo());
    }

    public String getNo() {
        return no;
    }

    public String getName() {
        return name;
    }

    public ProjectStatus getStatus() {
        return status;
    }

    public String getCompanyNo() {
        return companyNo;
    }

    public String getDivisionNo() {
        return divisionNo;
    }

    public String getCsiStandard() {
        return csiStandard;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getLocation() {
        return location;
    }

    public String getDocId() {
        return docId;
    }

    public String getUnid() {
        return unid;
    }

    @SuppressWarnings("null")
    public String getText() {
        return getProjectText();
    }

    @SuppressWarnings("null")
    @Override
    public Object toJson() {
        // A null number or unid becomes JSON null rather than being left out, so the number and
        // unid keys are always present.
        JsonValue noValue = no == null ? JsonValue.NULL : Json.createValue(no);
        JsonValue unidValue = unid == null ? JsonValue.NULL : Json.createValue(unid);
        return Json.createObjectBuilder().add("name", NullUtil.format("{0} - {1}", no, name)).add("number", noValue).add("unid", unidValue).build();
    }

    @Override
    public String toString() {
        String text = getText();
        // Guarantees toString never returns null.
        if (text == null) {
            return "";
        }
        return text;
    }
    
    public java.util.List<String> getAreaNames() {
        // Triggers the lazy load first; the result is the cached list of sorted descriptions
        // itself.
        if (this.areas == null) {
            getAreas();
        }
        return this.areas;
    }

    public java.util.List<SelectOption> getAreas(boolean clearCache) {
        // Passing true discards the cached areas so the view is read again.
        if (clearCache) {
            this.areas = null;
        }
        return this.getAreas();
    }

    public java.util.List<SelectOption> getAreas() {
        // Null check ensures this only executes once the first time it is invoked.
        if (this.areas == null) {
            // Loaded once per instance from column 2 of each entry under this project's category
            // in (ProjectTeam); empty descriptions are skipped, but duplicates are kept.
            this.areas = new ArrayList<>();
            Session session = EndeavourUtil.getSession();

            View view = DbKey.PROJECT.getView(session, "(ProjectTeam)");
            ViewNavigator viewNav = view.createViewNavFromCategory(this.no);
            // Basic cache guidance - 400 entries
            viewNav.setCacheGuidance(400);

            for (ViewEntry viewEntry : viewNav) {
                final String descr = ViewEntryReader.getColumnValue(viewEntry, 2, String.class, "");
                if (EndeavourStrings.isNotEmpty(descr)) {
                    this.areas.add(descr);
                }
            }
            Collections.sort(this.areas);
        }
        // Options are rebuilt from the cached names on each call, so the caller may change the
        // returned list without touching the cache.
        java.util.List<SelectOption> areaList = this.areas.stream().map(SelectOption::new).collect(Collectors.toList());
        return areaList;
    }

    public String getOpenSpaceUrl() {
        return openSpaceUrl;
    }

    @SuppressWarnings("null")
    private static Logger getLog() {
        // Double-checked initialization: the unlocked read is the fast path, and the second read
        // inside the lock stops two threads from both creating a logger.
        Object value = log.get();
        if (value == null) {
            synchronized (log) {
                value = log.get();
                if (value == null) {
                    Logger actualValue = CMSLog.createLogger(Project.class);
                    // Storing the AtomicReference itself records that no logger was produced, so
                    // later calls skip creation and get null.
                    value = actualValue == null ? log : actualValue;
                    log.set(value);
                }
            }
        }
        return (Logger) (value == log ? null : value);
    }

    /**
     * Repository bound to the "project" provider; findByInternalRole streams entries of the
     * (Web-Projects) view that match the query.
     */
    @RepositoryProvider("project")
    public interface Repository extends DominoRepository<Project, String> {
        @ViewEntries("(Web-Projects)")
        Stream<Project> findByInternalRole(ViewQuery query);
    }
}
