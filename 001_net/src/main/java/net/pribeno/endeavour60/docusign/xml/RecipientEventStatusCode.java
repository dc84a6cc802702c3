/*
 * Lists the recipient statuses an event notification can name. JAXB converts each constant to and
 * from its XmlEnumValue text, for example AUTHENTICATION_FAILED to and from AuthenticationFailed.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/** The recipient statuses that can trigger a notification. */
@XmlType(name = "RecipientEventStatusCode")
@XmlEnum
public enum RecipientEventStatusCode {

    @XmlEnumValue("Sent") SENT,
    @XmlEnumValue("Delivered") DELIVERED,
    @XmlEnumValue("Completed") COMPLETED,
    @XmlEnumValue("Declined") DECLINED,
    @XmlEnumValue("AuthenticationFailed") AUTHENTICATION_FAILED,
    @XmlEnumValue("AutoResponded") AUTO_RESPONDED;
}
