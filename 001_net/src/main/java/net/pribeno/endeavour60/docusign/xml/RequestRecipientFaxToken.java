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
 *         &lt;element name="ClientURLs">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;all>
 *                   &lt;element name="OnSigningComplete" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                   &lt;element name="OnViewingComplete" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                   &lt;element name="OnCancel" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                   &lt;element name="OnDecline" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                   &lt;element name="OnSessionTimeout" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                   &lt;element name="OnTTLExpired" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                   &lt;element name="OnException" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                   &lt;element name="OnAccessCodeFailed" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                   &lt;element name="OnIdCheckFailed" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                   &lt;element name="OnFaxPending" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                   &lt;element name="GenerateSignedDocumentAsynch" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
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
@XmlRootElement(name = "RequestRecipientFaxToken")
public class RequestRecipientFaxToken {

    // Same required identity fields as RequestRecipientFaxPDF, plus ClientURLs; none is checked
    // before marshal.
    @XmlElement(name = "EnvelopeID", required = true)
    protected String envelopeID;
    @XmlElement(name = "ClientUserID", required = true)
    protected String clientUserID;
    @XmlElement(name = "Username", required = true)
    protected String username;
    @XmlElement(name = "Email", required = true)
    protected String email;
    // This nested AuthenticationAssertion is its own type, separate from
    // RequestRecipientFaxPDF.AuthenticationAssertion despite identical fields.
    @XmlElement(name = "AuthenticationAssertion", required = true)
    protected RequestRecipientFaxToken.AuthenticationAssertion authenticationAssertion;
    // Required by the schema; the first seven URLs inside it are mandatory too, so a ClientURLs
    // object must be filled before sending.
    @XmlElement(name = "ClientURLs", required = true)
    protected RequestRecipientFaxToken.ClientURLs clientURLs;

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
     *     {@link RequestRecipientFaxToken.AuthenticationAssertion }
     *     
     */
    public RequestRecipientFaxToken.AuthenticationAssertion getAuthenticationAssertion() {
        return authenticationAssertion;
    }

    /**
     * Sets the value of the authenticationAssertion property.
     * 
     * @param value
     *     allowed object is
     *     {@link RequestRecipientFaxToken.AuthenticationAssertion }
     *     
     */
    public void setAuthenticationAssertion(RequestRecipientFaxToken.AuthenticationAssertion value) {
        this.authenticationAssertion = value;
    }

    /**
     * Gets the value of the clientURLs property.
     * 
     * @return
     *     possible object is
     *     {@link RequestRecipientFaxToken.ClientURLs }
     *     
     */
    public RequestRecipientFaxToken.ClientURLs getClientURLs() {
        // Returns null if ClientURLs was never set or was missing on input.
        return clientURLs;
    }

