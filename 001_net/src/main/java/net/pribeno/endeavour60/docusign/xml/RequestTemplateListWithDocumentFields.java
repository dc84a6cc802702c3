package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets the templates requested with the document fields.
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "RequestTemplateListWithDocumentFields")
public class RequestTemplateListWithDocumentFields {

    // This is a wrapper around the ID list. If it is null, the TemplateIDs element is left out
    // altogether.
    @XmlElement(name = "TemplateIDs", required = true)
    protected RequestTemplateListWithDocumentFields.TemplateIDs templateIDs;
    // This primitive field is always written out. It stays false until it is set, whatever the
    // schema default of true says.
    @XmlElement(name = "IncludeDocumentBytes", defaultValue = "true")
    protected boolean includeDocumentBytes;

    /**
     * Gets the templateIDs.
     * 
     * @return
     *     possible object is
     *     {@link RequestTemplateListWithDocumentFields.TemplateIDs }
     *     
     */
    public RequestTemplateListWithDocumentFields.TemplateIDs getTemplateIDs() {
        return templateIDs;
    }

    /**
     * Sets the templateIDs.
     * 
     * @param value
     *     allowed object is
     *     {@link RequestTemplateListWithDocumentFields.TemplateIDs }
     *     
     */
    public void setTemplateIDs(RequestTemplateListWithDocumentFields.TemplateIDs value) {
        this.templateIDs = value;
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
     *         &lt;element name="string" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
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
        "string"
    })
    public static class TemplateIDs {

        // No setter is provided. Callers change the list through getString. If the list is empty,
        // only an empty TemplateIDs element is sent.
        protected List<String> string;

        /**
         * Gets the value of the string property.
         * 
         * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the string property.
         * 
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getString().add(newItem);
         * </pre>
         * 
         * 
         * <p>Objects of the following type(s) are allowed in the list {@link String }
         * 
         * 
         */
        public List<String> getString() {
            // The list is created on first access, so the getter never returns null.
            if (string == null) {
                string = new ArrayList<String>();
            }
            // The live list is returned, so anything added to it is marshalled. Duplicates and
            // nulls are kept just as they were added.
            return this.string;
        }

    }

}
