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
 * <pre>{@code
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <all>
 *         <element name="AccountId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="SharedAccessFilter" type="{http://schemas.docusign.net/api/3.0}SharedAccessFilter"/>
 *       </all>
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
@XmlRootElement(name = "GetSharedAccessRequest")
public class GetSharedAccessRequest {

    // Required; a null value leaves the element out instead of raising an error.
    @XmlElement(name = "AccountId", required = true)
    protected String accountId;
    // Required by the schema; unmarshalling leaves it null if the element is missing.
    @XmlElement(name = "SharedAccessFilter", required = true)
    protected SharedAccessFilter sharedAccessFilter;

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
     * Gets the value of the sharedAccessFilter property.
     *
     * @return
     *     possible object is
     *     {@link SharedAccessFilter }
     *
     */
    public SharedAccessFilter getSharedAccessFilter() {
        return sharedAccessFilter;
    }

    /**
     * Sets the value of the sharedAccessFilter property.
     *
     * @param value
     *     allowed object is
     *     {@link SharedAccessFilter }
     *
     */
    public void setSharedAccessFilter(SharedAccessFilter value) {
        this.sharedAccessFilter = value;
    }

}
