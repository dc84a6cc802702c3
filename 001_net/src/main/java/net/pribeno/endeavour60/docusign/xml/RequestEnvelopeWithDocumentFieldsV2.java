package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;all>
 *         &lt;element name="EnvelopeID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="RequestEnvelopeWithDocumentFieldsV2Options" type="RequestEnvelopeWithDocumentFieldsV2Options"/>
 *       &lt;/all>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "RequestEnvelopeWithDocumentFieldsV2")
public class RequestEnvelopeWithDocumentFieldsV2 {

    // Required by the schema; a null id is omitted rather than rejected on marshal.
    @XmlElement(name = "EnvelopeID", required = true)
    protected String envelopeID;
    // The options wrapper is required by the schema even though each option inside it may be
    // absent, so an empty options object is still sent.
    @XmlElement(name = "RequestEnvelopeWithDocumentFieldsV2Options", required = true)
    protected RequestEnvelopeWithDocumentFieldsV2Options requestEnvelopeWithDocumentFieldsV2Options;

    /**
     * Gets the value of the envelopeID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEnvelopeID() {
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
     * Gets the value of the requestEnvelopeWithDocumentFieldsV2Options property.
     * 
     * @return
     *     possible object is
     *     {@link RequestEnvelopeWithDocumentFieldsV2Options }
     *     
     */
    public RequestEnvelopeWithDocumentFieldsV2Options getRequestEnvelopeWithDocumentFieldsV2Options() {
        // Returns null if the options element was missing on input; callers should not assume it
        // is present.
        return requestEnvelopeWithDocumentFieldsV2Options;
    }

    /**
     * Sets the value of the requestEnvelopeWithDocumentFieldsV2Options property.
     * 
     * @param value
     *     allowed object is
     *     {@link RequestEnvelopeWithDocumentFieldsV2Options }
     *     
     */
    public void setRequestEnvelopeWithDocumentFieldsV2Options(RequestEnvelopeWithDocumentFieldsV2Options value) {
        this.requestEnvelopeWithDocumentFieldsV2Options = value;
    }

}
