/*
 * Root request element with four required strings: a user name and password, then the recipient
 * email and name to look up. The fields are bound directly and may come in any element order.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/** Asks which esign agreements a recipient has made. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "GetRecipientEsignList")
public class GetRecipientEsignList {

    @XmlElement(name = "UserName", required = true)
    protected String userName;
    // The password is marshalled as plain element text; nothing here encodes it.
    @XmlElement(name = "Password", required = true)
    protected String password;
    @XmlElement(name = "RecipientEmail", required = true)
    protected String recipientEmail;
    @XmlElement(name = "RecipientName", required = true)
    protected String recipientName;
}
