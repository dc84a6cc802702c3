package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The input for creating a custom DocuSign Console session.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "RequestSenderToken")
public class RequestSenderToken {

	// nillable = true means a null value is written as an element marked xsi:nil rather than being
	// left out. So the element is always present, even when the value is null.
	@XmlElement(name = "EnvelopeID", required = true, nillable = true)
	protected String envelopeID;
	// This field is also nillable, so a null account ID is sent as an explicit nil element.
	@XmlElement(name = "AccountID", required = true, nillable = true)
	protected String accountID;
	// This URL is not nillable, so a null value is left out. The same no-spaces rule for callback
	// values applies here.
	@XmlElement(name = "ReturnURL", required = true)
	protected String returnURL;

	/**
	 * Gets the envelopeID.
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
		this.envelopeID = value;
	}

	/**
	 * Gets the accountID.
	 * 
	 * The ID of the sender's DocuSign account.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAccountID() {
		return accountID;
	}

	/**
	 * Sets the accountID.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setAccountID(String value) {
		this.accountID = value;
	}

	/**
	 * Gets the returnURL.
	 * 
	 * The URL used to return the sender to. Note that you must not include spaces
	 * for values passed to the URL callback string, such as <b>customerId</b> and
	 * <b>=ABC123</b>, or the URL will fail. Instead, add the value:
	 * <b>customerId=ABC123</b>, to the URL.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReturnURL() {
		return returnURL;
	}

	/**
	 * Sets the returnURL.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setReturnURL(String value) {
		this.returnURL = value;
	}

}
