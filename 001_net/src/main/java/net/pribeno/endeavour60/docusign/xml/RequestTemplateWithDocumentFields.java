package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Gets the template requested with the custom XML elements in the document fields.
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "RequestTemplateWithDocumentFields")
public class RequestTemplateWithDocumentFields {

    // This is required by the schema but not enforced here. If it is null, the element is left
    // out.
    @XmlElement(name = "TemplateID", required = true)
    protected String templateID;
    // This is a primitive, so it is always marshalled and starts as false on a new object. The
    // defaultValue of true only affects unmarshalling an empty element.
    @XmlElement(name = "IncludeDocumentBytes", defaultValue = "true")
    protected boolean includeDocumentBytes;

    /**
     * Gets the templateID.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTemplateID() {
        return templateID;
    }

    /**
     * Sets the templateID.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTemplateID(String value) {
        this.templateID = value;
    }

    /**
     * Gets the includeDocumentBytes.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isIncludeDocumentBytes() {
        return includeDocumentBytes;
    }

    /**
     * Sets the includeDocumentBytes.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIncludeDocumentBytes(boolean value) {
        this.includeDocumentBytes = value;
    }

}
