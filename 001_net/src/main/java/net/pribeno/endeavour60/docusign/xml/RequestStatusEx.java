package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The parameters to return extended status details about an envelope.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "RequestStatusEx")
public class RequestStatusEx {

	// This is the only input. It is required by the schema but not checked here, so a null value
	// gives an empty request.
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
		// This is stored exactly as given, with no trimming or validation.
		this.envelopeID = value;
	}

}
