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
 *         <element name="Arg" type="{http://schemas.docusign.net/api/3.0}GetRecipientAuthenticationStatusExArg"/>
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
@XmlRootElement(name = "GetRecipientAuthenticationStatusEx")
public class GetRecipientAuthenticationStatusEx {

    // The element name is Arg, not the type name; null leaves out the required element.
    @XmlElement(name = "Arg", required = true)
    protected GetRecipientAuthenticationStatusExArg arg;

    /**
     * Gets the value of the arg property.
     *
     * @return
     *     possible object is
     *     {@link GetRecipientAuthenticationStatusExArg }
     *
     */
    public GetRecipientAuthenticationStatusExArg getArg() {
        return arg;
    }

    /**
     * Sets the value of the arg property.
     *
     * @param value
     *     allowed object is
     *     {@link GetRecipientAuthenticationStatusExArg }
     *
     */
    public void setArg(GetRecipientAuthenticationStatusExArg value) {
        this.arg = value;
    }

}
