package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/** Asks for a one-time token that opens an envelope in the web console. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "GetAuthenticationToken")
public class GetAuthenticationToken {

    // The element name spells ID in capitals, unlike EnvelopeId elsewhere. XML names are case
    // sensitive.
    @XmlElement(name = "GoToEnvelopeID", required = true)
    protected String goToEnvelopeID;
}
