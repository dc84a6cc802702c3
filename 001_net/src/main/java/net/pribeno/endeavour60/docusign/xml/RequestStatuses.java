package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The input for getting the status of a specified list of envelopes, which can then be filtered from that list.
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "RequestStatuses")
public class RequestStatuses {

    // This is the one required child element. A null filter is left out of the XML rather than
    // rejected here.
    @XmlElement(name = "EnvelopeStatusFilter", required = true)
    protected EnvelopeStatusFilter envelopeStatusFilter;

    /**
     * Gets the envelopeStatusFilter.
     * 
     * @return
     *     possible object is
     *     {@link EnvelopeStatusFilter }
     *     
     */
    public EnvelopeStatusFilter getEnvelopeStatusFilter() {
        return envelopeStatusFilter;
    }

    /**
     * Sets the envelopeStatusFilter.
     * 
     * @param value
     *     allowed object is
     *     {@link EnvelopeStatusFilter }
     *     
     */
    public void setEnvelopeStatusFilter(EnvelopeStatusFilter value) {
        // This keeps a reference to the caller's filter and does not copy it, so changes made to
        // it afterwards carry into this request.
        this.envelopeStatusFilter = value;
    }

}
