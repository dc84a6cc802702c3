/*
 * Maps one recipient's esign answer: a required user name and email plus two primitive flags. The
 * elements may come in any order.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/** A recipient and whether it has made an esign agreement. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecipientEsign", propOrder = {})
public class RecipientEsign {

    @XmlElement(name = "UserName", required = true)
    protected String userName;
    @XmlElement(name = "Email", required = true)
    protected String email;
    // These are primitive booleans, so they read as false when missing and are always written.
    @XmlElement(name = "Esign")
    protected boolean esign;
    @XmlElement(name = "Reserved")
    protected boolean reserved;
}
