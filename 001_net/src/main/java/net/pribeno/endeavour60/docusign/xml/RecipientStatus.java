package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The current status of the recipient.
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
 *         <element name="Type" type="{http://www.docusign.net/API/3.0}RecipientTypeCode"/>
 *         <element name="Email" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="UserName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="RoutingOrder" type="{http://www.w3.org/2001/XMLSchema}unsignedShort" minOccurs="0"/>
 *         <element name="Sent" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         <element name="Delivered" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         <element name="Signed" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         <element name="Declined" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         <element name="DeclineReason" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="AutoRespondedReason" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="Status" type="{http://www.docusign.net/API/3.0}RecipientStatusCode"/>
 *         <element name="RecipientIPAddress" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="ClientUserId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="EmbeddedRecipientStartURL" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="AutoNavigation" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         <element name="IDCheckInformation" type="{http://www.docusign.net/API/3.0}IDCheckInformation" minOccurs="0"/>
 *         <element name="RecipientAuthenticationStatus" type="{http://www.docusign.net/API/3.0}AuthenticationStatus" minOccurs="0"/>
 *         <element name="CustomFields" type="{http://www.docusign.net/API/3.0}CustomFields" minOccurs="0"/>
 *         <element name="TabStatuses" minOccurs="0">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 <sequence>
 *                   <element name="TabStatus" type="{http://www.docusign.net/API/3.0}TabStatus" maxOccurs="unbounded" minOccurs="0"/>
 *                 </sequence>
 *               </restriction>
 *             </complexContent>
 *           </complexType>
 *         </element>
 *         <element name="RecipientAttachment" minOccurs="0">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 <sequence>
 *                   <element name="Attachment" type="{http://www.docusign.net/API/3.0}Attachment" maxOccurs="unbounded" minOccurs="0"/>
 *                 </sequence>
 *               </restriction>
 *             </complexContent>
 *           </complexType>
 *         </element>
 *         <element name="AccountStatus" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="EsignAgreementInformation" minOccurs="0">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 <sequence>
 *                   <element name="AccountEsignId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                   <element name="UserEsignId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                   <element name="AgreementDate" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *                 </sequence>
 *               </restriction>
 *             </complexContent>
 *           </complexType>
 *         </element>
 *         <element name="FormData" type="{http://www.docusign.net/API/3.0}FormData" minOccurs="0"/>
 *         <element name="RecipientId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="DeliveryMethod" type="{http://www.docusign.net/API/3.0}DeliveryMethod" minOccurs="0"/>
 *         <element name="FaxNumber" type="{http://www.docusign.net/API/3.0}FaxNumber" minOccurs="0"/>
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
@XmlRootElement(name = "RecipientStatus")
public class RecipientStatus {

    // The enum is marshalled as its string form. Null omits the required Type element.
    @XmlElement(name = "Type", required = true)
    @XmlSchemaType(name = "string")
    protected RecipientTypeCode type;
    @XmlElement(name = "Email", required = true)
    protected String email;
    @XmlElement(name = "UserName", required = true)
    protected String userName;
    // A primitive int, so it reads as 0 when the optional RoutingOrder is absent. The schema
    // unsignedShort range is 0 to 65535 but is not checked here.
    @XmlElement(name = "RoutingOrder")
    @XmlSchemaType(name = "unsignedShort")
    protected int routingOrder;
    // The dateTime fields are left null when the event has not occurred or was not reported.
    @XmlElement(name = "Sent")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar sent;
    @XmlElement(name = "Delivered")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar delivered;
    @XmlElement(name = "Signed")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar signed;
    @XmlElement(name = "Declined")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar declined;
    // Uses JAXBElement through an element reference, so this field can express an absent element,
    // a present element and an explicitly nil one separately. The namespace must match the
    // schema's target namespace for the reference to resolve.
    @XmlElementRef(name = "DeclineReason", namespace = "http://www.docusign.net/API/3.0", type = JAXBElement.class, required = false)
    protected JAXBElement<String> declineReason;
    // Plain String, so an empty element and an absent element both need checking, unlike
    // declineReason.
    @XmlElement(name = "AutoRespondedReason")
    protected String autoRespondedReason;
    // Required status enum, stored as its string value.
    @XmlElement(name = "Status", required = true)
    @XmlSchemaType(name = "string")
    protected RecipientStatusCode status;
    // Required by the schema, yet stored as a plain String without format checks.
    @XmlElement(name = "RecipientIPAddress", required = true)
    protected String recipientIPAddress;
    @XmlElement(name = "ClientUserId")
    protected String clientUserId;
    @XmlElement(name = "EmbeddedRecipientStartURL")
    protected String embeddedRecipientStartURL;
    // Three-state Boolean. Null leaves AutoNavigation out.
    @XmlElement(name = "AutoNavigation")
    protected Boolean autoNavigation;
    // The Java field name is lowerCamel, but the accessors keep the IDCheckInformation
    // capitalisation.
    @XmlElement(name = "IDCheckInformation")
    protected IDCheckInformation idCheckInformation;
    @XmlElement(name = "RecipientAuthenticationStatus")
    protected AuthenticationStatus recipientAuthenticationStatus;
    @XmlElement(name = "CustomFields")
    protected CustomFields customFields;
    // The wrapper is optional. Use getTabStatuses and check for null before reaching the list.
    @XmlElement(name = "TabStatuses")
    protected TabStatuses tabStatuses;
    // The Java name follows the wrapper element; the contained items are named Attachment.
    @XmlElement(name = "RecipientAttachment")
    protected RecipientAttachment recipientAttachment;
    @XmlElement(name = "AccountStatus")
    protected String accountStatus;
    // The nested class has three required children. The whole block is optional.
    @XmlElement(name = "EsignAgreementInformation")
    protected EsignAgreementInformation esignAgreementInformation;
    @XmlElement(name = "FormData")
    protected FormData formData;
    @XmlElement(name = "RecipientId")
    protected String recipientId;
    @XmlElement(name = "DeliveryMethod")
    @XmlSchemaType(name = "string")
    protected DeliveryMethod deliveryMethod;
    // The schema names a FaxNumber type, but this field is a plain String, so no format is
    // enforced here.
    @XmlElement(name = "FaxNumber")
    protected String faxNumber;

    /**
     * The Type of the recipient.
     * 
     * @return
     *     possible object is
     *     {@link RecipientTypeCode }
     *     
     */
    public RecipientTypeCode getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link RecipientTypeCode }
     *     
     */
    public void setType(RecipientTypeCode value) {
        this.type = value;
    }

    /**
     * The email of the recipient.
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
     * Name of the recipient
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Sets the value of the userName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserName(String value) {
        this.userName = value;
    }

    /**
     * Order that the recipient is sent the document.
     * 
     */
    public int getRoutingOrder() {
        // Returns 0 when the RoutingOrder element was absent, so 0 cannot be told apart from an
        // unset order.
        return routingOrder;
    }

    /**
     * Sets the value of the routingOrder property.
     * 
     */
    public void setRoutingOrder(int value) {
        // Accepts any int. Values outside 0 to 65535 are not rejected here.
        this.routingOrder = value;
    }

    /**
     * Date when the envelope was sent
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getSent() {
        return sent;
    }

    /**
     * Sets the value of the sent property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setSent(XMLGregorianCalendar value) {
        this.sent = value;
    }

    /**
     * Date/time the recipient viewed or interacted with the envelope. In DocuSign this is called Delivered, but in the UI it is never seen. It usually means the user opened the envelope.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDelivered() {
        return delivered;
    }

    /**
     * Sets the value of the delivered property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDelivered(XMLGregorianCalendar value) {
        this.delivered = value;
    }

    /**
     * Date/time the recipient signed the envelope or updated required/optional fields in a Form Fillable envelope
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getSigned() {
        return signed;
    }

    /**
     * Sets the value of the signed property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setSigned(XMLGregorianCalendar value) {
        this.signed = value;
    }

    /**
     * Date/time the recipient declined the envelope.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDeclined() {
        return declined;
    }

    /**
     * Sets the value of the declined property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDeclined(XMLGregorianCalendar value) {
        this.declined = value;
    }

    /**
     * Gets the value of the declineReason property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public JAXBElement<String> getDeclineReason() {
        // Returns null when DeclineReason was absent. Otherwise call getValue on the element,
        // which may be null if the element was nil.
        return declineReason;
    }

    /**
     * Sets the value of the declineReason property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public void setDeclineReason(JAXBElement<String> value) {
        // The element's name must be DeclineReason in the service namespace, or marshalling will
        // not match the reference.
        this.declineReason = value;
    }

    /**
     * Gets the value of the autoRespondedReason property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAutoRespondedReason() {
        return autoRespondedReason;
    }

    /**
     * Sets the value of the autoRespondedReason property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAutoRespondedReason(String value) {
        this.autoRespondedReason = value;
    }

    /**
     * Current status of the recipient.
     * 
     * @return
     *     possible object is
     *     {@link RecipientStatusCode }
     *     
     */
    public RecipientStatusCode getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link RecipientStatusCode }
     *     
     */
    public void setStatus(RecipientStatusCode value) {
        this.status = value;
    }

    /**
     * IP address of the recipient.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRecipientIPAddress() {
        return recipientIPAddress;
    }

    /**
     * Sets the value of the recipientIPAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRecipientIPAddress(String value) {
        this.recipientIPAddress = value;
    }

    /**
     * Gets the value of the clientUserId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClientUserId() {
        return clientUserId;
    }

    /**
     * Sets the value of the clientUserId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClientUserId(String value) {
        this.clientUserId = value;
    }

    /**
     * Gets the value of the embeddedRecipientStartURL property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEmbeddedRecipientStartURL() {
        return embeddedRecipientStartURL;
    }

    /**
     * Sets the value of the embeddedRecipientStartURL property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEmbeddedRecipientStartURL(String value) {
        this.embeddedRecipientStartURL = value;
    }

    /**
     * Gets the value of the autoNavigation property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isAutoNavigation() {
        // Boolean object; may be null, so guard before unboxing.
        return autoNavigation;
    }

    /**
     * Sets the value of the autoNavigation property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAutoNavigation(Boolean value) {
        this.autoNavigation = value;
    }

    /**
     * Gets the value of the idCheckInformation property.
     * 
     * @return
     *     possible object is
     *     {@link IDCheckInformation }
     *     
     */
    public IDCheckInformation getIDCheckInformation() {
        // Returns null when IDCheckInformation was not supplied.
        return idCheckInformation;
    }

    /**
     * Sets the value of the idCheckInformation property.
     * 
     * @param value
     *     allowed object is
     *     {@link IDCheckInformation }
     *     
     */
    public void setIDCheckInformation(IDCheckInformation value) {
        this.idCheckInformation = value;
    }

    /**
     * Gets the value of the recipientAuthenticationStatus property.
     * 
     * @return
     *     possible object is
     *     {@link AuthenticationStatus }
     *     
     */
    public AuthenticationStatus getRecipientAuthenticationStatus() {
        return recipientAuthenticationStatus;
    }

    /**
     * Sets the value of the recipientAuthenticationStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link AuthenticationStatus }
     *     
     */
    public void setRecipientAuthenticationStatus(AuthenticationStatus value) {
        this.recipientAuthenticationStatus = value;
    }

    /**
     * Gets the value of the customFields property.
     * 
     * @return
     *     possible object is
     *     {@link CustomFields }
     *     
     */
    public CustomFields getCustomFields() {
        return customFields;
    }

    /**
     * Sets the value of the customFields property.
     * 
     * @param value
     *     allowed object is
     *     {@link CustomFields }
     *     
     */
    public void setCustomFields(CustomFields value) {
        this.customFields = value;
    }

    /**
     * Gets the value of the tabStatuses property.
     * 
     * @return
     *     possible object is
     *     {@link TabStatuses }
     *     
     */
    public TabStatuses getTabStatuses() {
        // Null when TabStatuses was absent. Only after a null check does getTabStatus give a list.
        return tabStatuses;
    }

    /**
     * Sets the value of the tabStatuses property.
     * 
     * @param value
     *     allowed object is
     *     {@link TabStatuses }
     *     
     */
    public void setTabStatuses(TabStatuses value) {
        this.tabStatuses = value;
    }

    /**
     * Gets the value of the recipientAttachment property.
     * 
     * @return
     *     possible object is
     *     {@link RecipientAttachment }
     *     
     */
    public RecipientAttachment getRecipientAttachment() {
        // Null when RecipientAttachment was absent.
        return recipientAttachment;
    }

    /**
     * Sets the value of the recipientAttachment property.
     * 
     * @param value
     *     allowed object is
     *     {@link RecipientAttachment }
     *     
     */
    public void setRecipientAttachment(RecipientAttachment value) {
        this.recipientAttachment = value;
    }

    /**
     * Gets the value of the accountStatus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAccountStatus() {
        return accountStatus;
    }

    /**
     * Sets the value of the accountStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAccountStatus(String value) {
        this.accountStatus = value;
    }

    /**
     * Gets the value of the esignAgreementInformation property.
     * 
     * @return
     *     possible object is
     *     {@link EsignAgreementInformation }
     *     
     */
    public EsignAgreementInformation getEsignAgreementInformation() {
        // Null when the agreement block was absent. When present, all three children are expected.
        return esignAgreementInformation;
    }

    /**
     * Sets the value of the esignAgreementInformation property.
     * 
     * @param value
     *     allowed object is
     *     {@link EsignAgreementInformation }
     *     
     */
    public void setEsignAgreementInformation(EsignAgreementInformation value) {
        this.esignAgreementInformation = value;
    }

    /**
     * Gets the value of the formData property.
     * 
     * @return
     *     possible object is
     *     {@link FormData }
     *     
     */
    public FormData getFormData() {
        return formData;
    }

    /**
     * Sets the value of the formData property.
     * 
     * @param value
     *     allowed object is
     *     {@link FormData }
     *     
     */
    public void setFormData(FormData value) {
        this.formData = value;
    }

    /**
     * RecipientId that is unique across all recipients in the entire envelope. This field will be empty if RecipientId was not set at the recipient level.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRecipientId() {
        return recipientId;
    }

    /**
     * Sets the value of the recipientId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRecipientId(String value) {
        this.recipientId = value;
    }

    /**
     * DeliveryMethod of the envelopes Recipient
     * 
     * @return
     *     possible object is
     *     {@link DeliveryMethod }
     *     
     */
    public DeliveryMethod getDeliveryMethod() {
        return deliveryMethod;
    }

    /**
     * Sets the value of the deliveryMethod property.
     * 
     * @param value
     *     allowed object is
     *     {@link DeliveryMethod }
     *     
     */
    public void setDeliveryMethod(DeliveryMethod value) {
        this.deliveryMethod = value;
    }

    /**
     * The fax number used for a fax delivery.
     * The value must beeither a domestic or an international telephone number
     * Suggested format Country AreaCode PhoneNumber
     * where
     * Country - the one to three digit international code
     * AreaCode - the area code for the phone number
     * PhoneNumber - the telephone number, maybe including the extension
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFaxNumber() {
        // The value is returned as received; the format described above is not validated.
        return faxNumber;
    }

    /**
     * Sets the value of the faxNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFaxNumber(String value) {
        this.faxNumber = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>{@code
     * <complexType>
     *   <complexContent>
     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       <sequence>
     *         <element name="CustomField" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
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
        "customField"
    })
    public static class CustomFields {

        // Required, with maxOccurs unbounded and the default minOccurs of 1. An empty list still
        // marshals without any CustomField element.
        @XmlElement(name = "CustomField", required = true)
        protected List<String> customField;

        /**
         * Gets the value of the customField property.
         *
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the customField property.
         *
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getCustomField().add(newItem);
         * </pre>
         *
         *
         * <p>Objects of the following type(s) are allowed in the list
         * {@link String }
         *
         *
         * @return
         *     The value of the customField property.
         */
        public List<String> getCustomField() {
            // Lazy creation means callers never see null, even if the XML had no CustomField
            // entries.
            if (customField == null) {
                customField = new ArrayList<String>();
            }
            // Returns the live backing list.
            return this.customField;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>{@code
     * <complexType>
     *   <complexContent>
     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       <sequence>
     *         <element name="AccountEsignId" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         <element name="UserEsignId" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         <element name="AgreementDate" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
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
    public static class EsignAgreementInformation {

        // All three fields are required in the schema, but null values are still accepted by the
        // setters.
        @XmlElement(name = "AccountEsignId", required = true)
        protected String accountEsignId;
        @XmlElement(name = "UserEsignId", required = true)
        protected String userEsignId;
        // Stored as XMLGregorianCalendar, which keeps the timezone and fractional seconds from the
        // XML.
        @XmlElement(name = "AgreementDate", required = true)
        @XmlSchemaType(name = "dateTime")
        protected XMLGregorianCalendar agreementDate;

        /**
         * Gets the value of the accountEsignId property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getAccountEsignId() {
            return accountEsignId;
        }

        /**
         * Sets the value of the accountEsignId property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setAccountEsignId(String value) {
            this.accountEsignId = value;
        }

        /**
         * Gets the value of the userEsignId property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getUserEsignId() {
            return userEsignId;
        }

        /**
         * Sets the value of the userEsignId property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setUserEsignId(String value) {
            this.userEsignId = value;
        }

        /**
         * Gets the value of the agreementDate property.
         * 
         * @return
         *     possible object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public XMLGregorianCalendar getAgreementDate() {
            return agreementDate;
        }

        /**
         * Sets the value of the agreementDate property.
         * 
         * @param value
         *     allowed object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public void setAgreementDate(XMLGregorianCalendar value) {
            this.agreementDate = value;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>{@code
     * <complexType>
     *   <complexContent>
     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       <sequence>
     *         <element name="Attachment" type="{http://www.docusign.net/API/3.0}Attachment" maxOccurs="unbounded" minOccurs="0"/>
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
        "attachment"
    })
    public static class RecipientAttachment {

        @XmlElement(name = "Attachment")
        protected List<Attachment> attachment;

        /**
         * Gets the value of the attachment property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the attachment property.
         * 
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getAttachment().add(newItem);
         * </pre>
         * 
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link Attachment }
         * 
         * 
         * @return
         *     The value of the attachment property.
         */
        public List<Attachment> getAttachment() {
            // Lazily created so that callers can add without a null check.
            if (attachment == null) {
                attachment = new ArrayList<Attachment>();
            }
            // Returns the live list of attachments.
            return this.attachment;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>{@code
     * <complexType>
     *   <complexContent>
     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       <sequence>
     *         <element name="TabStatus" type="{http://www.docusign.net/API/3.0}TabStatus" maxOccurs="unbounded" minOccurs="0"/>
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
        "tabStatus"
    })
    public static class TabStatuses {

        @XmlElement(name = "TabStatus")
        protected List<TabStatus> tabStatus;

        /**
         * Gets the value of the tabStatus property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the tabStatus property.
         * 
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getTabStatus().add(newItem);
         * </pre>
         * 
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link TabStatus }
         * 
         * 
         * @return
         *     The value of the tabStatus property.
         */
        public List<TabStatus> getTabStatus() {
            // Lazily created; the getter never returns null.
            if (tabStatus == null) {
                tabStatus = new ArrayList<TabStatus>();
            }
            // Changes to this list are reflected when the object is marshalled.
            return this.tabStatus;
        }

    }

}
