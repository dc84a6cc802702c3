/*
 * Root request element wrapping one status change filter, bound by field. The same filter type
 * appears in the FilteredEnvelopeStatusChanges response.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/** Asks for the envelope status changes a filter finds. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "RequestStatusChanges")
public class RequestStatusChanges {

    // A null filter leaves the element out; required only shapes a generated schema.
    @XmlElement(name = "EnvelopeStatusChangeFilter", required = true)
    protected EnvelopeStatusChangeFilter envelopeStatusChangeFilter;
}
