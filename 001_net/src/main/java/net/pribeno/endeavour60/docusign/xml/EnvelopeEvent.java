package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

/*
 * Attributes on an envelope level EventNotification tag.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnvelopeEvent", propOrder = {

})
public class EnvelopeEvent {

    // The different envelope statuses that trigger notifications.
    @XmlElement(name = "EnvelopeEventStatusCode", required = true)
    @XmlSchemaType(name = "string")
    protected EnvelopeEventStatusCode envelopeEventStatusCode;

    // Whether to include documents in the event notification.
    @XmlElement(name = "IncludeDocuments")
    protected boolean includeDocuments;

    /**
     * Gets the value of the envelopeEventStatusCode property.
     * 
     * @return
     *     possible object is
     *     {@link EnvelopeEventStatusCode }
     *     
     */
    public EnvelopeEventStatusCode getEnvelopeEventStatusCode() {
        // Returns null when the required status element was absent from the parsed XML, since JAXB
        // does not enforce required on unmarshal.
        return envelopeEventStatusCode;
    }

    /**
     * Sets the value of the envelopeEventStatusCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnvelopeEventStatusCode }
     *     
     */
    public void setEnvelopeEventStatusCode(EnvelopeEventStatusCode value) {
        // Passing null leaves the required element out of the marshalled XML.
        this.envelopeEventStatusCode = value;
    }

    /**
     * Gets the value of the includeDocuments property.
     * 
     */
    public boolean isIncludeDocuments() {
        // A primitive boolean cannot tell a missing element apart from false; both read as false.
        return includeDocuments;
    }

    /**
     * Sets the value of the includeDocuments property.
     * 
     */
    public void setIncludeDocuments(boolean value) {
        // The value is always written when marshalling, so false is sent explicitly, never
        // omitted.
        this.includeDocuments = value;
    }

}
