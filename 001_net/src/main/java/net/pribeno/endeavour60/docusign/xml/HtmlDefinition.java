package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/** Used when multiple DisplayAnchors need to be specified per recipient

 <p>Java class for HtmlDefinition complex type.

 The following schema fragment specifies the expected content contained within this class.

 <pre>
 &lt;complexType name="HtmlDefinition">
 &lt;complexContent>
 &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 &lt;sequence>
 &lt;element name="Source" type="{http://www.w3.org/2001/XMLSchema}string"/>
 &lt;element name="RemoveEmptyTags" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 &lt;element name="HeaderLabel" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 &lt;element name="DisplayAnchorPrefix" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 &lt;element name="MaxScreenWidth" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 &lt;element name="DisplayAnchors" minOccurs="0">
 &lt;complexType>
 &lt;complexContent>
 &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 &lt;sequence>
 &lt;element name="DisplayAnchor" type="{http://www.docusign.net/API/3.0}DisplayAnchor" maxOccurs="unbounded"/>
 &lt;/sequence>
 &lt;/restriction>
 &lt;/complexContent>
 &lt;/complexType>
 &lt;/element>
 &lt;/sequence>
 &lt;/restriction>
 &lt;/complexContent>
 &lt;/complexType>
 </pre>


 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HtmlDefinition", propOrder = {
})
public class HtmlDefinition {

    // With an empty propOrder the schema's sequence order is not enforced here, so the field order
    // does not fix the element order on output.
    @XmlElement(name = "Source", required = true)
    protected String source;
    @XmlElement(name = "RemoveEmptyTags")
    protected String removeEmptyTags;
    @XmlElement(name = "HeaderLabel")
    protected String headerLabel;
    @XmlElement(name = "DisplayAnchorPrefix")
    protected String displayAnchorPrefix;
    // This is an Integer rather than an int, so null can mean the element was absent, and then it
    // is not written at all.
    @XmlElement(name = "MaxScreenWidth")
    protected Integer maxScreenWidth;
    // The DisplayAnchors element wraps the repeated DisplayAnchor entries; when this field is
    // null, the wrapper element is left out entirely.
    @XmlElement(name = "DisplayAnchors")
    protected DisplayAnchors displayAnchors;

    /**
     * Gets the value of the source property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSource() {
        return source;
    }

    /**
     * Sets the value of the source property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSource(String value) {
        this.source = value;
    }

    /**
     * Gets the value of the removeEmptyTags property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRemoveEmptyTags() {
        return removeEmptyTags;
    }

    /**
     * Sets the value of the removeEmptyTags property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRemoveEmptyTags(String value) {
        this.removeEmptyTags = value;
    }

    /**
     * Gets the value of the headerLabel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHeaderLabel() {
        return headerLabel;
    }

    /**
     * Sets the value of the headerLabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHeaderLabel(String value) {
        this.headerLabel = value;
    }

    /**
     * Gets the value of the displayAnchorPrefix property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDisplayAnchorPrefix() {
        return displayAnchorPrefix;
    }

    /**
     * Sets the value of the displayAnchorPrefix property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDisplayAnchorPrefix(String value) {
        this.displayAnchorPrefix = value;
    }

    /**
     * Gets the value of the maxScreenWidth property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMaxScreenWidth() {
        return maxScreenWidth;
    }

    /**
     * Sets the value of the maxScreenWidth property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMaxScreenWidth(Integer value) {
        this.maxScreenWidth = value;
    }

    /**
     * Gets the value of the displayAnchors property.
     * 
     * @return
     *     possible object is
     *     {@link DisplayAnchors }
     *     
     */
    public DisplayAnchors getDisplayAnchors() {
        return displayAnchors;
    }

    /**
     * Sets the value of the displayAnchors property.
     * 
     * @param value
     *     allowed object is
     *     {@link DisplayAnchors }
     *     
     */
    public void setDisplayAnchors(DisplayAnchors value) {
        this.displayAnchors = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="DisplayAnchor" type="{http://www.docusign.net/API/3.0}DisplayAnchor" maxOccurs="unbounded"/>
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
        "displayAnchor"
    })
    public static class DisplayAnchors {

        // The list is filled by field access during unmarshalling and may stay null until it is
        // first read.
        @XmlElement(name = "DisplayAnchor", required = true)
        protected List<DisplayAnchor> displayAnchor;

        /**
         * Gets the value of the displayAnchor property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the displayAnchor property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getDisplayAnchor().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link DisplayAnchor }
         * 
         * 
         * @return
         *     The value of the displayAnchor property.
         */
        public List<DisplayAnchor> getDisplayAnchor() {
            // The list is created lazily, so callers never get null; an absent or empty wrapper
            // reads back as an empty list.
            if (displayAnchor == null) {
                displayAnchor = new ArrayList<DisplayAnchor>();
            }
            // This returns the list itself rather than a copy, so adding or removing items changes
            // what is marshalled, which is why no setter exists.
            return this.displayAnchor;
        }

    }

}
