/*
 * Lists the recipient roles. Each constant is marshalled as its XmlEnumValue text, such as
 * IN_PERSON_SIGNER as InPersonSigner, and an XML string maps back the same way.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/** The role of a recipient in an envelope. */
@XmlType(name = "RecipientTypeCode")
@XmlEnum
public enum RecipientTypeCode {

    @XmlEnumValue("Signer") SIGNER,
    @XmlEnumValue("Agent") AGENT,
    @XmlEnumValue("Editor") EDITOR,
    @XmlEnumValue("CarbonCopy") CARBON_COPY,
    @XmlEnumValue("CertifiedDelivery") CERTIFIED_DELIVERY,
    @XmlEnumValue("InPersonSigner") IN_PERSON_SIGNER;
}
