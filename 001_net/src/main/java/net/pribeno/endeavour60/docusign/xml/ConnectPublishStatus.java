package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/** Outcome of publishing a failed Connect message again. */
@XmlType(name = "ConnectPublishStatus")
@XmlEnum
public enum ConnectPublishStatus {

    /**
     * The XML text is the mixed-case value, not the constant name. Text matching neither value
     * reads as null.
     */
    @XmlEnumValue("Success") SUCCESS,
    @XmlEnumValue("Failure") FAILURE;
}
