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
 *         <element name="IncludeHierarchy" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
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
@XmlRootElement(name = "FoldersFilter")
public class FoldersFilter {

    // Required in the schema, but nothing here stops null; a null value simply omits the element.
    @XmlElement(name = "AccountId", required = true)
    protected String accountId;
    // A Boolean wrapper, so null (element absent) stays distinct from an explicit false.
    @XmlElement(name = "IncludeHierarchy")
    protected Boolean includeHierarchy;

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
     * Gets the value of the includeHierarchy property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isIncludeHierarchy() {
        // Returns the wrapper, which can be null; unboxing it without a check throws
        // NullPointerException.
        return includeHierarchy;
    }

    /**
     * Sets the value of the includeHierarchy property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setIncludeHierarchy(Boolean value) {
        this.includeHierarchy = value;
    }

}
