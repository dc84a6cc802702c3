package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *               User specifies either per-request (i.e. synchronous call to PublishConnectFailures API) or per-session (PPF callback and asynchronous APIs).
 *               Valid error codes
 *                 - 401/Unauthorized for PublishConnectFailures API
 *                 - 401/Unauthorized to access account for per-request
 *                 - 401/Unauthorized to access Connect for per-session
 *               
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="AccountId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Synchronous" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="EnvelopeIds">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="EnvelopeId" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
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
@XmlRootElement(name = "PublishConnectFailuresFilter")
public class PublishConnectFailuresFilter {

    // AccountId and EnvelopeIds are required by the schema; Synchronous is optional.
    @XmlElement(name = "AccountId", required = true)
    protected String accountId;
    // A null here means the element is omitted, so the service's default applies; this is not the
    // same as false.
    @XmlElement(name = "Synchronous")
    protected Boolean synchronous;
    // The EnvelopeIds wrapper must be present, and it should hold at least one EnvelopeId, since
    // the schema has no minOccurs="0" on it.
    @XmlElement(name = "EnvelopeIds", required = true)
    protected EnvelopeIds envelopeIds;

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
     * Gets the value of the synchronous property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isSynchronous() {
        return synchronous;
    }

    /**
     * Sets the value of the synchronous property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setSynchronous(Boolean value) {
        this.synchronous = value;
    }

    /**
     * Gets the value of the envelopeIds property.
     * 
     * @return
     *     possible object is
     *     {@link EnvelopeIds }
     *     
     */
    public EnvelopeIds getEnvelopeIds() {
        return envelopeIds;
    }

    /**
     * Sets the value of the envelopeIds property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnvelopeIds }
     *     
     */
    public void setEnvelopeIds(EnvelopeIds value) {
        this.envelopeIds = value;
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
     *         &lt;element name="EnvelopeId" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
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
        "envelopeId"
    })
    public static class EnvelopeIds {

        // Ids are kept as given, so duplicates and blank strings are not removed.
        @XmlElement(name = "EnvelopeId", required = true)
        protected List<String> envelopeId;

        /**
         * Gets the value of the envelopeId property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the envelopeId property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getEnvelopeId().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link String }
         * 
         * 
         */
        public List<String> getEnvelopeId() {
            // The list is created lazily, so getEnvelopeId never returns null, even for a freshly
            // built filter.
            if (envelopeId == null) {
                envelopeId = new ArrayList<String>();
            }
            // This is the live list and not a snapshot, so changes to it go straight into the
            // marshalled request.
            return this.envelopeId;
        }

    }

}
