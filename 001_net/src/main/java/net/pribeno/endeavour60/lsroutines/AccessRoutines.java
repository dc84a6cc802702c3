package net.pribeno.endeavour60.lsroutines;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.forms.project.ProjectTeam;
import net.pribeno.endeavour60.forms.project.ProjectTeam.ProjectTeamField;
import net.pribeno.endeavour60.references.Key;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

/**
 * Access Routines static methods, checks to see
 * if current user has roles/names defined
 * in reference document.
 * 
 *
 */
public enum AccessRoutines {
	/**
	 * No constants; the enum only serves as a holder for static methods that cannot be
	 * instantiated.
	 */
	;
	
	/**
	 * 
	 * @param doc
	 * @param reference
	 * @return true if current user has access as determined by the list of roles and users within the references
	 */
	public static boolean hasAccess(final Document doc, final Key reference) {
		ProjectCache projectCache = ProjectCache.getProjectCache();
		ProjectTeam projectTeam = projectCache.getProjectTeam(doc.getItemValueString("ProjectDocID"));
		return hasAccess(projectTeam, reference);
	}
	
	/**
	 * Check if current user has access to checker
	 * 
	 * @param team
	 * @param reference
	 * @return boolean that indicates if user has access
	 */
	public static boolean hasAccess(final ProjectTeam team, final Key reference) {
		boolean access = hasAccessOptional(team, reference).orElse(Boolean.FALSE);
		return access;
	}
	/**
	 * Empty means the reference has no roles configured (null list, empty list or blank first
	 * entry), so callers can tell "not configured" apart from "configured but no match"; hasAccess
	 * treats both as false.
	 */
	public static Optional<Boolean> hasAccessOptional(final ProjectTeam team, final Key reference) {
		List<String> vNameList = new ArrayList<>();	
		
		List<String> vTeamRoleList; 
		if(reference.isSet()) {
			vTeamRoleList = reference.list().orElseGet(ArrayList::new);
		} else {
			vTeamRoleList = References.getReferences().getReferenceAsList(DbKey.REF,reference.getReferenceKey());
		}
		if( (vTeamRoleList == null) || vTeamRoleList.isEmpty() || EndeavourStrings.isEmpty(vTeamRoleList.get(0))) {
			return Optional.empty();
		}
	
		// The emptiness check above reads either the set list or the REF lookup, but names are
		// always taken from getValueList() from here on.
		vTeamRoleList = reference.getValueList();
		String sCommonUserName = EndeavourUtil.getCommonName(RoutineContext.getUserName());
		
		for(String sTeamRole : vTeamRoleList) {
			
			// Entries starting with "Project" name team fields and expand to that field's member
			// common names; every other entry is compared as a literal name.
			if(sTeamRole.startsWith("Project")) {
				// An unloaded team contributes no members, so project roles silently grant
				// nothing.
				if(team.isLoaded()) {
					List<String> projectNameList = team.getMembersCN(sTeamRole);
					if( projectNameList != null) {
						vNameList.addAll(projectNameList);
					}
				}
			} else {
				vNameList.add(sTeamRole);
			}
		}		
		
		// An exact, case-sensitive compare against the current user's common name.
		return Optional.ofNullable( Boolean.valueOf(vNameList.stream().anyMatch(name -> name.equals(sCommonUserName) ) ) );
		
	}
	
	/**
	 * Check if the current user is listed in the given access type of the user profile
	 * 
	 * @param dbKey
	 * @param sAccessType
	 * @return true if the current user's common name is in the access list
	 */
	public static boolean hasDbAccess(final DbKey dbKey, final String sAccessType) {
		// The profile lists hold common names, so the full user name is reduced first.
		String commonUserName = EndeavourUtil.getCommonName(RoutineContext.getUserName());
		
		UserProfile userProfile = new UserProfile(dbKey);
		List<String> accessList = userProfile.getItemValues(sAccessType,String.class);
		
		return accessList.contains(commonUserName);
	}
	
	
	/**
	 * Create a PermissionMap for a specific Project Team.
	 * The team members are always OtherNames or CommonNames (i.e., no Distinguished Names)
	 * @param projectTeam
	 * @return
	 */
	public static Map<AccessOption, Boolean> getProjectAccess(final ProjectTeam projectTeam) {
		Map<AccessOption, Boolean> access =  new HashMap<>();
		return AccessRoutines.getProjectAccess(projectTeam,access);
	}
	
	/**
	 * Populate a PermissionMap for a specific Project Team.
	 * 
	 * @param projectTeam
	 * @param access
	 * @return
	 */
	public static @NonNull Map<AccessOption, Boolean> getProjectAccess(final ProjectTeam projectTeam, final Map<AccessOption, Boolean> access) {
		String userName = UserInfo.getUserInfo().getCommonName();
			
		// Tiers cascade downward: an executive also counts as senior manager and manager, and a
		// senior manager also counts as manager.
		if(projectTeam.isMemberCN(userName, ProjectTeamField.Executive, ProjectTeamField.RegionalExecutive, ProjectTeamField.DivisionExecutive)) {
			access.put(AccessOption.AccessProjectExecutive, Boolean.valueOf( true) );
			access.put(AccessOption.AccessProjectSrManager, Boolean.valueOf( true) );
			access.put(AccessOption.AccessProjectManager, Boolean.valueOf( true) );
		}
		
		if(projectTeam.isMemberCN( userName, ProjectTeamField.SrProjectManager) ) {			
			access.put(AccessOption.AccessProjectSrManager, Boolean.valueOf( true) );
			access.put(AccessOption.AccessProjectManager, Boolean.valueOf( true) );
		}
		
		
		if(projectTeam.isMemberCN( userName, ProjectTeamField.ProjectManager, ProjectTeamField.AsstProjectManager, ProjectTeamField.OnSiteProjectManager) ) {
			access.put(AccessOption.AccessProjectManager, Boolean.valueOf( true) );
		} 
		
		if(projectTeam.isMemberCN( userName, ProjectTeamField.OpsExecutive, ProjectTeamField.GeneralSuper)) {
			access.put(AccessOption.AccessProjectOperations, Boolean.valueOf( true) );
		}
				
		// project executives and senior managers also get general executive access
		if(access.getOrDefault(AccessOption.AccessProjectExecutive,Boolean.FALSE).booleanValue()) {
			access.put(AccessOption.AccessExecutive, Boolean.TRUE );
		} else if(access.getOrDefault(AccessOption.AccessProjectSrManager,Boolean.FALSE).booleanValue()) {
			access.put(AccessOption.AccessExecutive, Boolean.TRUE );
		}
		
		return access;
	}
	
	/**
	 * True only when none of the listed office, management or project roles is set; an empty map
	 * counts as field access.
	 */
	public static boolean isField(final Map<AccessOption, Boolean> access) {
		return !access.getOrDefault(AccessOption.AccessProjectManager, Boolean.FALSE).booleanValue() &&
			   !access.getOrDefault(AccessOption.AccessProjectExecutive,Boolean.FALSE).booleanValue()&&
			   !access.getOrDefault(AccessOption.AccessProjectOperations,Boolean.FALSE).booleanValue() &&
			   !access.getOrDefault(AccessOption.AccessAccounting,Boolean.FALSE).booleanValue() &&
			   !access.getOrDefault(AccessOption.AccessOffice,Boolean.FALSE).booleanValue() &&
			   !access.getOrDefault(AccessOption.AccessManagement,Boolean.FALSE).booleanValue() &&
			   !access.getOrDefault(AccessOption.AccessAdministrator,Boolean.FALSE).booleanValue();
	}
	
}
