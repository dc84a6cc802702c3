package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * A class containing the input for creating a custom signing or viewing session.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "RequestRecipientToken")
public class RequestRecipientToken {

	// The XML element names here are spelled exactly as the service expects, so renaming a Java
	// field is harmless but changing the name attribute breaks the wire format. With an empty
	// propOrder the elements form an xs:all group and may appear in any order.
	@XmlElement(name = "EnvelopeID", required = true)
	protected String envelopeID;
	// This must equal the client user ID given to the recipient when the envelope was sent, or the
	// service will not match this request to that recipient.
	@XmlElement(name = "ClientUserID", required = true)
	protected String clientUserID;
	// This should match the recipient name stored in the envelope, and the email below should
	// match that recipient's email.
	@XmlElement(name = "Username", required = true)
	protected String username;
	@XmlElement(name = "Email", required = true)
	protected String email;
	// required = true is only a schema rule and is not enforced here. Leaving this null just omits
	// the element from the marshalled XML, and the service will most likely reject the request.
	@XmlElement(name = "AuthenticationAssertion", required = true)
	protected AuthenticationAssertion authenticationAssertion;
	// Seven of the callback URLs in ClientURLs are required and four are optional. Each URL must
	// not contain spaces around its query values.
	@XmlElement(name = "ClientURLs", required = true)
	protected ClientURLs clientURLs;

	/**
	 * The ID of the envelope the recipient is accessing.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEnvelopeID() {
		// Plain accessors with no checks: a null value means the element is left out when
		// marshalling.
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
	 * Gets the clientUserID.
	 * 
	 * An ID used to associate the recipient to the <Captive> element in the
	 * envelope that was created when the envelope was sent.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getClientUserID() {
		return clientUserID;
	}

	/**
	 * Sets the clientUserID.
	 * 
	 * The ID must match the clientUserId to match the recipient
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setClientUserID(String value) {
		this.clientUserID = value;
	}

	/**
	 * Gets the username.
	 * 
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * Sets the username.
	 * 
	 * Recipient's name for the recipient in the signing ceremony. This value
	 * should match the name that appears in the envelope.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setUsername(String value) {
		this.username = value;
	}

	/**
	 * Gets the email.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * Sets the email.
	 * 
	 * Recipient's email address. This value should match the email address the
	 * recipient used to sign the envelope.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setEmail(String value) {
		this.email = value;
	}

	/**
	 * Gets the authenticationAssertion.
	 * 
	 * @return possible object is {@link AuthenticationAssertion }
	 * 
	 */
	public AuthenticationAssertion getAuthenticationAssertion() {
		return authenticationAssertion;
	}

	/**
	 * Sets the authenticationAssertion.
	 * 
	 * @param value allowed object is {@link AuthenticationAssertion }
	 * 
	 */
	public void setAuthenticationAssertion(AuthenticationAssertion value) {
		this.authenticationAssertion = value;
	}

	/**
	 * Gets the clientURLs.
	 * 
	 * Defines the URLs for the callback messages to the DocuSign Web Tools.
	 * 
	 * @return possible object is {@link ClientURLs }
	 * 
	 */
	public ClientURLs getClientURLs() {
		return clientURLs;
	}

	/**
	 * Sets the clientURLs.
	 * 
	 * @param value allowed object is {@link ClientURLs }
	 * 
	 */
	public void setClientURLs(ClientURLs value) {
		this.clientURLs = value;
	}

	/**
	 * AuthenticationAssertion.
	 * 
	 * 
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained within
	 * this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;all>
	 *         &lt;element name="AssertionID" type="{http://www.w3.org/2001/XMLSchema}string"/>
	 *         &lt;element name="AuthenticationInstant" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
	 *         &lt;element name="AuthenticationMethod" type="{http://www.w3.org/2001/XMLSchema}string"/>
	 *         &lt;element name="SecurityDomain" type="{http://www.w3.org/2001/XMLSchema}string"/>
	 *       &lt;/all>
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
	public static class AuthenticationAssertion {

		@XmlElement(name = "AssertionID", required = true)
		protected String assertionID;
		// @XmlSchemaType makes this marshal as an xs:dateTime, with both date and time and the
		// calendar's timezone when one is set. A date-only calendar would not match the schema.
		@XmlElement(name = "AuthenticationInstant", required = true)
		@XmlSchemaType(name = "dateTime")
		protected XMLGregorianCalendar authenticationInstant;
		@XmlElement(name = "AuthenticationMethod", required = true)
		protected String authenticationMethod;
		@XmlElement(name = "SecurityDomain", required = true)
		protected String securityDomain;

		/**
		 * A unique identifier for this assertion.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getAssertionID() {
			return assertionID;
		}

		/**
		 * Sets the assertionID.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setAssertionID(String value) {
			this.assertionID = value;
		}

		/**
		 * Gets the authenticationInstant.
		 * 
		 * The instant at which the recipient was authenticated.
		 * 
		 * @return possible object is {@link XMLGregorianCalendar }
		 * 
		 */
		public XMLGregorianCalendar getAuthenticationInstant() {
			return authenticationInstant;
		}

