/*
 * Holds one phone number and its designation as an element of the JAXB-bound
 * AddressBookPhoneNumber type; the empty propOrder lets the two children appear in any order.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AddressBookPhoneNumber", propOrder = {

})
public class AddressBookPhoneNumber {
    // Required only in the schema sense; the setters accept null without any check.
    @XmlElement(name = "PhoneNumber", required = true)
    protected String phoneNumber;

    // Marked as schema type string, so the enum travels as XML text.
    @XmlElement(name = "Designation", required = true)
    @XmlSchemaType(name = "string")
    protected PhoneNumberDesignation designation;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String value) {
        this.phoneNumber = value;
    }

    public PhoneNumberDesignation getDesignation() {
        return designation;
    }

    public void setDesignation(PhoneNumberDesignation value) {
        this.designation = value;
    }
}
