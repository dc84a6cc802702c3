/*
 * Maps the four sharing states to the exact XML strings JAXB reads and writes, such as
 * SharedToAndFrom for SHARED_TO_AND_FROM.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/** Whether and how an item is shared. */
@XmlType(name = "SharedAccessShareType")
@XmlEnum
public enum SharedAccessShareType {

    @XmlEnumValue("NotShared") NOT_SHARED,
    @XmlEnumValue("SharedTo") SHARED_TO,
    @XmlEnumValue("SharedFrom") SHARED_FROM,
    @XmlEnumValue("SharedToAndFrom") SHARED_TO_AND_FROM;
}
