/*
 * Maps the result of one authentication event: a required status, a timestamp and two failure
 * texts. The fields are bound directly and may come in any element order.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import javax.xml.datatype.XMLGregorianCalendar;

/** The outcome of one authentication event. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EventResult", propOrder = {})
public class EventResult {

    @XmlElement(name = "Status", required = true)
    protected String status;
    // Mapped to xs:dateTime, so the XMLGregorianCalendar keeps the lexical fields, including any
    // zone offset given in the XML.
    @XmlElement(name = "EventTimestamp")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar eventTimestamp;
    @XmlElement(name = "FailureDescription")
    protected String failureDescription;
    @XmlElement(name = "VendorFailureStatusCode")
    protected String vendorFailureStatusCode;
}
