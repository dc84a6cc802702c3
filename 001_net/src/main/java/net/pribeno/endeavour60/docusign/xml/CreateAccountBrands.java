package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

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
 *         &lt;element name="AccountId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="BrandDefinitions">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element ref="{http://www.docusign.net/API/3.0}BrandDefinition" maxOccurs="unbounded"/>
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
@XmlRootElement(name = "CreateAccountBrands")
public class CreateAccountBrands {

    // Both elements are flagged required, but the setters take null and JAXB then omits the
    // element.
    @XmlElement(name = "AccountId", required = true)
    protected String accountId;
    // BrandDefinitions is a separate class, not a nested one here; its schema fragment allows one
    // or more definitions.
    @XmlElement(name = "BrandDefinitions", required = true)
    protected BrandDefinitions brandDefinitions;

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
     * Gets the value of the brandDefinitions property.
     * 
     * @return
     *     possible object is
     *     {@link BrandDefinitions }
     *     
     */
    public BrandDefinitions getBrandDefinitions() {
        // May be null when the element was missing or never set.
        return brandDefinitions;
    }

    /**
     * Sets the value of the brandDefinitions property.
     * 
     * @param value
     *     allowed object is
     *     {@link BrandDefinitions }
     *     
     */
    public void setBrandDefinitions(BrandDefinitions value) {
        this.brandDefinitions = value;
    }

}
