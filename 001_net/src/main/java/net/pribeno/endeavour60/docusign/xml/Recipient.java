/*
 * Binds the Recipient XML element to a plain Java object, with one field per child element, for
 * JAXB marshalling and unmarshalling. Because @XmlAccessorType is FIELD, JAXB reads and writes the
 * protected fields directly, and the getters and setters exist for application code only. Static
 * nested classes model the wrapper elements. Each wrapper that holds a repeated child exposes its
 * list only through a getter that creates the list on first use. No method here checks its input,
 * so the schema limits noted on fields hold only if callers or schema validation enforce them.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for anonymous complex type</p>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "Recipient")
public class Recipient {

    // Schema type positiveInteger means 1 and up. BigInteger holds any size, and setID stores zero
    // or a negative value unchanged, so callers must keep the range. The required flag shapes the
    // schema mapping only, and a null id is simply left out when marshalled.
    @XmlElement(name = "ID", required = true)
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger id;
    // Required and nillable. When the field is null, marshalling writes an empty UserName element
    // with xsi:nil="true" instead of dropping it, and that element reads back as null.
    @XmlElement(name = "UserName", required = true, nillable = true)
    protected String userName;
    // Optional. Null means the element was absent on read and is skipped on write, and every
    // optional reference-typed field below follows the same rule.
    @XmlElement(name = "SignerName")
    protected String signerName;
    // Same nil handling as UserName: a null email still produces an Email element, marked
    // xsi:nil="true".
    @XmlElement(name = "Email", required = true, nillable = true)
    protected String email;
    // The enum is written in its XML string form, which RecipientTypeCode's own mapping defines
    // rather than this class.
    @XmlElement(name = "Type", required = true)
    @XmlSchemaType(name = "string")
    protected RecipientTypeCode type;
    // Held as a JAXBElement so that an absent element (null field) can be told apart from an
    // element present with xsi:nil (a wrapper whose isNil() is true). The text itself sits in the
    // wrapper's value.
    @XmlElementRef(name = "AccessCode", namespace = "http://www.docusign.net/API/3.0", type = JAXBElement.class, required = false)
    protected JAXBElement<String> accessCode;
    // Boolean wrappers here and below have three states: null when the element is absent, TRUE, or
    // FALSE.
    @XmlElement(name = "AddAccessCodeToEmail")
    protected Boolean addAccessCodeToEmail;
    @XmlElement(name = "RequireIDLookup")
    protected Boolean requireIDLookup;
    @XmlElement(name = "IDCheckConfigurationName")
    protected String idCheckConfigurationName;
    // The enum is written as its string form; null omits DeliveryMethod entirely.
    @XmlElement(name = "DeliveryMethod")
    @XmlSchemaType(name = "string")
    protected DeliveryMethod deliveryMethod;
    @XmlElement(name = "FaxNumber")
    protected String faxNumber;
    @XmlElement(name = "LiveIDRecipientAuthentication")
    protected Boolean liveIDRecipientAuthentication;
    @XmlElement(name = "FacebookRecipientAuthentication")
    protected Boolean facebookRecipientAuthentication;
    @XmlElement(name = "TwitterRecipientAuthentication")
    protected Boolean twitterRecipientAuthentication;
    @XmlElement(name = "SalesforceRecipientAuthentication")
    protected Boolean salesforceRecipientAuthentication;
    @XmlElement(name = "GoogleRecipientAuthentication")
    protected Boolean googleRecipientAuthentication;
    @XmlElement(name = "LinkedinRecipientAuthentication")
    protected Boolean linkedinRecipientAuthentication;
    @XmlElement(name = "YahooRecipientAuthentication")
    protected Boolean yahooRecipientAuthentication;
    @XmlElement(name = "OpenIDRecipientAuthentication")
    protected Boolean openIDRecipientAuthentication;
    @XmlElement(name = "AnySocialIDRecipientAuthentication")
    protected Boolean anySocialIDRecipientAuthentication;
    // Holds a nested wrapper object. The PhoneAuthentication element appears only when this
    // reference is non-null, even if every field inside is null.
    @XmlElement(name = "PhoneAuthentication")
    protected PhoneAuthentication phoneAuthentication;
    @XmlElement(name = "SAMLAuthentication")
    protected SAMLAuthentication samlAuthentication;
    @XmlElement(name = "SMSAuthentication")
    protected SMSAuthentication smsAuthentication;
    @XmlElement(name = "SignatureInfo")
    protected SignatureInfo signatureInfo;
    @XmlElement(name = "CaptiveInfo")
    protected CaptiveInfo captiveInfo;
    // When this is null no CustomFields element is written; when it is non-null but its list is
    // empty, an empty CustomFields element is written.
    @XmlElement(name = "CustomFields")
    protected CustomFields customFields;
    // Schema type unsignedShort allows 0 to 65535. An Integer holds more, so
    // setRoutingOrder(70000) or setRoutingOrder(-1) is stored as given and only schema validation
    // would catch it.
    @XmlElement(name = "RoutingOrder")
    @XmlSchemaType(name = "unsignedShort")
    protected Integer routingOrder;
    @XmlElement(name = "IDCheckInformationInput")
    protected IDCheckInformationInput idCheckInformationInput;
    @XmlElement(name = "AutoNavigation")
    protected Boolean autoNavigation;
    @XmlElement(name = "RecipientAttachment")
    protected RecipientAttachment recipientAttachment;
    @XmlElement(name = "Note")
    protected String note;
    @XmlElement(name = "RoleName")
    protected String roleName;
    @XmlElement(name = "TemplateLocked")
    protected Boolean templateLocked;
    @XmlElement(name = "TemplateRequired")
    protected Boolean templateRequired;
    @XmlElement(name = "TemplateAccessCodeRequired")
    protected Boolean templateAccessCodeRequired;
    @XmlElement(name = "DefaultRecipient")
    protected Boolean defaultRecipient;
    @XmlElement(name = "EmailNotification")
    protected EmailNotification emailNotification;
    @XmlElement(name = "AgentCanEditEmail")
    protected Boolean agentCanEditEmail;
    @XmlElement(name = "AgentCanEditName")
    protected Boolean agentCanEditName;
    @XmlElement(name = "InheritEmailNotificationConfiguration")
    protected Boolean inheritEmailNotificationConfiguration;
    @XmlElement(name = "SignInEachLocation")
    protected Boolean signInEachLocation;
    // Kept as a free-form String, not a Boolean, so whatever text the element carries passes
    // through unchanged.
    @XmlElement(name = "RequireSignerCertificate")
    protected String requireSignerCertificate;
    // Also a String, with the same pass-through behaviour as RequireSignerCertificate.
    @XmlElement(name = "RequireNotary")
    protected String requireNotary;
    @XmlElement(name = "ExcludedDocuments")
    protected ExcludedDocuments excludedDocuments;
    @XmlElement(name = "HostedSigner")
    protected String hostedSigner;
    @XmlElement(name = "IsNotaryTransaction")
    protected Boolean isNotaryTransaction;
    // Boxed Long, so null (element absent) stays distinct from 0.
    @XmlElement(name = "SigningGroupId")
    protected Long signingGroupId;
    @XmlElement(name = "RecipientSignatureProviders")
    protected RecipientSignatureProviders recipientSignatureProviders;

    public BigInteger getID() {
        return id;
    }

    public void setID(BigInteger value) {
        this.id = value;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String value) {
        this.userName = value;
    }

    public String getSignerName() {
        return signerName;
    }

    public void setSignerName(String value) {
        this.signerName = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public RecipientTypeCode getType() {
        return type;
    }

    public void setType(RecipientTypeCode value) {
        this.type = value;
    }

    // Returns the wrapper, not the string. Read the text with getValue(), after checking the
    // result for null (element absent) and isNil().
    public JAXBElement<String> getAccessCode() {
        return accessCode;
    }

    // Passing null drops AccessCode from the output. Passing a wrapper marked nil writes it with
    // xsi:nil="true".
    public void setAccessCode(JAXBElement<String> value) {
        this.accessCode = value;
    }

    // Returns a Boolean that may be null. For example, if (r.isAddAccessCodeToEmail()) throws
    // NullPointerException when the element was absent, so compare with Boolean.TRUE.equals(...)
    // instead.
    public Boolean isAddAccessCodeToEmail() {
        return addAccessCodeToEmail;
    }

    public void setAddAccessCodeToEmail(Boolean value) {
        this.addAccessCodeToEmail = value;
    }

    public Boolean isRequireIDLookup() {
        return requireIDLookup;
    }

    public void setRequireIDLookup(Boolean value) {
        this.requireIDLookup = value;
    }

    public String getIDCheckConfigurationName() {
        return idCheckConfigurationName;
    }

    public void setIDCheckConfigurationName(String value) {
        this.idCheckConfigurationName = value;
    }

    public DeliveryMethod getDeliveryMethod() {
        return deliveryMethod;
    }

    public void setDeliveryMethod(DeliveryMethod value) {
        this.deliveryMethod = value;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public void setFaxNumber(String value) {
        this.faxNumber = value;
    }

    public Boolean isLiveIDRecipientAuthentication() {
        return liveIDRecipientAuthentication;
    }

    public void setLiveIDRecipientAuthentication(Boolean value) {
        this.liveIDRecipientAuthentication = value;
    }

    public Boolean isFacebookRecipientAuthentication() {
        return facebookRecipientAuthentication;
    }

    public void setFacebookRecipientAuthentication(Boolean value) {
        this.facebookRecipientAuthentication = value;
    }

    public Boolean isTwitterRecipientAuthentication() {
        return twitterRecipientAuthentication;
    }

    public void setTwitterRecipientAuthentication(Boolean value) {
        this.twitterRecipientAuthentication = value;
    }

    public Boolean isSalesforceRecipientAuthentication() {
        return salesforceRecipientAuthentication;
    }

    public void setSalesforceRecipientAuthentication(Boolean value) {
        this.salesforceRecipientAuthentication = value;
    }

    public Boolean isGoogleRecipientAuthentication() {
        return googleRecipientAuthentication;
    }

    public void setGoogleRecipientAuthentication(Boolean value) {
        this.googleRecipientAuthentication = value;
    }

    public Boolean isLinkedinRecipientAuthentication() {
        return linkedinRecipientAuthentication;
    }

    public void setLinkedinRecipientAuthentication(Boolean value) {
        this.linkedinRecipientAuthentication = value;
    }

    public Boolean isYahooRecipientAuthentication() {
        return yahooRecipientAuthentication;
    }

    public void setYahooRecipientAuthentication(Boolean value) {
        this.yahooRecipientAuthentication = value;
    }

    public Boolean isOpenIDRecipientAuthentication() {
        return openIDRecipientAuthentication;
    }

    public void setOpenIDRecipientAuthentication(Boolean value) {
        this.openIDRecipientAuthentication = value;
    }

    public Boolean isAnySocialIDRecipientAuthentication() {
        return anySocialIDRecipientAuthentication;
    }

    public void setAnySocialIDRecipientAuthentication(Boolean value) {
        this.anySocialIDRecipientAuthentication = value;
    }

    public PhoneAuthentication getPhoneAuthentication() {
        return phoneAuthentication;
    }

    public void setPhoneAuthentication(PhoneAuthentication value) {
        this.phoneAuthentication = value;
    }

    // Returns the nested SAMLAuthentication type declared below, not a type of the same name
    // elsewhere in the package.
    public SAMLAuthentication getSAMLAuthentication() {
        return samlAuthentication;
    }

    public void setSAMLAuthentication(SAMLAuthentication value) {
        this.samlAuthentication = value;
    }

    // Returns the nested SMSAuthentication type declared below.
    public SMSAuthentication getSMSAuthentication() {
        return smsAuthentication;
    }

    public void setSMSAuthentication(SMSAuthentication value) {
        this.smsAuthentication = value;
    }

    public SignatureInfo getSignatureInfo() {
        return signatureInfo;
    }

    public void setSignatureInfo(SignatureInfo value) {
        this.signatureInfo = value;
    }

    public CaptiveInfo getCaptiveInfo() {
        return captiveInfo;
    }

    public void setCaptiveInfo(CaptiveInfo value) {
        this.captiveInfo = value;
    }

    public CustomFields getCustomFields() {
        return customFields;
    }

    public void setCustomFields(CustomFields value) {
        this.customFields = value;
    }

    // May return null when RoutingOrder was absent, so unboxing the result straight to int throws
    // NullPointerException.
    public Integer getRoutingOrder() {
        return routingOrder;
    }

    // Stores the value without checking the unsignedShort range noted on the field.
    public void setRoutingOrder(Integer value) {
        this.routingOrder = value;
    }

    public IDCheckInformationInput getIDCheckInformationInput() {
        return idCheckInformationInput;
    }

    public void setIDCheckInformationInput(IDCheckInformationInput value) {
        this.idCheckInformationInput = value;
    }

    public Boolean isAutoNavigation() {
        return autoNavigation;
    }

    public void setAutoNavigation(Boolean value) {
        this.autoNavigation = value;
    }

    public RecipientAttachment getRecipientAttachment() {
        return recipientAttachment;
    }

    public void setRecipientAttachment(RecipientAttachment value) {
        this.recipientAttachment = value;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String value) {
        this.note = value;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String value) {
        this.roleName = value;
    }

    public Boolean isTemplateLocked() {
        return templateLocked;
    }

    public void setTemplateLocked(Boolean value) {
        this.templateLocked = value;
    }

    public Boolean isTemplateRequired() {
        return templateRequired;
    }

    public void setTemplateRequired(Boolean value) {
        this.templateRequired = value;
    }

    public Boolean isTemplateAccessCodeRequired() {
        return templateAccessCodeRequired;
    }

    public void setTemplateAccessCodeRequired(Boolean value) {
        this.templateAccessCodeRequired = value;
    }

    public Boolean isDefaultRecipient() {
        return defaultRecipient;
    }

    public void setDefaultRecipient(Boolean value) {
        this.defaultRecipient = value;
    }

    public EmailNotification getEmailNotification() {
        return emailNotification;
    }

    public void setEmailNotification(EmailNotification value) {
        this.emailNotification = value;
    }

    public Boolean isAgentCanEditEmail() {
        return agentCanEditEmail;
    }

    public void setAgentCanEditEmail(Boolean value) {
        this.agentCanEditEmail = value;
    }

    public Boolean isAgentCanEditName() {
        return agentCanEditName;
    }

    public void setAgentCanEditName(Boolean value) {
        this.agentCanEditName = value;
    }

    public Boolean isInheritEmailNotificationConfiguration() {
        return inheritEmailNotificationConfiguration;
    }

    public void setInheritEmailNotificationConfiguration(Boolean value) {
        this.inheritEmailNotificationConfiguration = value;
    }

    public Boolean isSignInEachLocation() {
        return signInEachLocation;
    }

    public void setSignInEachLocation(Boolean value) {
        this.signInEachLocation = value;
    }

    public String getRequireSignerCertificate() {
        return requireSignerCertificate;
    }

    public void setRequireSignerCertificate(String value) {
        this.requireSignerCertificate = value;
    }

    public String getRequireNotary() {
        return requireNotary;
    }

    public void setRequireNotary(String value) {
        this.requireNotary = value;
    }

    public ExcludedDocuments getExcludedDocuments() {
        return excludedDocuments;
    }

    public void setExcludedDocuments(ExcludedDocuments value) {
        this.excludedDocuments = value;
    }

    public String getHostedSigner() {
        return hostedSigner;
    }

    public void setHostedSigner(String value) {
        this.hostedSigner = value;
    }

    // Nullable like the other Boolean flag getters.
    public Boolean isIsNotaryTransaction() {
        return isNotaryTransaction;
    }

    public void setIsNotaryTransaction(Boolean value) {
        this.isNotaryTransaction = value;
    }

    // Null means SigningGroupId was absent, so unboxing it to long throws NullPointerException.
    public Long getSigningGroupId() {
        return signingGroupId;
    }

    public void setSigningGroupId(Long value) {
        this.signingGroupId = value;
    }

    public RecipientSignatureProviders getRecipientSignatureProviders() {
        return recipientSignatureProviders;
    }

    public void setRecipientSignatureProviders(RecipientSignatureProviders value) {
        this.recipientSignatureProviders = value;
    }

    // The empty propOrder leaves the order of child elements unfixed. Wrappers further down that
    // list their properties fix the order instead.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class CaptiveInfo {

        // Required by the mapping, but nothing here rejects a null value; a null clientUserId is
        // just omitted when marshalled.
        @XmlElement(name = "ClientUserId", required = true)
        protected String clientUserId;
        @XmlElement(name = "EmbeddedRecipientStartURL")
        protected String embeddedRecipientStartURL;

        public String getClientUserId() {
            return clientUserId;
        }

        public void setClientUserId(String value) {
            this.clientUserId = value;
        }

        public String getEmbeddedRecipientStartURL() {
            return embeddedRecipientStartURL;
        }

        public void setEmbeddedRecipientStartURL(String value) {
            this.embeddedRecipientStartURL = value;
        }

    }

    // Wraps a repeated CustomField element. The order of the list matches the document order both
    // ways.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "customField"})
    public static class CustomFields {

        @XmlElement(name = "CustomField", required = true)
        protected List<String> customField;

        // Never returns null: the first call creates and stores an empty ArrayList. There is no
        // setter, so callers add, remove or clear entries on the returned live list, and changes
        // show up in later marshalling.
        public List<String> getCustomField() {
            if (customField == null) {
                customField = new ArrayList<String>();
            }
            return this.customField;
        }

    }

    // The listed propOrder fixes the written order as Subject, then EmailBlurb, then Language.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "subject",
        "emailBlurb",
        "language"})
    public static class EmailNotification {

        // Required, but a null subject is omitted on write rather than rejected.
        @XmlElement(name = "Subject", required = true)
        protected String subject;
        @XmlElement(name = "EmailBlurb")
        protected String emailBlurb;
        // The enum is written as its string form; null leaves Language out.
        @XmlElement(name = "Language")
        @XmlSchemaType(name = "string")
        protected SupportedLanguage language;

        public String getSubject() {
            return subject;
        }

        public void setSubject(String value) {
            this.subject = value;
        }

        public String getEmailBlurb() {
            return emailBlurb;
        }

        public void setEmailBlurb(String value) {
            this.emailBlurb = value;
        }

        public SupportedLanguage getLanguage() {
            return language;
        }

        public void setLanguage(SupportedLanguage value) {
            this.language = value;
        }

    }

    // Wraps the repeated DocumentID elements. The entries follow the positiveInteger limit only if
    // callers keep them at 1 or above.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "documentID"})
    public static class ExcludedDocuments {

        @XmlElement(name = "DocumentID")
        @XmlSchemaType(name = "positiveInteger")
        protected List<BigInteger> documentID;

        // Creates the list lazily, so the result is never null and is the live backing list. An
        // entry of 0 or -5 added here is stored and written without a check.
        public List<BigInteger> getDocumentID() {
            if (documentID == null) {
                documentID = new ArrayList<BigInteger>();
            }
            return this.documentID;
        }

    }

    // Groups the phone check settings. Like Recipient itself, it has no fixed element order, and
    // null fields are omitted.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class PhoneAuthentication {

        @XmlElement(name = "RecipMayProvideNumber")
        protected Boolean recipMayProvideNumber;
        @XmlElement(name = "ValidateRecipProvidedNumber")
        protected Boolean validateRecipProvidedNumber;
        @XmlElement(name = "RecordVoicePrint")
        protected Boolean recordVoicePrint;
        // Refers to the class nested just below, PhoneAuthentication.SenderProvidedNumbers, not
        // the same-named class inside SMSAuthentication.
        @XmlElement(name = "SenderProvidedNumbers")
        protected SenderProvidedNumbers senderProvidedNumbers;

        public Boolean isRecipMayProvideNumber() {
            return recipMayProvideNumber;
        }

        public void setRecipMayProvideNumber(Boolean value) {
            this.recipMayProvideNumber = value;
        }

        public Boolean isValidateRecipProvidedNumber() {
            return validateRecipProvidedNumber;
        }

        public void setValidateRecipProvidedNumber(Boolean value) {
            this.validateRecipProvidedNumber = value;
        }

        public Boolean isRecordVoicePrint() {
            return recordVoicePrint;
        }

        public void setRecordVoicePrint(Boolean value) {
            this.recordVoicePrint = value;
        }

        public SenderProvidedNumbers getSenderProvidedNumbers() {
            return senderProvidedNumbers;
        }

        public void setSenderProvidedNumbers(SenderProvidedNumbers value) {
            this.senderProvidedNumbers = value;
        }

        // Has the same shape as SMSAuthentication.SenderProvidedNumbers but is a different class,
        // so an instance of one cannot be passed to the other's setter; copy the strings across
        // instead.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "senderProvidedNumber"})
        public static class SenderProvidedNumbers {

            @XmlElement(name = "SenderProvidedNumber", required = true)
            protected List<String> senderProvidedNumber;

            // Lazily creates the list and returns the live instance. An empty list still writes an
            // empty SenderProvidedNumbers element when the wrapper is set.
            public List<String> getSenderProvidedNumber() {
                if (senderProvidedNumber == null) {
                    senderProvidedNumber = new ArrayList<String>();
                }
                return this.senderProvidedNumber;
            }

        }

    }

    // Wraps zero or more Attachment elements. Attachment is a separate type that this class only
    // holds.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "attachment"})
    public static class RecipientAttachment {

        @XmlElement(name = "Attachment")
        protected List<Attachment> attachment;

        // Never returns null; it creates an empty list on first use, and callers change the
        // attachments through the returned live list.
        public List<Attachment> getAttachment() {
            if (attachment == null) {
                attachment = new ArrayList<Attachment>();
            }
            return this.attachment;
        }

    }

    // Wraps the repeated RecipientSignatureProvider elements in document order.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "recipientSignatureProvider"})
    public static class RecipientSignatureProviders {

        @XmlElement(name = "RecipientSignatureProvider")
        protected List<RecipientSignatureProvider> recipientSignatureProvider;

        // Lazily creates and returns the live list, because the class offers no setter.
        public List<RecipientSignatureProvider> getRecipientSignatureProvider() {
            if (recipientSignatureProvider == null) {
                recipientSignatureProvider = new ArrayList<RecipientSignatureProvider>();
            }
            return this.recipientSignatureProvider;
        }

    }

    // Holds only the optional SAMLAttributes wrapper, so a SAMLAuthentication with a null
    // samlAttributes marshals as an empty element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class SAMLAuthentication {

        @XmlElement(name = "SAMLAttributes")
        protected SAMLAttributes samlAttributes;

        public SAMLAttributes getSAMLAttributes() {
            return samlAttributes;
        }

        public void setSAMLAttributes(SAMLAttributes value) {
            this.samlAttributes = value;
        }

        // Wraps the required, repeated SAMLAttribute elements. The schema expects at least one,
        // but an empty list is written without complaint.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "samlAttribute"})
        public static class SAMLAttributes {

            @XmlElement(name = "SAMLAttribute", required = true)
            protected List<SAMLAttribute> samlAttribute;

            // Returns the live list, creating it on first call so it is never null.
            public List<SAMLAttribute> getSAMLAttribute() {
                if (samlAttribute == null) {
                    samlAttribute = new ArrayList<SAMLAttribute>();
                }
                return this.samlAttribute;
            }

        }

    }

    // Shares its nested type's shape with PhoneAuthentication but uses its own
    // SenderProvidedNumbers class declared below.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class SMSAuthentication {

        // Refers to SMSAuthentication.SenderProvidedNumbers. Because of the simple-name clash, an
        // import of the phone variant does not match this field.
        @XmlElement(name = "SenderProvidedNumbers")
        protected SenderProvidedNumbers senderProvidedNumbers;

        public SenderProvidedNumbers getSenderProvidedNumbers() {
            return senderProvidedNumbers;
        }

        public void setSenderProvidedNumbers(SenderProvidedNumbers value) {
            this.senderProvidedNumbers = value;
        }

        // A separate class from PhoneAuthentication.SenderProvidedNumbers despite the identical
        // name and structure.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "senderProvidedNumber"})
        public static class SenderProvidedNumbers {

            @XmlElement(name = "SenderProvidedNumber", required = true)
            protected List<String> senderProvidedNumber;

            // Lazily creates and returns the live list of numbers, so callers add entries here
            // rather than through a setter.
            public List<String> getSenderProvidedNumber() {
                if (senderProvidedNumber == null) {
                    senderProvidedNumber = new ArrayList<String>();
                }
                return this.senderProvidedNumber;
            }

        }

    }

    // All three children are marked required, yet any of them left null is simply omitted on
    // write.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class SignatureInfo {

        @XmlElement(name = "SignatureName", required = true)
        protected String signatureName;
        @XmlElement(name = "SignatureInitials", required = true)
        protected String signatureInitials;
        // The font style enum is written as its string form, defined by FontStyleCode's own
        // mapping.
        @XmlElement(name = "FontStyle", required = true)
        @XmlSchemaType(name = "string")
        protected FontStyleCode fontStyle;

        public String getSignatureName() {
            return signatureName;
        }

        public void setSignatureName(String value) {
            this.signatureName = value;
        }

        public String getSignatureInitials() {
            return signatureInitials;
        }

        public void setSignatureInitials(String value) {
            this.signatureInitials = value;
        }

        public FontStyleCode getFontStyle() {
            return fontStyle;
        }

        public void setFontStyle(FontStyleCode value) {
            this.fontStyle = value;
        }

    }

}