    /**
     * Sets the value of the clientURLs property.
     * 
     * @param value
     *     allowed object is
     *     {@link RequestRecipientFaxToken.ClientURLs }
     *     
     */
    public void setClientURLs(RequestRecipientFaxToken.ClientURLs value) {
        this.clientURLs = value;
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

        // All four assertion fields are required by the schema and nullable in Java.
        @XmlElement(name = "AssertionID", required = true)
        protected String assertionID;
        // Marshalled as xsd:dateTime; the calendar's time zone, if defined, is written as an
        // offset, otherwise none is sent.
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
            // Returns the live calendar; changing it changes this object.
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
     *         &lt;element name="OnSigningComplete" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="OnViewingComplete" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="OnCancel" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="OnDecline" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="OnSessionTimeout" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="OnTTLExpired" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="OnException" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="OnAccessCodeFailed" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *         &lt;element name="OnIdCheckFailed" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *         &lt;element name="OnFaxPending" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *         &lt;element name="GenerateSignedDocumentAsynch" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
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
    public static class ClientURLs {

        // The seven strings from here to onException are required by the schema; a null in any of
        // them omits the element without an error on marshal.
        @XmlElement(name = "OnSigningComplete", required = true)
        protected String onSigningComplete;
        @XmlElement(name = "OnViewingComplete", required = true)
        protected String onViewingComplete;
        @XmlElement(name = "OnCancel", required = true)
        protected String onCancel;
        @XmlElement(name = "OnDecline", required = true)
        protected String onDecline;
        @XmlElement(name = "OnSessionTimeout", required = true)
        protected String onSessionTimeout;
        // The element name keeps the upper-case TTL, matching the field name only by chance of
        // casing.
        @XmlElement(name = "OnTTLExpired", required = true)
        protected String onTTLExpired;
        @XmlElement(name = "OnException", required = true)
        protected String onException;
        // From here on the elements are optional and null leaves them out.
        @XmlElement(name = "OnAccessCodeFailed")
        protected String onAccessCodeFailed;
        @XmlElement(name = "OnIdCheckFailed")
        protected String onIdCheckFailed;
        @XmlElement(name = "OnFaxPending")
        protected String onFaxPending;
        // Boxed so that null omits the element; an explicit false is still written.
        @XmlElement(name = "GenerateSignedDocumentAsynch")
        protected Boolean generateSignedDocumentAsynch;

        /**
         * Gets the value of the onSigningComplete property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOnSigningComplete() {
            return onSigningComplete;
        }

        /**
         * Sets the value of the onSigningComplete property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOnSigningComplete(String value) {
            this.onSigningComplete = value;
        }

        /**
         * Gets the value of the onViewingComplete property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOnViewingComplete() {
            return onViewingComplete;
        }

        /**
         * Sets the value of the onViewingComplete property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOnViewingComplete(String value) {
            this.onViewingComplete = value;
        }

        /**
         * Gets the value of the onCancel property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOnCancel() {
            return onCancel;
        }

        /**
         * Sets the value of the onCancel property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOnCancel(String value) {
            this.onCancel = value;
        }

        /**
         * Gets the value of the onDecline property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOnDecline() {
            return onDecline;
        }

        /**
         * Sets the value of the onDecline property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOnDecline(String value) {
            this.onDecline = value;
        }

        /**
         * Gets the value of the onSessionTimeout property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOnSessionTimeout() {
            return onSessionTimeout;
        }

        /**
         * Sets the value of the onSessionTimeout property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOnSessionTimeout(String value) {
            this.onSessionTimeout = value;
        }

        /**
         * Gets the value of the onTTLExpired property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOnTTLExpired() {
            return onTTLExpired;
        }

        /**
         * Sets the value of the onTTLExpired property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOnTTLExpired(String value) {
            this.onTTLExpired = value;
        }

        /**
         * Gets the value of the onException property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOnException() {
            return onException;
        }

        /**
         * Sets the value of the onException property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOnException(String value) {
            this.onException = value;
        }

        /**
         * Gets the value of the onAccessCodeFailed property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOnAccessCodeFailed() {
            return onAccessCodeFailed;
        }

        /**
         * Sets the value of the onAccessCodeFailed property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOnAccessCodeFailed(String value) {
            this.onAccessCodeFailed = value;
        }

        /**
         * Gets the value of the onIdCheckFailed property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOnIdCheckFailed() {
            return onIdCheckFailed;
        }

        /**
         * Sets the value of the onIdCheckFailed property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOnIdCheckFailed(String value) {
            this.onIdCheckFailed = value;
        }

        /**
         * Gets the value of the onFaxPending property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOnFaxPending() {
            return onFaxPending;
        }

        /**
         * Sets the value of the onFaxPending property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOnFaxPending(String value) {
            this.onFaxPending = value;
        }

        /**
         * Gets the value of the generateSignedDocumentAsynch property.
         * 
         * @return
         *     possible object is
         *     {@link Boolean }
         *     
         */
        public Boolean isGenerateSignedDocumentAsynch() {
            // May return null; unboxing it without a check throws a NullPointerException.
            return generateSignedDocumentAsynch;
        }

        /**
         * Sets the value of the generateSignedDocumentAsynch property.
         * 
         * @param value
         *     allowed object is
         *     {@link Boolean }
         *     
         */
        public void setGenerateSignedDocumentAsynch(Boolean value) {
            this.generateSignedDocumentAsynch = value;
        }

    }

}
