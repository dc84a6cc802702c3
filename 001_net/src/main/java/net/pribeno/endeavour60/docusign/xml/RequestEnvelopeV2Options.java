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
 *         &lt;element name="IncludeAC" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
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
@XmlRootElement(name = "RequestEnvelopeV2Options")
public class RequestEnvelopeV2Options {

    // These are boxed Booleans so that null means the element is left out entirely, which the
    // schema allows through minOccurs zero.
    @XmlElement(name = "IncludeDocumentBytes")
    protected Boolean includeDocumentBytes;
    // A null here is not the same as false: false is written out explicitly, null writes nothing.
    @XmlElement(name = "IncludeAC")
    protected Boolean includeAC;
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
        // Callers must guard against null before unboxing, since an unset option returns null
        // rather than false.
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
     * Gets the value of the includeAC property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIncludeAC() {
        return includeAC;
    }

    /**
     * Sets the value of the includeAC property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIncludeAC(Boolean value) {
        this.includeAC = value;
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
