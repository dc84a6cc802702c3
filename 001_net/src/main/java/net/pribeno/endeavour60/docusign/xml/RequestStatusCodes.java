package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The parameters to get the valid statuses of envelopes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "RequestStatusCodes")
public class RequestStatusCodes {

	// This is the one required child element. If it is null, it is left out of the marshalled XML.
	@XmlElement(name = "EnvelopeStatusFilter", required = true)
	protected EnvelopeStatusFilter envelopeStatusFilter;

	/**
	 * Gets the envelopeStatusFilter.
	 * 
	 * Used to filter the status codes.
	 * 
	 * @return possible object is {@link EnvelopeStatusFilter }
	 * 
	 */
	public EnvelopeStatusFilter getEnvelopeStatusFilter() {
		return envelopeStatusFilter;
	}

	/**
	 * Sets the envelopeStatusFilter.
	 * 
	 * @param value allowed object is {@link EnvelopeStatusFilter }
	 * 
	 */
	public void setEnvelopeStatusFilter(EnvelopeStatusFilter value) {
		// This stores the caller's filter object itself, so later changes to that object show up
		// in this request.
		this.envelopeStatusFilter = value;
	}

}
