package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Returns the connection request URL and envelope identifier
 * <element name="RequestEnvelopeTokenResult" type="{http://www.docusign.net/API/3.0}EnvelopeTokenResult"/>
 * <p>Java class for RequestCorrectToken element declaration.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>{@code
 * <element name="RequestCorrectToken">
 *   <complexType>
 *     <complexContent>
 *       <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *         <sequence>
 *           <element name="EnvelopeID" type="{http://www.docusign.net/API/3.0}guid"/>
 *           <element name="SuppressNavigation" type="{http://www.w3.org/2001/XMLSchema}boolean" nillable="true"/>
 *           <element name="ReturnURL" type="{http://www.docusign.net/API/3.0}StringLength100"/>
 *         </sequence>
 *       </restriction>
 *     </complexContent>
 *   </complexType>
 * </element>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "RequestCorrectToken")
public class RequestCorrectToken {

    // A guid in the schema, stored as String.
    @XmlElement(name = "EnvelopeID", required = true)
    protected String envelopeID;
    // Required yet nillable. A null value marshals as an element with xsi:nil="true" rather than
    // being left out, because nillable is set.
    @XmlElement(name = "SuppressNavigation", required = true, type = Boolean.class, nillable = true)
    protected Boolean suppressNavigation;
    // StringLength100 in the schema, but the 100-character limit is not enforced here.
    @XmlElement(name = "ReturnURL", required = true)
    protected String returnURL;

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
     * Gets the value of the suppressNavigation property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isSuppressNavigation() {
        // May return null, either from a nil element or because it was never set; check before
        // unboxing.
        return suppressNavigation;
    }

    /**
     * Sets the value of the suppressNavigation property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setSuppressNavigation(Boolean value) {
        this.suppressNavigation = value;
    }

    /**
     * Gets the value of the returnURL property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReturnURL() {
        return returnURL;
    }

    /**
     * Sets the value of the returnURL property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReturnURL(String value) {
        // No length check is made; values over 100 characters pass through to the service.
        this.returnURL = value;
    }

}
