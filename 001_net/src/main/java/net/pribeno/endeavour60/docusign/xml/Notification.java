/*
 * Combines an account-defaults flag with the optional Reminders and Expirations settings. Each is
 * a nested element, and they may come in any order.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/** The reminder and expiration settings of an envelope. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Notification", propOrder = {})
public class Notification {

    // This is a Boolean, so leaving it null omits the element instead of sending false.
    @XmlElement(name = "UseAccountDefaults")
    protected Boolean useAccountDefaults;
    @XmlElement(name = "Reminders")
    protected Reminders reminders;
    @XmlElement(name = "Expirations")
    protected Expirations expirations;
}
