/*
 * Input counterpart of IDCheckInformation: up to four optional ID check inputs, each its own
 * element and in any order, all null until set.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/** ID check information given for a recipient. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IDCheckInformationInput", propOrder = {})
public class IDCheckInformationInput {

    // Every element name here ends in Input, so these fields do not bind the result elements read
    // by IDCheckInformation.
    @XmlElement(name = "AddressInformationInput")
    protected AddressInformationInput addressInformationInput;
    @XmlElement(name = "DOBInformationInput")
    protected DOBInformationInput dobInformationInput;
    @XmlElement(name = "SSN4InformationInput")
    protected SSN4InformationInput ssn4InformationInput;
    @XmlElement(name = "SSN9InformationInput")
    protected SSN9InformationInput ssn9InformationInput;
}
