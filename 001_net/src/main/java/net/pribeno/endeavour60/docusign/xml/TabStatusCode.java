/*
 * Maps tab status strings in XML to enum constants and back, with fromValue as the lookup from
 * text.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "TabStatusCode")
@XmlEnum
public enum TabStatusCode {

    @XmlEnumValue("Active")
    ACTIVE("Active"),
    @XmlEnumValue("Signed")
    SIGNED("Signed"),
    @XmlEnumValue("Declined")
    DECLINED("Declined"),
    /**
     * NA has no XmlEnumValue, so JAXB uses the constant name, which equals its stored value.
     */
    NA("NA");
    private final String value;

    TabStatusCode(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans every constant with a case-sensitive match, so "Signed" gives SIGNED while "signed",
     * any unknown string or null throws IllegalArgumentException.
     */
    public static TabStatusCode fromValue(String v) {
        for (TabStatusCode c: TabStatusCode.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
