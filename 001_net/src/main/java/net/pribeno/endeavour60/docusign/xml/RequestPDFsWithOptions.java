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
 *         &lt;element name="PDFsOptions" type="PDFsOptions" minOccurs="0"/>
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
@XmlRootElement(name = "RequestPDFsWithOptions")
public class RequestPDFsWithOptions {

    // Required by the schema; not enforced here.
    @XmlElement(name = "EnvelopeID", required = true)
    protected String envelopeID;
    // Optional; a null value leaves out PDFsOptions. The field name's odd casing has no effect on
    // the wire name, which the annotation fixes.
    @XmlElement(name = "PDFsOptions")
    protected PDFsOptions pdFsOptions;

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
     * Gets the value of the pdFsOptions property.
     * 
     * @return
     *     possible object is
     *     {@link PDFsOptions }
     *     
     */
    public PDFsOptions getPDFsOptions() {
        return pdFsOptions;
    }

    /**
     * Sets the value of the pdFsOptions property.
     * 
     * @param value
     *     allowed object is
     *     {@link PDFsOptions }
     *     
     */
    public void setPDFsOptions(PDFsOptions value) {
        this.pdFsOptions = value;
    }

}
