/*
 * Binds one named envelope custom field, where only Name is marked required.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/** A named custom field of an envelope. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomField", propOrder = {})
public class CustomField {

    @XmlElement(name = "Name", required = true)
    protected String name;
    @XmlElement(name = "Show")
    protected String show;
    // Show and Required are strings, not Booleans, so their text is kept as sent and any meaning
    // is left to whoever reads these fields.
    @XmlElement(name = "Required")
    protected String required;
    @XmlElement(name = "Value")
    protected String value;
    @XmlElement(name = "CustomFieldType")
    protected String customFieldType;
}
