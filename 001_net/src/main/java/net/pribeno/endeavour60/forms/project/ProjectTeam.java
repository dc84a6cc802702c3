/*
 * Loads the people assigned to each project team role from a project document, keeps them in
 * memory and writes them back. ProjectTeamField names each role with its base item name, a display
 * sort order and a reference key. ProjectRole reads a role's members, approvers and primary from
 * items derived from that base name. A team is built from a document, from a doc id, or from an
 * approval form's project number via the project cache. It keeps only the roles listed in the
 * ProjectTeamRoles reference keys, and saveToDocument writes those roles back.
 */
package net.pribeno.endeavour60.forms.project;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.approval.IApprovalForm;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

public class ProjectTeam implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Declaration order interleaves three sort-order runs (1-8, 9-16, 17-21), so ordinal order
	 * differs from sortOrder, and role sorting uses sortOrder. Every constant's reference key
	 * equals its field name.
	 */
	public static enum ProjectTeamField {
		Executive("ProjectExec", 1, "ProjectExec"),
		OpsExecutive("ProjectOpsExec", 9, "ProjectOpsExec"),
		Scheduler("ProjectScheduler", 17, "ProjectScheduler"),
		RegionalExecutive("ProjectReExec", 2, "ProjectReExec"),
		GeneralSuper("ProjectOps", 10, "ProjectOps"),
		PurchaseAgent("ProjectPurAgent", 18, "ProjectPurAgent"),
		DivisionExecutive("ProjectDnExec", 3, "ProjectDnExec"),
		Superintendent("ProjectSuper", 11, "ProjectSuper"),
		RiskManager("ProjectRiskManager", 19, "ProjectRiskManager"),
		SrProjectManager("ProjectSrManager", 4, "ProjectSrManager"),
		AsstSuperintendent("ProjectAsstSuper", 12, "ProjectAsstSuper"),
		AccountingClerk("ProjectAccountingClerk", 20, "ProjectAccountingClerk"),
		ProjectManager("ProjectManager", 5, "ProjectManager"),
		ProjectEngineer("ProjectAdmin", 13, "ProjectAdmin"),
		ContractAdmin("ProjectContractAdmin", 21, "ProjectContractAdmin"),
		OnSiteProjectManager("ProjectOnSiteManager", 6, "ProjectOnSiteManager"),
		CentralProjectEngineer("ProjectCeAdmin", 14, "ProjectCeAdmin"),
		AsstProjectManager("ProjectAsstManager", 7, "ProjectAsstManager"),
		JobAccountant("ProjectJobAcct", 15, "ProjectJobAcct"),
		ProjectClerk("ProjectClerk", 8, "ProjectClerk"),
		JobClerk("ProjectJobClerk", 16, "ProjectJobClerk");
		
		private final String fieldName;
		private final int sortOrder;
		private final String referenceKey;
		
		private ProjectTeamField(String fieldName, int sortOrder, String referenceKey) {
			this.fieldName = fieldName;
			this.sortOrder = sortOrder;
			this.referenceKey = referenceKey;
		}
		
		public String getFieldName() {
			return fieldName;
		}
		
		public int getSortOrder() {
			return sortOrder;
		}
		
		public String getReferenceKey() {
			return referenceKey;
		}
		
	    /**
	     * Case-insensitive linear match on the base item name, so "projectmanager" yields
	     * ProjectManager. It returns null when isEmpty rejects the input or when no constant
	     * matches.
	     */
	    public static ProjectTeamField fromFieldName(String fieldName) {
	    	if (EndeavourStrings.isEmpty(fieldName)) {
	    		return null;
	    	}
	    	for (ProjectTeamField field : values()) {
		      if (fieldName.equalsIgnoreCase(field.getFieldName())) {
		        return field;
		      }
	    	}
	    	return null;
	    }
	}
	
	public static class ProjectRole implements Serializable, Comparable<ProjectRole> {
		private static final long serialVersionUID = 1L;
		
		private final ProjectTeamField field;
		private @NonNull List<String> memberList;
		private @NonNull List<String> approverList;
		private String primary;
		private final String label;
		private final int sortOrder;
		
		public ProjectRole(Document doc, ProjectTeamField field) {
			FormTranslation eLocale = FormTranslation.getTranslation();
			this.field = field;
			sortOrder = field.getSortOrder();
			// Item names derive from the field name; for ProjectManager they are
			// ProjectManager_Access, ProjectManagerApprove and ProjectManagerPrimary.
			String accessFieldName = getAccessFieldName();
			String approverFieldName = getApproverFieldName();
			String primaryFieldName = getPrimaryFieldName();
			// Without a document the role starts with empty lists and an empty primary, the state
			// the no-arg ProjectTeam constructor produces.
			if (doc == null) {
				this.memberList = new ArrayList<>();
				this.approverList = new ArrayList<>();
				this.primary = "";
			} else {
				this.memberList = EndeavourUtil.getAbbrNames(doc.getItemValues(accessFieldName, String.class));
				// An empty read is swapped for a new ArrayList, so the field holds a fresh mutable
				// list.
				if (EndeavourUtil.isListEmpty(memberList)) {
					memberList = new ArrayList<>();
				}
				this.approverList = EndeavourUtil.getAbbrNames(doc.getItemValues(approverFieldName, String.class));
				// With no stored approvers, the members act as approvers; the copy keeps later
				// changes to one list from showing in the other.
				if (EndeavourUtil.isListEmpty(approverList)) {
					this.approverList = new ArrayList<String>(memberList);
				}
				this.primary = EndeavourUtil.getAbbrName(doc.getItemValueString(primaryFieldName));
				// With no stored primary, the first member becomes primary, or the primary is
				// empty if there are no members.
				if (EndeavourStrings.isEmpty(primary)) {
					this.primary = this.memberList.isEmpty() ? "" : this.memberList.get(0);
				}
			}
			// The label key is ProjectProfile.<field>Label, for example
			// ProjectProfile.ProjectExecLabel, resolved once in the current translation at
			// construction.
			String labelKey = new StringBuilder("ProjectProfile.").append(field.getFieldName()).append("Label").toString();
			this.label = eLocale.getValue(labelKey);
		}

		public List<String> getMemberList() {
			return memberList;
		}

		/**
		 * Null becomes Collections.emptyList(), which is immutable, so nothing can be added to
		 * that list afterwards.
		 */
		public void setMemberList(List<String> memberList) {
			this.memberList = memberList == null ? Collections.emptyList() : memberList;
		}
		
		/**
		 * Recomputed from memberList via getCommonNames on each call; the result is not stored.
		 */
		public List<String> getCommonNameList() {
			return EndeavourUtil.getCommonNames(this.memberList);
		}
		
		public List<String> getApproverList() {
			return approverList;
		}

		public void setApproverList(List<String> approverList) {
			this.approverList = approverList == null ? Collections.emptyList() : approverList;
		}
		
		public List<String> getCommonApproverList() {
			return EndeavourUtil.getCommonNames(this.approverList);
		}

		public String getPrimary() {
			return primary;
		}

		public void setPrimary(String primary) {
			this.primary = primary;
		}
		
		public String getCommonPrimary() {
			return EndeavourUtil.getCommonName(this.primary);
		}

		public String getLabel() {
			return label;
		}

		public ProjectTeamField getField() {
			return field;
		}
		
		public String getAccessFieldName() {
			return NullUtil.stringBuilder(field.getFieldName()).append("_Access").toString();		
		}

		public String getApproverFieldName() {
			return NullUtil.stringBuilder(field.getFieldName()).append("Approve").toString();		
		}

		public String getPrimaryFieldName() {
			return NullUtil.stringBuilder(field.getFieldName()).append("Primary").toString();		
		}
			
		/**
		 * Both value and label are each member's common name, kept in member order.
		 */
		public List<SelectOption> getMemberSelectList() {
			List<SelectOption> selectList = new ArrayList<>();
			for(String member : memberList) {
				String label = EndeavourUtil.getCommonName(member);
				String value = EndeavourUtil.getCommonName(member);
				SelectOption item = new SelectOption(value, label);
				selectList.add(item);
			}
			return selectList;
		}

		public int getSortOrder() {
			return sortOrder;
		}

		/**
		 * Orders by sortOrder ascending and ignores every other field. A null argument returns -1,
		 * so this role sorts before null.
		 */
		@Override
		public int compareTo(ProjectRole o) {
			if (o == null) {
				return -1;
			}
			return Integer.compare(this.sortOrder, o.sortOrder);
		}
		
	}
	
	/**
	 * Always returns a team. If the lookup yields null, initialize treats it as no document,
	 * leaving empty roles and isLoaded false.
	 */
	public static ProjectTeam getByDocId(@NonNull String projectDocId) {
		Document doc = DbKey.PROJECT.getDocumentByDocID(projectDocId);
		ProjectTeam team = new ProjectTeam();
		team.initialize(doc);
		return team;
	}
	
	/**
	 * Returns null when the form is not project related or has no project number. If the project
	 * has no cached doc id, the whole project cache is cleared and the lookup is retried once. If
	 * the retry also fails, a warning is logged and IllegalStateException is thrown.
	 */
	public static ProjectTeam getFromApprovalDocument(IApprovalForm doc) {
		if (doc.isProjectRelated()) {
			String projectNo = doc.getProjectNo();
			if (EndeavourStrings.isEmpty(projectNo)) {
				return null;
			}
			ProjectCache projectCache = ProjectCache.getProjectCache();
			Project project = projectCache.getProjectByNo(projectNo);
			String projectDocId = (project == null) ? null : project.getDocId();
			if ((projectDocId == null) || (projectDocId.isEmpty())) {
				projectCache.clearCache();
				Project projectNoCache = projectCache.getProjectByNo(projectNo);
				String projectDocIdNoCache = (projectNoCache == null) ? null : projectNoCache.getDocId();
				if ((projectDocIdNoCache == null) || (projectDocIdNoCache.isEmpty())) {
					EndeavourUtil.logMessage(Level.WARNING, "ProjectDocID not found for project " + projectNo);
					throw new IllegalStateException("Missing ProjectDocID for Project " + projectNo);
				} else {
					return getByDocId(projectDocIdNoCache);					
				}
			}
			return getByDocId(projectDocId);
		} else {
			return null;
		}
	}

	/**
	 * Keyed by role and holding only the roles admitted by initialize, so the lookups below must
	 * handle absent keys.
	 */
	private Map<ProjectTeamField, ProjectRole> teamList;
	/**
	 * Universal id of the source document, empty when there is none; hashCode, equals and isLoaded
	 * depend on it.
	 */
	private String unid;

	public ProjectTeam() {
		super();
		initialize(null);
	}
	
	/**
	 * Constructs a Team object from the specified Document
	 * @param doc
	 */
	public ProjectTeam(Document doc) {
		super();
		initialize(doc);
	}
	
	/**
	 * Initializes a ProjectTeam object from a Document.
	 * Only use Project Team Roles which have associated values in the Reference Keyword Table.
	 * @param doc The Project Document.
	 */
	private void initialize(Document doc) {
		// A new map on every call, so initializing again discards any earlier roles.
		teamList = new ConcurrentHashMap<>();
		if (doc != null) {
			this.unid = doc.getUniversalID();
		} else {
			this.unid = "";
		}
		try {
			List<String> teamRoleList = ReferenceKeys.ProjectTeamRoles.list().orElseGet(ArrayList::new);
			for(ProjectTeamField field : ProjectTeamField.values()) {
				String referenceKey = field.getReferenceKey();
				// A role is kept if its reference key is empty or appears in ProjectTeamRoles. For
				// example, the list [ProjectManager, ProjectSuper] keeps just those two roles.
				if (EndeavourStrings.isEmpty(referenceKey) || teamRoleList.contains(referenceKey)) {
					ProjectRole role = new ProjectRole(doc, field);
					this.teamList.put(field, role);					
				}
			}			
		} catch (Exception e) {
			// Any exception from the filtered build falls back to all 21 roles, rebuilding on top
			// of whatever was already put.
			for(ProjectTeamField field : ProjectTeamField.values()) {
				ProjectRole role = new ProjectRole(doc, field);
				this.teamList.put(field, role);
			}
		}
	}

	/**
	 * Writes each role in the map; items of roles absent from the map are left untouched. Members
	 * go to <field>_Access as stored and to the bare field item as common names. Approvers and the
	 * primary are written as common names. Empty values are written as an empty string rather than
	 * removing the item.
	 */
	public void saveToDocument(Document doc) {
		for(ProjectRole role : teamList.values()) {
			String fieldName = role.getAccessFieldName();
			String cnFieldName = role.getField().getFieldName();
			List<String> memberList = role.getMemberList();
			if (memberList.isEmpty()) {
				doc.replaceItemValue(fieldName, "");
				doc.replaceItemValue(cnFieldName, "");
			} else {
				doc.replaceItemValue(fieldName, memberList);
				doc.replaceItemValue(cnFieldName, role.getCommonNameList());
			}
			
			fieldName = role.getApproverFieldName();
			List<String> approverList = EndeavourUtil.getCommonNames(role.getApproverList());
			if (approverList.isEmpty()) {
				doc.replaceItemValue(fieldName, "");
			} else {
				doc.replaceItemValue(fieldName, approverList);
			}
			
			fieldName = role.getPrimaryFieldName();
			String primaryMember = EndeavourUtil.getCommonName(role.getPrimary());
			if (EndeavourStrings.isEmpty(primaryMember)) {
				doc.replaceItemValue(fieldName, "");
			} else {
				doc.replaceItemValue(fieldName, primaryMember);
			}
		}
	}
	
	/**
	 * Converts a List of names and Project team field names into a list of names, replacing each
	 * Project team field name with the approvers (or, if none, the members) of that role.
	 * @param rawNameList - Entries which might be names or Project team field names.
	 * @return List of unique, non-empty names
	 */
	public @NonNull List<String> parseNames(List<String> rawNameList) {
		if (EndeavourUtil.isListEmpty(rawNameList)) {
			return new ArrayList<>();
		}
		List<String> nameList = new ArrayList<>();
		for (String rawName : rawNameList) {
			// Any non-empty entry starting with "Project" is treated as a role name. If it matches
			// no field, requireNonNull throws NullPointerException. For example, with
			// ProjectManager approvers [A, B], the input ["ProjectManager", "B", "C"] gives [A, B,
			// C].
			if ((EndeavourStrings.isNotEmpty(rawName)) && (rawName.startsWith("Project"))) {
				ProjectTeamField field = Objects.requireNonNull(ProjectTeamField.fromFieldName(rawName));
				// An absent role yields empty approvers and members, so its entry adds nothing.
				List<String> pNameList = getApprovers(field);
				if (EndeavourUtil.isListEmpty(pNameList)) {
					pNameList = getMembers(field);
				} 
				if (EndeavourUtil.isListNotEmpty(pNameList)) {
					List<String> dupeFreeNameList = pNameList.stream().filter(EndeavourStrings::isNotEmpty)
						    .filter(pName -> !nameList.contains(pName))
						    .collect(Collectors.toList());
					nameList.addAll(dupeFreeNameList);
				}
			} else if ((EndeavourStrings.isNotEmpty(rawName) && (!nameList.contains(rawName)))) {
				nameList.add(rawName);
			}
		}
		return nameList;
	}

	/**
	 * Returns a new list sorted by sortOrder; reordering it leaves the map unchanged, though the
	 * role objects are shared.
	 */
	public List<ProjectRole> getTeam() {
		List<ProjectRole> team = new ArrayList<>(teamList.values());
		Collections.sort(team);
		return team;
	}

	/**
	 * Returns the role's own member list, not a copy, so changes to it alter the role. An absent
	 * role gives a new empty list.
	 */
	public List<String> getMembers(ProjectTeamField field) {
		ProjectRole role = teamList.get(field);
		if (role != null) {
			return role.getMemberList();
		}
		return new ArrayList<>();
	}
	
	public List<String> getMembersCN(ProjectTeamField field) {
		return EndeavourUtil.getCommonNames(getMembers(field));
	}
	
	/**
	 * Unknown or empty names give an empty list instead of throwing, unlike role names passed to
	 * parseNames.
	 */
	public List<String> getMembers(String fieldName) {
		ProjectTeamField field = ProjectTeamField.fromFieldName(fieldName);
		if (field == null) {
			return new ArrayList<>();
		}
		return getMembers(field);
	}

	public List<String> getMembersCN(String fieldName) {
		ProjectTeamField field = ProjectTeamField.fromFieldName(fieldName);
		if (field == null) {
			return new ArrayList<>();
		}
		return getMembersCN(field);
	}
	
	/**
	 * An absent role yields a new empty list, without the fallback to members that parseNames
	 * applies.
	 */
	public List<String> getApprovers(ProjectTeamField field) {
		if (teamList.containsKey(field)) {
			return Objects.requireNonNull(teamList.get(field)).getApproverList();
		}
		return new ArrayList<>();
	}
	

	public String getPrimary(ProjectTeamField field) {
		if (teamList.containsKey(field)) {
			return Objects.requireNonNull(teamList.get(field)).getPrimary();
		}
		return "";
	}

	/**
	 * For an absent role this falls back to the enum constant name, such as "SrProjectManager",
	 * not a translated label.
	 */
	public String getLabel(ProjectTeamField field) {
		if (teamList.containsKey(field)) {
			return Objects.requireNonNull(teamList.get(field)).getLabel();
		}
		return field.name();
	}

	/**
	 * Compares against common names, so name must be in common-name form. It returns true on the
	 * first role that lists the name, and false when no roles are given.
	 */
	public boolean isMemberCN(String name, ProjectTeamField ... roleList) {
		for(ProjectTeamField role : roleList) {
			List<String> memberList = getMembersCN(role);
			if ((memberList != null) && (memberList.contains(name))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses only unid, consistent with equals requiring equal unids; after setUnid(null) this
	 * throws NullPointerException.
	 */
	@Override
	public int hashCode() {
		return unid.hashCode();
	}

	/**
	 * Equal when the unids match and, for each role in this team, the other team holds that role
	 * with an equal member list. Approvers and primaries are not compared, and roles present only
	 * in the other team are not checked.
	 */
	@Override
	public boolean equals(Object object) {
		if (object instanceof ProjectTeam) {
			ProjectTeam p2 = (ProjectTeam)object;
			if (!EndeavourStrings.equals(this.unid, p2.getUnid())) {
				return false;
			}
			Map<ProjectTeamField, ProjectRole> teamList2 = p2.teamList;
			for(Map.Entry<ProjectTeamField, ProjectRole> teamEntry : this.teamList.entrySet()) {
				ProjectTeamField teamField = teamEntry.getKey();
				ProjectRole p2Role = teamList2.containsKey(teamField) ? teamList2.get(teamField) : null;
				if (p2Role == null) {
					return false;
				}
				if (!(p2Role.getMemberList().equals(teamEntry.getValue().getMemberList()))) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * True once built from a document whose universal id is non-empty, or after setUnid sets a
	 * non-empty value.
	 */
	public boolean isLoaded() {
		return EndeavourStrings.isNotEmpty(unid);
	}

	public String getUnid() {
		return unid;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}
	
}
