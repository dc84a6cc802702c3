/*
 * Binds the three strings that identify an embedded recipient. All three are marked required,
 * though that marking shapes a generated schema and is not checked when reading without one.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/** A captive (embedded) recipient, known by its client user id. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CaptiveRecipient", propOrder = {})
public class CaptiveRecipient {

    @XmlElement(name = "ClientUserId", required = true)
    protected String clientUserId;
    @XmlElement(name = "Email", required = true)
    protected String email;
    @XmlElement(name = "UserName", required = true)
    protected String userName;
}
