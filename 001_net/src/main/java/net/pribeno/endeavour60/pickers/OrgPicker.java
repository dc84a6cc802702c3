/*
 * Holds the state of one organization picker: a project number, an organization UNID used for
 * contact lists, a picker type and the selected values. getSelectList picks the option groups by
 * type: the organization's contacts for CONTACT_LIST, otherwise the project's contract directory
 * or full directory. getDirectory flattens those groups into OrgPickerEntry items. Selected values
 * are strings that OrgPickerEntry.fromValue decodes, and selectOrganization links an organization
 * to the current project before selecting it.
 */
package net.pribeno.endeavour60.pickers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.forms.orgdb.ProjectRelated;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.model.SelectOptionGroup;
import net.pribeno.endeavour60.util.EndeavourStrings;

public class OrgPicker implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static enum PickerType {
		CONTRACT_LIST,
		PROJECT_DIRECTORY,
		CONTACT_LIST,
		ALL_ORGANIZATIONS;
		
		/**
		 * Get the picker type from a string.
		 * <p>The conversion is done without case sensitivity,
		 * and with either space or underscore between the words.
		 * Also if the parameter is completely missing, a default
		 * value of PROJECT_DIRECTORY will be returned.
		 * @param value Value to decode.
		 * @return The picker type as an enum.
		 */
		public static PickerType fromString(String value) {
			PickerType type;
			if(EndeavourStrings.isEmpty(value)) {
				type = PROJECT_DIRECTORY;
			} else if(
				("Contract_List".equalsIgnoreCase(value)) ||
				("Contract List".equalsIgnoreCase(value))
			) {
				type =  CONTRACT_LIST;
			} else if(
				("Project_Directory".equalsIgnoreCase(value)) ||
				("Project Directory".equalsIgnoreCase(value))
			) {
				type =  PROJECT_DIRECTORY;
			} else if(
				("Contact_List".equalsIgnoreCase(value)) ||
				("Contact List".equalsIgnoreCase(value))
			) {
				type =  CONTACT_LIST;
			} else if(
				("All_Organizations".equalsIgnoreCase(value)) ||
				("All Organizations".equalsIgnoreCase(value))
			) {
				type =  ALL_ORGANIZATIONS;
			} else {
				// Any other text, such as "Contracts", ends here and never falls back to a
				// default, so setType passes this exception on to its caller.
				throw new IllegalArgumentException("No picker type for " + value);
			}
			
			return type;
		}
		
