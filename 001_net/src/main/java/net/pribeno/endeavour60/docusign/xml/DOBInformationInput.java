/*
 * Wraps a DOBInformation with a display level and a flag for returning it in a response.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

/** A date of birth given for an ID check, with how it is shown. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DOBInformationInput", propOrder = {})
public class DOBInformationInput {

    @XmlElement(name = "DOBInformation")
    protected DOBInformation dobInformation;
    @XmlElement(name = "DisplayLevel")
    @XmlSchemaType(name = "string")
    protected DisplayLevelCode displayLevel;
    @XmlElement(name = "ReceiveInResponse")
    protected Boolean receiveInResponse;
}
