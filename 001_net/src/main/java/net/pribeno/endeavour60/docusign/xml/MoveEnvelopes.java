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
 *       &lt;sequence>
 *         &lt;element name="Arg" type="{http://www.docusign.net/API/3.0}MoveEnvelopesArg"/>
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
@XmlRootElement(name = "MoveEnvelopes")
public class MoveEnvelopes {

    // Arg is required by the schema, but a null value is simply omitted and no error is raised
    // here.
    @XmlElement(name = "Arg", required = true)
    protected MoveEnvelopesArg arg;

    /**
     * Gets the value of the arg property.
     * 
     * @return
     *     possible object is
     *     {@link MoveEnvelopesArg }
     *     
     */
    public MoveEnvelopesArg getArg() {
        return arg;
    }

    /**
     * Sets the value of the arg property.
     * 
     * @param value
     *     allowed object is
     *     {@link MoveEnvelopesArg }
     *     
     */
    public void setArg(MoveEnvelopesArg value) {
        this.arg = value;
    }

}
