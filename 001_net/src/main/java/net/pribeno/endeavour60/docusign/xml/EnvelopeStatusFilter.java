package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

/*
 * The filter that is used to determine which envelopes to list.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "EnvelopeStatusFilter")
public class EnvelopeStatusFilter {

    // User Information credentials used to login.
    @XmlElement(name = "UserInfo")
    protected UserInfo userInfo;
    
    // The accountId to search. This argument is required.
    @XmlElement(name = "AccountId", required = true)
    protected String accountId;
    
    // The date time to be passed to the status qualifier.
    @XmlElementRef(name = "BeginDateTime", namespace = "http://www.docusign.net/API/3.0", type = JAXBElement.class, required = false)
    protected JAXBElement<BeginDateTime> beginDateTime;
    
    // The endDateTime.
    @XmlElementRef(name = "EndDateTime", namespace = "http://www.docusign.net/API/3.0", type = JAXBElement.class, required = false)
    protected JAXBElement<XMLGregorianCalendar> endDateTime;
    
    // A list of envelope status codes determining which envelopes to list.
    @XmlElement(name = "Statuses")
    protected Statuses statuses;
    
    // A list of envelope ids that will be listed.
    @XmlElement(name = "EnvelopeIds")
    protected EnvelopeIds envelopeIds;
    
    // The record to start listing from.
    @XmlElementRef(name = "StartAtIndex", namespace = "http://www.docusign.net/API/3.0", type = JAXBElement.class, required = false)
    protected JAXBElement<BigInteger> startAtIndex;
    
    // Set if the list should only return envelopes that currently have this ACStatus
    @XmlElementRef(name = "ACStatus", namespace = "http://www.docusign.net/API/3.0", type = JAXBElement.class, required = false)
    protected JAXBElement<EnvelopeACStatusCode> acStatus;

    /**
     * Gets the value of the userInfo property.
     * 
     * @return
     *     possible object is
     *     {@link UserInfo }
     *     
     */
    public UserInfo getUserInfo() {
        // Optional; null omits the UserInfo element.
        return userInfo;
    }

    /**
     * Sets the value of the userInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserInfo }
     *     
     */
    public void setUserInfo(UserInfo value) {
        this.userInfo = value;
    }

    /**
     * Gets the value of the accountId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAccountId() {
        // Required; a null value leaves AccountId out of the request.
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
     * Gets the value of the beginDateTime property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link BeginDateTime }{@code >}
     *     
     */
    public JAXBElement<BeginDateTime> getBeginDateTime() {
        // Wrapped in JAXBElement because the element is matched by name and namespace; null omits
        // it.
        return beginDateTime;
    }

    /**
     * Sets the value of the beginDateTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link BeginDateTime }{@code >}
     *     
     */
    public void setBeginDateTime(JAXBElement<BeginDateTime> value) {
        // The JAXBElement must carry the BeginDateTime name in the API 3.0 namespace, or the
        // element is written under the wrong name.
        this.beginDateTime = value;
    }

    /**
     * Gets the value of the endDateTime property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}
     *     
     */
    public JAXBElement<XMLGregorianCalendar> getEndDateTime() {
        // Null omits EndDateTime; a JAXBElement holding a null value may be written as an empty
        // element instead.
        return endDateTime;
    }

    /**
     * Sets the value of the endDateTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}
     *     
     */
    public void setEndDateTime(JAXBElement<XMLGregorianCalendar> value) {
        // The wrapping JAXBElement's name and namespace decide the written element name.
        this.endDateTime = value;
    }

    /**
     * Gets the value of the statuses property.
     * 
     * @return
     *     possible object is
     *     {@link Statuses }
     *     
     */
    public Statuses getStatuses() {
        // Null omits the Statuses element.
        return statuses;
    }

    /**
     * Sets the value of the statuses property.
     * 
     * @param value
     *     allowed object is
     *     {@link Statuses }
     *     
     */
    public void setStatuses(Statuses value) {
        this.statuses = value;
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
        // Null omits the EnvelopeIds element.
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
     * Gets the value of the startAtIndex property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
     *     
     */
    public JAXBElement<BigInteger> getStartAtIndex() {
        // A non-negative index into the results; null omits StartAtIndex.
        return startAtIndex;
    }

    /**
     * Sets the value of the startAtIndex property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
     *     
     */
    public void setStartAtIndex(JAXBElement<BigInteger> value) {
        // BigInteger matches the schema integer type, so no int overflow applies to this field.
        this.startAtIndex = value;
    }

    /**
     * Gets the value of the acStatus property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link EnvelopeACStatusCode }{@code >}
     *     
     */
    public JAXBElement<EnvelopeACStatusCode> getACStatus() {
        // Null omits ACStatus, which leaves envelopes unfiltered by ACStatus.
        return acStatus;
    }

    /**
     * Sets the value of the acStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link EnvelopeACStatusCode }{@code >}
     *     
     */
    public void setACStatus(JAXBElement<EnvelopeACStatusCode> value) {
        // The JAXBElement must be named ACStatus in the API 3.0 namespace.
        this.acStatus = value;
    }
    
    /*
     * The date time to be passed to the status qualifier.
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class BeginDateTime {

        // The date is the element's text content rather than a child element.
        @XmlValue
        @XmlSchemaType(name = "dateTime")
        protected XMLGregorianCalendar value;
        // Written as an attribute in the API 3.0 namespace; null omits the attribute.
        @XmlAttribute(name = "statusQualifier", namespace = "http://www.docusign.net/API/3.0")
        protected EnvelopeStatusCode statusQualifier;

        /**
         * Gets the value of the value property.
         * 
         * @return
         *     possible object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public XMLGregorianCalendar getValue() {
            // Null if the element had no text.
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value
         *     allowed object is
         *     {@link XMLGregorianCalendar }
         *     
         */
        public void setValue(XMLGregorianCalendar value) {
            this.value = value;
        }

        /**
         * Gets the value of the statusQualifier property.
         * 
         * @return
         *     possible object is
         *     {@link EnvelopeStatusCode }
         *     
         */
        public EnvelopeStatusCode getStatusQualifier() {
            // Null when the statusQualifier attribute is absent.
            return statusQualifier;
        }

        /**
         * Sets the value of the statusQualifier property.
         * 
         * @param value
         *     allowed object is
         *     {@link EnvelopeStatusCode }
         *     
         */
        public void setStatusQualifier(EnvelopeStatusCode value) {
            this.statusQualifier = value;
        }

    }

    /*
     * A list of envelope ids that will be listed.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "envelopeId"
    })
    public static class EnvelopeIds {

        // Each id is written as its own EnvelopeId element, in list order.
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
            // Created lazily, so callers can add ids without a setter and never receive null.
            if (envelopeId == null) {
                envelopeId = new ArrayList<String>();
            }
            return this.envelopeId;
        }

    }

    /*
     * A list of envelope status codes determining which envelopes to list.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "status"
    })
    public static class Statuses {

        // Each listed code is written as its own Status element.
        @XmlElement(name = "Status", required = true)
        @XmlSchemaType(name = "string")
        protected List<EnvelopeStatusCode> status;

        /**
         * Gets the value of the status property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the status property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getStatus().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link EnvelopeStatusCode }
         * 
         * 
         */
        public List<EnvelopeStatusCode> getStatus() {
            // Created lazily; the live list returned is the one marshalled.
            if (status == null) {
                status = new ArrayList<EnvelopeStatusCode>();
            }
            return this.status;
        }

    }

}
