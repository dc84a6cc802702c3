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
 * <pre>{@code
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <all>
 *         <element name="EnvelopeId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="TransactionId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="checkSumHash" type="{http://www.w3.org/2001/XMLSchema}base64Binary"/>
 *       </all>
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
@XmlRootElement(name = "GetAuthoritativeCopyExportKey")
public class GetAuthoritativeCopyExportKey {

    @XmlElement(name = "EnvelopeId", required = true)
    protected String envelopeId;
    @XmlElement(name = "TransactionId", required = true)
    protected String transactionId;
    // No name is given, so the element name comes from the field, checkSumHash, in lower camel
    // case unlike its siblings.
    @XmlElement(required = true)
    protected byte[] checkSumHash;

    /**
     * Gets the value of the envelopeId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getEnvelopeId() {
        return envelopeId;
    }

    /**
     * Sets the value of the envelopeId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setEnvelopeId(String value) {
        this.envelopeId = value;
    }

    /**
     * Gets the value of the transactionId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Sets the value of the transactionId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTransactionId(String value) {
        this.transactionId = value;
    }

    /**
     * Gets the value of the checkSumHash property.
     *
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getCheckSumHash() {
        // Returns the stored array itself, so changing its bytes changes this object's state.
        return checkSumHash;
    }

    /**
     * Sets the value of the checkSumHash property.
     *
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setCheckSumHash(byte[] value) {
        // Stores the caller's array without copying it; the bytes are written as base64Binary on
        // marshal.
        this.checkSumHash = value;
    }

}
