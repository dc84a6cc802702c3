package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

/*
 * 
 * The filter that is used to determine which envelopes to list.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "EnvelopeStatusChangeFilter")
public class EnvelopeStatusChangeFilter {

    // The accountId to search. This argument is required.
    @XmlElement(name = "AccountId", required = true)
    protected String accountId;

    // User Information credentials used to login.
    @XmlElement(name = "UserInfo")
    protected UserInfo userInfo;

    // Return envelopes changed since this date.
    @XmlElement(name = "StatusChangedSince", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar statusChangedSince;

    // A list of envelope status codes determining which envelopes to list.
    @XmlElement(name = "Statuses")
    protected Statuses statuses;

    /**
     * Gets the value of the accountId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAccountId() {
        // Required by the schema; leaving it null omits AccountId from the marshalled request.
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
     * Gets the value of the statusChangedSince property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getStatusChangedSince() {
        // Required; a null value omits StatusChangedSince from the request.
        return statusChangedSince;
    }

    /**
     * Sets the value of the statusChangedSince property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setStatusChangedSince(XMLGregorianCalendar value) {
        this.statusChangedSince = value;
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
        // Null omits the Statuses element entirely, which differs from sending an empty Statuses
        // wrapper.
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
            // Created lazily so codes can be added with getStatus().add(...); the result is never
            // null.
            if (status == null) {
                status = new ArrayList<EnvelopeStatusCode>();
            }
            return this.status;
        }

    }

}
