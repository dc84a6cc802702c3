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
 *         &lt;element ref="{}Envelope"/>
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
@XmlRootElement(name = "CreateEnvelope")
public class CreateEnvelope {

    // Same Envelope type as CreateAndSendEnvelope; the root element name alone tells the two
    // requests apart.
    @XmlElement(name = "Envelope", required = true)
    protected Envelope envelope;

    /**
     * Gets the value of the envelope property.
     *
     * @return possible object is {@link Envelope }
     *
     */
    public Envelope getEnvelope() {
        // Null when no envelope was set or read.
        return envelope;
    }

    /**
     * Sets the value of the envelope property.
     *
     * @param value allowed object is {@link Envelope }
     *
     */
    public void setEnvelope(Envelope value) {
        this.envelope = value;
    }

}
