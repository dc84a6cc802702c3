package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Defines the specific provider used when signing a document.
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
 *         <element name="SignatureProviderName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="SignatureProviderOptions" type="{http://www.docusign.net/API/3.0}SignatureProviderOptions" minOccurs="0"/>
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
    "signatureProviderName",
    "signatureProviderOptions"
})
@XmlRootElement(name = "RecipientSignatureProvider")
public class RecipientSignatureProvider {

    // Required by the schema, but null is still accepted and only causes the element to be
    // omitted.
    @XmlElement(name = "SignatureProviderName", required = true)
    protected String signatureProviderName;
    // Optional, so null omits SignatureProviderOptions.
    @XmlElement(name = "SignatureProviderOptions")
    protected SignatureProviderOptions signatureProviderOptions;

    /**
     * Gets the value of the signatureProviderName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSignatureProviderName() {
        // Returns null if the name was never set or was missing from the input.
        return signatureProviderName;
    }

    /**
     * Sets the value of the signatureProviderName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSignatureProviderName(String value) {
        // No check is made here; any String, including null, is stored as given.
        this.signatureProviderName = value;
    }

    /**
     * Gets the value of the signatureProviderOptions property.
     * 
     * @return
     *     possible object is
     *     {@link SignatureProviderOptions }
     *     
     */
    public SignatureProviderOptions getSignatureProviderOptions() {
        // Null means no options were given.
        return signatureProviderOptions;
    }

    /**
     * Sets the value of the signatureProviderOptions property.
     * 
     * @param value
     *     allowed object is
     *     {@link SignatureProviderOptions }
     *     
     */
    public void setSignatureProviderOptions(SignatureProviderOptions value) {
        this.signatureProviderOptions = value;
    }

}
