/*
 * Maps twelve envelope statuses to their XML words, more than EnvelopeEventStatusCode, including
 * Any, Created, Deleted, Signed, Template and Processing; TIMED_OUT is written as TimedOut.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/** The status of an envelope. */
@XmlType(name = "EnvelopeStatusCode")
@XmlEnum
public enum EnvelopeStatusCode {

    @XmlEnumValue("Any") ANY,
    @XmlEnumValue("Voided") VOIDED,
    @XmlEnumValue("Created") CREATED,
    @XmlEnumValue("Deleted") DELETED,
    @XmlEnumValue("Sent") SENT,
    @XmlEnumValue("Delivered") DELIVERED,
    @XmlEnumValue("Signed") SIGNED,
    @XmlEnumValue("Completed") COMPLETED,
    @XmlEnumValue("Declined") DECLINED,
    @XmlEnumValue("TimedOut") TIMED_OUT,
    @XmlEnumValue("Template") TEMPLATE,
    @XmlEnumValue("Processing") PROCESSING;
}
