package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/** Asks for the statuses of the envelopes a filter finds, with extra information. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "RequestStatusesEx")
public class RequestStatusesEx {

    // The filter is the whole request. It is required, yet a null one is simply not written.
    @XmlElement(name = "EnvelopeStatusFilter", required = true)
    protected EnvelopeStatusFilter envelopeStatusFilter;
}
