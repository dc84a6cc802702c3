/*
 * Maps an envelope's reminder settings: an on/off flag and two counts. The fields are bound
 * directly and may come in any element order.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigInteger;

/** When reminders of an envelope are sent. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Reminders", propOrder = {})
public class Reminders {

    @XmlElement(name = "ReminderEnabled")
    protected Boolean reminderEnabled;
    // BigInteger follows the XML integer type, so no range is checked when reading.
    @XmlElement(name = "ReminderDelay")
    protected BigInteger reminderDelay;
    @XmlElement(name = "ReminderFrequency")
    protected BigInteger reminderFrequency;
}
