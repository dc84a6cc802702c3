package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Where to get your Esign account Id and list of Esign recipient identifiers.
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>{@code
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="AccountId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="RecipientEsign">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 <sequence>
 *                   <element name="RecipientEsign" maxOccurs="unbounded" minOccurs="0">
 *                     <complexType>
 *                       <complexContent>
 *                         <extension base="{http://www.docusign.net/API/3.0}RecipientEsign">
 *                         </extension>
 *                       </complexContent>
 *                     </complexType>
 *                   </element>
 *                 </sequence>
 *               </restriction>
 *             </complexContent>
 *           </complexType>
 *         </element>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "RecipientEsignList")
public class RecipientEsignList {

    // Marked required, so the schema expects AccountId to be present, but nothing here stops it
    // being null. Marshalling a null value simply leaves the element out.
    @XmlElement(name = "AccountId", required = true)
    protected String accountId;
    // This field's type is the nested wrapper class, not the top-level RecipientEsign type. The
    // wrapper's list holds the top-level items.
    @XmlElement(name = "RecipientEsign", required = true)
    protected RecipientEsign recipientEsign;

    /**
     * The account Id in which the recipient needs to be logged in.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAccountId() {
        // Returns whatever was last set or unmarshalled, and null if AccountId was absent.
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
     * Gets the value of the recipientEsign property.
     * 
     * @return
     *     possible object is
     *     {@link RecipientEsign }
     *     
     */
    public RecipientEsign getRecipientEsign() {
        // Returns null when the wrapper element was absent. That differs from a present wrapper
        // that holds an empty list.
        return recipientEsign;
    }

    /**
     * Sets the value of the recipientEsign property.
     * 
     * @param value
     *     allowed object is
     *     {@link RecipientEsign }
     *     
     */
    public void setRecipientEsign(RecipientEsign value) {
        // Stores the reference given, so later changes to that wrapper show up here too.
        this.recipientEsign = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>{@code
     * <complexType>
     *   <complexContent>
     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       <sequence>
     *         <element name="RecipientEsign" maxOccurs="unbounded" minOccurs="0">
     *           <complexType>
     *             <complexContent>
     *               <extension base="{http://www.docusign.net/API/3.0}RecipientEsign">
     *               </extension>
     *             </complexContent>
     *           </complexType>
     *         </element>
     *       </sequence>
     *     </restriction>
     *   </complexContent>
     * </complexType>
     * }</pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "recipientEsign"
    })
    public static class RecipientEsign {

        // The element type is fully qualified because the nested class shares the simple name
        // RecipientEsign. Using the short name inside this class would resolve to the wrapper
        // itself.
        @XmlElement(name = "RecipientEsign")
        protected List<net.pribeno.endeavour60.docusign.xml.RecipientEsign> recipientEsign;

        /**
         * Gets the value of the recipientEsign property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the recipientEsign property.
         * 
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getRecipientEsign().add(newItem);
         * </pre>
         * 
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link net.pribeno.endeavour60.docusign.xml.RecipientEsign }
         * 
         * 
         * @return
         *     The value of the recipientEsign property.
         */
        public List<net.pribeno.endeavour60.docusign.xml.RecipientEsign> getRecipientEsign() {
            // The list is created lazily, so the getter never returns null. Callers can add to it
            // straight away.
            if (recipientEsign == null) {
                // An empty list marshals to an empty wrapper element with no RecipientEsign
                // children, which is allowed since minOccurs is 0.
                recipientEsign = new ArrayList<net.pribeno.endeavour60.docusign.xml.RecipientEsign>();
            }
            // Returns the live list, not a copy, so changes made by callers are what gets
            // marshalled.
            return this.recipientEsign;
        }

    }

}
