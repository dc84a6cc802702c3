package net.pribeno.endeavour60.docusign.json;

import java.io.Serializable;

import net.pribeno.endeavour60.docusign.TabType;

/**
 * Same shape and defaults as TextTab; only getTabType differs, so a change to one class's fields
 * or defaults should be mirrored in the other to keep both tab kinds behaving alike.
 */
public class TitleTab implements DocuSignTab, Serializable {
    private static final long serialVersionUID = 1L;

    private String anchorYOffset;
    private String anchorXOffset;
    /**
     * Set at the field, so every construction path gets inches even when the other constructor
     * defaults change.
     */
    private String anchorUnits = "inches";
    private String anchorString;
    private String tabId;
    private String tabLabel;
    private String name;
    private String value;
    /**
     * Kept as the text "true" or "false", not a boolean; the constructor starts it at "false" so
     * the tab is editable unless changed.
     */
    private String locked;

    /**
     * Starts the tab exactly on its anchor (zero offset in both directions) and unlocked;
     * anchorString, name and label stay null until set.
     */
    public TitleTab() {
        anchorXOffset = "0";
        anchorYOffset = "0";
        locked = "false";
    }

    /**
     * Builds a tab placed on the first match of identifier, using label as both name and tabLabel
     * so the two stay equal until one is changed separately.
     */
    public static TitleTab createTab (String identifier, String label) {
        TitleTab titleTab = new TitleTab();
        titleTab.setAnchorString(identifier);
        titleTab.setName(label);
        titleTab.setTabLabel(label);
        return titleTab;
    }

    /**
     * Gets the value of the anchorYOffset property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    @Override
	public String getAnchorYOffset() {
		return anchorYOffset;
	}

    /**
     * Sets the value of the anchorYOffset property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    @Override
	public void setAnchorYOffset(String value) {
		this.anchorYOffset = value;
	}

    /**
     * Gets the value of the anchorXOffset property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    @Override
	public String getAnchorXOffset() {
		return anchorXOffset;
	}

    /**
     * Sets the value of the anchorXOffset property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    @Override
	public void setAnchorXOffset(String value) {
		this.anchorXOffset = value;
	}

    /**
     * Gets the value of the anchorUnits property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    @Override
	public String getAnchorUnits() {
		return anchorUnits;
	}

    /**
     * Sets the value of the anchorUnits property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    @Override
	public void setAnchorUnits(String value) {
		this.anchorUnits = value;
	}

    /**
     * Gets the value of the anchorString property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    @Override
	public String getAnchorString() {
		return anchorString;
	}

    /**
     * Sets the value of the anchorString property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    @Override
	public void setAnchorString(String value) {
		this.anchorString = value;
	}

    /**
     * Gets the value of the tabId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    @Override
	public String getTabId() {
		return tabId;
	}

    /**
     * Sets the value of the tabId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    @Override
	public void setTabId(String value) {
		this.tabId = value;
	}

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    @Override
	public String getName() {
		return name;
	}

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    @Override
	public void setName(String value) {
		this.name = value;
	}

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    @Override
	public String getValue() {
		return value;
	}

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    @Override
	public void setValue(String value) {
		this.value = value;
	}

    /**
     * Gets the value of the locked property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    @Override
	public String getLocked() {
		return locked;
	}

    /**
     * Sets the value of the locked property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    @Override
	public void setLocked(String value) {
		this.locked = value;
	}

    /**
     * Gets the value of the tabLabel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    @Override
	public String getTabLabel() {
		return tabLabel;
	}

    /**
     * Sets the value of the tabLabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    @Override
	public void setTabLabel(String value) {
		this.tabLabel = value;
	}

	/**
	 * Fixed per class: this value is what separates a TitleTab from a TextTab.
	 */
	@Override
	public TabType getTabType() {
		return TabType.Title;
	}

}
