package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Correction"/>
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
@XmlRootElement(name = "CorrectAndResendEnvelope")
public class CorrectAndResendEnvelope {

    // Required for schema output only; unmarshalling a document without Correction leaves this
    // null.
    @XmlElement(name = "Correction", required = true)
    protected Correction correction;

    /**
     * Gets the value of the correction property.
     *
     * @return possible object is {@link Correction }
     *
     */
    public Correction getCorrection() {
        // Callers must check for null before reading the envelope id or corrections.
        return correction;
    }

    /**
     * Sets the value of the correction property.
     *
     * @param value allowed object is {@link Correction }
     *
     */
    public void setCorrection(Correction value) {
        // Null drops the element on marshal.
        this.correction = value;
    }

}
