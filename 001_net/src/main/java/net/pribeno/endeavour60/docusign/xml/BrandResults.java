package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Empty propOrder means the three child elements are unordered; JAXB accepts them in any sequence
 * on unmarshal.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    
})
@XmlRootElement(name = "BrandResults")
public class BrandResults {

    // Both default ids are optional and stay null when the response omits them.
    @XmlElement(name = "RecipientBrandIdDefault")
    protected String recipientBrandIdDefault;

    @XmlElement(name = "SenderBrandIdDefault")
    protected String senderBrandIdDefault;

    // Null when the wrapper element is absent, which is distinct from a wrapper holding zero
    // items.
    @XmlElement(name = "BrandResultItems")
    protected BrandResults.BrandResultItems brandResultItems;

    /**
     * Gets the value of the recipientBrandIdDefault property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRecipientBrandIdDefault() {
        return recipientBrandIdDefault;
    }

    /**
     * Sets the value of the recipientBrandIdDefault property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRecipientBrandIdDefault(String value) {
        this.recipientBrandIdDefault = value;
    }

    /**
     * Gets the value of the senderBrandIdDefault property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSenderBrandIdDefault() {
        return senderBrandIdDefault;
    }

    /**
     * Sets the value of the senderBrandIdDefault property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSenderBrandIdDefault(String value) {
        this.senderBrandIdDefault = value;
    }

    /**
     * Gets the value of the brandResultItems property.
     * 
     * @return
     *     possible object is
     *     {@link BrandResults.BrandResultItems }
     *     
     */
    public BrandResults.BrandResultItems getBrandResultItems() {
        // Callers must handle null here before asking for the item list, since only the inner list
        // is created lazily.
        return brandResultItems;
    }

    /**
     * Sets the value of the brandResultItems property.
     * 
     * @param value
     *     allowed object is
     *     {@link BrandResults.BrandResultItems }
     *     
     */
    public void setBrandResultItems(BrandResults.BrandResultItems value) {
        this.brandResultItems = value;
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
     *         &lt;element name="BrandResultItem" maxOccurs="unbounded" minOccurs="0">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;sequence>
     *                   &lt;element name="BrandId" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                   &lt;element name="BrandName" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *                   &lt;element name="BrandCompany" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
     *                   &lt;element name="ErrorDetails" type="{http://www.docusign.net/API/3.0}ErrorDetails" minOccurs="0"/>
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
        "brandResultItem"
    })
    public static class BrandResultItems {

        // Not required, matching minOccurs zero, so an empty wrapper is valid input.
        @XmlElement(name = "BrandResultItem")
        protected List<BrandResultItem> brandResultItem;

        /**
         * Gets the value of the brandResultItem property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the brandResultItem property.
         * 
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getBrandResultItem().add(newItem);
         * </pre>
         * 
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link BrandResultItem }
         * 
         * 
         */
        public List<BrandResultItem> getBrandResultItem() {
            // Lazy creation keeps this getter from ever returning null, even for an empty or
            // freshly built wrapper.
            if (brandResultItem == null) {
                brandResultItem = new ArrayList<BrandResultItem>();
            }
            // Changes to the returned list go straight into this object and into any later
            // marshalled output.
            return this.brandResultItem;
        }

    }

}
