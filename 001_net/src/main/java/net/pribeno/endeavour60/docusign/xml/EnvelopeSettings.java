package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/*
 * Custom settings for this envelope.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnvelopeSettings", propOrder = {

})
public class EnvelopeSettings {

    // true to automatically navigate the signer from document to document, false otherwise. If this tag is null the accounts settings are used.
    @XmlElement(name = "AutoNavigation")
    protected Boolean autoNavigation;

    // True to stamp the envelope id on the pdf, false otherwise. If this tag is null the accounts settings are used.
    @XmlElement(name = "EnvelopeIdStamping")
    protected Boolean envelopeIdStamping;

    /**
     * Gets the value of the autoNavigation property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isAutoNavigation() {
        // Null means the tag was absent and account settings apply, which is why this is a Boolean
        // rather than a boolean.
        return autoNavigation;
    }

    /**
     * Sets the value of the autoNavigation property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAutoNavigation(Boolean value) {
        // Setting null omits the tag so the account setting is used; true or false override it.
        this.autoNavigation = value;
    }

    /**
     * Gets the value of the envelopeIdStamping property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEnvelopeIdStamping() {
        // Null means the account setting applies; callers must null-check before unboxing.
        return envelopeIdStamping;
    }

    /**
     * Sets the value of the envelopeIdStamping property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEnvelopeIdStamping(Boolean value) {
        // Setting null omits the tag and defers to the account setting.
        this.envelopeIdStamping = value;
    }

}
