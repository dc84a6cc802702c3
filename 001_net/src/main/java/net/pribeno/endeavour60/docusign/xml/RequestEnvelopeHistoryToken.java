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
 *         &lt;element name="Arg" type="RequestEnvelopeHistoryTokenArg"/>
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
@XmlRootElement(name = "RequestEnvelopeHistoryToken")
public class RequestEnvelopeHistoryToken {

    // The required flag feeds only schema generation; JAXB does not reject a null arg on marshal,
    // so the caller must set it before sending or the element is silently dropped.
    @XmlElement(name = "Arg", required = true)
    protected RequestEnvelopeHistoryTokenArg arg;

    /**
     * Gets the value of the arg property.
     * 
     * @return
     *     possible object is
     *     {@link RequestEnvelopeHistoryTokenArg }
     *     
     */
    public RequestEnvelopeHistoryTokenArg getArg() {
        // Returns null until setArg is called or the element was present when unmarshalled.
        return arg;
    }

    /**
     * Sets the value of the arg property.
     * 
     * @param value
     *     allowed object is
     *     {@link RequestEnvelopeHistoryTokenArg }
     *     
     */
    public void setArg(RequestEnvelopeHistoryTokenArg value) {
        this.arg = value;
    }

}
