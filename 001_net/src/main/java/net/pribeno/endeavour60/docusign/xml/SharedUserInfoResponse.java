/*
 * Holds the user an item is shared with as a field-bound JAXB bean for UserId, UserName and Email.
 * The empty propOrder lets these elements come in any order, and only UserId is marked required.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/** The user an item is shared with. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SharedUserInfoResponse", propOrder = {})
public class SharedUserInfoResponse {

    @XmlElement(name = "UserId", required = true)
    protected String userId;
    @XmlElement(name = "UserName")
    protected String userName;
    @XmlElement(name = "Email")
    protected String email;
}
