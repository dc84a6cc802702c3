package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "DisplayAnchor")
public class DisplayAnchor {

    // All fields are optional, and any left null are left out of the XML.
    @XmlElement(name = "StartAnchor")
    protected String startAnchor;
    @XmlElement(name = "EndAnchor")
    protected String endAnchor;
    // These flags are boxed so that "not set" (null) stays distinct from false. Each getter
    // returns the raw Boolean, which may be null.
    @XmlElement(name = "RemoveStartAnchor")
    protected Boolean removeStartAnchor;
    @XmlElement(name = "RemoveEndAnchor")
    protected Boolean removeEndAnchor;
    @XmlElement(name = "CaseSensitive")
    protected Boolean caseSensitive;
    @XmlElement(name = "DisplaySettings")
    protected DisplaySettings displaySettings;

    /**
     * Gets the value of the startAnchor property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStartAnchor() {
        return startAnchor;
    }

    /**
     * Sets the value of the startAnchor property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStartAnchor(String value) {
        this.startAnchor = value;
    }

    /**
     * Gets the value of the endAnchor property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEndAnchor() {
        return endAnchor;
    }

    /**
     * Sets the value of the endAnchor property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEndAnchor(String value) {
        this.endAnchor = value;
    }

    /**
     * Gets the value of the removeStartAnchor property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isRemoveStartAnchor() {
        // May be null. Unboxing into a boolean without a check throws NullPointerException.
        return removeStartAnchor;
    }

    /**
     * Sets the value of the removeStartAnchor property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setRemoveStartAnchor(Boolean value) {
        this.removeStartAnchor = value;
    }

    /**
     * Gets the value of the removeEndAnchor property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isRemoveEndAnchor() {
        return removeEndAnchor;
    }

    /**
     * Sets the value of the removeEndAnchor property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setRemoveEndAnchor(Boolean value) {
        this.removeEndAnchor = value;
    }

    /**
     * Gets the value of the caseSensitive property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isCaseSensitive() {
        // Null means the element was absent, not that matching is case-insensitive. The effective
        // behaviour then depends on the receiving side.
        return caseSensitive;
    }

    /**
     * Sets the value of the caseSensitive property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCaseSensitive(Boolean value) {
        this.caseSensitive = value;
    }

    /**
     * Gets the value of the displaySettings property.
     * 
     * @return
     *     possible object is
     *     {@link DisplaySettings }
     *     
     */
    public DisplaySettings getDisplaySettings() {
        return displaySettings;
    }

    /**
     * Sets the value of the displaySettings property.
     * 
     * @param value
     *     allowed object is
     *     {@link DisplaySettings }
     *     
     */
    public void setDisplaySettings(DisplaySettings value) {
        this.displaySettings = value;
    }

}
