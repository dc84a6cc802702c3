package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Children in any order; both fields are optional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BCCEmailAddress", propOrder = {

})
public class BCCEmailAddress {

    // Boxed Long, so null means no id was given.
    @XmlElement(name = "BCCEmailAddressId")
    protected Long bccEmailAddressId;

    @XmlElement(name = "Email")
    protected String email;

    /**
     * The identifier of this particular BCCEmailAddress
     * @return object bccEmailAddressId
     */
    public Long getBCCEmailAddressId() {
        return bccEmailAddressId;
    }

    public void setBCCEmailAddressId(Long value) {
        this.bccEmailAddressId = value;
    }

    /**
     * The email address associated with this particular BCCEmailAddress
     * @return object email
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }
}
