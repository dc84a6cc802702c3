package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import javax.xml.datatype.XMLGregorianCalendar;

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
 *         &lt;element name="ClientUserID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Username" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Email" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="AuthenticationAssertion">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;all>
 *                   &lt;element name="AssertionID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                   &lt;element name="AuthenticationInstant" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *                   &lt;element name="AuthenticationMethod" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                   &lt;element name="SecurityDomain" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                 &lt;/all>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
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
@XmlRootElement(name = "RequestRecipientFaxPDF")
public class RequestRecipientFaxPDF {

    // Every element of this request, including the nested assertion, is required by the schema,
    // but a null in any field is silently omitted on marshal.
    @XmlElement(name = "EnvelopeID", required = true)
    protected String envelopeID;
    @XmlElement(name = "ClientUserID", required = true)
    protected String clientUserID;
    @XmlElement(name = "Username", required = true)
    protected String username;
    @XmlElement(name = "Email", required = true)
    protected String email;
    // The nested assertion type belongs to this class and is distinct from the one of the same
    // name in RequestRecipientFaxToken, so the two cannot be exchanged.
    @XmlElement(name = "AuthenticationAssertion", required = true)
    protected RequestRecipientFaxPDF.AuthenticationAssertion authenticationAssertion;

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
     * Gets the value of the clientUserID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClientUserID() {
        return clientUserID;
    }

    /**
     * Sets the value of the clientUserID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClientUserID(String value) {
        this.clientUserID = value;
    }

    /**
     * Gets the value of the username property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUsername() {
        return username;
    }

    /**
     * Sets the value of the username property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUsername(String value) {
        this.username = value;
    }

    /**
     * Gets the value of the email property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEmail() {
        return email;
    }

    /**
     * Sets the value of the email property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEmail(String value) {
        this.email = value;
    }

    /**
     * Gets the value of the authenticationAssertion property.
     * 
     * @return
     *     possible object is
     *     {@link RequestRecipientFaxPDF.AuthenticationAssertion }
     *     
     */
    public RequestRecipientFaxPDF.AuthenticationAssertion getAuthenticationAssertion() {
        // Returns null until an assertion is set or one was unmarshalled.
        return authenticationAssertion;
    }

    /**
     * Sets the value of the authenticationAssertion property.
     * 
     * @param value
     *     allowed object is
     *     {@link RequestRecipientFaxPDF.AuthenticationAssertion }
     *     
     */
    public void setAuthenticationAssertion(RequestRecipientFaxPDF.AuthenticationAssertion value) {
        this.authenticationAssertion = value;
    }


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
     *         &lt;element name="AssertionID" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="AuthenticationInstant" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
     *         &lt;element name="AuthenticationMethod" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="SecurityDomain" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
    public static class AuthenticationAssertion {

        // Assertion fields are all required by the schema and all nullable in Java.
        @XmlElement(name = "AssertionID", required = true)
        protected String assertionID;
        // Mapped to xsd:dateTime, so the calendar's time zone field, if set, is written into the
        // output; leaving it undefined sends a local time without an offset.
        @XmlElement(name = "AuthenticationInstant", required = true)
        @XmlSchemaType(name = "dateTime")
        protected XMLGregorianCalendar authenticationInstant;
        @XmlElement(name = "AuthenticationMethod", required = true)
        protected String authenticationMethod;
        @XmlElement(name = "SecurityDomain", required = true)
        protected String securityDomain;

        /**
         * Gets the value of the assertionID property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getAssertionID() {
            return assertionID;
        }

        /**
         * Sets the value of the assertionID property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setAssertionID(String value) {
            this.assertionID = value;
        }

        /**
         * Gets the value of the authenticationInstant property.
         * 
         * @return
         *     possible object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public XMLGregorianCalendar getAuthenticationInstant() {
            // Returns the stored calendar itself; changes made to it through this reference show
            // up in this object.
            return authenticationInstant;
        }

        /**
         * Sets the value of the authenticationInstant property.
         * 
         * @param value
         *     allowed object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public void setAuthenticationInstant(XMLGregorianCalendar value) {
            this.authenticationInstant = value;
        }

        /**
         * Gets the value of the authenticationMethod property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getAuthenticationMethod() {
            return authenticationMethod;
        }

        /**
         * Sets the value of the authenticationMethod property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setAuthenticationMethod(String value) {
            this.authenticationMethod = value;
        }

        /**
         * Gets the value of the securityDomain property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getSecurityDomain() {
            return securityDomain;
        }

        /**
         * Sets the value of the securityDomain property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setSecurityDomain(String value) {
            this.securityDomain = value;
        }

    }

}
