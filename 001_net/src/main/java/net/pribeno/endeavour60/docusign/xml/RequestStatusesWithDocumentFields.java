package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The parameters to return the status of a list of envelopes with the document fields that contain custom XML elements.
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "RequestStatusesWithDocumentFields")
public class RequestStatusesWithDocumentFields {

    // This is the one required child element. When it is null it is left out of the marshalled
    // XML, and nothing here checks for that.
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
        // This keeps a reference to the caller's filter and does not copy it, so later changes to
        // the filter affect this request.
        this.envelopeStatusFilter = value;
    }

}
