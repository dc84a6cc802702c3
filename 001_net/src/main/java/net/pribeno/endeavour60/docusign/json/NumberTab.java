package net.pribeno.endeavour60.docusign.json;

import java.io.Serializable;

import net.pribeno.endeavour60.docusign.TabType;

/**
 * Definition of an Anchor Tab object
 */
public class NumberTab implements DocuSignTab, Serializable {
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
    public NumberTab() {
        super();
        // Only the starting value is unlocked; setLocked can still change it afterwards.
        locked = "false"; // never lock these fields
    }

    /**
     * Create a new Tab
     * 
     * @param anchorText the anchor text used to place the tab
     * @param tabName the name of the tab
     */
    public static NumberTab createTab(String anchorText, String tabName) {
        // The tab name is used as both name and label, so they match until one is changed.
        NumberTab tab = new NumberTab();
        tab.setAnchorString(anchorText);
        tab.setName(tabName);
        tab.setTabLabel(tabName);
        return tab;
    }

    /**
     * @return the anchorYOffset
     */
    @Override
    public String getAnchorYOffset() {
        return anchorYOffset;
    }

    /**
     * @param anchorYOffset the anchorYOffset to set
     */
    @Override
    public void setAnchorYOffset(String anchorYOffset) {
        this.anchorYOffset = anchorYOffset;
    }

    /**
     * @return the anchorXOffset
     */
    @Override
    public String getAnchorXOffset() {
        return anchorXOffset;
    }

    /**
     * @param anchorXOffset the anchorXOffset to set
     */
    @Override
    public void setAnchorXOffset(String anchorXOffset) {
        this.anchorXOffset = anchorXOffset;
    }

    /**
     * @return the anchorUnits
     */
    @Override
    public String getAnchorUnits() {
        return anchorUnits;
    }

    /**
     * @param anchorUnits the anchorUnits to set
     */
    @Override
    public void setAnchorUnits(String anchorUnits) {
        this.anchorUnits = anchorUnits;
    }

    /**
     * @return the anchorString
     */
    @Override
    public String getAnchorString() {
        return anchorString;
    }

    /**
     * @param anchorString the anchorString to set
     */
    @Override
    public void setAnchorString(String anchorString) {
        this.anchorString = anchorString;
    }

    /**
     * @return the tabId
     */
    @Override
    public String getTabId() {
        return tabId;
    }

    /**
     * @param tabId the tabId to set
     */
    @Override
    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    /**
     * @return the name
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the value
     */
    @Override
    public String getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    @Override
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @return the locked
     */
    @Override
    public String getLocked() {
        return locked;
    }

    /**
     * @param locked the locked to set
     */
    @Override
    public void setLocked(String locked) {
        this.locked = locked;
    }

    /**
     * @return the tabLabel
     */
    @Override
    public String getTabLabel() {
        return tabLabel;
    }

    /**
     * @param tabLabel the tabLabel to set
     */
    @Override
    public void setTabLabel(String tabLabel) {
        this.tabLabel = tabLabel;
    }

    /**
     * @return the tab type
     */
    @Override
    public TabType getTabType() {
        // This fixed type tells this tab apart from the other DocuSignTab classes.
        return TabType.Number;
    }
}
