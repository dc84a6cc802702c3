package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * An empty propOrder maps to xs:all, so child elements may arrive in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "EnvelopePDF")
public class EnvelopePDF {

    // The unique identifier of the required envelope.
    @XmlElement(name = "EnvelopeID", required = true)
    protected String envelopeID;

    // The bytes of the pdf, base 64 encoded.
    @XmlElement(name = "PDFBytes", required = true)
    protected byte[] pdfBytes;

    /**
     * Gets the value of the envelopeID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEnvelopeID() {
        // May be null if the incoming XML lacked the required EnvelopeID element.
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
     * Gets the value of the pdfBytes property.
     * 
     * @return
     *     possible object is
     *     {@link byte[]}
     *     
     */
    public byte[] getPDFBytes() {
        // Holds the decoded bytes; JAXB maps byte[] to base64Binary, so the XML text is base64 and
        // callers never decode it themselves.
        return pdfBytes;
    }

    /**
     * Sets the value of the pdfBytes property.
     * 
     * @param value
     *     allowed object is
     *     {@link byte[]}
     *     
     */
    public void setPDFBytes(byte[] value) {
        // The array is stored by reference, so later changes to it by the caller show up in this
        // object.
        this.pdfBytes = value;
    }

}
