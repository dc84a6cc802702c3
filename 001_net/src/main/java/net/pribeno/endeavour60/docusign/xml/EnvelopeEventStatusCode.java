/*
 * Maps five statuses to the XML words Sent, Delivered, Completed, Declined and Voided; it is a
 * separate type from EnvelopeStatusCode, so values must be converted by name, not assigned.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/** The envelope statuses that can trigger a notification. */
@XmlType(name = "EnvelopeEventStatusCode")
@XmlEnum
public enum EnvelopeEventStatusCode {

    @XmlEnumValue("Sent") SENT,
    @XmlEnumValue("Delivered") DELIVERED,
    @XmlEnumValue("Completed") COMPLETED,
    @XmlEnumValue("Declined") DECLINED,
    @XmlEnumValue("Voided") VOIDED;
}
