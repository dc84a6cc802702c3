/*
 * Groups one EventResult per kind of recipient check, each under its own element name. All nine
 * fields share that type, and an element absent from the XML leaves its field null, since nothing
 * here fills a default.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/** The results of the authentication checks a recipient went through. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuthenticationStatus", propOrder = {})
public class AuthenticationStatus {

    @XmlElement(name = "AccessCodeResult")
    protected EventResult accessCodeResult;
    @XmlElement(name = "IDQuestionsResult")
    protected EventResult idQuestionsResult;
    @XmlElement(name = "IDLookupResult")
    protected EventResult idLookupResult;
    @XmlElement(name = "AgeVerifyResult")
    protected EventResult ageVerifyResult;
    // Java names such as stanPinResult and ofacResult differ in case from the XML names; only the
    // element name in the annotation must match the XML.
    @XmlElement(name = "STANPinResult")
    protected EventResult stanPinResult;
    @XmlElement(name = "OFACResult")
    protected EventResult ofacResult;
    @XmlElement(name = "PhoneAuthResult")
    protected EventResult phoneAuthResult;
    @XmlElement(name = "SMSAuthResult")
    protected EventResult smsAuthResult;
    @XmlElement(name = "SAMLAuthResult")
    protected EventResult samlAuthResult;
}
