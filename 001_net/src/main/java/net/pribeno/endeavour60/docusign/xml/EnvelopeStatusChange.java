package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import javax.xml.datatype.XMLGregorianCalendar;

/*
 * 
 * The status change record that contains the EnvelopeID and the status of the envelope.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "EnvelopeStatusChange")
public class EnvelopeStatusChange {

    // The unique identifier of the required envelope.
    @XmlElement(name = "EnvelopeID", required = true)
    protected String envelopeID;

    // The current status of the envelope.
    @XmlElement(name = "Status", required = true)
    @XmlSchemaType(name = "string")
    protected EnvelopeStatusCode status;

    // The date and time the status of the envelope was last changed.
    @XmlElement(name = "StatusChanged", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar statusChanged;

    /**
     * Gets the value of the envelopeID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEnvelopeID() {
        // May be null if the required EnvelopeID element was missing.
        return envelopeID;
    }

    /**
     * Sets the value of the envelopeID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEnvelopeID(String value) {
        this.envelopeID = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link EnvelopeStatusCode }
     *     
     */
    public EnvelopeStatusCode getStatus() {
        // Null if the element was missing or its text did not match an EnvelopeStatusCode
        // constant.
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnvelopeStatusCode }
     *     
     */
    public void setStatus(EnvelopeStatusCode value) {
        this.status = value;
    }

    /**
     * Gets the value of the statusChanged property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getStatusChanged() {
        // Null if the required StatusChanged element was missing.
        return statusChanged;
    }

    /**
     * Sets the value of the statusChanged property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setStatusChanged(XMLGregorianCalendar value) {
        this.statusChanged = value;
    }

}
