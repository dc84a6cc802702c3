/*
 * Binds the vaulting modes to the XML strings None, eStored and ElectronicOriginal; eStored starts
 * with a lower-case e and must match exactly.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/** Whether and how an envelope is vaulted. */
@XmlType(name = "VaultingModeCode")
@XmlEnum
public enum VaultingModeCode {

    @XmlEnumValue("None") NONE,
    @XmlEnumValue("eStored") ESTORED,
    @XmlEnumValue("ElectronicOriginal") ELECTRONIC_ORIGINAL;
}
