package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Requests the signing certificate bytes for a specified envelope for third party provider digital signature validation
 * 
 * Returns on XML Element
 * <EnvelopeID>00000000-0000-0000-0000-000000000000</EnvelopeID>
 * <SignatureProviderName>
 * UniversalSignatureProvider
 * </SignatureProviderName>
 * <SignedDocuments>
 * <DocumentPDF>
 * <ID>1</ID>
 * <PDFBytes>...</PDFBytes>
 * </DocumentPDF>
 * </SignedDocuments>
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>{@code
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="EnvelopeID" type="{http://www.docusign.net/API/3.0}guid"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "RequestCertificate")
public class RequestCertificate {

    // Typed as guid in the schema, but held as a plain String with no format check.
    @XmlElement(name = "EnvelopeID", required = true)
    protected String envelopeID;

    /**
     * Gets the value of the envelopeID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEnvelopeID() {
        // Returns null when not set; the schema requires a value.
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
        // No validation is done; any String is stored.
        this.envelopeID = value;
    }

}
