package net.pribeno.endeavour60.docusign.json;

import java.io.Serializable;

import net.pribeno.endeavour60.docusign.TabType;

/**
 * Definition of an Anchor Tab object
 */
public class CompanyTab implements DocuSignTab, Serializable {
    private static final long serialVersionUID = 1L;
    // The units used for the anchor offsets.
    private String anchorUnits = "inches";
    private String anchorString; // The anchor text used to place the tab.
    // An optional unique identifier for the tab.
    private String tabId;
    private String tabLabel; // The label text for the tab.
    private String name; // The tab name
    private String value; // The text value
    // A flag (a string) that when set to "true" indicates tabs that are read-only.
    private String locked;
    // The horizontal offset of the tab from the anchor text.
    private String anchorXOffset = "0";

    // The vertical offset of the tab from the anchor text.
    private String anchorYOffset = "0";

    /**
     * Create a new Tab
     */
    public CompanyTab() {
        super();
        // Every new company tab starts locked; setLocked can still change it afterwards.
        locked = "true"; // the auto-populated field is locked
    }

    /**
     * Create a new Company Tab
     * 
     * @param anchorText the anchor text used to place the tab
     * @param tabName the name of the tab
     */
    public static CompanyTab createTab(String anchorText, String tabName) {
        // The tab name is used as both name and label, so the two match unless one is set again
        // later.
        CompanyTab tab = new CompanyTab();
        tab.setAnchorString(anchorText);
        tab.setName(tabName);
        tab.setTabLabel(tabName);
        return tab;
    }

    /**
     * @return the anchorYOffset
     */
    public String getAnchorYOffset() {
        return anchorYOffset;
    }

    /**
     * @param anchorYOffset the anchorYOffset to set
     */
    public void setAnchorYOffset(String anchorYOffset) {
        this.anchorYOffset = anchorYOffset;
    }

    /**
     * @return the anchorXOffset
     */
    public String getAnchorXOffset() {
        return anchorXOffset;
    }

    /**
     * @param anchorXOffset the anchorXOffset to set
     */
    public void setAnchorXOffset(String anchorXOffset) {
        this.anchorXOffset = anchorXOffset;
    }

    /**
     * @return the anchorUnits
     */
    public String getAnchorUnits() {
        return anchorUnits;
    }

    /**
     * @param anchorUnits the anchorUnits to set
     */
    public void setAnchorUnits(String anchorUnits) {
        this.anchorUnits = anchorUnits;
    }

    /**
     * @return the anchorString
     */
    public String getAnchorString() {
        return anchorString;
    }

    /**
     * @param anchorString the anchorString to set
     */
    public void setAnchorString(String anchorString) {
        this.anchorString = anchorString;
    }

    /**
     * @return the tabId
     */
    public String getTabId() {
        return tabId;
    }

    /**
     * @param tabId the tabId to set
     */
    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @return the locked
     */
    public String getLocked() {
        return locked;
    }

    /**
     * @param locked the locked to set
     */
    public void setLocked(String locked) {
        this.locked = locked;
    }

    /**
     * @return the tabLabel
     */
    public String getTabLabel() {
        return tabLabel;
    }

    /**
     * @param tabLabel the tabLabel to set
     */
    public void setTabLabel(String tabLabel) {
        this.tabLabel = tabLabel;
    }

    /**
     * @return the tab type
     */
    @Override
    public TabType getTabType() {
        // This fixed type tells this tab apart from the other DocuSignTab classes that share the
        // same fields.
        return TabType.Company;
    }
}
