/*
 * Names a user by UserName and Email, both required, in a field-bound JAXB bean with no logic.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/** A user by name and email. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserInfo", propOrder = {})
public class UserInfo {

    @XmlElement(name = "UserName", required = true)
    protected String userName;
    @XmlElement(name = "Email", required = true)
    protected String email;
}
