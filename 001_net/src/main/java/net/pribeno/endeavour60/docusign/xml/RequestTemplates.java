package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Gets templates that match the filter.
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "RequestTemplates")
public class RequestTemplates {

    // Because this is a String that can be null, an unset account ID is left out of the XML. The
    // empty defaultValue only applies when unmarshalling.
    @XmlElement(name = "AccountID", defaultValue = "")
    protected String accountID;
    // This is a Boolean wrapper, so null leaves the element out of the XML. The "false" default
    // only comes into play when reading an empty element.
    @XmlElement(name = "IncludeAdvancedTemplates", defaultValue = "false")
    protected Boolean includeAdvancedTemplates;

    /**
     * Gets the accountID.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAccountID() {
        return accountID;
    }

    /**
     * Sets the accountID.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAccountID(String value) {
        this.accountID = value;
    }

    /**
     * Gets the includeAdvancedTemplates.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIncludeAdvancedTemplates() {
        // This returns null when the element was absent, so unboxing it directly can throw a
        // NullPointerException.
        return includeAdvancedTemplates;
    }

    /**
     * Sets the includeAdvancedTemplates.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIncludeAdvancedTemplates(Boolean value) {
        this.includeAdvancedTemplates = value;
    }

}
