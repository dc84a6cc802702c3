package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Contains information about SSN9 authentication requirements of the recipient.
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SSN9Information", propOrder = {

})
public class SSN9Information {

    // This holds the full nine-digit value as a String so that leading zeros survive. It is
    // required by the schema but not validated here.
    @XmlElement(name = "SSN9", required = true)
    protected String ssn9;

    /**
     * Gets the ssn9.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSSN9() {
        return ssn9;
    }

    /**
     * Sets the ssn9.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSSN9(String value) {
        // The value is stored as given, with no format check.
        this.ssn9 = value;
    }

}
