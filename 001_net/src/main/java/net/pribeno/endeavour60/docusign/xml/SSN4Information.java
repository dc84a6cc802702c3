package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Contains information about SSN4 authentication requirements of the recipient.
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SSN4Information", propOrder = {

})
public class SSN4Information {

    // This holds the four-digit value used for the check, as a String so that leading zeros are
    // kept. It is required, but null is not rejected here.
    @XmlElement(name = "SSN4", required = true)
    protected String ssn4;

    /**
     * Gets the ssn4.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSSN4() {
        return ssn4;
    }

    /**
     * Sets the ssn4.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSSN4(String value) {
        // The value is stored without any format or length check.
        this.ssn4 = value;
    }

}
