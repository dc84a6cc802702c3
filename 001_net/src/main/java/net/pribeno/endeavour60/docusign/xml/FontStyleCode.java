/*
 * Lists the signature fonts. Each constant is bound to the XML string in its XmlEnumValue, for
 * example RAGE_ITALIC to RageItalic, so renaming a constant leaves the XML unchanged.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/** The font a signature is drawn in. */
@XmlType(name = "FontStyleCode")
@XmlEnum
public enum FontStyleCode {

    @XmlEnumValue("BradleyHandITC") BRADLEY_HAND_ITC,
    @XmlEnumValue("KaushanScript") KAUSHAN_SCRIPT,
    @XmlEnumValue("LuciaBT") LUCIA_BT,
    @XmlEnumValue("Mistral") MISTRAL,
    @XmlEnumValue("RageItalic") RAGE_ITALIC;
}
