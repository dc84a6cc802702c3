package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="VoidSuccess" type="{http://www.w3.org/2001/XMLSchema}boolean"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "VoidEnvelopeStatus")
public class VoidEnvelopeStatus {

	// A primitive boolean cannot tell an absent element from false, so a missing VoidSuccess reads
	// as a failed void.
	@XmlElement(name = "VoidSuccess")
	protected boolean voidSuccess;

	/**
	 * Gets the value of the voidSuccess property.
	 * 
	 */
	public boolean isVoidSuccess() {
		// Returns false both when the void failed and when the element was missing.
		return voidSuccess;
	}

	/**
	 * Sets the value of the voidSuccess property.
	 * 
	 */
	public void setVoidSuccess(final boolean value) {
		voidSuccess = value;
	}

}
