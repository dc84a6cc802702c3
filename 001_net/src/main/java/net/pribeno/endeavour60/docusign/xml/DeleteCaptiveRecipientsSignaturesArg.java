package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for DeleteCaptiveRecipientsSignaturesArg complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeleteCaptiveRecipientsSignaturesArg", propOrder = {

})
public class DeleteCaptiveRecipientsSignaturesArg {

    // Required, yet null by default. The setter takes a whole CaptiveRecipients, while entries go
    // in through its live list.
    @XmlElement(name = "CaptiveRecipients", required = true)
    protected DeleteCaptiveRecipientsSignaturesArg.CaptiveRecipients captiveRecipients;

    /**
     * Gets the value of the captiveRecipients property.
     * 
     * @return
     *     possible object is
     *     {@link DeleteCaptiveRecipientsSignaturesArg.CaptiveRecipients }
     *     
     */
    public DeleteCaptiveRecipientsSignaturesArg.CaptiveRecipients getCaptiveRecipients() {
        return captiveRecipients;
    }

    /**
     * Sets the value of the captiveRecipients property.
     * 
     * @param value
     *     allowed object is
     *     {@link DeleteCaptiveRecipientsSignaturesArg.CaptiveRecipients }
     *     
     */
    public void setCaptiveRecipients(DeleteCaptiveRecipientsSignaturesArg.CaptiveRecipients value) {
        this.captiveRecipients = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "captiveRecipient"
    })
    public static class CaptiveRecipients {

        // The schema expects at least one CaptiveRecipient. Duplicates in the list are not
        // filtered and are sent as given.
        @XmlElement(name = "CaptiveRecipient", required = true)
        protected List<CaptiveRecipient> captiveRecipient;

        /**
         * Gets the value of the captiveRecipient property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the captiveRecipient property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getCaptiveRecipient().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link CaptiveRecipient }
         * 
         * 
         */
        public List<CaptiveRecipient> getCaptiveRecipient() {
            // Created on first access, so an empty but non-null list marshals as an empty
            // CaptiveRecipients element.
            if (captiveRecipient == null) {
                captiveRecipient = new ArrayList<CaptiveRecipient>();
            }
            return this.captiveRecipient;
        }

    }

}
