/*
 * Root request element naming one envelope by id. XmlRootElement lets JAXB marshal it directly as
 * a message body.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/** Asks for the status of one envelope. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "RequestStatus")
public class RequestStatus {

    // The element name writes ID in capitals and must match the XML exactly.
    @XmlElement(name = "EnvelopeID", required = true)
    protected String envelopeID;
}
