package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigInteger;

/**
 * <p>Java class for GetSharedAccessResult complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * <complexType name="GetSharedAccessResult">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <all>
 *         <element name="AccountId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="ResultSetSize" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" minOccurs="0"/>
 *         <element name="TotalSetSize" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" minOccurs="0"/>
 *         <element name="StartAtIndex" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" minOccurs="0"/>
 *         <element name="EndAtIndex" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" minOccurs="0"/>
 *         <element name="SharedAccessItems" type="{http://schemas.docusign.net/api/3.0}SharedAccessItemResponse" minOccurs="0"/>
 *       </all>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetSharedAccessResult", propOrder = {

})
public class GetSharedAccessResult {

    // The only required element of the result; the other five are optional and stay null when
    // absent.
    @XmlElement(name = "AccountId", required = true)
    protected String accountId;
    // BigInteger for nonNegativeInteger: the value is unbounded, and negative values are not
    // checked here.
    @XmlElement(name = "ResultSetSize")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger resultSetSize;
    // Same mapping as ResultSetSize; null means the element was absent, not zero.
    @XmlElement(name = "TotalSetSize")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger totalSetSize;
    // Optional; convert with care, since intValue() silently truncates values above
    // Integer.MAX_VALUE.
    @XmlElement(name = "StartAtIndex")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger startAtIndex;
    // Optional and unbounded like StartAtIndex; null when the element is missing.
    @XmlElement(name = "EndAtIndex")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger endAtIndex;
    // Optional; callers should expect null when no items element was sent.
    @XmlElement(name = "SharedAccessItems")
    protected SharedAccessItemResponse sharedAccessItems;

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
     * Gets the value of the resultSetSize property.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     *
     */
    public BigInteger getResultSetSize() {
        return resultSetSize;
    }

    /**
     * Sets the value of the resultSetSize property.
     *
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *
     */
    public void setResultSetSize(BigInteger value) {
        this.resultSetSize = value;
    }

    /**
     * Gets the value of the totalSetSize property.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     *
     */
    public BigInteger getTotalSetSize() {
        return totalSetSize;
    }

    /**
     * Sets the value of the totalSetSize property.
     *
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *
     */
    public void setTotalSetSize(BigInteger value) {
        this.totalSetSize = value;
    }

    /**
     * Gets the value of the startAtIndex property.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     *
     */
    public BigInteger getStartAtIndex() {
        return startAtIndex;
    }

    /**
     * Sets the value of the startAtIndex property.
     *
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *
     */
    public void setStartAtIndex(BigInteger value) {
        this.startAtIndex = value;
    }

    /**
     * Gets the value of the endAtIndex property.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     *
     */
    public BigInteger getEndAtIndex() {
        return endAtIndex;
    }

    /**
     * Sets the value of the endAtIndex property.
     *
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *
     */
    public void setEndAtIndex(BigInteger value) {
        this.endAtIndex = value;
    }

    /**
     * Gets the value of the sharedAccessItems property.
     *
     * @return
     *     possible object is
     *     {@link SharedAccessItemResponse }
     *
     */
    public SharedAccessItemResponse getSharedAccessItems() {
        return sharedAccessItems;
    }

    /**
     * Sets the value of the sharedAccessItems property.
     *
     * @param value
     *     allowed object is
     *     {@link SharedAccessItemResponse }
     *
     */
    public void setSharedAccessItems(SharedAccessItemResponse value) {
        this.sharedAccessItems = value;
    }

}
