package net.pribeno.endeavour60.docusign.json;

import java.io.Serializable;

import net.pribeno.endeavour60.docusign.TabType;

/**
 * Tab that anchors to a text string in the document; all values are held as strings, so offsets
 * and the locked flag are text rather than numbers or booleans.
 */
public class TextTab implements DocuSignTab, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Offsets are measured from the anchor string's position, in the units given by anchorUnits.
     */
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
    public TextTab() {
        anchorXOffset = "0";
        anchorYOffset = "0";
        locked = "false";
    }

    /**
     * Builds a tab placed on the first match of identifier, using label as both name and tabLabel
     * so the two stay equal until one is changed separately. A null identifier leaves the tab with
     * no anchor.
     */
    public static TextTab createTab (String identifier, String label) {
        TextTab textTab = new TextTab();
        textTab.setAnchorString(identifier);
        textTab.setName(label);
        textTab.setTabLabel(label);
        return textTab;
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
	 * Fixed per class: this is the only thing that tells a TextTab from a TitleTab, whose fields
	 * and defaults are identical.
	 */
	@Override
	public TabType getTabType() {
		return TabType.Text;
	}

}
