/*
 * Root request element that names one envelope. XmlRootElement lets JAXB marshal it as a whole
 * message body.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/** Asks for the authoritative copy export of an envelope. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "ExportAuthoritativeCopy")
public class ExportAuthoritativeCopy {

    // required is only a schema marker; an unset id is simply left out on marshalling.
    @XmlElement(name = "EnvelopeId", required = true)
    protected String envelopeId;
}
