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
 *         <element name="SenderAccountId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="RecipientEmail" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
@XmlRootElement(name = "GetRecipientList")
public class GetRecipientList {

    // Both fields are required by the schema but not enforced in Java; nulls omit the elements.
    @XmlElement(name = "SenderAccountId", required = true)
    protected String senderAccountId;
    @XmlElement(name = "RecipientEmail", required = true)
    protected String recipientEmail;

    /**
     * Gets the value of the senderAccountId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSenderAccountId() {
        return senderAccountId;
    }

    /**
     * Sets the value of the senderAccountId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSenderAccountId(String value) {
        this.senderAccountId = value;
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
        this.recipientEmail = value;
    }

}
