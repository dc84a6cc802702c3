package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GetRecipientAuthenticationStatusExArg complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * <complexType name="GetRecipientAuthenticationStatusExArg">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <all>
 *         <element name="EnvelopeId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="RecipientName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="RecipientEmail" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="RoutingOrder" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *       </all>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetRecipientAuthenticationStatusExArg", propOrder = {

})
public class GetRecipientAuthenticationStatusExArg {

    // The three String elements are required but may still be null in Java, which drops them on
    // marshal.
    @XmlElement(name = "EnvelopeId", required = true)
    protected String envelopeId;
    @XmlElement(name = "RecipientName", required = true)
    protected String recipientName;
    @XmlElement(name = "RecipientEmail", required = true)
    protected String recipientEmail;
    // An Integer wrapper because the element is optional; null means it is absent, unlike an
    // explicit 0.
    @XmlElement(name = "RoutingOrder")
    protected Integer routingOrder;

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
        this.recipientEmail = value;
    }

    /**
     * Gets the value of the routingOrder property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getRoutingOrder() {
        // May return null; unboxing to int without a check throws NullPointerException.
        return routingOrder;
    }

    /**
     * Sets the value of the routingOrder property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setRoutingOrder(Integer value) {
        this.routingOrder = value;
    }

}
