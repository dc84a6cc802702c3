package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Collection of recipients
 * 
 * <p>Java class for RecipientList element declaration.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>{@code
 * <element name="RecipientList">
 *   <complexType>
 *     <complexContent>
 *       <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *         <sequence>
 *           <element name="ReservedRecipientEmail" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *           <element name="MultipleUsers" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *           <element name="RecipientName" minOccurs="0">
 *             <complexType>
 *               <complexContent>
 *                 <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                   <sequence>
 *                     <element name="RecipientName" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *                   </sequence>
 *                 </restriction>
 *               </complexContent>
 *             </complexType>
 *           </element>
 *         </sequence>
 *       </restriction>
 *     </complexContent>
 *   </complexType>
 * </element>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "RecipientList")
public class RecipientList {

    // Boolean objects keep three states. null means the optional element was absent and will be
    // left out when marshalling.
    @XmlElement(name = "ReservedRecipientEmail")
    protected Boolean reservedRecipientEmail;
    // Same three-state rule as reservedRecipientEmail: null leaves MultipleUsers out of the XML.
    @XmlElement(name = "MultipleUsers")
    protected Boolean multipleUsers;
    // The wrapper is optional. A null wrapper and a wrapper with an empty list marshal
    // differently.
    @XmlElement(name = "RecipientName")
    protected RecipientName recipientName;

    /**
     * Gets the value of the reservedRecipientEmail property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isReservedRecipientEmail() {
        // The getter uses the "is" prefix but returns a Boolean object. Callers must handle null
        // before unboxing.
        return reservedRecipientEmail;
    }

    /**
     * Sets the value of the reservedRecipientEmail property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setReservedRecipientEmail(Boolean value) {
        this.reservedRecipientEmail = value;
    }

    /**
     * Gets the value of the multipleUsers property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isMultipleUsers() {
        // May return null, so unboxing without a check throws NullPointerException.
        return multipleUsers;
    }

    /**
     * Sets the value of the multipleUsers property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setMultipleUsers(Boolean value) {
        this.multipleUsers = value;
    }

    /**
     * Gets the value of the recipientName property.
     * 
     * @return
     *     possible object is
     *     {@link RecipientName }
     *     
     */
    public RecipientName getRecipientName() {
        // Returns null when the RecipientName wrapper element was absent.
        return recipientName;
    }

    /**
     * Sets the value of the recipientName property.
     * 
     * @param value
     *     allowed object is
     *     {@link RecipientName }
     *     
     */
    public void setRecipientName(RecipientName value) {
        this.recipientName = value;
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
     *         <element name="RecipientName" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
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
        "recipientName"
    })
    public static class RecipientName {

        // The list field has the same element name as its outer wrapper, so the XML nests
        // RecipientName inside RecipientName.
        @XmlElement(name = "RecipientName")
        protected List<String> recipientName;

        /**
         * Gets the value of the recipientName property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the recipientName property.
         * 
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getRecipientName().add(newItem);
         * </pre>
         * 
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link String }
         * 
         * 
         * @return
         *     The value of the recipientName property.
         */
        public List<String> getRecipientName() {
            // Lazy creation keeps this getter from ever returning null.
            if (recipientName == null) {
                recipientName = new ArrayList<String>();
            }
            // Returns the live list, so additions here are marshalled as repeated RecipientName
            // elements.
            return this.recipientName;
        }

    }

}