		/**
		 * Sets the authenticationInstant.
		 * 
		 * @param value allowed object is {@link XMLGregorianCalendar }
		 * 
		 */
		public void setAuthenticationInstant(XMLGregorianCalendar value) {
			this.authenticationInstant = value;
		}

		/**
		 * Gets the authenticationMethod.
		 * 
		 * The method used to authenticate the recipient.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getAuthenticationMethod() {
			return authenticationMethod;
		}

		/**
		 * Sets the authenticationMethod.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setAuthenticationMethod(String value) {
			this.authenticationMethod = value;
		}

		/**
		 * Gets the securityDomain.
		 * 
		 * The domain name of the application generating the assertion.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getSecurityDomain() {
			return securityDomain;
		}

		/**
		 * Sets the securityDomain.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setSecurityDomain(String value) {
			this.securityDomain = value;
		}

	}

	/**
	 * Contains all of the URLs that manage the paths to different pages in the new
	 * email signing experience.
	 * 
	 * 
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained within
	 * this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;all>
	 *         &lt;element name="OnSigningComplete" type="{http://www.w3.org/2001/XMLSchema}string"/>
	 *         &lt;element name="OnViewingComplete" type="{http://www.w3.org/2001/XMLSchema}string"/>
	 *         &lt;element name="OnCancel" type="{http://www.w3.org/2001/XMLSchema}string"/>
	 *         &lt;element name="OnDecline" type="{http://www.w3.org/2001/XMLSchema}string"/>
	 *         &lt;element name="OnSessionTimeout" type="{http://www.w3.org/2001/XMLSchema}string"/>
	 *         &lt;element name="OnTTLExpired" type="{http://www.w3.org/2001/XMLSchema}string"/>
	 *         &lt;element name="OnException" type="{http://www.w3.org/2001/XMLSchema}string"/>
	 *         &lt;element name="OnAccessCodeFailed" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
	 *         &lt;element name="OnIdCheckFailed" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
	 *         &lt;element name="OnFaxPending" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
	 *         &lt;element name="GenerateSignedDocumentAsynch" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
	 *       &lt;/all>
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
	public static class ClientURLs {

		// The seven required URLs should be non-empty strings. The binding keeps whatever string
		// it is given, so a URL with spaces around values such as "customerId = ABC123" is sent
		// unchanged and fails later.
		@XmlElement(name = "OnSigningComplete", required = true)
		protected String onSigningComplete;
		@XmlElement(name = "OnViewingComplete", required = true)
		protected String onViewingComplete;
		@XmlElement(name = "OnCancel", required = true)
		protected String onCancel;
		@XmlElement(name = "OnDecline", required = true)
		protected String onDecline;
		@XmlElement(name = "OnSessionTimeout", required = true)
		protected String onSessionTimeout;
		@XmlElement(name = "OnTTLExpired", required = true)
		protected String onTTLExpired;
		@XmlElement(name = "OnException", required = true)
		protected String onException;
		// This and the next two URLs are optional (minOccurs 0). They stay null and are left out
		// unless they are set.
		@XmlElement(name = "OnAccessCodeFailed")
		protected String onAccessCodeFailed;
		@XmlElement(name = "OnIdCheckFailed")
		protected String onIdCheckFailed;
		@XmlElement(name = "OnFaxPending")
		protected String onFaxPending;
		// This uses a Boolean wrapper, not a primitive, so that null can mean the element is
		// absent. A primitive boolean would always send false.
		@XmlElement(name = "GenerateSignedDocumentAsynch")
		protected Boolean generateSignedDocumentAsynch;

		/**
		 * Gets the onSigningComplete.
		 * 
		 * The page (designated by its URL) to display on the end user\'s browser after
		 * all signers have signed the document. A non-empty string is required for this
		 * parameter. Note that you must not include spaces before or after the values
		 * passed to the URL callback string, such as <b>customerId </b>and <b>= ABC123
		 * </b>, or the URL will fail. Instead add the value such as
		 * <b>customerId=ABC123</b> to the URL.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getOnSigningComplete() {
			return onSigningComplete;
		}

		/**
		 * Sets the onSigningComplete.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setOnSigningComplete(String value) {
			this.onSigningComplete = value;
		}

		/**
		 * Gets the onViewingComplete.
		 * 
		 * The page (designated by its URL) to display on the end user\'s browser if the
		 * envelope has been signed or voided at the time the user attempts to retrieve
		 * it. This is generally because there were multiple sessions open and one of the
		 * users completed the envelope in a different browser window. A non-empty string
		 * is required for this parameter. Note that you must not include spaces before
		 * or after the values passed to the URL callback string, such as
		 * <b>customerId</b> and <b>= ABC123</b>, or the URL will fail. Instead add the
		 * value such as <b>customerId=ABC123</b> to the URL.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getOnViewingComplete() {
			return onViewingComplete;
		}

		/**
		 * Sets the onViewingComplete.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setOnViewingComplete(String value) {
			this.onViewingComplete = value;
		}

		/**
		 * Gets the onCancel.
		 * 
		 * The page (designated by its URL) to display on the end user\'s browser if the
		 * signer cancels the signing session. A non-empty string is required for this
		 * parameter. Note that you must not include spaces before or after the values
		 * passed to the URL callback string, such as <b>customerId</b> and <b>= ABC123
		 * </b>, or the URL will fail. Instead add the value such as<b> customerId=ABC123
		 * </b> to the URL.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getOnCancel() {
			return onCancel;
		}

		/**
		 * Sets the onCancel.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setOnCancel(String value) {
			this.onCancel = value;
		}

		/**
		 * Gets the onDecline.
		 * 
		 * The page (designated by its URL) to display on the end user\'s browser if the
		 * signer declines to sign the document. A non-empty string is required for this
		 * parameter. Note that you must not include spaces before or after the values
		 * passed to the URL callback string, such as <b>customerId</b> and <b>= ABC123
		 * </b>, or the URL will fail. Instead add the value such as <b>customerId=ABC123
		 * </b> to the URL.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getOnDecline() {
			return onDecline;
		}

		/**
		 * Sets the onDecline.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setOnDecline(String value) {
			this.onDecline = value;
		}

		/**
		 * Gets the onSessionTimeout.
		 * 
		 * The page (designated by its URL) to display on the end user\'s browser if the
		 * session times out. Note that you must not include spaces for values passed to
		 * the URL callback string, such as <b>customerId</b> and <b>= ABC123<b>, or the
		 * URL will fail.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getOnSessionTimeout() {
			return onSessionTimeout;
		}

		/**
		 * Sets the onSessionTimeout.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setOnSessionTimeout(String value) {
			this.onSessionTimeout = value;
		}

		/**
		 * Gets the onTTLExpired.
		 * 
		 * The page (designated by its URL) to display on the end user\'s browser if the
		 * recipient\'s signing session has expired. Note that you must not include
		 * spaces for values passed to the URL callback string, such as
		 * <b>customerId </b>and <b>= ABC123<b>, or the URL will fail.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getOnTTLExpired() {
			return onTTLExpired;
		}

		/**
		 * Sets the onTTLExpired.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setOnTTLExpired(String value) {
			this.onTTLExpired = value;
		}

		/**
		 * Gets the onException.
		 * 
		 * The page (designated by its URL) to display on the end user\'s browser if there
		 * is a system error at the new email signing. Note that you must not include
		 * spaces for values passed to the URL callback string, such as <b>customerId
		 * </b> and <b>= ABC123<b>, or the URL will fail.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getOnException() {
			return onException;
		}

		/**
		 * Sets the onException.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setOnException(String value) {
			this.onException = value;
		}

		/**
		 * Gets the onAccessCodeFailed.
		 * 
		 * The page (designated by its URL) to display on the end user\'s browser if the
		 * recipient\'s access code is incorrect. Note that you must not include spaces
		 * for values passed to the URL callback string, such as <b>customerId </b>and
		 * <b>= ABC123<b>, or the URL will fail.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getOnAccessCodeFailed() {
			return onAccessCodeFailed;
		}

		/**
		 * Sets the onAccessCodeFailed.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setOnAccessCodeFailed(String value) {
			this.onAccessCodeFailed = value;
		}

		/**
		 * Gets the onIdCheckFailed.
		 * 
		 * The page (designated by its URL) to display on the end user\'s browser if the
		 * recipient\'s identity authentication has failed.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getOnIdCheckFailed() {
			return onIdCheckFailed;
		}

		/**
		 * Sets the onIdCheckFailed.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setOnIdCheckFailed(String value) {
			this.onIdCheckFailed = value;
		}

		/**
		 * Gets the onFaxPending.
		 * 
		 * The page (designated by its URL) to display on the end user\'s browser if one
		 * or more fax iterations were not processed in time by DocuSign and the recipient
		 * cannot begin the signing process.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getOnFaxPending() {
			return onFaxPending;
		}

		/**
		 * Sets the onFaxPending.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setOnFaxPending(String value) {
			this.onFaxPending = value;
		}

		/**
		 * Gets the generateSignedDocumentAsynch.
		 * 
		 * Optional; specifies whether the generation of a signed document should be
		 * synchronous or asynchronous.
		 * 
		 * @return possible object is {@link Boolean }
		 * 
		 */
		public Boolean isGenerateSignedDocumentAsynch() {
			// This can return null when the element was absent, so unboxing it straight into a
			// boolean will throw a NullPointerException.
			return generateSignedDocumentAsynch;
		}

		/**
		 * Sets the generateSignedDocumentAsynch.
		 * 
		 * @param value allowed object is {@link Boolean }
		 * 
		 */
		public void setGenerateSignedDocumentAsynch(Boolean value) {
			this.generateSignedDocumentAsynch = value;
		}

	}

}
