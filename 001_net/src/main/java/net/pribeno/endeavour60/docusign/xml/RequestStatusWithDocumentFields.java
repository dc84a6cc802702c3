package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The parameters used to return the status of a single envelope with the document
 * fields that contain custom XML elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "RequestStatusWithDocumentFields")
public class RequestStatusWithDocumentFields {

	// This is the only input element. It is required by the schema, but a null value is still
	// marshalled as an absent element instead of failing here.
	@XmlElement(name = "EnvelopeID", required = true)
	protected String envelopeID;

	/**
	 * Gets the envelopeID.
	 * 
	 * The envelope identifier.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEnvelopeID() {
		return envelopeID;
	}

	/**
	 * Sets the envelopeID.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setEnvelopeID(String value) {
		// This is stored exactly as given. It identifies a single envelope.
		this.envelopeID = value;
	}

}
