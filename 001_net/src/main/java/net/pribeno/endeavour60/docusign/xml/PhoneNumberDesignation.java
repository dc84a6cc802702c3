/*
 * Lists the phone number kinds. Each constant is read and written as the text of its XmlEnumValue,
 * so MOBILE appears as Mobile.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/** The kind of an address book phone number. */
@XmlType(name = "PhoneNumberDesignation")
@XmlEnum
public enum PhoneNumberDesignation {

    @XmlEnumValue("Home") HOME,
    @XmlEnumValue("Mobile") MOBILE,
    @XmlEnumValue("Work") WORK,
    @XmlEnumValue("Other") OTHER;
}
