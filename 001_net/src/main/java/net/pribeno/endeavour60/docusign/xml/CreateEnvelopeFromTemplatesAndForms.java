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
@XmlRootElement(name = "CreateEnvelopeFromTemplatesAndForms")
public class CreateEnvelopeFromTemplatesAndForms {

    @XmlElement(name = "EnvelopeInformation")
    protected EnvelopeInformation envelopeInformation;
    @XmlElement(name = "CompositeTemplates", required = true)
    protected CreateEnvelopeFromTemplatesAndForms.CompositeTemplates compositeTemplates;
    // This is a primitive, unlike the Boolean in CreateEnvelopeFromTemplates. It can never be
    // null, so it is always written out, as false unless set. Calls that rely on activation must
    // set it to true explicitly.
    @XmlElement(name = "ActivateEnvelope")
    protected boolean activateEnvelope;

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
     * Gets the value of the compositeTemplates property.
     * 
     * @return
     *     possible object is
     *     {@link CreateEnvelopeFromTemplatesAndForms.CompositeTemplates }
     *     
     */
    public CreateEnvelopeFromTemplatesAndForms.CompositeTemplates getCompositeTemplates() {
        return compositeTemplates;
    }

    /**
     * Sets the value of the compositeTemplates property.
     * 
     * @param value
     *     allowed object is
     *     {@link CreateEnvelopeFromTemplatesAndForms.CompositeTemplates }
     *     
     */
    public void setCompositeTemplates(CreateEnvelopeFromTemplatesAndForms.CompositeTemplates value) {
        this.compositeTemplates = value;
    }

    /**
     * Gets the value of the activateEnvelope property.
     * 
     */
    public boolean isActivateEnvelope() {
        // Returns false both when the element said false and when it was missing on unmarshal, so
        // the two cases cannot be told apart.
        return activateEnvelope;
    }

    /**
     * Sets the value of the activateEnvelope property.
     * 
     */
    public void setActivateEnvelope(boolean value) {
        this.activateEnvelope = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "compositeTemplate"
    })
    public static class CompositeTemplates {

        // The schema expects at least one CompositeTemplate, but an empty list is not rejected on
        // this side.
        @XmlElement(name = "CompositeTemplate", required = true)
        protected List<CompositeTemplate> compositeTemplate;

        /**
         * Gets the value of the compositeTemplate property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the compositeTemplate property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getCompositeTemplate().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link CompositeTemplate }
         * 
         * 
         */
        public List<CompositeTemplate> getCompositeTemplate() {
            // Lazy creation, so the first call on an unmarshalled object without entries yields a
            // new empty list rather than null.
            if (compositeTemplate == null) {
                compositeTemplate = new ArrayList<CompositeTemplate>();
            }
            return this.compositeTemplate;
        }

    }

}
