package net.pribeno.endeavour60.docusign.json;

import java.io.Serializable;

import net.pribeno.endeavour60.docusign.TabType;

/**
 * Definition of an Anchor Tab object
 */
public class DateSignedTab implements DocuSignTab, Serializable {
    private static final long serialVersionUID = 1L;
    // The units used for the anchor offsets.
    private String anchorUnits = "inches";
    private String anchorString; // The anchor text used to place the tab.
    // An optional unique identifier for the tab.
    private String tabId;
    private String tabLabel; // The label text for the tab.
    private String name; // The tab name
    // The horizontal offset of the tab from the anchor text.
    private String anchorXOffset = "0";

    // The vertical offset of the tab from the anchor text.
    private String anchorYOffset = "0";

    /**
     * Create a new Date Signed Tab
     */
    public DateSignedTab() {
        // No locked default is set because this tab type has no locked field.
        super();
    }

    /**
     * Create a new Date Signed Tab
     * 
     * @param anchorText the anchor text used to place the tab
     * @param tabName the name of the tab
     */
    public static DateSignedTab createTab(String anchorText, String tabName) {
        // The tab name is used as both name and label.
        DateSignedTab tab = new DateSignedTab();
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
     * This type of tab does not use a value
     * 
     * @return null
     */
    @Override
    public String getValue() {
        // Always null, whatever was passed to setValue, so no value is ever sent for this tab.
        return null;
    }

    /**
     * This type of tab does not use a value
     */
    @Override
    public void setValue(String value) {
        // Do Nothing
    }

    /**
     * This type of tab does not use a locked property
     */
    @Override
    public String getLocked() {
        // Always null, so setLocked calls are dropped and no lock state is kept.
        return null;
    }

    /**
     * This type of tab does not use a locked property
     */
    @Override
    public void setLocked(String locked) {
        // Do Nothing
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
        return TabType.Date_Signed;
    }
}
