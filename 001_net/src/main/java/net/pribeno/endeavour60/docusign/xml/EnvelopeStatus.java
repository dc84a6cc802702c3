package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

/*
 * 
 * This is the class that acts as an aggregate for a completed envelope.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "EnvelopeStatus")
public class EnvelopeStatus {

    // A list of the recipients that are a part of this workflow.
    @XmlElement(name = "RecipientStatuses", required = true, nillable = true)
    protected RecipientStatuses recipientStatuses;
    
    // The date the status was generated.
    @XmlElement(name = "TimeGenerated", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar timeGenerated;
    
    // The Guid Identifier for the envelope.
    @XmlElement(name = "EnvelopeID", required = true)
    protected String envelopeID;
    
    // The subject of the envelope.
    @XmlElement(name = "Subject", required = true)
    protected String subject;
    
    // The user name of the sender of the envelope.
    @XmlElement(name = "UserName", required = true)
    protected String userName;
    
    // The email of the sender of the envelope.
    @XmlElement(name = "Email", required = true)
    protected String email;
    
    // Envelope Status Code
    // The current status of the envelope.
    @XmlElement(name = "Status", required = true)
    @XmlSchemaType(name = "string")
    protected EnvelopeStatusCode status;
    
    // The date the envelope was created on the server.
    @XmlElement(name = "Created", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar created;
    
    // The date the envelope was deleted.
    @XmlElement(name = "Deleted")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar deleted;
    
    // The time the envelope was sent.
    @XmlElement(name = "Sent")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar sent;
    
    // The time the first recipient received the envelope.
    @XmlElement(name = "Delivered")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar delivered;
    
    // The time the first recipient signed the envelope.
    @XmlElement(name = "Signed")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar signed;
    
    // The time the envelope was completed (or voided).
    @XmlElement(name = "Completed")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar completed;
    
    // The time the envelope was declined.
    @XmlElement(name = "Declined")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar declined;
    
    // The time the first recipient timed out the envelope.
    @XmlElement(name = "TimedOut")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar timedOut;
    
    // The credited status code for the envelope.
    @XmlElement(name = "ACStatus", required = true)
    protected String acStatus;
    
    // The date the credited status was recorded.
    @XmlElement(name = "ACStatusDate", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar acStatusDate;
    
    // The holder of this envelope passed on the API as the accountID of the user.
    @XmlElement(name = "ACHolder", required = true)
    protected String acHolder;
    
    // The holder's email address.
    @XmlElement(name = "ACHolderEmail", required = true)
    protected String acHolderEmail;
    
    // An additional field to include additional location or identification information in the holder field as needed.
    @XmlElement(name = "ACHolderLocation", required = true)
    protected String acHolderLocation;
    
    // If the envelope is voided, this reason for voiding is displayed. If the envelope is complete this is an empty string.
    @XmlElement(name = "VoidReason")
    protected String voidReason;
    
    // The location where the envelope is signed. Applies to all recipients and overrides any individual recipient setting.
    @XmlElement(name = "SigningLocation", required = true)
    @XmlSchemaType(name = "string")
    protected SigningLocationCode signingLocation;
    
    // The IP address of the console used to create this envelope. Recorded for security purposes.
    @XmlElement(name = "SenderIPAddress", required = true)
    protected String senderIPAddress;
    
    // A hash of the envelope that can be used to verify the integrity of the documents as well as the envelope information.
    @XmlElement(name = "EnvelopePDFHash", required = true)
    protected String envelopePDFHash;
    
    // Custom field values associated with the envelope.
    @XmlElement(name = "CustomFields")
    protected CustomFields customFields;
    
    // Contains any documents that have been vaulted for this envelope.
    @XmlElement(name = "VaultingDetails")
    protected VaultingDetails vaultingDetails;
    
    // true to automatically navigate the signer from document to document, false otherwise.
    @XmlElement(name = "AutoNavigation")
    protected boolean autoNavigation;
    
    // True to stamp the envelope id on the pdf, false otherwise.
    @XmlElement(name = "EnvelopeIdStamping")
    protected boolean envelopeIdStamping;
    
    // Returns true if an asynchronous authoritative copy process
    // has been triggered for any vaulting partners. Note that this
    // doesn't guarantee completion.
    @XmlElement(name = "AuthoritativeCopy")
    protected Boolean authoritativeCopy;
    
    // Contains any attachments for this envelope.
    @XmlElement(name = "EnvelopeAttachment")
    protected EnvelopeAttachment envelopeAttachment;
    
    // The statuses of the documents in the envelope.
    @XmlElement(name = "DocumentStatuses")
    protected DocumentStatuses documentStatuses;
    
    // The form data of the envelope.
    @XmlElement(name = "FormData")
    protected FormData formData;

    /**
     * Gets the value of the recipientStatuses property.
     * 
     * @return
     *     possible object is
     *     {@link RecipientStatuses }
     *     
     */
    public RecipientStatuses getRecipientStatuses() {
        // RecipientStatuses is nillable, so an xsi:nil element and a missing element both
        // unmarshal to null here.
        return recipientStatuses;
    }

    /**
     * Sets the value of the recipientStatuses property.
     * 
     * @param value
     *     allowed object is
     *     {@link RecipientStatuses }
     *     
     */
    public void setRecipientStatuses(RecipientStatuses value) {
        this.recipientStatuses = value;
    }

    /**
     * Gets the value of the timeGenerated property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getTimeGenerated() {
        // Null if the required element was missing; JAXB does not reject it on unmarshal.
        return timeGenerated;
    }

    /**
     * Sets the value of the timeGenerated property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setTimeGenerated(XMLGregorianCalendar value) {
        this.timeGenerated = value;
    }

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
     * Gets the value of the subject property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubject() {
        return subject;
    }

    /**
     * Sets the value of the subject property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubject(String value) {
        this.subject = value;
    }

    /**
     * Gets the value of the userName property.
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
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link EnvelopeStatusCode }
     *     
     */
    public EnvelopeStatusCode getStatus() {
        // Null if the required Status element was missing or held a value not in
        // EnvelopeStatusCode.
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnvelopeStatusCode }
     *     
     */
    public void setStatus(EnvelopeStatusCode value) {
        this.status = value;
    }

    /**
     * Gets the value of the created property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getCreated() {
        return created;
    }

    /**
     * Sets the value of the created property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setCreated(XMLGregorianCalendar value) {
        this.created = value;
    }

    /**
     * Gets the value of the deleted property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDeleted() {
        // The milestone dates from here to timedOut are optional and stay null until that event
        // has happened.
        return deleted;
    }

    /**
     * Sets the value of the deleted property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDeleted(XMLGregorianCalendar value) {
        this.deleted = value;
    }

    /**
     * Gets the value of the sent property.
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
     * Gets the value of the delivered property.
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
     * Gets the value of the signed property.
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
     * Gets the value of the completed property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getCompleted() {
        // Also set when the envelope was voided, so a non-null value alone does not mean it was
        // signed to completion.
        return completed;
    }

    /**
     * Sets the value of the completed property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setCompleted(XMLGregorianCalendar value) {
        this.completed = value;
    }

    /**
     * Gets the value of the declined property.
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
     * Gets the value of the timedOut property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getTimedOut() {
        return timedOut;
    }

    /**
     * Sets the value of the timedOut property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setTimedOut(XMLGregorianCalendar value) {
        this.timedOut = value;
    }

    /**
     * Gets the value of the acStatus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getACStatus() {
        return acStatus;
    }

    /**
     * Sets the value of the acStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setACStatus(String value) {
        this.acStatus = value;
    }

    /**
     * Gets the value of the acStatusDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getACStatusDate() {
        return acStatusDate;
    }

    /**
     * Sets the value of the acStatusDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setACStatusDate(XMLGregorianCalendar value) {
        this.acStatusDate = value;
    }

    /**
     * Gets the value of the acHolder property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getACHolder() {
        return acHolder;
    }

    /**
     * Sets the value of the acHolder property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setACHolder(String value) {
        this.acHolder = value;
    }

    /**
     * Gets the value of the acHolderEmail property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getACHolderEmail() {
        return acHolderEmail;
    }

    /**
     * Sets the value of the acHolderEmail property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setACHolderEmail(String value) {
        this.acHolderEmail = value;
    }

    /**
     * Gets the value of the acHolderLocation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getACHolderLocation() {
        return acHolderLocation;
    }

    /**
     * Sets the value of the acHolderLocation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setACHolderLocation(String value) {
        this.acHolderLocation = value;
    }

    /**
     * Gets the value of the voidReason property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVoidReason() {
        // An empty string, not null, is described for complete envelopes, so test for both null
        // and empty.
        return voidReason;
    }

    /**
     * Sets the value of the voidReason property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVoidReason(String value) {
        this.voidReason = value;
    }

    /**
     * Gets the value of the signingLocation property.
     * 
     * @return
     *     possible object is
     *     {@link SigningLocationCode }
     *     
     */
    public SigningLocationCode getSigningLocation() {
        // Applies to every recipient and overrides any per-recipient setting.
        return signingLocation;
    }

    /**
     * Sets the value of the signingLocation property.
     * 
     * @param value
     *     allowed object is
     *     {@link SigningLocationCode }
     *     
     */
    public void setSigningLocation(SigningLocationCode value) {
        this.signingLocation = value;
    }

    /**
     * Gets the value of the senderIPAddress property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSenderIPAddress() {
        return senderIPAddress;
    }

    /**
     * Sets the value of the senderIPAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSenderIPAddress(String value) {
        this.senderIPAddress = value;
    }

    /**
     * Gets the value of the envelopePDFHash property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEnvelopePDFHash() {
        return envelopePDFHash;
    }

    /**
     * Sets the value of the envelopePDFHash property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEnvelopePDFHash(String value) {
        this.envelopePDFHash = value;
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
     * Gets the value of the vaultingDetails property.
     * 
     * @return
     *     possible object is
     *     {@link VaultingDetails }
     *     
     */
    public VaultingDetails getVaultingDetails() {
        return vaultingDetails;
    }

    /**
     * Sets the value of the vaultingDetails property.
     * 
     * @param value
     *     allowed object is
     *     {@link VaultingDetails }
     *     
     */
    public void setVaultingDetails(VaultingDetails value) {
        this.vaultingDetails = value;
    }

    /**
     * Gets the value of the autoNavigation property.
     * 
     */
    public boolean isAutoNavigation() {
        // Primitive field: an absent AutoNavigation element reads as false, unlike the Boolean in
        // EnvelopeSettings.
        return autoNavigation;
    }

    /**
     * Sets the value of the autoNavigation property.
     * 
     */
    public void setAutoNavigation(boolean value) {
        this.autoNavigation = value;
    }

    /**
     * Gets the value of the envelopeIdStamping property.
     * 
     */
    public boolean isEnvelopeIdStamping() {
        // Primitive field: an absent element reads as false.
        return envelopeIdStamping;
    }

    /**
     * Sets the value of the envelopeIdStamping property.
     * 
     */
    public void setEnvelopeIdStamping(boolean value) {
        this.envelopeIdStamping = value;
    }

    /**
     * Gets the value of the authoritativeCopy property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isAuthoritativeCopy() {
        // May be null when the element is absent; true only says the copy process was triggered,
        // not that it finished.
        return authoritativeCopy;
    }

    /**
     * Sets the value of the authoritativeCopy property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAuthoritativeCopy(Boolean value) {
        this.authoritativeCopy = value;
    }

    /**
     * Gets the value of the envelopeAttachment property.
     * 
     * @return
     *     possible object is
     *     {@link EnvelopeAttachment }
     *     
     */
    public EnvelopeAttachment getEnvelopeAttachment() {
        return envelopeAttachment;
    }

    /**
     * Sets the value of the envelopeAttachment property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnvelopeAttachment }
     *     
     */
    public void setEnvelopeAttachment(EnvelopeAttachment value) {
        this.envelopeAttachment = value;
    }

    /**
     * Gets the value of the documentStatuses property.
     * 
     * @return
     *     possible object is
     *     {@link DocumentStatuses }
     *     
     */
    public DocumentStatuses getDocumentStatuses() {
        return documentStatuses;
    }

    /**
     * Sets the value of the documentStatuses property.
     * 
     * @param value
     *     allowed object is
     *     {@link DocumentStatuses }
     *     
     */
    public void setDocumentStatuses(DocumentStatuses value) {
        this.documentStatuses = value;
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
    
    /*
     * Custom field values associated with the envelope.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "customField"
    })
    public static class CustomFields {

        // Each CustomField element becomes one list entry, in document order.
        @XmlElement(name = "CustomField", required = true)
        protected List<CustomField> customField;

        /**
         * Gets the value of the customField property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the customField property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getCustomField().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link CustomField }
         * 
         * 
         */
        public List<CustomField> getCustomField() {
            // Created on first access so callers can add items without a setter; an absent element
            // still gives an empty list.
            if (customField == null) {
                customField = new ArrayList<CustomField>();
            }
            return this.customField;
        }

    }

    /**
     * Contains all the recipient statuses for the envelope.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "recipientStatus"
    })
    public static class RecipientStatuses {

        // Each RecipientStatus element becomes one list entry, in document order.
        @XmlElement(name = "RecipientStatus")
        protected List<RecipientStatus> recipientStatus;

        /**
         * Gets the value of the recipientStatus property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the recipientStatus property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getRecipientStatus().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link RecipientStatus }
         * 
         * 
         */
        public List<RecipientStatus> getRecipientStatus() {
            // Created lazily, so an empty RecipientStatuses element reads as an empty list, never
            // null.
            if (recipientStatus == null) {
                recipientStatus = new ArrayList<RecipientStatus>();
            }
            return this.recipientStatus;
        }

    }

    /*
     * Contains any attachments for this envelope.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "attachment"
    })
    public static class EnvelopeAttachment {

        // Each Attachment element becomes one list entry.
        @XmlElement(name = "Attachment")
        protected List<Attachment> attachment;

        /**
         * Gets the value of the attachment property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the attachment property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getAttachment().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link Attachment }
         * 
         * 
         */
        public List<Attachment> getAttachment() {
            // Created lazily; the list returned is the live one held by this object.
            if (attachment == null) {
                attachment = new ArrayList<Attachment>();
            }
            return this.attachment;
        }

    }

    /*
     * The statuses of the documents in the envelope.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "documentStatus"
    })
    public static class DocumentStatuses {

        // Each DocumentStatus element becomes one list entry, in document order.
        @XmlElement(name = "DocumentStatus")
        protected List<DocumentStatus> documentStatus;

        /**
         * Gets the value of the documentStatus property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the documentStatus property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getDocumentStatus().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link DocumentStatus }
         * 
         * 
         */
        public List<DocumentStatus> getDocumentStatus() {
            // Created lazily, so no DocumentStatus children gives an empty list.
            if (documentStatus == null) {
                documentStatus = new ArrayList<DocumentStatus>();
            }
            return this.documentStatus;
        }

    }

}
