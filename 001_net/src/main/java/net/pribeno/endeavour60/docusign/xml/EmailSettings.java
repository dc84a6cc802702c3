/*
 * Holds optional overrides for the reply address and name and a wrapped list of blind copy
 * addresses; each field is null when its element is absent.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/** Overrides of the reply address and blind copies of the envelope emails. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EmailSettings", propOrder = {})
public class EmailSettings {

    @XmlElement(name = "ReplyEmailAddressOverride")
    protected String replyEmailAddressOverride;
    @XmlElement(name = "ReplyEmailNameOverride")
    protected String replyEmailNameOverride;
    @XmlElement(name = "BCCEmailAddresses")
    protected BCCEmailAddresses bccEmailAddresses;

    // Anonymous wrapper: its list binds to repeated BCCEmailAddress elements inside one
    // BCCEmailAddresses element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"bccEmailAddress"})
    public static class BCCEmailAddresses {

        @XmlElement(name = "BCCEmailAddress", required = true)
        protected List<BCCEmailAddress> bccEmailAddress;
    }
}
