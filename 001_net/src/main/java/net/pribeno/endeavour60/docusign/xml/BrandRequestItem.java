package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Brand Delete Request Item
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BrandRequestItem", propOrder = {

})
public class BrandRequestItem {

    // The empty propOrder on the class lets JAXB read and write fields in any order, so this
    // element need not come first.
    @XmlElement(name = "BrandId", required = true)
    protected String brandId;

    /**
     * Gets the value of the brandId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBrandId() {
        return brandId;
    }

    /**
     * Sets the value of the brandId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBrandId(String value) {
        // No check is made here; null leaves the element out on marshal despite the required flag.
        this.brandId = value;
    }

}
