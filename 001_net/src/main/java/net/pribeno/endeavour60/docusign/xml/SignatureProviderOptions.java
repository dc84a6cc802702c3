/*
 * Carries a signature provider's options as four optional strings bound to SignerRole,
 * OneTimePassword, CPFNumber and SMS. JAXB leaves out any field that is null when it writes the
 * XML.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/** Options of a signature provider. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureProviderOptions", propOrder = {})
public class SignatureProviderOptions {

    @XmlElement(name = "SignerRole")
    protected String signerRole;
    @XmlElement(name = "OneTimePassword")
    protected String oneTimePassword;
    @XmlElement(name = "CPFNumber")
    protected String cpfNumber;
    @XmlElement(name = "SMS")
    protected String sms;
}
