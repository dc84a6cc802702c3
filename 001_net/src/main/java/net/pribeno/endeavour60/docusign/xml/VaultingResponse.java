package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Vaulting response information
 * 
 * <p>
 * Java class for VaultingResponse complex type.
 * 
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="VaultingResponse"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="EOriginalVault" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/&gt;
 *         &lt;element name="VaultingModeCode" type="{http://www.docusign.net/API/3.0}VaultingModeCode"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VaultingResponse", propOrder = {

})
public class VaultingResponse {

	// The element name is given explicitly, since with field access it would otherwise come from the
	// field name and not match the XML element "EOriginalVault".
	@XmlElement(name = "EOriginalVault")
	protected Boolean eOriginalVault;
	// Required in the schema, but marshalling a null value still omits the element instead of
	// failing.
	@XmlElement(name = "VaultingModeCode", required = true)
	@XmlSchemaType(name = "string")
	protected VaultingModeCode vaultingModeCode;

	/**
	 * Gets the value of the eOriginalVault property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isEOriginalVault() {
		// Null means the optional element was absent, which is different from false.
		return eOriginalVault;
	}

	/**
	 * Sets the value of the eOriginalVault property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setEOriginalVault(final Boolean value) {
		eOriginalVault = value;
	}

	/**
	 * Gets the value of the vaultingModeCode property.
	 * 
	 * @return possible object is {@link VaultingModeCode }
	 * 
	 */
	public VaultingModeCode getVaultingModeCode() {
		// Returns null when the response carried no mode code, even though the schema requires
		// one.
		return vaultingModeCode;
	}

	/**
	 * Sets the value of the vaultingModeCode property.
	 * 
	 * @param value
	 *            allowed object is {@link VaultingModeCode }
	 * 
	 */
	public void setVaultingModeCode(final VaultingModeCode value) {
		vaultingModeCode = value;
	}

}
