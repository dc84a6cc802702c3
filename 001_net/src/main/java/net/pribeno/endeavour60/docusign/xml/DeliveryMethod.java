/*
 * Maps three delivery choices to the XML words Email, Fax and Offline; the constant names are not
 * what appears in XML.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/** How a recipient receives the envelope. */
@XmlType(name = "DeliveryMethod")
@XmlEnum
public enum DeliveryMethod {

    @XmlEnumValue("Email") EMAIL,
    @XmlEnumValue("Fax") FAX,
    @XmlEnumValue("Offline") OFFLINE;
}
