/*
 * The only class in these files marked XmlRootElement, so it can be marshalled directly as an
 * EnvelopeAuditEvents element holding one required EnvelopeId.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/** Asks for the audit events of an envelope. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "EnvelopeAuditEvents")
public class EnvelopeAuditEvents {

    @XmlElement(name = "EnvelopeId", required = true)
    protected String envelopeId;
}
