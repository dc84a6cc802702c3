/*
 * Lists the folder kinds. JAXB reads and writes each constant by its XmlEnumValue text, so
 * SENT_ITEMS appears in XML as SentItems.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/** The kind of an envelope folder. */
@XmlType(name = "FolderType")
@XmlEnum
public enum FolderType {

    @XmlEnumValue("RecycleBin") RECYCLE_BIN,
    @XmlEnumValue("Draft") DRAFT,
    @XmlEnumValue("Inbox") INBOX,
    @XmlEnumValue("SentItems") SENT_ITEMS,
    @XmlEnumValue("Normal") NORMAL;
}
