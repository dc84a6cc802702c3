/*
 * Binds one account setting, read from Name and Value elements, to its fields.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/** One named account setting and its value. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AccountSetting", propOrder = {})
public class AccountSetting {

    // Field access lets JAXB fill these protected fields directly, without accessors.
    @XmlElement(name = "Name", required = true)
    protected String name;
    @XmlElement(name = "Value", required = true)
    protected String value;
}
