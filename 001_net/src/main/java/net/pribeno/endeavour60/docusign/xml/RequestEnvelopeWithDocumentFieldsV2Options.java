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
 *       &lt;all>
 *         &lt;element name="IncludeDocumentBytes" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="IncludeSummary" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="IncludeUsedResponsiveSigning" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="CertLanguage" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="IncludeAnchorTabLocations" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *       &lt;/all>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "RequestEnvelopeWithDocumentFieldsV2Options")
public class RequestEnvelopeWithDocumentFieldsV2Options {

    // All five options are optional, so they use boxed types and null to mean the element is
    // omitted.
    @XmlElement(name = "IncludeDocumentBytes")
    protected Boolean includeDocumentBytes;
    @XmlElement(name = "IncludeSummary")
    protected Boolean includeSummary;
    @XmlElement(name = "IncludeUsedResponsiveSigning")
    protected Boolean includeUsedResponsiveSigning;
    // The only string option; null omits it, while an empty string still writes an empty element.
    @XmlElement(name = "CertLanguage")
    protected String certLanguage;
    // Same element name as in RequestEnvelopeV2Options, but a separate type, so changes must be
    // made in both places.
    @XmlElement(name = "IncludeAnchorTabLocations")
    protected Boolean includeAnchorTabLocations;

    /**
     * Gets the value of the includeDocumentBytes property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIncludeDocumentBytes() {
        // May return null, which differs from an explicit false when the request is built.
        return includeDocumentBytes;
    }

    /**
     * Sets the value of the includeDocumentBytes property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIncludeDocumentBytes(Boolean value) {
        this.includeDocumentBytes = value;
    }

    /**
     * Gets the value of the includeSummary property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIncludeSummary() {
        return includeSummary;
    }

    /**
     * Sets the value of the includeSummary property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIncludeSummary(Boolean value) {
        this.includeSummary = value;
    }

    /**
     * Gets the value of the includeUsedResponsiveSigning property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIncludeUsedResponsiveSigning() {
        return includeUsedResponsiveSigning;
    }

    /**
     * Sets the value of the includeUsedResponsiveSigning property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIncludeUsedResponsiveSigning(Boolean value) {
        this.includeUsedResponsiveSigning = value;
    }

    /**
     * Gets the value of the certLanguage property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCertLanguage() {
        return certLanguage;
    }

    /**
     * Sets the value of the certLanguage property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCertLanguage(String value) {
        this.certLanguage = value;
    }

    /**
     * Gets the value of the includeAnchorTabLocations property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIncludeAnchorTabLocations() {
        return includeAnchorTabLocations;
    }

    /**
     * Sets the value of the includeAnchorTabLocations property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIncludeAnchorTabLocations(Boolean value) {
        this.includeAnchorTabLocations = value;
    }

}
