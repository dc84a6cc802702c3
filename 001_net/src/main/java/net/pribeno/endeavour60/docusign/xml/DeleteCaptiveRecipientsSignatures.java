package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "DeleteCaptiveRecipientsSignatures")
public class DeleteCaptiveRecipientsSignatures {

    // Required like Arg below. Leaving either null drops the element from the request.
    @XmlElement(name = "AccountId", required = true)
    protected String accountId;
    @XmlElement(name = "Arg", required = true)
    protected DeleteCaptiveRecipientsSignaturesArg arg;

    /**
     * Gets the value of the accountId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAccountId() {
        return accountId;
    }

    /**
     * Sets the value of the accountId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAccountId(String value) {
        this.accountId = value;
    }

    /**
     * Gets the value of the arg property.
     * 
     * @return
     *     possible object is
     *     {@link DeleteCaptiveRecipientsSignaturesArg }
     *     
     */
    public DeleteCaptiveRecipientsSignaturesArg getArg() {
        return arg;
    }

    /**
     * Sets the value of the arg property.
     * 
     * @param value
     *     allowed object is
     *     {@link DeleteCaptiveRecipientsSignaturesArg }
     *     
     */
    public void setArg(DeleteCaptiveRecipientsSignaturesArg value) {
        this.arg = value;
    }

}
