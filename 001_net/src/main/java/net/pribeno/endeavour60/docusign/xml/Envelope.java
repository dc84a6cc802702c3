/*
 * Models a complete envelope to send: account, subject, the documents, recipients and tabs, and
 * many optional settings. Its collections sit in five static wrapper types, each binding one
 * wrapper element around repeated child elements, so an absent wrapper (null field) and an empty
 * list are different states. Boolean options are boxed and stay null when their elements are
 * absent.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/** The envelope: its documents, recipients, tabs and settings. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Envelope", propOrder = {})
public class Envelope {

    @XmlElement(name = "TransactionID")
    protected String transactionID;
    @XmlElement(name = "Asynchronous")
    protected Boolean asynchronous;
    // AccountId and Subject are the only two top-level fields marked required in this class.
    @XmlElement(name = "AccountId", required = true)
    protected String accountId;
    @XmlElement(name = "Documents")
    protected Documents documents;
    @XmlElement(name = "Recipients")
    protected Recipients recipients;
    @XmlElement(name = "Tabs")
    protected Tabs tabs;
    @XmlElement(name = "Subject", required = true)
    protected String subject;
    @XmlElement(name = "EmailBlurb")
    protected String emailBlurb;
    @XmlElement(name = "SigningLocation")
    @XmlSchemaType(name = "string")
    protected SigningLocationCode signingLocation;
    @XmlElement(name = "CustomFields")
    protected CustomFields customFields;
    @XmlElement(name = "VaultingOptions")
    protected VaultingOptions vaultingOptions;
    @XmlElement(name = "AutoNavigation")
    protected Boolean autoNavigation;
    @XmlElement(name = "EnvelopeIdStamping")
    protected Boolean envelopeIdStamping;
    @XmlElement(name = "AuthoritativeCopy")
    protected Boolean authoritativeCopy;
    @XmlElement(name = "Notification")
    protected Notification notification;
    // The EnvelopeAttachment element holds the wrapper type of the same name, whose Attachment
    // children are not marked required, so an empty wrapper fits a generated schema.
    @XmlElement(name = "EnvelopeAttachment")
    protected EnvelopeAttachment envelopeAttachment;
    @XmlElement(name = "EnforceSignerVisibility")
    protected Boolean enforceSignerVisibility;
    @XmlElement(name = "EnableWetSign")
    protected Boolean enableWetSign;
    @XmlElement(name = "AllowMarkup")
    protected Boolean allowMarkup;
    @XmlElement(name = "EventNotification")
    protected EventNotification eventNotification;
    @XmlElement(name = "AllowReassign")
    protected Boolean allowReassign;
    @XmlElement(name = "EmailSettings")
    protected EmailSettings emailSettings;
    // MessageLock and RecipientsLock are plain boxed flags here; nothing in this class acts on
    // them.
    @XmlElement(name = "MessageLock")
    protected Boolean messageLock;
    @XmlElement(name = "RecipientsLock")
    protected Boolean recipientsLock;

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"customField"})
    public static class CustomFields {

        @XmlElement(name = "CustomField", required = true)
        protected List<CustomField> customField;
    }

    // Documents, Recipients and CustomFields mark their child list required, while Tabs and
    // EnvelopeAttachment do not.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"document"})
    public static class Documents {

        @XmlElement(name = "Document", required = true)
        protected List<Document> document;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"attachment"})
    public static class EnvelopeAttachment {

        @XmlElement(name = "Attachment")
        protected List<Attachment> attachment;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"recipient"})
    public static class Recipients {

        @XmlElement(name = "Recipient", required = true)
        protected List<Recipient> recipient;
    }

    // Tab children are not marked required, so an empty Tabs element fits a generated schema.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"tab"})
    public static class Tabs {

        @XmlElement(name = "Tab")
        protected List<Tab> tab;
    }
}
