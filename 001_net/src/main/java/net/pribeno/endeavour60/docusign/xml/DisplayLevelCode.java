package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/** Whether ID check information is shown to the recipient and may be changed. */
@XmlType(name = "DisplayLevelCode")
@XmlEnum
public enum DisplayLevelCode {

    /**
     * The mixed-case values are what appears in XML. Text matching none of them reads as null.
     */
    @XmlEnumValue("ReadOnly") READ_ONLY,
    @XmlEnumValue("Editable") EDITABLE,
    @XmlEnumValue("DoNotDisplay") DO_NOT_DISPLAY;
}
