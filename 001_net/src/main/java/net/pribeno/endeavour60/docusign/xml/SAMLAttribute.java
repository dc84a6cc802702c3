/*
 * Maps one name and value pair, both required strings, bound by field and in any element order.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/** A SAML attribute a recipient must present. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SAMLAttribute", propOrder = {})
public class SAMLAttribute {

    @XmlElement(name = "Name", required = true)
    protected String name;
    // Null values are omitted on marshalling, despite required.
    @XmlElement(name = "Value", required = true)
    protected String value;
}
