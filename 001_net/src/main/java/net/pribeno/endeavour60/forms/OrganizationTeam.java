/*
 * Loads, edits and saves one organization's team on a project. For each contact role, the backing
 * document holds a list of contact DocIDs in that role's item, and loading turns them into
 * OrganizationTeamMember objects kept in teamList. Which roles apply comes from the organization's
 * role string through getRolesForRole, which both doLoadDocument and doSaveDocument use, so items
 * for other roles are neither read nor written. setMembers replaces one role's members and saves
 * the document at once, while loadMembers copies a role's UNIDs into the view scope. A map from
 * role name to sort index, with a "Default" entry, orders the members.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.UsesDatabaseRoles;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.cache.ProjectTeam;
import net.pribeno.endeavour60.cache.ProjectTeamList;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.annotations.ViewInfo;
import net.pribeno.endeavour60.views.orgdb.ProjectTeamsAll;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.Session;

@UsesDatabaseRoles(dbKey = DbKey.ORG)
@UsesMenuAccess(editKeyList = {MenuAccessKey.Organizations_Edit })
@FormInfo(formName = "OrganizationProject", dbKey = DbKey.ORG,
view = @ViewInfo(viewClass = ProjectTeamsAll.class),
removable = false
)
public class OrganizationTeam extends CMSDocument {

	private static final long serialVersionUID = 1L;
	public static final String FORM_NAME = "OrganizationProject";

	// Contact roles a team can fill. docIdField is the document item holding the contacts' DocIDs;
	// multipleValues tells loadMembers whether to hand the role to the view scope as a list of
	// UNIDs or as one UNID.
	public enum Role {
		ProfileAdministrator		("ProfileAdminDocID", 		false), 
		ProjectManager				("ProjectManagerDocID", 	false), 
		ProjectArchitect			("ProjectArchitectDocID", 	false), 
		Estimator					("EstimatorDocID",			false),
		ContractContact				("ContractContactDocID", 	false),
		PaymentContact				("PaymentContactDocID", 	false),
		ContractSigner				("ContractSignerDocID", 	false),
		RegisteredAgent				("RegisteredAgentDocID",	false),
		LienWaiverSigner			("LienWaiverSignerDocID",	true),
		PayAppSigner				("PayAppSignerDocID", 		true),
		ProjectOther				("ProjectOtherDocID", 		true);

		private final String docIdField;
		private final boolean multipleValues;

		private Role(final String docIdField, final boolean multipleValues) {
			this.docIdField = docIdField;
			this.multipleValues = multipleValues;
		} 
		public String getDocIdField() {
			return this.docIdField;
		}
		public boolean isMultipleValues() {
			return this.multipleValues;
		}
	}

	// Resolves the team for the project number held in the current user's UserInfo; returns null
	// whenever the lookup below fails.
	public static OrganizationTeam getMyOrganizationTeam() {
		final String projectNo = UserInfo.getUserInfo().getProjectNo();
		return OrganizationTeam.getOrganizationTeam(projectNo);
	}

	// Finds the cached ProjectTeam for the project number and loads its document from the ORG
	// database by UNID. Any failure (no team, empty UNID, load error) is logged and gives null, so
	// callers must check the result.
	public static OrganizationTeam getOrganizationTeam(final String projectNo) {
		OrganizationTeam orgTeam;
		try {
			ProjectTeamList teamList = ProjectTeamList.getProjectTeamList();
			ProjectTeam team = teamList.getProjectTeam(projectNo);
			String unid = EndeavourUtil.assertNotEmpty(team.getUnid(), OrganizationTeam.class, "unid");
			orgTeam = OrganizationTeam.getByUnid(unid, DbKey.ORG, OrganizationTeam.class, true);
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			orgTeam = null;
		}
		return orgTeam;
	}

	// Same lookup as the one-argument version, but the cached team is chosen by company DocID and
	// project number together.
	public static OrganizationTeam getOrganizationTeam(final String companyDocId, final String projectNo) {
		OrganizationTeam orgTeam;
		try {
			ProjectTeamList teamList = ProjectTeamList.getProjectTeamList();
			ProjectTeam team = teamList.getProjectTeam(companyDocId, projectNo);
			String unid = EndeavourUtil.assertNotEmpty(team.getUnid(), OrganizationTeam.class, "unid");
			orgTeam = OrganizationTeam.getByUnid(unid, DbKey.ORG, OrganizationTeam.class, true);
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			orgTeam = null;
		}
		return orgTeam;
	}
	// Organization role string such as "Architect", "Owner", "Subcontractor", "Supplier" or
	// "Vendor"; it selects the role set in getRolesForRole.
	@Column("AccessRoles")							private String role;
	@Column("AccessStatus")							private String accessStatus;
	@Column("CompanyName")							private String organizationName;
	@Column("WebAccessType")						private String webAccessType;
	@Column("OrgDocID")								@ValidDocID private String orgDocId;
	// Display label for webAccessType, derived in doLoadDocument from the "WebAccessTypes"
	// reference list rather than stored as a column.
	private String webAccess;
	// Sort index per role name, with "Default" as the fallback key; null means members are left
	// unsorted when loading.
	private Map<String, Integer> sortOrder;
	// Members across all roles, each tagged with its role name; role lookups filter this list.
	private List<OrganizationTeamMember> teamList;
	@Column("ACCStatusCode")						private int accStatusCode;
	@Column("ACCUserStatusCode")					private int accUserStatusCode;

	public OrganizationTeam() {
		super();
	}

	public OrganizationTeam(final Document document) {
		super(document);
	}

	// The sort-order map is copied, so later changes to the caller's map do not affect this team.
	public OrganizationTeam(final Document document, @NonNull final Map<String, Integer> sortOrder) {
		super(document);
		this.sortOrder = new HashMap<>(sortOrder);
	}

	// A new team starts with no members (a loaded one reads them in doLoadDocument)
	@Override
	protected void doInitialize() {
		teamList = new ArrayList<>();
	}
	// Maps the organization role to the contact roles it may fill. A null role is replaced by ""
	// in the field, which falls to the last branch and yields all eleven roles; "Supplier" and
	// "Vendor" get the same eight roles as "Subcontractor".
	public List<Role> getRolesForRole() {
		List<Role> roleList = new ArrayList<>();
		if(role == null) {
			role = "";
		}
		if("Architect".equals(role)) {
			roleList.add(Role.ProfileAdministrator);
			roleList.add(Role.ProjectManager);
			roleList.add(Role.ProjectArchitect);
			roleList.add(Role.ProjectOther);
		} else if ("Owner".equals(role)) {
			roleList.add(Role.ProfileAdministrator);
			roleList.add(Role.ProjectManager);
			roleList.add(Role.ProjectOther);
		} else if ("Subcontractor".equals(role)) {
			roleList.add(Role.ProfileAdministrator);
			roleList.add(Role.Estimator);
			roleList.add(Role.ContractContact);
			roleList.add(Role.PaymentContact);
			roleList.add(Role.ContractSigner);
			roleList.add(Role.LienWaiverSigner);
			roleList.add(Role.PayAppSigner);
			roleList.add(Role.ProjectOther);
		} else if ("Supplier".equals(role) || "Vendor".equals(role)) {
			roleList.add(Role.ProfileAdministrator);
			roleList.add(Role.Estimator);
			roleList.add(Role.ContractContact);
			roleList.add(Role.PaymentContact);
			roleList.add(Role.ContractSigner);
			roleList.add(Role.LienWaiverSigner);
			roleList.add(Role.PayAppSigner);
			roleList.add(Role.ProjectOther);
		}
		else { // Any other role, or unassigned
			roleList.add(Role.ProfileAdministrator);
			roleList.add(Role.ProjectManager);
			roleList.add(Role.ProjectArchitect);
			roleList.add(Role.Estimator);
			roleList.add(Role.ContractContact);
			roleList.add(Role.PaymentContact);
			roleList.add(Role.ContractSigner);
			roleList.add(Role.RegisteredAgent);
			roleList.add(Role.LienWaiverSigner);
			roleList.add(Role.PayAppSigner);
			roleList.add(Role.ProjectOther);
		}
		return roleList;
	}
	@Override
	protected void doLoadDocument(final org.garvovo.domino.Document doc) throws Exception {
		
		// Derives webAccess, picks a default sort order if none was given, then rebuilds teamList
		// from the DocID items of each role that getRolesForRole allows.
		final References references = References.getReferences();
		
		List<String> webAccessList = references.getReferenceAsList(DbKey.ORG, "WebAccessTypes");
		if((webAccessList == null) || webAccessList.isEmpty()) {
			// Fallback when the reference list is missing or empty, in the same "label | code"
			// form the loop expects.
			webAccessList = Arrays.asList("No Web Access | 0", "Web Portal | 2");
		}
		final Map<String, String> webAccessMap = new HashMap<>();
		for(final String webAccessEntry : webAccessList) {
			final String [] webAccessEntryCols = EndeavourStrings.split(webAccessEntry, '|');
			// Each entry splits on '|' into a label and the stored code, both trimmed. Entries
			// without exactly two columns are ignored.
			if(webAccessEntryCols.length == 2) {
				final String value = webAccessEntryCols[1].trim();
				final String label = webAccessEntryCols[0].trim();
				webAccessMap.put(value, label);
			}
		}
		// Example: with the fallback list, webAccessType "2" gives webAccess "Web Portal"; a code
		// not in the map gives "".
		if(webAccessMap.containsKey(webAccessType)) {
			webAccess = webAccessMap.get(webAccessType);
		} else {
			webAccess = "";
		}
		// Only fills sortOrder when the three-argument constructor did not supply one; a form name
		// other than the two known ones leaves it null.
		if(sortOrder == null) {
			sortOrder = setDefaultSortOrder(getForm());
		}
		teamList = new ArrayList<>();
		// The roles come from a HashSet, so their iteration order is not fixed; the final sort
		// orders by sort index only, and members with equal indexes keep the order they were added
		// in.
		final Set<Role> availableSubRoles = new HashSet<>(Objects.requireNonNull(getRolesForRole()));
		for(Role role : availableSubRoles) {
			String docIdField = NullUtil.toString(role.getDocIdField());
			List<String> memberIdList = doc.getItemValues(docIdField, String.class);
			if(memberIdList != null && !memberIdList.isEmpty()) {
				// Duplicate DocIDs in one item are collapsed before lookup, so each contact is
				// fetched once per role.
				Set<String> idList = new HashSet<>(memberIdList);
				for(String docId : idList) {
					org.garvovo.domino.Document contactDoc;
					if(docId != null && !docId.isEmpty()) {
						try {
							contactDoc = DbKey.ORG.getDocumentByDocID(docId);
						} catch (Exception e) {
							String companyName = organizationName;
							String projectNo = this.projectNo;
							EndeavourUtil.logMessage(Level.WARNING, String.format("Could not find %s for role %s for company %s on project %s", docId, docIdField, companyName, projectNo), e);
							contactDoc = null;
						}
						if(contactDoc != null) {
							try {
								OrganizationTeamMember member = new OrganizationTeamMember(role.name(), contactDoc);
								// The role's own index wins, then "Default"; if neither key exists
								// the member keeps the constructor's 0.
								if(sortOrder != null && sortOrder.containsKey(role.name())) {
									member.setSortOrder(Objects.requireNonNull(sortOrder.get(role.name())));
								} else if (sortOrder != null && sortOrder.containsKey("Default")) {
									member.setSortOrder(Objects.requireNonNull(sortOrder.get("Default")));
								}
								// Member equality is role plus UNID, so the same contact in the
								// same role is added only once.
								if(!teamList.contains(member)) {
									teamList.add(member);
								}
							} catch(final Exception e) {
								// ignore
							}
						}
					}
				}				
			}
		}
		if(sortOrder != null) {     
			Collections.sort(teamList);
		}
	}
	@Override
	public String getDocumentFormName() throws Exception {
		// a new team has no document yet: it is made with the team's form
		final org.garvovo.domino.Document doc = getDocument();
		return doc == null ? FORM_NAME : doc.getFormName();
	}
	// Replaces one role's members. contactUnids may be null, a List of UNID strings or a single
	// value taken by toString(); an empty list, or a list holding only null, counts as no
	// contacts. An unknown roleName makes Role.valueOf throw before the try, so that error reaches
	// the caller, while all later errors are only logged.
	public void setMembers(final String roleName, final Object contactUnids) {
		Role role = Role.valueOf(roleName);
		try {
			// Old members are dropped from teamList first; if a later step fails, the list is left
			// without this role's members even though the document is unchanged.
			final List<OrganizationTeamMember> oldMemberList = getMembers(roleName);
			for(final OrganizationTeamMember oldMember : oldMemberList) {
				teamList.remove(oldMember);
			}
			final org.garvovo.domino.Document doc = getDocumentNonnull();
			final String fieldName = role.getDocIdField();

			final List<String> unidList;
			if(contactUnids == null) {
				unidList = new ArrayList<>();
			} else if((contactUnids instanceof List) ) {
				@SuppressWarnings("unchecked")
				final
				List<String> contactUnidAl = (List<String>) contactUnids;
				if(contactUnidAl.isEmpty() || ((contactUnidAl.size() == 1) && (contactUnidAl.get(0) == null)) ) {
					unidList = new ArrayList<>();
				} else {
					unidList = new ArrayList<>(contactUnidAl);
				}
			} else {
				unidList = new ArrayList<>();
				unidList.add(contactUnids.toString());
			}
			final Session session = EndeavourUtil.getSession();
			final Database orgDb = EndeavourUtil.getDatabaseNonnull(session, getDbPathNonnull());
			// Sort index lookup order: the role's entry, then "Default", then 0.
			Integer sortIndex = sortOrder.get(roleName);
			if(sortIndex == null && sortOrder.containsKey("Default")) {
				sortIndex = sortOrder.get("Default");
			} else if (sortIndex == null) {
				sortIndex = 0;
			}
			// With no contacts, a placeholder member named "(Not Assigned)" stands in for the
			// role, and the item is cleared to "".
			if(unidList.isEmpty()) {
				OrganizationTeamMember teamMember = new OrganizationTeamMember(roleName);
				teamList.add(teamMember);
				doc.replaceItemValue(fieldName, "");
				doc.save(true, false);
			} else {
				List<String> contactDocIdList = new ArrayList<>();
				org.garvovo.domino.Document contactDoc;
				for(final String contactUnid : unidList) {
					// Contacts are looked up by UNID but the item stores their DocID values, which
					// is the form doLoadDocument reads back.
					contactDoc = orgDb.getDocumentByUNID(contactUnid);
					OrganizationTeamMember teamMember = new OrganizationTeamMember(roleName, contactDoc);
					String contactDocId = contactDoc.getItemValueString("DocID");
					contactDocIdList.add(contactDocId);
					teamMember.setSortOrder(Objects.requireNonNull(sortIndex));
					teamList.add(teamMember);
				}
				doc.replaceItemValue(fieldName, contactDocIdList);
				doc.save(true, false);
			}
			// Keeps teamList ordered by sort index after the new members are appended at its end.
			Collections.sort(teamList);
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
	}
	// Puts the UNIDs of a role's members into the view scope under key, or removes the key when
	// the role has no members. Multi-valued roles get a List; single-valued roles get only the
	// first member's UNID, and a null UNID, as on the placeholder member, removes the key.
	public void loadMembers(final String roleName, final String key) {
		List<OrganizationTeamMember> teamMembers = getMembers(roleName);
		final Map<String, Object> viewScope = EndeavourUtil.getViewScope();
		Role role = Role.valueOf(roleName);
		if((teamMembers == null) || teamMembers.isEmpty()) {
			viewScope.remove(key);
		} else {
			if(role.isMultipleValues()) {
				List<String> unids = new ArrayList<>();
				for(OrganizationTeamMember member : teamMembers) {
					String unid = member.getUnid();
					unids.add(unid);
				}
				viewScope.put(key, unids);
			} else {
				String unid = teamMembers.get(0).getUnid();
				if(unid == null) {
					viewScope.remove(key);
				} else {
					viewScope.put(key, unid);
				}
			}
		}
	}
	// Matches on the role name string, such as Role.name(); returns a new list that is empty when
	// nothing matches.
	public List<OrganizationTeamMember> getMembers(final String role) {
		List<OrganizationTeamMember> memberList = new ArrayList<>();
		for(OrganizationTeamMember member : teamList) {
			if(member.getRole().equals(role)) {
				memberList.add(member);
			}
		}
		return memberList;
	}
	// Looks for a member holding the given role whose DocID equals userDocId; userDocId must not
	// be null because equals is called on it.
	public boolean isMember(final Role role, final String userDocId) {
		for(final OrganizationTeamMember member : teamList) {
			if(member.getRole().equals(role.name())) {
				if(userDocId.equals(member.getDocId())) {
					return true;
				}
			}
		}
		return false;
	}
	public List<String> getMemberNames(final String role) {
		final List<String> nameList = new ArrayList<>();
		final List<OrganizationTeamMember> members = getMembers(role);
		String name;
		for(final OrganizationTeamMember teamMember : members) {
			name = teamMember.getName();
			nameList.add(name);
		}

		return nameList;
	}
	// Joins the role's members with a "<span>, </span>" separator, linking names through their
	// mailto link when an email exists. Example: members "A" with no email and "B" with none give
	// "A<span>, </span>B"; no members give "".
	public String getMembersAsHtml(final String role) {
		List<OrganizationTeamMember> memberList = getMembers(role);
		final String separator = "<span>, </span>";
		StringBuilder html = new StringBuilder(200);
		for(OrganizationTeamMember teamMember : memberList) {
			if(teamMember.isEmailAvailable()) {
				html.append("<a href=\"");
				html.append(escapeHtml(teamMember.getEmailLink()));
				html.append("\" class=\"xspLink\">");
				html.append(escapeHtml(teamMember.getName()));
				html.append("</a>");
			} else {
				html.append(escapeHtml(teamMember.getName()));
			}
			html.append(separator);
		}
			
		// Removes the separator appended after the last member.
		if(html.length() > separator.length()) {
			html.delete((html.length() - separator.length()), html.length());
		}
		return html.toString();
	}

	// Escapes text for HTML content and attribute values
	private static String escapeHtml(final String text) {
		// The ampersand is replaced first, so the entities added by the later replacements are not
		// escaped a second time. A null text becomes the four characters "null".
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

	// Base this on the form name
	private Map<String, Integer> setDefaultSortOrder(final String form) {
		// Returns a new map for the "VendorContract" form and for this class's form, and null for
		// any other form name; 99 under "Default" places roles without their own entry after the
		// listed ones.
		final Map<String, Integer> sortOrder;
		if("VendorContract".equals(form)) {
			sortOrder = new HashMap<>();
			sortOrder.put("ProfileAdministrator", 1);
			sortOrder.put("ContractAdministrator", 2);
			sortOrder.put("PaymentAdministrator", 3);
			sortOrder.put("ContractSigner", 4);
			sortOrder.put("LienWaiverSigner", 5);
			sortOrder.put("PaymentApplicationSigner", 6);
			sortOrder.put("Default", 99);
		} else if(FORM_NAME.equals(form)) {
			sortOrder = new HashMap<>();
			sortOrder.put("ProfileAdministrator", 1);
			sortOrder.put("ProjectManager", 2);
			sortOrder.put("ProjectArchitect", 3);
			sortOrder.put("Estimator", 4);
			sortOrder.put("ContractAdministrator", 5);
			sortOrder.put("PaymentAdministrator", 6);
			sortOrder.put("ContractSigner", 7);
			sortOrder.put("RegisteredAgent", 8);
			sortOrder.put("LienWaiverSigner", 9);
			sortOrder.put("PaymentApplicationSigner", 10);
			sortOrder.put("OtherTeamMembers", 11);
			sortOrder.put("Default", 99);
		} else {
			sortOrder = null;
		}
		return sortOrder;
	}
	// True when the current user's full name equals the name of some ProfileAdministrator member;
	// the match is by display name, not by DocID.
	public boolean isProfileAdmin() {
		final UserInfo userInfo = UserInfo.getUserInfo();
		final String fullName = userInfo.getFullName();
		return getMemberNames(Role.ProfileAdministrator.name()).contains(fullName);
	}
	@Override
	protected void doSaveDocument(final org.garvovo.domino.Document doc) throws Exception {
		// Writes each allowed role's member DocIDs back to its item, with duplicates removed.
		// Every allowed role gets an entry, so a role with no members is written as an empty list;
		// items of roles outside getRolesForRole are left untouched.
		final Map<Role, List<String>> memberIdMap = new HashMap<>();
		for(final Role role : getRolesForRole()) {
			memberIdMap.put(role, new ArrayList<>());
			for(final OrganizationTeamMember member : teamList) {
				if(role.name().equals(member.getRole())) {
					memberIdMap.compute(role, (key, value) -> { Objects.requireNonNull(value).add(member.getDocId()); return value; } );
				}
			}
		}
		memberIdMap.forEach((key, value) -> doc.replaceItemValue(key.getDocIdField(), value.stream().distinct().collect(Collectors.toList())));
	}
	@Override
	public void setProjectNo(final String projectNo) {
		// An empty project number clears the number, name and DocID together.
		if(EndeavourStrings.isEmpty(projectNo)) {
			this.projectNo = "";
			this.projectName = "";
			this.projectDocId = "";
		} else {
			final Project project = ProjectCache.getProjectCache().getProjectByNo(projectNo);
			// The project must be in ProjectCache; lookup problems are logged and rethrown as a
			// RuntimeException, so the caller sees the failure.
			EndeavourUtil.assertNotEmpty(project, this, "project for no. " + projectNo);
			try {
				this.projectNo = project.getNo();
				this.projectName = project.getName();
				this.projectDocId = project.getDocId();
			} catch (final Exception e) {
				EndeavourUtil.logMessage(Level.WARNING, "Issue finding project " + projectNo, e);
					throw new RuntimeException(e);
			}
		}
	}
	public String getRole() {
		return this.role;
	}
	public String getAccessStatus() {
		return this.accessStatus;
	}
	public String getOrganizationName() {
		return this.organizationName;
	}
	public String getWebAccessType() {
		return this.webAccessType;
	}
	public String getOrgDocId() {
		return this.orgDocId;
	}
	public String getWebAccess() {
		return this.webAccess;
	}
	public Map<String, Integer> getSortOrder() {
		return this.sortOrder;
	}
	public List<OrganizationTeamMember> getTeamList() {
		return this.teamList;
	}
	public int getAccStatusCode() {
		return this.accStatusCode;
	}
	public int getAccUserStatusCode() {
		return this.accUserStatusCode;
	}
	public void setRole(final String role) {
		this.role = role;
	}
	public void setAccessStatus(final String accessStatus) {
		this.accessStatus = accessStatus;
	}
	public void setOrganizationName(final String organizationName) {
		this.organizationName = organizationName;
	}
	public void setWebAccessType(final String webAccessType) {
		this.webAccessType = webAccessType;
	}
	public void setOrgDocId(final String orgDocId) {
		this.orgDocId = orgDocId;
	}
	public void setWebAccess(final String webAccess) {
		this.webAccess = webAccess;
	}
	public void setSortOrder(final Map<String, Integer> sortOrder) {
		this.sortOrder = sortOrder;
	}
	public void setTeamList(final List<OrganizationTeamMember> teamList) {
		this.teamList = teamList;
	}
	public void setAccStatusCode(final int accStatusCode) {
		this.accStatusCode = accStatusCode;
	}
	public void setAccUserStatusCode(final int accUserStatusCode) {
		this.accUserStatusCode = accUserStatusCode;
	}
}
