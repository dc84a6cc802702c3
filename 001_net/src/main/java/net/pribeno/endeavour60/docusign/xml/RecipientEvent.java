package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Use with ConfigurationEvents
 * 
 * <p>Java class for RecipientEvent complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>{@code
 * <complexType name="RecipientEvent">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="RecipientEventStatusCode" type="{http://www.docusign.net/API/3.0}RecipientEventStatusCode" minOccurs="0"/>
 *         <element name="IncludeDocuments" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecipientEvent", propOrder = {

})
public class RecipientEvent {

    // This is an object type, so it stays null when RecipientEventStatusCode is absent, which is
    // allowed since minOccurs is 0.
    @XmlElement(name = "RecipientEventStatusCode")
    @XmlSchemaType(name = "string")
    protected RecipientEventStatusCode recipientEventStatusCode;
    // A primitive boolean defaults to false when the element is absent. Absence and an explicit
    // false cannot be told apart.
    @XmlElement(name = "IncludeDocuments")
    protected boolean includeDocuments;

    /**
     * Gets the value of the recipientEventStatusCode property.
     * 
     * @return
     *     possible object is
     *     {@link RecipientEventStatusCode }
     *     
     */
    public RecipientEventStatusCode getRecipientEventStatusCode() {
        return recipientEventStatusCode;
    }

    /**
     * Sets the value of the recipientEventStatusCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link RecipientEventStatusCode }
     *     
     */
    public void setRecipientEventStatusCode(RecipientEventStatusCode value) {
        this.recipientEventStatusCode = value;
    }

    /**
     * Gets the value of the includeDocuments property.
     * 
     */
    public boolean isIncludeDocuments() {
        // Returns false both when the element said false and when it was missing.
        return includeDocuments;
    }

    /**
     * Sets the value of the includeDocuments property.
     * 
     */
    public void setIncludeDocuments(boolean value) {
        this.includeDocuments = value;
    }

}
