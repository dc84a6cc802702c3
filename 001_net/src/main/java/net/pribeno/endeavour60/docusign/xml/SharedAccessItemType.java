package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/** The kind of item whose sharing is set. */
@XmlType(name = "SharedAccessItemType")
@XmlEnum
public enum SharedAccessItemType {

    /**
     * The Java names are free to change; only the XmlEnumValue strings appear in the XML.
     */
    @XmlEnumValue("Envelopes") ENVELOPES,
    @XmlEnumValue("Templates") TEMPLATES,
    @XmlEnumValue("Folders") FOLDERS;
}
