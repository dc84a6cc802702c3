/*
 * Maps an error element to an int code and a message. JAXB binds the fields directly, and the two
 * elements may come in any order.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/** The error reported for one item of a request. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ErrorDetails", propOrder = {})
public class ErrorDetails {

    // This is a primitive, so a missing ErrorCode reads as 0.
    @XmlElement(name = "ErrorCode")
    protected int errorCode;
    @XmlElement(name = "Message")
    protected String message;
}
