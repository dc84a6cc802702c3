/*
 * Holds one name and value pair, both marked required, read through two getters only.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/** A name and value pair carried with a document. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentField", propOrder = {})
public class DocumentField {

    @XmlElement(name = "Name", required = true)
    protected String name;
    @XmlElement(name = "Value", required = true)
    protected String value;

    // Returns the bound string as is, which is null if the element was absent from the XML.
    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
