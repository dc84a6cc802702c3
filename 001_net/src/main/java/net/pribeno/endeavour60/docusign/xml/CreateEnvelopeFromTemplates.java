package net.pribeno.endeavour60.docusign.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "CreateEnvelopeFromTemplates")
public class CreateEnvelopeFromTemplates {

    // Required means the schema demands one TemplateReferences element, but nothing here enforces
    // it. A null field is simply left out on marshalling, and the service may then reject the
    // request.
    @XmlElement(name = "TemplateReferences", required = true)
    protected CreateEnvelopeFromTemplates.TemplateReferences templateReferences;
    @XmlElement(name = "Recipients")
    protected CreateEnvelopeFromTemplates.Recipients recipients;
    @XmlElement(name = "EnvelopeInformation")
    protected EnvelopeInformation envelopeInformation;
    // The schema default of true is not applied in Java. A new object holds null, and a null
    // Boolean is left out of the XML entirely, so the default only takes effect on the receiving
    // side.
    @XmlElement(name = "ActivateEnvelope", defaultValue = "true")
    protected Boolean activateEnvelope;

    /**
     * Gets the value of the templateReferences property.
     * 
     * @return
     *     possible object is
     *     {@link CreateEnvelopeFromTemplates.TemplateReferences }
     *     
     */
    public CreateEnvelopeFromTemplates.TemplateReferences getTemplateReferences() {
        // Returns null until set or unmarshalled, so callers must check before reading the nested
        // list.
        return templateReferences;
    }

    /**
     * Sets the value of the templateReferences property.
     * 
     * @param value
     *     allowed object is
     *     {@link CreateEnvelopeFromTemplates.TemplateReferences }
     *     
     */
    public void setTemplateReferences(CreateEnvelopeFromTemplates.TemplateReferences value) {
        this.templateReferences = value;
    }

    /**
     * Gets the value of the recipients property.
     * 
     * @return
     *     possible object is
     *     {@link CreateEnvelopeFromTemplates.Recipients }
     *     
     */
    public CreateEnvelopeFromTemplates.Recipients getRecipients() {
        return recipients;
    }

    /**
     * Sets the value of the recipients property.
     * 
     * @param value
     *     allowed object is
     *     {@link CreateEnvelopeFromTemplates.Recipients }
     *     
     */
    public void setRecipients(CreateEnvelopeFromTemplates.Recipients value) {
        this.recipients = value;
    }

    /**
     * Gets the value of the envelopeInformation property.
     * 
     * @return
     *     possible object is
     *     {@link EnvelopeInformation }
     *     
     */
    public EnvelopeInformation getEnvelopeInformation() {
        return envelopeInformation;
    }

    /**
     * Sets the value of the envelopeInformation property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnvelopeInformation }
     *     
     */
    public void setEnvelopeInformation(EnvelopeInformation value) {
        this.envelopeInformation = value;
    }

    /**
     * Gets the value of the activateEnvelope property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isActivateEnvelope() {
        // Returns the boxed value as stored, which may be null. Unboxing it straight into a
        // boolean throws NullPointerException.
        return activateEnvelope;
    }

    /**
     * Sets the value of the activateEnvelope property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setActivateEnvelope(Boolean value) {
        this.activateEnvelope = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "recipient"
    })
    public static class Recipients {

        // With required set, the schema expects at least one Recipient. An empty list still
        // marshals as an empty Recipients element.
        @XmlElement(name = "Recipient", required = true)
        protected List<Recipient> recipient;

        /**
         * Gets the value of the recipient property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the recipient property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getRecipient().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link Recipient }
         * 
         * 
         */
        public List<Recipient> getRecipient() {
            // Lazy creation means the field stays null until first access, so an untouched
            // Recipients holds no list. Calling the getter even once creates an empty list.
            if (recipient == null) {
                recipient = new ArrayList<Recipient>();
            }
            // Returns the live list, so adding to it changes what gets marshalled. Callers must
            // not keep it expecting a copy.
            return this.recipient;
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "templateReference"
    })
    public static class TemplateReferences {

        @XmlElement(name = "TemplateReference", required = true)
        protected List<TemplateReference> templateReference;

        /**
         * Gets the value of the templateReference property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the templateReference property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getTemplateReference().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link TemplateReference }
         * 
         * 
         */
        public List<TemplateReference> getTemplateReference() {
            // Same lazy pattern as Recipients. A TemplateReferences built but never filled still
            // marshals as an empty element, which the required constraint on the parent does not
            // catch.
            if (templateReference == null) {
                templateReference = new ArrayList<TemplateReference>();
            }
            return this.templateReference;
        }

    }

}
