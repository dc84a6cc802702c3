package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Returns the content of a document from an envelope with additional information and a Base64 encoded string. The purpose of RequestDocumentPDFsEx is to encapsulate RequestDocumentPDFs response in the operation result and in the same time to have the possibility to safely send document encodings as bytes in the SOAP response body. RequestDocumentPDFsEx returns more than just the document, in the returning array you will find "Cover Sheet" document if the certificate element was opted in in the CreateEnvelope's EnvelopeInformation data structure and "Signature Certificate" document if the cover sheet was opted in also.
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
@XmlRootElement(name = "RequestDocumentPDFsEx")
public class RequestDocumentPDFsEx {

    // Same single required EnvelopeID as RequestDocumentPDFs. The two classes differ only in the
    // root element name, which selects the operation.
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
        // Returns null when not set; the schema requires EnvelopeID.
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
        // Stored as given; null omits the required element.
        this.envelopeID = value;
    }

}
