/*
 * Applies one set of edits to several action items at once. The constructor loads the items from a
 * comma-separated list of ids and keeps only the editable ones. The form then fills in fields
 * through the setters and the picker, and save copies each filled field onto every item before
 * saving it, leaving unfilled fields at each item's existing value.
 */
package net.pribeno.endeavour60.forms.actionitem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.forms.ActionItem;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.FormAction;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.pickers.OrgPicker;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;
import net.pribeno.endeavour60.pickers.OrgPickerUtil;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;

public class ActionItemUpdate implements FormAction<ActionItem>  {
    private static final long serialVersionUID = 1L;

    /**
     * Holds only editable items; ids of items that are not editable are dropped without notice.
     */
    private final List<ActionItem> actionItemList;
    private Date dueDate;
    private List<String> itemTypeList;
    private String area;
    private String status;
    private String section;
    private OrgPickerEntry assignedTo;
    private List<String> responsible;
    /**
     * True when any held item does not allow its status to be edited.
     */
    private boolean selectiveEdit;
    
    public ActionItemUpdate(String unidList) {
        actionItemList = new ArrayList<>();
        selectiveEdit = false;
        
        // uniqueId list
        String[] unidArray = EndeavourStrings.split(unidList, ',');
        // A null split result leaves the list empty, so save does nothing and returns true.
        if (unidArray != null) {
        for(String unid : unidArray) {
            // Optional.get throws when an id has no document, so one unknown id fails the whole
            // constructor.
            ActionItem actionItem = CMSDocument.get(unid, ActionItem.class).get();
            
            if (actionItem.isEditable()) {
                if (!actionItem.isEditStatus()) {
                    selectiveEdit = true;
                }
                actionItemList.add(actionItem);
            }
        }
        }
        
        // Started empty so that save's isEmpty checks work and an empty list means no change.
        itemTypeList = new ArrayList<>();
        responsible = new ArrayList<>();
    }
    
    /*
     * process Action Items
     */
    @Override
    public boolean save() {
        // Each field acts as an optional override: a null date or an empty string or list keeps
        // the item's own value.
        for(ActionItem actionItem : actionItemList) {
            if (dueDate != null) { actionItem.setDueDate(EndeavourDates.getLocalDate(dueDate)); }
            if (!itemTypeList.isEmpty()) { actionItem.setItemTypeList(getItemTypeList()); }
            if (!responsible.isEmpty()) { actionItem.setResponsible(responsible); }
            if (assignedTo != null) { actionItem.setAssignedTo(assignedTo); }
            if (EndeavourStrings.isNotEmpty(area) ) { actionItem.setArea(area); }
            // Status is applied only to items that allow status edits, the same items that leave
            // selectiveEdit false.
            if (EndeavourStrings.isNotEmpty(status) && actionItem.isEditStatus()) { actionItem.setStatus(status); }
            if (EndeavourStrings.isNotEmpty(section)) { actionItem.setSection(section); }
            // Stops at the first failed save and returns false; items earlier in the list stay
            // saved.
            if (!actionItem.saveDocument()) { return false; }
        }
        return true;
    }
    
    /**
     * Build select list of team.
     * 
     * @return list.
     */
    public List<SelectOption> getProjectTeam() {
        ProjectCache projectCache = ProjectCache.getProjectCache();
        UserInfo userInfo = UserInfo.getUserInfo();
        // Uses the current user's project, not the projects of the loaded items.
        return projectCache.getProjectByNo(userInfo.getProjectNo()).getTeam();
    }
    
    public List<SelectOption> getItemTypeSelectList() {
        return ActionItem.createItemTypeSelectList();
    }
    
    public List<SelectOption> getStatusSelectList() {
        return ActionItem.ActionItemStatus.getSelectList();
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public List<String> getItemTypeList() {
        return itemTypeList;
    }

    public void setItemTypeList(List<String> itemTypeList) {
        this.itemTypeList = itemTypeList;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getResponsible() {
        return responsible;
    }

    public void setResponsible(List<String> responsible) {
        this.responsible = responsible;
    }
    
    public void updateOrganization(OrgPicker orgPicker) {
        // The picker's single entry becomes the new Assigned To for every item on save.
        assignedTo = OrgPickerUtil.getSingleEntry(orgPicker);
    }
    
    public List<String> getAssignedToCompanySelect() {
        var results = new ArrayList<String>();
        // Always returns exactly one value: the empty entry's select value when nothing is picked,
        // otherwise the picked entry's.
        if (assignedTo == null) {
            results.add(OrgPickerEntry.createEmptyEntry().getSelectValue());
        } else {
            results.add(assignedTo.getSelectValue());
        }

        return results;
    }

    public List<ActionItem> getActionItemList() {
        return actionItemList;
    }
    
    @Override
    public List<ActionItem> getObjectList() {
        return getActionItemList();
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public boolean isSelectiveEdit() {
        return selectiveEdit;
    }

    public void setSelectiveEdit(boolean selectiveEdit) {
        this.selectiveEdit = selectiveEdit;
    }
}
