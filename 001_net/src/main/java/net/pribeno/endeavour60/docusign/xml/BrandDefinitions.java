/*
 * Wraps the raw bytes of a brand definitions file as the single required child of the JAXB-bound
 * BrandDefinitions type.
 */
package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BrandDefinitions", propOrder = {

})
public class BrandDefinitions {
    // JAXB writes a byte array as base64 text; the getter and setter hand over this same array
    // without copying.
    @XmlElement(name = "BrandDefinitionsFileBytes", required = true)
    protected byte[] brandDefinitionsFileBytes;

    public byte[] getBrandDefinitionsFileBytes() {
        return brandDefinitionsFileBytes;
    }

    public void setBrandDefinitionsFileBytes(byte[] value) {
        this.brandDefinitionsFileBytes = value;
    }
}
