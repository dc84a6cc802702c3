/*
 * Maps a correction to one recipient. The required previous user name and email identify the
 * recipient, and each optional Corrected element carries a new value, along with a resend flag.
 * The children come in any order, and the captive info is wrapped in an anonymous nested type.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/** A change to a recipient of a sent envelope. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecipientCorrection", propOrder = {})
public class RecipientCorrection {

    @XmlElement(name = "PreviousUserName", required = true)
    protected String previousUserName;
    @XmlElement(name = "PreviousEmail", required = true)
    protected String previousEmail;
    // This is Integer, so a null routing order is omitted rather than sent as 0.
    @XmlElement(name = "PreviousRoutingOrder")
    protected Integer previousRoutingOrder;
    @XmlElement(name = "CorrectedUserName")
    protected String correctedUserName;
    @XmlElement(name = "CorrectedEmail")
    protected String correctedEmail;
    @XmlElement(name = "CorrectedSignerName")
    protected String correctedSignerName;
    @XmlElement(name = "CorrectedRoutingOrder")
    protected Integer correctedRoutingOrder;
    @XmlElement(name = "CorrectedCaptiveInfo")
    protected CorrectedCaptiveInfo correctedCaptiveInfo;
    @XmlElement(name = "CorrectedAccessCode")
    protected String correctedAccessCode;
    @XmlElement(name = "CorrectedAutoNavigation")
    protected Boolean correctedAutoNavigation;
    // This is a Boolean, so null omits the element rather than sending false.
    @XmlElement(name = "Resend")
    protected Boolean resend;

    // This anonymous type's element holds a single required ClientUserId child.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class CorrectedCaptiveInfo {

        @XmlElement(name = "ClientUserId", required = true)
        protected String clientUserId;
    }
}
