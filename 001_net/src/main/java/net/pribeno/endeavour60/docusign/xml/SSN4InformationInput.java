package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

/** The last four digits of a social security number given for an ID check. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SSN4InformationInput", propOrder = {})
public class SSN4InformationInput {

    @XmlElement(name = "SSN4")
    protected String ssn4;
    // This is written as the enum's text per xs:string, and a null display level is left out.
    @XmlElement(name = "DisplayLevel")
    @XmlSchemaType(name = "string")
    protected DisplayLevelCode displayLevel;
    // This is a Boolean, so an unset value is omitted rather than sent as false.
    @XmlElement(name = "ReceiveInResponse")
    protected Boolean receiveInResponse;
}
