package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets templates requested by ID.
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "RequestTemplateList")
public class RequestTemplateList {

    // This wrapper holds the list of template IDs. A null wrapper leaves out the whole TemplateIDs
    // element.
    @XmlElement(name = "TemplateIDs", required = true)
    protected RequestTemplateList.TemplateIDs templateIDs;
    // Because this is a primitive, it is always marshalled. A freshly built request sends false
    // unless the setter is called, even though the schema default is true.
    @XmlElement(name = "IncludeDocumentBytes", defaultValue = "true")
    protected boolean includeDocumentBytes;

    /**
     * Gets the templateIDs.
     * 
     * @return
     *     possible object is
     *     {@link RequestTemplateList.TemplateIDs }
     *     
     */
    public RequestTemplateList.TemplateIDs getTemplateIDs() {
        return templateIDs;
    }

    /**
     * Sets the templateIDs.
     * 
     * @param value
     *     allowed object is
     *     {@link RequestTemplateList.TemplateIDs }
     *     
     */
    public void setTemplateIDs(RequestTemplateList.TemplateIDs value) {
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

        // There is no setter. The list is created lazily by getString and filled by adding to it,
        // so a wrapper with no IDs writes an empty TemplateIDs element.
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
            // Lazy creation makes sure callers never receive null, even when nothing was
            // unmarshalled into the list.
            if (string == null) {
                string = new ArrayList<String>();
            }
            // This returns the live list, so adding to it changes what is marshalled. Duplicates
            // and nulls are not filtered.
            return this.string;
        }

    }

}
