package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "DeleteAccountBrands")
public class DeleteAccountBrands {

    // Both fields are required by the schema but start as null. A request that only sets one will
    // marshal without the other.
    @XmlElement(name = "AccountId", required = true)
    protected String accountId;
    @XmlElement(name = "BrandDeleteRequest", required = true)
    protected BrandDeleteRequest brandDeleteRequest;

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
     * Gets the value of the brandDeleteRequest property.
     * 
     * @return
     *     possible object is
     *     {@link BrandDeleteRequest }
     *     
     */
    public BrandDeleteRequest getBrandDeleteRequest() {
        return brandDeleteRequest;
    }

    /**
     * Sets the value of the brandDeleteRequest property.
     * 
     * @param value
     *     allowed object is
     *     {@link BrandDeleteRequest }
     *     
     */
    public void setBrandDeleteRequest(BrandDeleteRequest value) {
        this.brandDeleteRequest = value;
    }

}
