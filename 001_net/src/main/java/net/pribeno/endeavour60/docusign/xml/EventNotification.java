/*
 * Maps the notification settings element: a required URL, optional flags and two wrapped event
 * lists. JAXB binds the fields directly. The empty propOrder lets the outer children come in any
 * order, while each wrapper holds its repeated events in sequence.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/** Where and on which events the service posts envelope status. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EventNotification", propOrder = {})
public class EventNotification {

    // required only marks the element in a generated schema; nothing here checks that url is set
    // before marshalling.
    @XmlElement(name = "URL", required = true)
    protected String url;
    // These are Boolean wrappers, not primitives, so an unset flag stays null and its element is
    // left out rather than sent as false.
    @XmlElement(name = "LoggingEnabled")
    protected Boolean loggingEnabled;
    @XmlElement(name = "EnvelopeEvents")
    protected EnvelopeEvents envelopeEvents;
    @XmlElement(name = "RecipientEvents")
    protected RecipientEvents recipientEvents;
    @XmlElement(name = "IncludeDocuments")
    protected Boolean includeDocuments;
    @XmlElement(name = "IncludeEnvelopeVoidReason")
    protected Boolean includeEnvelopeVoidReason;
    @XmlElement(name = "IncludeTimeZoneInformation")
    protected Boolean includeTimeZoneInformation;
    @XmlElement(name = "IncludeSenderAccountAsCustomField")
    protected Boolean includeSenderAccountAsCustomField;
    @XmlElement(name = "UseSoapInterface")
    protected Boolean useSoapInterface;
    @XmlElement(name = "IncludeCertificateWithSoap")
    protected Boolean includeCertificateWithSoap;
    @XmlElement(name = "SignMessageWithX509Certificate")
    protected Boolean signMessageWithX509Certificate;
    @XmlElement(name = "SoapNameSpace")
    protected String soapNameSpace;

    // This anonymous wrapper type puts one EnvelopeEvent child inside its element for each list
    // entry.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"envelopeEvent"})
    public static class EnvelopeEvents {

        @XmlElement(name = "EnvelopeEvent", required = true)
        protected List<EnvelopeEvent> envelopeEvent;
    }

    // Same wrapper pattern, with one RecipientEvent child for each list entry.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"recipientEvent"})
    public static class RecipientEvents {

        @XmlElement(name = "RecipientEvent", required = true)
        protected List<RecipientEvent> recipientEvent;
    }
}
