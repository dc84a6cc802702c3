/*
 * Binds the two signing locations to the XML strings InPerson and Online, which JAXB uses when it
 * reads and when it writes.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/** Where an envelope is signed. */
@XmlType(name = "SigningLocationCode")
@XmlEnum
public enum SigningLocationCode {

    @XmlEnumValue("InPerson") IN_PERSON,
    @XmlEnumValue("Online") ONLINE;
}
