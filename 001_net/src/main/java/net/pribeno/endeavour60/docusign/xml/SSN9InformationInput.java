/*
 * Maps a nine-digit social security number input and its display level, which may come in any
 * element order.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

/** A full social security number given for an ID check. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SSN9InformationInput", propOrder = {})
public class SSN9InformationInput {

    @XmlElement(name = "SSN9")
    protected String ssn9;
    // The DisplayLevelCode enum is written as its XmlEnumValue string.
    @XmlElement(name = "DisplayLevel")
    @XmlSchemaType(name = "string")
    protected DisplayLevelCode displayLevel;
}
