package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Returns the content of a document from an envelope with additional information and a Base64 encoded string from recipients view. This call was designed for a Content Service system use case where the result needs to show information similar to what the recipient sees at the signing UI summary page. The API will return Document PDF and "Cover Sheet" PDF. All the form fields and email address will be appearing according the information provided by the API caller. For example, if Envelope recipient listing was "signer1@mail.example" and RecipientName="test2"; RecipientEmail = "recipient@mail.example" the cover sheet section will show "test2" and "recipient@mail.example" respectively.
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
 *         <element name="RecipientName" type="{http://www.docusign.net/API/3.0}StringLength100"/>
 *         <element name="RecipientEmail" type="{http://www.docusign.net/API/3.0}StringLength100"/>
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
@XmlRootElement(name = "RequestDocumentPDFsRecipientsView")
public class RequestDocumentPDFsRecipientsView {

    // All three fields are required by the schema.
    @XmlElement(name = "EnvelopeID", required = true)
    protected String envelopeID;
    // StringLength100 in the schema; length is not checked here.
    @XmlElement(name = "RecipientName", required = true)
    protected String recipientName;
    // StringLength100; no email format or length check is done here.
    @XmlElement(name = "RecipientEmail", required = true)
    protected String recipientEmail;

    /**
     * Gets the value of the envelopeID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEnvelopeID() {
        // Returns null when not set.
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
     * Gets the value of the recipientName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRecipientName() {
        return recipientName;
    }

    /**
     * Sets the value of the recipientName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRecipientName(String value) {
        // This value is what the cover sheet shows in place of the envelope's recipient name.
        this.recipientName = value;
    }

    /**
     * Gets the value of the recipientEmail property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRecipientEmail() {
        return recipientEmail;
    }

    /**
     * Sets the value of the recipientEmail property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRecipientEmail(String value) {
        // This value is what the cover sheet shows in place of the envelope's recipient email.
        this.recipientEmail = value;
    }

}
