/*
 * Holds one user's portal profile for a session. The constructor checks administrator roles in the
 * portal and plans databases, then finds the user's profile document and copies its values into
 * fields. Which directory is searched depends on whether the user's domain equals the
 * WebExternalDomain reference key, and when no document matches, the address books' server lists
 * are tried. Later calls read the cached fields, while setProjectNo and setCompanyNoFilter also
 * write the choice back to the profile document, found again through the cached userDataUnid.
 * Instances come from the CDI session scope through getUserInfo(), or are built directly for a
 * named user.
 */
package net.pribeno.endeavour60;

import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.annotations.ReferenceKeys;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.cache.ProjectTeam;
import net.pribeno.endeavour60.cache.ProjectTeamList;
import net.pribeno.endeavour60.cache.ProjectTeamRole;
import net.pribeno.endeavour60.cache.UserProjectList;
import net.pribeno.endeavour60.references.RefKeys;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.userinfo.Company;
import net.pribeno.endeavour60.userinfo.Options;
import net.pribeno.endeavour60.userinfo.UserData;
import net.pribeno.endeavour60.userinfo.UserInfoData;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Database;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.exceptions.UserAccessException;

@ReferenceKeys({ "WebExternalDomain", "PortalCompanyName" })
@ReferenceDatabases({ DbKey.EXTPORTAL, DbKey.INTERNALDASHBOARD, DbKey.EMPEXP })
@SessionScoped
@Named(UserInfo.BEAN_NAME)
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String BEAN_NAME = "UserInfo";

	// getEmployeeId returns this in place of an empty id, and stores it so later calls return it
	// too.
	public static final String NO_EMPLOYEE_ID = "NoEmployeeID";

	// Name the instance was built for; every directory lookup and the internal/external test
	// derive from it, so the constructor sets it first.
	private String createdFor;

	private String projectNo;
	private String employeeIdFilter;
	private String companyNoFilter;
	// Once loadUserData fills this, getUserData reuses it and skips the view lookup, so later
	// saves reach the same document.
	private String userDataUnid;
	private String userDataDocId;

	private String fullName;
	private UserRole userRole;
	private String roleName;
	private String email;
	private int itemsPerPage;
	private boolean portalAdmin;
	private boolean plansAdmin;
	private boolean contractSigner;
	private List<String> announcementsRead;
	// Set only after a non-anonymous construction finishes; getProjectNo checks it before
	// defaulting a project.
	private boolean loaded;
	private String mailUrl;
	private String projectAccess;
	private String employeeId;
	private Options options;

	private Company company;

	private boolean profileAdmin;
	private boolean firstTime;

	// Returns the session bean when the container can resolve it; otherwise a new instance is
	// built for the current runtime user.
	public static UserInfo getUserInfo() {
		return EndeavourUtil.resolveBean(UserInfo.class).orElseGet(UserInfo::new);
	}

	// Builds a detached instance for any user name, running the full lookup on each call instead
	// of sharing the session bean.
	public static UserInfo getUserInfo(final String userName) {
		return new UserInfo(userName);
	}

	// The passed session is not used; both lookups run with the signer session. A name is valid
	// when its common name is an exact key in the employee view or, failing that, in the
	// external-user view.
	public static boolean isValidUser(final Session ignoredSession, final String userName) {
		Session session = EndeavourUtil.getSessionAsSigner();
		String commonName = EndeavourUtil.getCommonName(userName);
		View intUserView = DbKey.EMPEXP.getView(session, "(by Notes Name)");
		@SuppressWarnings("deprecation")
		ViewEntry intUserEntry = intUserView.getFirstEntryByKey(commonName, true);
		if (intUserEntry != null) {
			return true;
		}
		View userIdView = DbKey.ORG.getView(session, "(InternetUserNames)");
		@SuppressWarnings("deprecation")
		ViewEntry userIdEntry = userIdView.getFirstEntryByKey(commonName, true);
		return userIdEntry != null;
	}

	public UserInfo() {
		this(RuntimeEnvironment.current().getUserName());
	}

	private UserInfo(final String userName) {
		try {
			this.createdFor = userName;
			// Anonymous users get no lookups: every field stays at its default and loaded stays
			// false.
			if ("Anonymous".equalsIgnoreCase(userName)) {
				return;
			}
			Database database = EndeavourUtil.getDatabase();
			// A missing or closed portal database leaves the user without portal administrator
			// rights.
			if ((database != null) && database.isOpen()) {
				@SuppressWarnings("unchecked")
				List<String> roles = database.queryAccessRoles(userName);
				this.portalAdmin = roles.contains("[Administrator]");
			} else {
				this.portalAdmin = false;
			}

			// The plans database may be absent or may refuse the role query; in both cases
			// plansAdmin stays false.
			try {
				Database plans = DbKey.PLAN.getDatabaseNullable();
				if (plans != null) {
					@SuppressWarnings("unchecked")
					List<String> roles = plans.queryAccessRoles(userName);
					this.plansAdmin = roles.contains("[Administrator]");
				}
			} catch (UserAccessException e) {
				this.plansAdmin = false;
			}

			UserData userData = getUserData();
			loadUserData(userData);
			// Set even when no user or server document was found, because loadUserData then
			// returns without changing anything.
			this.loaded = true;
		} catch (RuntimeException e) {
			// Any runtime failure is logged and then rethrown unchanged.
			EndeavourUtil.logException(e);
			throw e;
		}
	}

	// Resolves the profile: the user's domain picks the directory and view, and the common name is
	// the view key. For example, a user in the external domain is looked up in ORG's
	// (InternetUserNames) view, and anyone else in EMPEXP's (by Notes Name) view. Returns null
	// when neither a document nor a server entry matches.
	private UserData getUserData() {
		Session session = EndeavourUtil.getSession();
		String commonName = EndeavourUtil.getCommonName(createdFor);
		String domainName = EndeavourUtil.getNameOrg(createdFor);
		String unid;
		String externalDomain = RefKeys.WebExternalDomain.text().orElse("");
		String userViewName;
		DbKey dbKey;
		if (EndeavourStrings.equalsIgnoreCase(externalDomain, domainName)) {
			dbKey = DbKey.ORG;
			userViewName = "(InternetUserNames)";
		} else {
			dbKey = DbKey.EMPEXP;
			userViewName = "(by Notes Name)";
		}
		String dbPath = dbKey.getDatabasePath();
		if (EndeavourStrings.isEmpty(userDataUnid)) {
			View userView = dbKey.getView(userViewName);
			@SuppressWarnings("deprecation")
			ViewEntry viewEntry = userView.getFirstEntryByKey(commonName, true);
			if (viewEntry != null) {
				unid = viewEntry.getUniversalID();
			} else {
				unid = null;
			}
		} else {
			unid = userDataUnid;
		}

		UserData userData;
		if (EndeavourStrings.isEmpty(unid)) {
			// No user document found: check whether the name belongs to a server
			userData = null;
			String canonicalName = EndeavourUtil.getCanonicalName(createdFor);
			// Every address book is scanned, and a hit in any ($Servers) view builds server data
			// from the name; this lookup uses the canonical form of the name rather than the
			// common form.
			for (Database addrbook : session.getAddressBookCollection()) {
				View serverView = addrbook.getView("($Servers)");
				if (serverView != null) {
					// Auto-update is switched off so the view is not refreshed during this read.
					serverView.setAutoUpdate(false);
					@SuppressWarnings("deprecation")
					ViewEntry serverEntry = serverView.getFirstEntryByKey(canonicalName, true);
					if (serverEntry != null) {
						userData = UserInfoData.getDataFromServerName(createdFor);
					}
				}
			}
		} else {
			Document document = new Document(unid, dbPath);
			userData = UserInfoData.getDataFromDocument(document);
		}
		return userData;
	}

	// Copies profile values into fields; a null profile leaves every field as the constructor left
	// it.
	private void loadUserData(final UserData userData) {
		if (userData == null) {
			return;
		}
		this.userDataUnid = userData.getUnid();
		this.userDataDocId = userData.getDocId();
		this.itemsPerPage = userData.getItemsPerPage();
		this.firstTime = userData.isFirstTime();
		this.projectNo = userData.getLastProjectNo();
		this.companyNoFilter = userData.getLastCompanyNo();
		this.fullName = userData.getUserName();
		// An empty stored name falls back to the common part of the login name.
		if (EndeavourStrings.isEmpty(this.fullName)) {
			this.fullName = EndeavourUtil.getCommonName(this.createdFor);
		}
		this.userRole = userData.getUserRole();
		this.roleName = userData.getRoleName();
		this.company = userData.getUserCompany();
		this.profileAdmin = userData.isProfileAdmin();
		this.email = userData.getEmail();
		this.projectAccess = userData.getProjectAccess();
		this.mailUrl = userData.getMailUrl();
		this.contractSigner = userData.isContractSigner();
		// The filter starts equal to the user's own id and can then change on its own through
		// setEmployeeIdFilter.
		this.employeeIdFilter = userData.getEmployeeId();
		this.employeeId = userData.getEmployeeId();
		this.options = userData.getOptions();

		// Zero or negative page sizes become 20; for example, a stored 0 yields 20 items per page.
		if (itemsPerPage < 1) {
			itemsPerPage = 20;
		}
	}

	// Any domain other than the WebExternalDomain reference value, compared case-insensitively,
	// counts as internal.
	public boolean isInternalUser() {

		String domainName = EndeavourUtil.getNameOrg(createdFor);
		String externalDomain = RefKeys.WebExternalDomain.text().orElse("");
		return !EndeavourStrings.equalsIgnoreCase(externalDomain, domainName);
	}

	public boolean isExternalUser() {

		return !isInternalUser();
	}

	// Reopens the profile by its cached UNID in the directory that matches the user's side; the
	// UNID first goes through EndeavourUtil.assertNotEmpty, with this instance and the field name
	// as context.
	public org.garvovo.domino.Document getUserDocument() {
		DbKey dbKey = isInternalUser() ? DbKey.EMPEXP : DbKey.ORG;
		return dbKey.getDocumentByUNID(EndeavourUtil.assertNotEmpty(userDataUnid, this, "userDataUnid"));
	}

	// Picks a default project lazily: when a loaded profile has no project number, the first UNID
	// in the user's project list is resolved through the project cache and stored with
	// setProjectNo, which also writes it to the profile document. With an empty list or an unknown
	// project, the empty value is returned unchanged.
	public String getProjectNo() {
		if (this.loaded && EndeavourStrings.isEmpty(this.projectNo)) {
			UserProjectList myProjectList = UserProjectList.getUserProjectList();
			List<String> projectUnidList = myProjectList.getMyProjectUnidList();
			if ((projectUnidList != null) && !projectUnidList.isEmpty()) {
				String projectUnid = myProjectList.getMyProjectUnidList().get(0);
				ProjectCache projectCache = ProjectCache.getProjectCache();
				Project project = projectCache.getProject(projectUnid);
				if (project != null) {
					setProjectNo(project.getNo());
				}
			}
		}
		return projectNo;
	}

	// Null is stored as an empty string. The profile's LastProject item receives the project's
	// display text, not its number; that text is empty when the number is empty or unknown to the
	// cache. The document is saved at once.
	public void setProjectNo(final String projectNo) {
		if (projectNo == null) {
			this.projectNo = "";
		} else {
			this.projectNo = projectNo;
		}
		String projectText;
		if (EndeavourStrings.isNotEmpty(projectNo)) {
			ProjectCache projectCache = ProjectCache.getProjectCache();
			Project project = projectCache.getProjectByNo(projectNo);
			if (project != null) {
				projectText = project.getProjectText();
			} else {
				projectText = "";
			}
		} else {
			projectText = "";
		}
		org.garvovo.domino.Document doc = getUserDocument();
		if (doc == null) {
			EndeavourUtil.logMessage(Level.WARNING, "Could not find user document!");
		} else {
			doc.replaceItemValue("LastProject", projectText);
			doc.save(true, false);
		}
	}

	public int getItemsPerPage() {
		return itemsPerPage;
	}

	public void setItemsPerPage(final int itemsPerPage) {
		this.itemsPerPage = itemsPerPage;
	}

	public boolean isFirstTime() {
		return firstTime;
	}

	public void setFirstTime(final boolean firstTime) {
		this.firstTime = firstTime;
	}

	public String getUserDataUnid() {
		return userDataUnid;
	}

	public String getUserDataDocId() {
		return userDataDocId;
	}

	public String getFullName() {
		return fullName;
	}

	public UserRole getUserRole() {
		return userRole;
	}

	public String getEmail() {
		return email;
	}

	public boolean isProjectSelected() {
		return EndeavourStrings.isNotEmpty(getProjectNo());
	}

	public String getMailUrl() {
		return mailUrl;
	}
	
	public String getProjectAccess() {
		return projectAccess;
	}
	
	// Uses the stored field directly, so unlike getProjectNo it never chooses a default project.
	public boolean isContractSigner() {
		return isContractSigner(projectNo);
	}

	// Internal users keep the flag from their profile; external users are signers only if their
	// company's team for the given project has the ContractSigner role.
	public boolean isContractSigner(final String projectNo) {
		if (isInternalUser()) {
			return contractSigner;
		}
		ProjectTeamList projectTeamList = ProjectTeamList.getProjectTeamList();
		ProjectTeam projectTeam = projectTeamList.getProjectTeam(company.getDocId(), projectNo);
		return projectTeam.hasRole(ProjectTeamRole.ContractSigner);
	}
	
	public Company getCompany() {
		return company;
	}
	
	public boolean isProfileAdmin() {
		return profileAdmin;
	}

	public List<String> getAnnouncementsRead() {
		return announcementsRead;
	}
	
	public String getVendorNo(final String companyNo) {
		if (company == null) {
			return "";
		}
		return company.getVendorNo(companyNo);
	}

	// Internal users get the portal company name from the reference keys; external users get their
	// own company's name, or empty when none was loaded.
	public String getCompanyName() {
		if (isInternalUser()) {
			return RefKeys.PortalCompanyName.text().orElse("");
		}
		if (company == null) {
			return "";
		}
		return company.getName();
	}

	public String getCompanyDocId() {
		if (company == null) {
			return "";
		}
		return company.getDocId();
	}
	
	// Null when no project is selected, even after getProjectNo tried to choose a default.
	public Project getProject() {
		String projectNo = getProjectNo();
		if (EndeavourStrings.isEmpty(projectNo)) {
			return null;
		}
		ProjectCache projectCache = ProjectCache.getProjectCache();		
		return projectCache.getProjectByNo(projectNo);
	}
	
	public String getRole() {
		return this.roleName;
	}
	
	public boolean isPortalAdmin() {
		return this.portalAdmin;
	}

	public boolean isPlansAdmin() {
		return this.plansAdmin;
	}

	// Replaces an empty id with NO_EMPLOYEE_ID and keeps it, so the field is no longer empty after
	// the first call.
	public String getEmployeeId() {
		if (EndeavourStrings.isEmpty(employeeId)) {
			employeeId = NO_EMPLOYEE_ID;
		}
		return employeeId;
	}

	// Looks the profile up again, reusing the cached UNID when present, and asks it to save its
	// portal data.
	public void saveUserData() {
		UserData userData = getUserData();
		userData.savePortalData();
	}

	public String getEmployeeIdFilter() {
		return employeeIdFilter;
	}

	public void setEmployeeIdFilter(final String employeeIdFilter) {
		this.employeeIdFilter = employeeIdFilter;
	}

	public String getCompanyNoFilter() {
		return companyNoFilter;
	}

	// Null is stored in the field as empty, and the profile's LastCompany item receives the passed
	// value and is saved at once.
	public void setCompanyNoFilter(final String companyNoFilter) {
		if (companyNoFilter == null) {
			this.companyNoFilter = "";
		} else {
			this.companyNoFilter = companyNoFilter;
		}
		org.garvovo.domino.Document doc = getUserDocument();
		if (doc == null) {
			EndeavourUtil.logMessage(Level.WARNING, "Could not find user document!");
		} else {
			doc.replaceItemValue("LastCompany", companyNoFilter);
			doc.save(true, false);
		}
	}
	
	public boolean isLoaded() {
		return this.loaded;
	}

	public Options getOptions() {
		return options;
	}
	
	public void setOptions(final Options options) {
		this.options = options;
	}
	
	// Saves whichever Options object is held now, including one put there through setOptions.
	public void saveOptions() {
		options.save();
	}
	
	public String getCommonName() {
		return EndeavourUtil.getCommonName(fullName);
	}

	// Takes the first character of each space-separated word of the common name; for example, Jane
	// Q Doe gives JQD.
	public String getInitials() {
		String name = getCommonName();
		if (EndeavourStrings.isEmpty(name)) {
			return "";
		}
		String[] parts = name.split(" ");
		Stream<String> initStream = Arrays.stream(parts).map((String namePart) -> namePart.substring(0, 1));
		String initials = initStream.collect(Collectors.joining(""));
		return initials;
	}
	
}
