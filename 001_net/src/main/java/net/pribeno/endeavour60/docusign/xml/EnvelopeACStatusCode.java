/*
 * Maps three authoritative copy states to XML text; AUTHORITATIVE_COPY is written as
 * AuthoritativeCopy, with no underscore.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/** The authoritative copy status of an envelope. */
@XmlType(name = "EnvelopeACStatusCode")
@XmlEnum
public enum EnvelopeACStatusCode {

    @XmlEnumValue("Original") ORIGINAL,
    @XmlEnumValue("Transferred") TRANSFERRED,
    @XmlEnumValue("AuthoritativeCopy") AUTHORITATIVE_COPY;
}
