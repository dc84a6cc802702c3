package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "DeleteEnvelopes")
public class DeleteEnvelopes {

    // Required, but null until set, in which case the Arg element is omitted.
    @XmlElement(name = "Arg", required = true)
    protected DeleteEnvelopesArg arg;

    /**
     * Gets the value of the arg property.
     * 
     * @return
     *     possible object is
     *     {@link DeleteEnvelopesArg }
     *     
     */
    public DeleteEnvelopesArg getArg() {
        return arg;
    }

    /**
     * Sets the value of the arg property.
     * 
     * @param value
     *     allowed object is
     *     {@link DeleteEnvelopesArg }
     *     
     */
    public void setArg(DeleteEnvelopesArg value) {
        this.arg = value;
    }

}
