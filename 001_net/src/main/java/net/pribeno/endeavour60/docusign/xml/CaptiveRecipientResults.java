package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Unordered children via the empty propOrder; there is only one element here, so order has no
 * effect.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CaptiveRecipientResults", propOrder = {
    
})
public class CaptiveRecipientResults {

    // Required applies to generated schema only; a response missing this wrapper still unmarshals
    // with this field left null.
    @XmlElement(name = "CaptiveRecipients", required = true)
    protected CaptiveRecipientResults.CaptiveRecipients captiveRecipients;

    /**
     * Gets the value of the captiveRecipients property.
     * 
     * @return
     *     possible object is
     *     {@link CaptiveRecipientResults.CaptiveRecipients }
     *     
     */
    public CaptiveRecipientResults.CaptiveRecipients getCaptiveRecipients() {
        // Check for null before calling getCaptiveRecipient on the result.
        return captiveRecipients;
    }

    /**
     * Sets the value of the captiveRecipients property.
     * 
     * @param value
     *     allowed object is
     *     {@link CaptiveRecipientResults.CaptiveRecipients }
     *     
     */
    public void setCaptiveRecipients(CaptiveRecipientResults.CaptiveRecipients value) {
        this.captiveRecipients = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="CaptiveRecipient" maxOccurs="unbounded">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;sequence>
     *                   &lt;element name="AssertionId" type="{http://www.w3.org/2001/XMLSchema}long"/>
     *                   &lt;element name="DocuSignAuthUrl" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *                   &lt;element name="ApUrl" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                 &lt;/sequence>
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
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
        "captiveRecipient"
    })
    public static class CaptiveRecipients {

        // Each entry follows the nested schema shown above, where AssertionId is a long and
        // DocuSignAuthUrl is optional.
        @XmlElement(name = "CaptiveRecipient", required = true)
        protected List<CaptiveRecipient> captiveRecipient;

        /**
         * Gets the value of the captiveRecipient property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the captiveRecipient property.
         * 
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getCaptiveRecipient().add(newItem);
         * </pre>
         * 
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link CaptiveRecipient }
         * 
         * 
         */
        public List<CaptiveRecipient> getCaptiveRecipient() {
            // Created on first access so an absent element reads as an empty list, not null.
            if (captiveRecipient == null) {
                captiveRecipient = new ArrayList<CaptiveRecipient>();
            }
            // The live list is returned; there is no setter, so callers add or remove entries
            // through it.
            return this.captiveRecipient;
        }

    }

}