		@Override
		public String toString() {
			String result = this.name().replace('_', ' ').toLowerCase();
			result = EndeavourStrings.capitalize(result);
			return result;
		}
	}

	private String projectNo;
	private String organizationUnid;
	private PickerType type;
	private List<String> selected;
	private String singleSelected;
	
	/**
	 * Takes the project number from the current UserInfo. The type stays null until setType or
	 * getType runs, and until then getSelectList returns an empty list.
	 */
	public OrgPicker() {
		UserInfo userInfo = UserInfo.getUserInfo();
		this.projectNo = userInfo.getProjectNo();
		this.selected = new ArrayList<String>();
		this.singleSelected = null;
	}
	
	public OrgPicker(String projectNo) {
		this.projectNo = projectNo;
		this.selected = new ArrayList<String>();
		this.singleSelected = null;
	}

	/**
	 * Appends to the existing selection instead of replacing it. Null or empty input sets
	 * singleSelected to "" rather than null. With singleSelect, ["Oa","Ob"] gives singleSelected
	 * "Oa" while both values stay in selected.
	 */
	public void initialize(List<String> initialValues, boolean singleSelect) {
		if((initialValues == null) || initialValues.isEmpty()) {
			this.singleSelected = "";
		} else {
			for(String id: initialValues) {
				this.selected.add(id);
			}
			
			if(singleSelect) {
				this.singleSelected = initialValues.get(0);
			}
		}
	}
	
	public String getProjectNo() {
		return projectNo;
	}
	
	public void setProjectNo(String projectNo) {
		this.projectNo = projectNo;
	}
	
	public String getOrganizationUnid() {
		return organizationUnid;
	}
	
	public void setOrganizationUnid(String organizationUnid) {
		this.organizationUnid = organizationUnid;
	}
	
	public List<String> getSelected() {
		return selected;
	}
	
	public void setSelected(List<String> selected) {
		this.selected = selected;
	}
	
	public String getSingleSelected() {
		return singleSelected;
	}

	public String getSingleSelectedName() {
		return OrgPickerEntry.fromValue(singleSelected).getName();
	}

	/**
	 * Values whose decoded entry reports isEmpty add no name, so the result can be shorter than
	 * selected.
	 */
	public List<String> getSelectedNames() {
		List<String> result = new ArrayList<String>();
		for(String key: selected) {
			OrgPickerEntry entry = OrgPickerEntry.fromValue(key);
			if(!entry.isEmpty()) {
				String name = entry.getName();
				result.add(name);
			}
		}
		return result;
	}
	/**
	 * Swaps in a new one-element list, so a list given earlier to setSelected is left unchanged. A
	 * null argument yields a list that holds one null.
	 */
	public void setSingleSelected(String singleSelected) {
		this.singleSelected = singleSelected;
		List<String> mySelected = new ArrayList<String>();
		mySelected.add(singleSelected);
		this.setSelected(mySelected);
	}

	/**
	 * Clears the current list in place, which also empties any list a caller passed to
	 * setSelected.
	 */
	public void clearSelected() {
		this.singleSelected = null;
		this.selected.clear();
	}

	public List<SelectOptionGroup> getSelectList() {
		if(type == null) {
			return Collections.emptyList();
		}
		switch(type) {
		case CONTACT_LIST:
			if(EndeavourStrings.isEmpty(organizationUnid)) {
				return Collections.emptyList();
			} else {
				Organization organization = CMSDocument.get(organizationUnid, Organization.class).get();
				return organization.getContactSelectList();
			}
			
		case CONTRACT_LIST:
		case PROJECT_DIRECTORY:
		default:
			// CONTRACT_LIST, PROJECT_DIRECTORY and ALL_ORGANIZATIONS all take this branch. Only
			// CONTRACT_LIST reads the contract directory; the others read the full directory.
			if(EndeavourStrings.isEmpty(projectNo)) {
				return Collections.emptyList();
			} else {
				Project project;
				try {
					ProjectCache projectCache = ProjectCache.getProjectCache();
					project = projectCache.getProjectByNo(projectNo);
					project.clearDirectoryCache();
				} catch(Exception e) {
					project = null;
				}
				if(project == null) {
					return Collections.emptyList();
				} else {
					return (type == PickerType.CONTRACT_LIST) ? project.getContractDirectory() : project.getDirectory(); 					
				}
			}
		}
	}

	/**
	 * Group boundaries are dropped, and options keep the order of their groups.
	 */
	public List<OrgPickerEntry> getDirectory() {
		List<OrgPickerEntry> resultList = new ArrayList<>();
		List<SelectOptionGroup> selectGroup = getSelectList();
		for(SelectOptionGroup itemGroup: selectGroup) {
			for(SelectOption item: itemGroup.getSelectOptions()) {
				OrgPickerEntry entry = OrgPickerEntry.fromSelectOption(item);
				resultList.add(entry);
			}			
		}
		return resultList;
	}
	
	public List<SelectOptionGroup> getSelectList(String projectNo) {
		setProjectNo(projectNo);
		return getSelectList();
	}
	
	/**
	 * A null type is set to CONTRACT_LIST here as a side effect. After one call, getSelectList
	 * therefore shows the contract list, while getPickerType returns null until then.
	 */
	public String getType() {
		if(type == null) {
			type = PickerType.CONTRACT_LIST;
		}
		return type.toString();
	}
	
	public PickerType getPickerType() {
		return this.type;
	}
	
	public void setType(String type) {
		this.type = PickerType.fromString(type);
	}
	
	/**
	 * An empty UNID changes nothing. With a project number, a missing organization throws before
	 * the selection changes. Otherwise the project is added to the organization and the directory
	 * is refreshed.
	 */
	public void selectOrganization(String unid) {
		if(EndeavourStrings.isEmpty(unid)) {
			return;
		}
		
		String projectNo = this.projectNo;
		if(EndeavourStrings.isNotEmpty(projectNo)) {
			ProjectCache projectCache = ProjectCache.getProjectCache();
			Project project = projectCache.getProjectByNo(projectNo);
			String projectName = project.getName();
			Organization org = CMSDocument.get(unid, Organization.class)
					.orElseThrow(() -> new IllegalArgumentException("Could not find Organization with UNID " + unid));
			ProjectRelated.addProjectToDocument(org, projectNo, projectName);
			project.refreshDirectory();
		}
		// The value gets an "O" prefix, and the type switches to PROJECT_DIRECTORY so that
		// getSelectList then reads the project directory.
		setSingleSelected("O" + unid);
		this.type = PickerType.PROJECT_DIRECTORY;
	}

	/**
	 * Unlike getSelectedNames, this checks for a null entry and does not skip entries that report
	 * isEmpty.
	 */
	public List<OrgPickerEntry> getEntryList() {
		List<OrgPickerEntry> entryList = new ArrayList<>();
		for(String value: selected) {
			OrgPickerEntry entry = OrgPickerEntry.fromValue(value);
			if(entry != null) {
				entryList.add(entry);
			}
		}
		return entryList;
	}
}
