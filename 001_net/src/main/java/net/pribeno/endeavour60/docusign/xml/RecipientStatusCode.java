/*
 * Lists recipient statuses. JAXB maps each constant through its XmlEnumValue, and each constant
 * also stores the same text for value().
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/** The status of a recipient of an envelope. */
@XmlType(name = "RecipientStatusCode")
@XmlEnum
public enum RecipientStatusCode {

    @XmlEnumValue("Created") CREATED("Created"),
    @XmlEnumValue("Sent") SENT("Sent"),
    @XmlEnumValue("Delivered") DELIVERED("Delivered"),
    @XmlEnumValue("Signed") SIGNED("Signed"),
    @XmlEnumValue("Declined") DECLINED("Declined"),
    @XmlEnumValue("Completed") COMPLETED("Completed"),
    @XmlEnumValue("FaxPending") FAX_PENDING("FaxPending"),
    @XmlEnumValue("AutoResponded") AUTO_RESPONDED("AutoResponded");

    private final String value;

    /**
     * Each constant passes in the text that matches its XmlEnumValue.
     */
    RecipientStatusCode(String v) {
        value = v;
    }

    /**
     * Returns the stored text; for example, FAX_PENDING gives FaxPending, the same string JAXB
     * writes.
     */
    public String value() {
        return value;
    }
}
