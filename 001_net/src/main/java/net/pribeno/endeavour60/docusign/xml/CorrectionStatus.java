package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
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
 *       &lt;sequence>
 *         &lt;element name="EnvelopeSettingsCorrectionStatus" type="{http://www.docusign.net/API/3.0}EnvelopeSettings" minOccurs="0"/>
 *         &lt;element name="Reminders" type="{http://www.docusign.net/API/3.0}Reminders" minOccurs="0"/>
 *         &lt;element name="Expirations" type="{http://www.docusign.net/API/3.0}Expirations" minOccurs="0"/>
 *         &lt;element name="RecipientCorrectionStatuses" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element ref="{}RecipientCorrectionStatus" maxOccurs="unbounded"/>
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

})
@XmlRootElement(name = "CorrectionStatus")
public class CorrectionStatus {

    // Every part is optional, so a status may carry any subset, including nothing.
    @XmlElement(name = "EnvelopeSettingsCorrectionStatus")
    protected EnvelopeSettings envelopeSettingsCorrectionStatus;
    @XmlElement(name = "Reminders")
    protected Reminders reminders;
    @XmlElement(name = "Expirations")
    protected Expirations expirations;
    // Null when the response had no recipient status wrapper.
    @XmlElement(name = "RecipientCorrectionStatuses")
    protected RecipientCorrectionStatuses recipientCorrectionStatuses;

    /**
     * Gets the value of the envelopeSettingsCorrectionStatus property.
     *
     * @return possible object is {@link EnvelopeSettings }
     *
     */
    public EnvelopeSettings getEnvelopeSettingsCorrectionStatus() {
        // Null when settings status was not returned.
        return envelopeSettingsCorrectionStatus;
    }

    /**
     * Sets the value of the envelopeSettingsCorrectionStatus property.
     *
     * @param value allowed object is {@link EnvelopeSettings }
     *
     */
    public void setEnvelopeSettingsCorrectionStatus(EnvelopeSettings value) {
        this.envelopeSettingsCorrectionStatus = value;
    }

    /**
     * Gets the value of the reminders property.
     *
     * @return possible object is {@link Reminders }
     *
     */
    public Reminders getReminders() {
        return reminders;
    }

    /**
     * Sets the value of the reminders property.
     *
     * @param value allowed object is {@link Reminders }
     *
     */
    public void setReminders(Reminders value) {
        this.reminders = value;
    }

    /**
     * Gets the value of the expirations property.
     *
     * @return possible object is {@link Expirations }
     *
     */
    public Expirations getExpirations() {
        return expirations;
    }

    /**
     * Sets the value of the expirations property.
     *
     * @param value allowed object is {@link Expirations }
     *
     */
    public void setExpirations(Expirations value) {
        this.expirations = value;
    }

    /**
     * Gets the value of the recipientCorrectionStatuses property.
     *
     * @return possible object is
     * {@link CorrectionStatus.RecipientCorrectionStatuses }
     *
     */
    public RecipientCorrectionStatuses getRecipientCorrectionStatuses() {
        // Check for null before reading the nested status list.
        return recipientCorrectionStatuses;
    }

    /**
     * Sets the value of the recipientCorrectionStatuses property.
     *
     * @param value allowed object is
     * {@link CorrectionStatus.RecipientCorrectionStatuses }
     *
     */
    public void setRecipientCorrectionStatuses(RecipientCorrectionStatuses value) {
        this.recipientCorrectionStatuses = value;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     *
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}RecipientCorrectionStatus" maxOccurs="unbounded"/>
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
        "recipientCorrectionStatus"
    })
    public static class RecipientCorrectionStatuses {

        // The schema needs at least one status inside the wrapper; an empty list is not blocked.
        @XmlElement(name = "RecipientCorrectionStatus", required = true)
        protected List<RecipientCorrectionStatus> recipientCorrectionStatus;

        /**
         * Gets the value of the recipientCorrectionStatus property.
         *
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the recipientCorrectionStatus property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getRecipientCorrectionStatus().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link RecipientCorrectionStatus }
         *
         *
         */
        public List<RecipientCorrectionStatus> getRecipientCorrectionStatus() {
            // Lazy creation keeps this getter from returning null.
            if (recipientCorrectionStatus == null) {
                recipientCorrectionStatus = new ArrayList<RecipientCorrectionStatus>();
            }
            // The live list is returned, so changes affect this object directly.
            return this.recipientCorrectionStatus;
        }

    }

}
