package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

/** Kind of a PDF in an envelope: a document of its content, or the certificate of completion. */
@XmlType(name = "DocumentType")
@XmlEnum
public enum DocumentType {

    /**
     * There is no XmlEnumValue, so the constant name itself is the XML text, and renaming a
     * constant changes the format.
     */
    CONTENT,
    SUMMARY;
}
