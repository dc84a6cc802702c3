package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Does not include optional external documents
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="PurgeDocumentSuccess" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="PurgeDocumentError" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
})
@XmlRootElement(name = "PurgeDocumentStatus")
public class PurgeDocumentStatus {

	// This is a primitive boolean, so a missing element reads as false and cannot be told apart
	// from an explicit false.
	@XmlElement(name = "PurgeDocumentSuccess")
	protected boolean purgeDocumentSuccess;
	// PurgeDocumentError is required, so expect it even on success, where it may be empty.
	@XmlElement(name = "PurgeDocumentError", required = true)
	protected String purgeDocumentError;

	/**
	 * Gets the value of the purgeDocumentSuccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Boolean }
	 *     
	 */
	public boolean isPurgeDocumentSuccess() {
		return purgeDocumentSuccess;
	}

	/**
	 * Sets the value of the purgeDocumentSuccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Boolean }
	 *     
	 */
	public void setPurgeDocumentSuccess(boolean value) {
		this.purgeDocumentSuccess = value;
	}

	/**
	 * Gets the value of the purgeDocumentError property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getPurgeDocumentError() {
		return purgeDocumentError;
	}

	/**
	 * Sets the value of the purgeDocumentError property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setPurgeDocumentError(String value) {
		this.purgeDocumentError = value;
	}

}
