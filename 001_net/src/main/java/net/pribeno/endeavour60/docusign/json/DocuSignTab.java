package net.pribeno.endeavour60.docusign.json;

import net.pribeno.endeavour60.docusign.TabType;

/**
 * Definition of a DocuSignTab
 */
public interface DocuSignTab {

    /**
     * @return the anchorYOffset
     */
    String getAnchorYOffset();

    /**
     * @param anchorYOffset the anchorYOffset to set
     */
    void setAnchorYOffset(String anchorYOffset);

    /**
     * @return the anchorXOffset
     */
    String getAnchorXOffset();

    /**
     * @param anchorXOffset the anchorXOffset to set
     */
    void setAnchorXOffset(String anchorXOffset);

    /**
     * @return the anchorUnits
     */
    String getAnchorUnits();

    /**
     * @param anchorUnits the anchorUnits to set
     */
    void setAnchorUnits(String anchorUnits);

    /**
     * @return the anchorString
     */
    String getAnchorString();

    /**
     * @param anchorString the anchorString to set
     */
    void setAnchorString(String anchorString);

    /**
     * @return the tabId
     */
    String getTabId();

    /**
     * @param tabId the tabId to set
     */
    void setTabId(String tabId);

    /**
     * @return the name
     */
    String getName();

    /**
     * @param name the name to set
     */
    void setName(String name);

    /**
     * @return the value
     */
    String getValue();

    /**
     * @param value the value to set
     */
    void setValue(String value);

    /**
     * @return the locked
     */
    String getLocked();

    /**
     * @param locked the locked to set
     */
    void setLocked(String locked);

    /**
     * @return the tabLabel
     */
    String getTabLabel();

    /**
     * @param tabLabel the tabLabel to set
     */
    void setTabLabel(String tabLabel);

    /**
     * @return the tab type
     */
    TabType getTabType();
}
