/*
 * Holds a date of birth as three required strings; they are not parsed into numbers or a date, so
 * leading zeros and impossible days pass through unchanged.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/** A date of birth used for ID checks. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DOBInformation", propOrder = {})
public class DOBInformation {

    @XmlElement(name = "Month", required = true)
    protected String month;
    @XmlElement(name = "Day", required = true)
    protected String day;
    @XmlElement(name = "Year", required = true)
    protected String year;
}
