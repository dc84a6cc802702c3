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
 *         &lt;element name="EnvelopeID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="EnvelopeSettingsCorrection" type="{http://www.docusign.net/API/3.0}EnvelopeSettings" minOccurs="0"/>
 *         &lt;element name="Reminders" type="{http://www.docusign.net/API/3.0}Reminders" minOccurs="0"/>
 *         &lt;element name="Expirations" type="{http://www.docusign.net/API/3.0}Expirations" minOccurs="0"/>
 *         &lt;element name="RecipientCorrections" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element ref="{}RecipientCorrection" maxOccurs="unbounded"/>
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
@XmlRootElement(name = "Correction")
public class Correction {

    // The only required child; every other correction part is optional.
    @XmlElement(name = "EnvelopeID", required = true)
    protected String envelopeID;
    // Null leaves envelope settings unchanged in the request since the element is simply omitted.
    @XmlElement(name = "EnvelopeSettingsCorrection")
    protected EnvelopeSettings envelopeSettingsCorrection;
    @XmlElement(name = "Reminders")
    protected Reminders reminders;
    @XmlElement(name = "Expirations")
    protected Expirations expirations;
    // Null omits the wrapper; set a wrapper with entries to send recipient corrections.
    @XmlElement(name = "RecipientCorrections")
    protected RecipientCorrections recipientCorrections;

    /**
     * Gets the value of the envelopeID property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getEnvelopeID() {
        // Element name uses capital ID, unlike Id in the other classes; keep it as it stands or
        // the element will not match.
        return envelopeID;
    }

    /**
     * Sets the value of the envelopeID property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setEnvelopeID(String value) {
        this.envelopeID = value;
    }

    /**
     * Gets the value of the envelopeSettingsCorrection property.
     *
     * @return possible object is {@link EnvelopeSettings }
     *
     */
    public EnvelopeSettings getEnvelopeSettingsCorrection() {
        return envelopeSettingsCorrection;
    }

    /**
     * Sets the value of the envelopeSettingsCorrection property.
     *
     * @param value allowed object is {@link EnvelopeSettings }
     *
     */
    public void setEnvelopeSettingsCorrection(EnvelopeSettings value) {
        this.envelopeSettingsCorrection = value;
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
     * Gets the value of the recipientCorrections property.
     *
     * @return possible object is
     * {@link Correction.RecipientCorrections }
     *
     */
    public RecipientCorrections getRecipientCorrections() {
        // May be null; only the nested list is lazily created.
        return recipientCorrections;
    }

    /**
     * Sets the value of the recipientCorrections property.
     *
     * @param value allowed object is {@link Correction.RecipientCorrections }
     *
     */
    public void setRecipientCorrections(RecipientCorrections value) {
        this.recipientCorrections = value;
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
     *         &lt;element ref="{}RecipientCorrection" maxOccurs="unbounded"/>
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
        "recipientCorrection"
    })
    public static class RecipientCorrections {

        // Schema requires one or more entries inside the wrapper, but an empty list is not
        // rejected.
        @XmlElement(name = "RecipientCorrection", required = true)
        protected List<RecipientCorrection> recipientCorrection;

        /**
         * Gets the value of the recipientCorrection property.
         *
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the recipientCorrection property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getRecipientCorrection().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link RecipientCorrection }
         *
         *
         */
        public List<RecipientCorrection> getRecipientCorrection() {
            // An absent element reads as an empty list rather than null.
            if (recipientCorrection == null) {
                recipientCorrection = new ArrayList<RecipientCorrection>();
            }
            // Live list returned; there is no setter, so add corrections through it.
            return this.recipientCorrection;
        }

    }

}
