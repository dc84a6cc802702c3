package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Brand Delete XML
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BrandDeleteRequest", propOrder = {

})
public class BrandDeleteRequest {

    // Marked required for schema output only; JAXB does not reject a missing element on unmarshal,
    // so this field can still be null after reading a document that lacks it.
    @XmlElement(name = "BrandRequestItems", required = true)
    protected BrandDeleteRequest.BrandRequestItems brandRequestItems;

    /**
     * Gets the value of the brandRequestItems property.
     *
     * @return
     *     possible object is
     *     {@link BrandDeleteRequest.BrandRequestItems }
     */
    public BrandDeleteRequest.BrandRequestItems getBrandRequestItems() {
        // May return null when the element was absent or never set; callers must check before
        // reaching the nested list.
        return brandRequestItems;
    }

    /**
     * Sets the value of the brandRequestItems property.
     *
     * @param value
     *     allowed object is
     *     {@link BrandDeleteRequest.BrandRequestItems }
     */
    public void setBrandRequestItems(BrandDeleteRequest.BrandRequestItems value) {
        this.brandRequestItems = value;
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
     *         &lt;element name="BrandRequestItem" maxOccurs="unbounded">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;sequence>
     *                   &lt;element name="BrandId" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
            "brandRequestItem"
    })
    public static class BrandRequestItems {

        // Required here matches the schema's one-or-more rule, but nothing stops an empty list
        // from being marshalled as an empty wrapper.
        @XmlElement(name = "BrandRequestItem", required = true)
        protected List<BrandRequestItem> brandRequestItem;

        /**
         * Gets the value of the brandRequestItem property.
         *
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the brandRequestItem property.
         *
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getBrandRequestItem().add(newItem);
         * </pre>
         *
         *
         * <p>Objects of the following type(s) are allowed in the list
         * {@link BrandRequestItem }
         *
         *
         */
        public List<BrandRequestItem> getBrandRequestItem() {
            // The list is created lazily, so an object read from XML with no items still hands
            // back a usable empty list rather than null.
            if (brandRequestItem == null) {
                brandRequestItem = new ArrayList<BrandRequestItem>();
            }
            // Returns the live list itself; adding to it is the only way to fill this property, as
            // no setter exists.
            return this.brandRequestItem;
        }

    }
}
