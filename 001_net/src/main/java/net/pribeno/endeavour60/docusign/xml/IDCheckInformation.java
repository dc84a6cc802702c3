/*
 * Groups up to four optional ID check results: address, birth date, and the four-digit and
 * nine-digit social security numbers. Each is a separate element, and they may come in any order.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/** The ID check information a recipient gave. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IDCheckInformation", propOrder = {})
public class IDCheckInformation {

    @XmlElement(name = "AddressInformation")
    protected AddressInformation addressInformation;
    // The field names change the casing of the elements, so the XML names are decided by the
    // XmlElement names, not the fields.
    @XmlElement(name = "DOBInformation")
    protected DOBInformation dobInformation;
    @XmlElement(name = "SSN4Information")
    protected SSN4Information ssn4Information;
    @XmlElement(name = "SSN9Information")
    protected SSN9Information ssn9Information;
}
