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
 *         <element name="EnvelopeID" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
@XmlRootElement(name = "GetStatusInDocuSignConnectFormat")
public class GetStatusInDocuSignConnectFormat {

    // The element name uses the ID spelling, unlike EnvelopeId elsewhere; renaming the field keeps
    // this XML name.
    @XmlElement(name = "EnvelopeID", required = true)
    protected String envelopeID;

    /**
     * Gets the value of the envelopeID property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getEnvelopeID() {
        return envelopeID;
    }

    /**
     * Sets the value of the envelopeID property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setEnvelopeID(String value) {
        this.envelopeID = value;
    }

}
